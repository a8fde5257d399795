/*
 * Builds a class-selection screen that lets the player browse four classes and preview a class's
 * equipment on an animated figure. init fills classItems, labels and equipmentIds from rows 21 to
 * 24 of Tables.classes, then places four slots in a 2x2 block beside a fixed intro text and a
 * description box. update works out which slot is selected, refreshes the description and calls
 * applyEffects for that slot's equipment ids when one of four key codes is pressed. render draws
 * the status sprite and moves it to the next entry of actionIds whenever its animation raises flag
 * 4.
 */
package app.ui.scene;

import engine.base.graphics.Renderer;

import com.engine.data.Item;
import com.engine.data.Tables;
import com.engine.io.anim.AnimationLoader;
import com.engine.widget.Grid;
import com.engine.widget.ItemSlot;
import com.engine.widget.Sprite;
import com.engine.widget.TextBox;

import game.Animations;
import game.GameCore;
import game.input.Keys;

/**
 * Class-selection screen: four item slots in a 2x2 grid, a description box, and a status sprite
 * that cycles through the actions in actionIds.
 */
public final class WarriorPanel extends BaseScreen {

    public WarriorPanel() {
        init();
    }

    /**
     * Position in actionIds for the status sprite; render advances it and wraps it back to 0.
     */
    public int                index        = 0;
    public int[]              actionIds    = { 12, 13, 14 };
    public Item[]             classItems   = new Item[4];
    public ItemSlot[]         slots;
    public String[]           labels;
    public Sprite             statusBar;
    public TextBox            infoPanel;
    /**
     * One row of five equipment ids per class, copied from Tables.links in init.
     */
    public short[][]          equipmentIds;

    /**
     * slotIndex must be 0..3, a row of equipmentIds; each of its five ids attaches one entry to
     * the status sprite's animation.
     */
    private void applyEffects(int slotIndex) {
        for (int i = 0; i < this.equipmentIds[slotIndex].length; i++) {
            // Column 4 of the equipment row gives the attachment slot, and column 11 of the link
            // row gives the Tables.classes row whose column 1 is attached there.
            short partSlot = Tables.equipment[this.equipmentIds[slotIndex][i]][4];
            short classRow = Tables.links[this.equipmentIds[slotIndex][i]][11];
            this.statusBar.animation.attach(Tables.classes[classRow][1], partSlot);
        }
    }

    @Override
    public final void update() {
        // Key 8192 is checked before super.update(), so leaving to screen 16 skips the base update
        // for that frame.
        if (Keys.isPressed(8192)) {

            hideDetail();
            GameCore.switchScreen(16);

        } else {

            super.update();
            if (Keys.isPressed(16384)) {

                GameCore.switchScreen(3);

            } else {

                // selected is read after super.update(), so any change that call makes is what is
                // used here; a selection outside the four slots falls back to slot 0.
                int slotIndex = 0;
                if (this.selected == this.slots[0])
                    slotIndex = 0;
                else if (this.selected == this.slots[1])
                    slotIndex = 1;
                else if (this.selected == this.slots[2])
                    slotIndex = 2;
                else if (this.selected == this.slots[3]) {
                    slotIndex = 3;
                }

                // Any of key codes 1, 2, 4 or 8 refreshes the description and attaches the
                // equipment of the selected slot.
                if ((Keys.isPressed(1)) || (Keys.isPressed(2))
                        || (Keys.isPressed(4)) || (Keys.isPressed(8))) {

                    this.infoPanel.setText(((ItemSlot) this.selected).getItem()
                            .getDescription());

                    applyEffects(slotIndex);
                }
            }
        }
    }

    @Override
    public final void render(Renderer g) {

        super.render(g);
        this.statusBar.draw(g);

        // Flag 4 marks the end of the current action; the flags are cleared, flag 8 set and the
        // frame rewound before the next action starts.
        if (this.statusBar.animation.hasFlag(4)) {

            this.statusBar.animation.clearFlags(15);
            this.statusBar.animation.setFlag(8);
            this.statusBar.animation.setFrame(0);

            // With three actions the index runs 0, 1, 2, 0, so the figure repeats actions 12, 13,
            // 14.
            this.index += 1;

            if (this.index >= this.actionIds.length) {
                this.index = 0;
            }
            this.statusBar.animation
                    .setAction(this.actionIds[this.index]);
        }
        drawOverlay(g);
    }

    @Override
    public final void init() {

        // Animation set 29 is loaded from animation.bin only when it is missing, using a
        // one-element id list.
        if (Animations.sets[29] == null) {
        	GameCore.loadIds = new int[1];
        	GameCore.loadIds[0] = 29;
            AnimationLoader.load("animation.bin", GameCore.loadIds, Animations.sets,
                    Animations.data);
        }

        this.equipmentIds = new short[4][5];
        this.labels = new String[4];

        // Four passes, matching the four entries of classItems and labels; slot i uses row i + 21
        // of Tables.classes.
        for (int i = 0; i < this.equipmentIds.length; i++) {
        	
            // Class i uses row i + 21 of Tables.classes; its column 1 is the id behind the item,
            // the two names and the equipment links.
            short classId = Tables.classes[i + 21][1];
            this.classItems[i] = Item.create((byte) 0, classId);

            this.labels[i] = Tables.names[classId][0] + "|-|" + Tables.names[classId][1];

            for (int item = 0; item < this.equipmentIds[i].length; item++) {
                this.equipmentIds[i][item] = Tables.links[classId][item];
            }

        }

        // super.init() runs after the tables are read, and the slots built below need classItems
        // already filled.
        super.init();

        this.slots = new ItemSlot[4];
        this.panels = new Grid[1];

        this.panels[0] = new Grid(0, 2, 2, 10);
        this.panels[0]
                .addStatic(new Sprite(21, 1));
        TextBox intro = (TextBox) this.panels[0]
                .addStatic(new TextBox(
                        21,
                        4,
                        "拥有巨大的体型和惊人的力量,|可以使用大剑,锤子和斧子等普通战士难以挥动的重型武器.|怒气是野蛮人的力量来源,受到伤害越多怒气增长的越快,|不断的攻击也可迅速提高怒气."));
        // The intro text is wrapped, centred, then refreshed, in that order.
        intro.wrapLines();
        intro.alignCenter();
        intro.refresh();
        this.infoPanel = (TextBox) this.panels[0]
                .addStatic(new TextBox(21, 6));

        // The slots display classItems, which must already be filled by the loop above.
        this.slots[0] = ((ItemSlot) this.panels[0].put(new ItemSlot(
                21, 5, this.classItems[0]), 0, 0));
        this.slots[1] = ((ItemSlot) this.panels[0].put(new ItemSlot(
                21, 5, this.classItems[1]), 0, 1));
        // Slots after the first are offset from slot 0: 22 pixels to the right or 21 down, so slot
        // 0 at (10, 20) sized 40 by 40 puts slot 1 at (72, 20), slot 2 at (10, 81) and slot 3 at
        // (72, 81).
        this.slots[1].bounds
                .set(this.slots[0].bounds.getX()
                        + this.slots[0].bounds.getWidth() + 22,
                        this.slots[0].bounds.getY(),
                        this.slots[0].bounds.getWidth(),
                        this.slots[0].bounds.getHeight());
        this.slots[2] = ((ItemSlot) this.panels[0].put(new ItemSlot(
                21, 5, this.classItems[2]), 1, 0));
        this.slots[2].bounds.set(
                this.slots[0].bounds.getX(),
                this.slots[0].bounds.getY()
                        + this.slots[0].bounds.getHeight() + 21,
                this.slots[0].bounds.getWidth(),
                this.slots[0].bounds.getHeight());
        this.slots[3] = ((ItemSlot) this.panels[0].put(new ItemSlot(
                21, 5, this.classItems[3]), 1, 1));
        this.slots[3].bounds.set(
                this.slots[0].bounds.getX()
                        + this.slots[0].bounds.getWidth() + 22,
                this.slots[0].bounds.getY()
                        + this.slots[0].bounds.getHeight() + 21,
                this.slots[0].bounds.getWidth(),
                this.slots[0].bounds.getHeight());

        this.slots[0].refresh();
        this.slots[1].refresh();
        this.slots[2].refresh();
        this.slots[3].refresh();

        // The preview figure is drawn above the grid on layer 33 and starts on actionIds[0].
        this.statusBar = new Sprite(0, 3, 26, 8);
        this.statusBar.layer = 33;
        this.statusBar.setAnchor(8);
        this.statusBar.animation
                .setAction(this.actionIds[this.index]);

        this.panels[0].layout();

        // Slot 0 starts selected, so its equipment and description show before any key is pressed.
        this.selected = this.panels[0].cells[0][0];
        hideDetail();

        applyEffects(0);

        this.infoPanel.setText(((ItemSlot) this.selected).getItem()
                .getDescription());
    }

    @Override
    public final void dispose() {

        hideDetail();
        super.dispose();

        // statusBar is released and nulled, so render and update must not run after dispose.
        this.statusBar.release();
        this.statusBar = null;
        this.labels = null;
        this.equipmentIds = null;
    }

}
