/*
 * Runs the shop screen: a header with gold and a back button, a tab bar, and a paged grid of item
 * slots filled from the shop tables. filterItems rebuilds the shared ShopStock.items table for one
 * category, sorts its slots by item id and copies the visible page into the grid cells, and the
 * scroll-bar branch of handleClick repeats that page copy when the page changes. Tapping a filled
 * slot once shows its details, and tapping the same slot again calls setButtonsEnabled(true),
 * which opens a quantity-and-buy dialog. While that dialog is visible, handleClick only serves the
 * dialog's buttons. init must run before render or handleClick, because it builds the grids and
 * the static dialog widgets that both of them read.
 */
package app.ui.scene;

import engine.base.graphics.Renderer;

import com.engine.data.Item;
import com.engine.data.Tables;
import com.engine.widget.Button;
import com.engine.widget.Grid;
import com.engine.widget.ItemSlot;
import com.engine.widget.Label;
import com.engine.widget.Overlays;
import com.engine.widget.ScrollBar;
import com.engine.widget.Sprite;
import com.engine.widget.TabBar;
import com.engine.widget.Widget;

import game.GameCore;
import game.Texts;
import game.logic.Shop;
import game.res.MessageIds;
import game.style.ButtonStyles;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ItemShopPanel extends BaseScreen {

    public final byte tabWeapon      = 3;
    public final byte tabArmor       = 0;
    public final byte tabPotion      = 1;
    public final byte tabMaterial    = 1;
    public final byte columns        = 12;
    public final byte rows            = 1;
    public final byte sortWeapon     = 1;
    public final byte sortArmor      = 1;
    public final byte sortPotion     = 0;
    public final byte sortMaterial   = 2;
    public final byte pageSize       = 5;
    public final byte pageCount      = 3;
    public final byte defaultCategory = 0;

    /**
     * Key passed to Tables.find in filterItems to pick which row of Tables.shopEquipment and
     * Tables.shopItems is offered.
     */
    public byte categoryId = 69;
    
    /**
     * Purchase count shown in countLabel; setButtonsEnabled resets it to 1 and the minus and plus
     * buttons wrap it within 1..99.
     */
    int quantity = 1;
    /**
     * Unit price times 1, set when the dialog opens; the minus and plus handlers write their
     * totals straight into totalLabel instead.
     */
    int totalPrice = 0;

    /**
     * Static, so every instance shares these widgets and each init replaces the ones the previous
     * panel made.
     */
    static Label       goldLabel;
    static Sprite      enabledBox;
    static Label       countLabel;
    static Label       totalLabel;
    static Button      minusButton;
    static Button      plusButton;
    static Button      cancelButton;
    static Button      buyButton;

    Button              backButton;
    TabBar              tabBar;
    Sprite              selectionFrame;

    /**
     * Rebuilds the stock for one tab: category 0 keeps type code 1, 1 keeps 8, 2 keeps 4, 3 keeps
     * 2 or 3, and any other value keeps everything. Equipment tests column 8 of Tables.equipment
     * and items test column 7 of Tables.items, and afterwards the grid is reset to page 0.
     */
    private void filterItems(int category) {

        // Clearing first means switching tabs never mixes stock from two categories.
        ShopStock.items.clear();
        short shopType = Tables.find(this.categoryId, 1);

        if (Tables.shopEquipment != null) {
            for (int itemRef = 0; itemRef < Tables.shopEquipment[shopType].length; itemRef++) {
                switch (category) {
                case 0:
                    if (Tables.equipment[Tables.shopEquipment[shopType][itemRef]][8] != 1) {
                        continue;
                    }
                    break;
                case 2:
                    if (Tables.equipment[Tables.shopEquipment[shopType][itemRef]][8] != 4) {
                        continue;
                    }
                    break;
                case 3:
                    if ((Tables.equipment[Tables.shopEquipment[shopType][itemRef]][8] != 2)
                            && (Tables.equipment[Tables.shopEquipment[shopType][itemRef]][8] != 3)) {
                        continue;
                    }
                    break;
                case 1:
                    if (Tables.equipment[Tables.shopEquipment[shopType][itemRef]][8] != 8) {
                        continue;
                    }
                    break;
                default:
                    break;
                }
                // Equipment is created with kind 0 and plain items with kind 1, the same split
                // used in the second loop.
                Item item = Item.create((byte) 0,
                        Tables.shopEquipment[shopType][itemRef]);
                item.attrs[10] = 1;
                // The table is keyed by the id's decimal string, so a later entry with the same id
                // replaces the earlier one.
                ShopStock.items.put(String.valueOf(item.getId()), item);
            }
        }

        if (Tables.shopItems != null) {
            for (int itemRef = 0; itemRef < Tables.shopItems[shopType].length; itemRef++) {
                switch (category) {
                case 0:
                    if (Tables.items[Tables.shopItems[shopType][itemRef]][7] != 1) {
                        continue;
                    }
                    break;
                case 2:
                    if (Tables.items[Tables.shopItems[shopType][itemRef]][7] != 4) {
                        continue;
                    }
                    break;
                case 3:
                    if ((Tables.items[Tables.shopItems[shopType][itemRef]][7] != 2)
                            && (Tables.items[Tables.shopItems[shopType][itemRef]][7] != 3)) {
                        continue;
                    }
                    break;
                case 1:
                    if (Tables.items[Tables.shopItems[shopType][itemRef]][7] != 8) {
                        continue;
                    }
                    break;
                default:
                    break;
                }

                Item item = Item.create((byte) 1,
                        Tables.shopItems[shopType][itemRef]);
                item.attrs[10] = 1;
                ShopStock.items.put(String.valueOf(item.getId()), item);
            }
        }

        // 将物品列表根据种类，添加到商店物品 panel 中
        Grid panel = this.panels[2];
        Hashtable items = ShopStock.items;
        // Page 0 makes the page copy below start at the first entry after any tab change.
        panel.page = 0;
        if (items != null) {
            panel.source = items;
            panel.entries = null;
            Widget[] tempItems = new Widget[panel.source
                    .size()];
            panel.entries = new Widget[panel.source
                    .size()];
            Enumeration enums = panel.source.keys();
            int index = 0;
            while (enums.hasMoreElements()) {
                String key = (String) enums.nextElement();
                Item item = (Item) panel.source.get(key);
                // The new slots start disabled; the page copy below carries each entry's enabled
                // flag over to its cell.
                tempItems[index] = new ItemSlot(1, 8, item);
                ((ItemSlot) tempItems[index]).framed = panel.framed;
                ((ItemSlot) tempItems[index]).setEnabled(false);
                index++;
            }
            // order the entries by ascending item id
            index = 0;
            // Selection sort: each pass picks the unplaced slot with the smallest id and marks it
            // placed, so ids 7, 3 and 9 come out as 3, 7, 9 after three passes.
            for (int i = 0; i < tempItems.length; i++) {
                int minIndex = 0;
                // A large starting bound so that the first unplaced slot seen always becomes the
                // candidate.
                int minValue = 268435455;
                for (int j = 0; j < tempItems.length; j++) {
                    if ((tempItems[j].placed)
                            || (((ItemSlot) tempItems[j]).item.getId() >= minValue))
                        continue;
                    minValue = ((ItemSlot) tempItems[j]).item.getId();
                    minIndex = j;
                }

                panel.entries[index] = tempItems[minIndex];
                panel.entries[index].placed = true;
                index++;
            }

            index = 0;
            // Copies one screen of entries into the cells, starting at page * columns; with 5
            // columns and 3 rows, page 1 covers entries 5 to 19, and cell index 7 is row 1, column
            // 2. The loop also stops at the first null cell.
            for (int itemIndex = panel.page * panel.columns; (itemIndex < panel.page
                    * panel.columns
                    + panel.columns
                    * panel.rows)
                    && (panel.cells[(index / panel.columns)][(index % panel.columns)] != null); itemIndex++) {
                // Past the end of the stock the cell gets a blank Widget at the stored cell
                // bounds, so short pages show empty spaces.
                if (panel.page * panel.columns + index >= panel.entries.length) {
                    panel.cells[(index / panel.columns)][(index % panel.columns)] = null;
                    panel.cells[(index / panel.columns)][(index % panel.columns)] = new Widget();

                    panel.cells[(index / panel.columns)][(index % panel.columns)].bounds
                            .set(
                                    panel.cellBounds[index]);
                } else {
                    panel.cells[(index / panel.columns)][(index % panel.columns)] = null;
                    // The entry object itself is placed in the grid, so its bounds are moved to
                    // this cell's rectangle.
                    panel.cells[(index / panel.columns)][(index % panel.columns)] = panel.entries[(itemIndex)];

                    panel.cells[(index / panel.columns)][(index % panel.columns)].bounds
                            .set(
                                    panel.cellBounds[index]);

                    panel.cells[(index / panel.columns)][(index % panel.columns)]
                            .setEnabled(panel.entries[(itemIndex)].isEnabled());
                }
                index++;
            }
        } else {
            // With no stock table, every visible cell up to the first null one is blanked.
            panel.source = null;
            int index = 0;
            for (int itemIndex = panel.page * panel.columns; itemIndex < panel.page
                    * panel.columns
                    + panel.columns
                    * panel.rows; itemIndex++) {
                if (panel.cells[index / panel.columns][index % panel.columns] == null) {
                    break;
                }
                panel.cells[(index / panel.columns)][(index % panel.columns)] = null;

                panel.cells[(index / panel.columns)][(index % panel.columns)] = new Widget();

                panel.cells[(index / panel.columns)][(index % panel.columns)].bounds
                        .set(
                                panel.cellBounds[index]);
                index++;
            }
        }
    }

    public ItemShopPanel() {
        init();
    }

    /**
     * Two-tap selection: a first tap on a filled slot moves the frame there, remembers it in
     * lastSelected and opens the detail panel at the slot's anchor point 3; a second tap on the
     * same slot opens the purchase dialog. Null clears everything, and non-slot widgets or empty
     * slots hide the frame and the details.
     */
    private void selectItem(Widget item) {
        this.selected = item;
        if (item == null) {
            this.selectionFrame.setVisible(false);
            hideDetail();
            this.lastSelected = null;
        } else {
            // Type code 4 is the one this class casts to ItemSlot; other widgets and empty slots
            // get no frame.
            if ((item.getType() != 4)
                    || ((item.getType() == 4) && (((ItemSlot) item)
                            .getItem() == null))) {
                this.selectionFrame.setVisible(false);
                hideDetail();
            }
            // An empty slot does not change lastSelected, so tapping the previous item again still
            // counts as its second tap.
            if (this.selected != this.lastSelected) {
                if ((this.selected != null)
                        && (this.selected.getType() == 4)
                        && (((ItemSlot) this.selected).getItem() != null)) {
                    this.selectionFrame.setVisible(true);
                    this.selectionFrame.bounds.set(this.selected.bounds);
                    this.lastSelected = this.selected;
                    hideDetail();

                    int[] pos = this.selected.bounds
                            .anchorPoint(3);
                    // The detail panel is given the item's name and the item itself, placed at the
                    // slot's anchor point.
                    this.detailPanel.show(((ItemSlot) this.selected)
                            .getItem().getName(), pos[0], pos[1],
                            ((ItemSlot) this.selected).getItem());

                }
            } else {
                if (this.selected == null)
                    return;
                this.selectionFrame.setVisible(true);
                this.selectionFrame.bounds.set(this.selected.bounds);
                hideDetail();
                setButtonsEnabled(true);
            }

        }
    }

    /**
     * Shows or hides the whole purchase dialog together after clearing focus, hiding app and the
     * detail panel. Passing true needs selected to be an ItemSlot holding an item, because its
     * price seeds the total.
     */
    private void setButtonsEnabled(boolean enabled) {
        clearFocus();
        // app is hidden and its content taken off Overlays so nothing else stays on top of the
        // dialog.
        app.visible = false;
        Overlays.remove(app.content);
        hideDetail();

        enabledBox.setVisible(enabled);
        countLabel.setVisible(enabled);
        totalLabel.setVisible(enabled);
        minusButton.setVisible(enabled);
        plusButton.setVisible(enabled);
        cancelButton.setVisible(enabled);
        buyButton.setVisible(enabled);

        // Opening always restarts at quantity 1, so the total shown equals one unit's price.
        if (enabled) {
            this.quantity = 1;
            countLabel.setText(String
                    .valueOf(this.quantity));
            this.totalPrice = ((ItemSlot) this.selected)
                    .getItem().getPrice();
            totalLabel.setText(String
                    .valueOf(this.totalPrice));
        }
    }

    @Override
    public final void update() {
        super.update();
    }

    @Override
    public final void handleClick(int clickX, int clickY, byte clickType) {
        // The dialog buttons are tested one after another, not as else-if, so each of them is
        // given the same click.
        if (enabledBox.isVisible()) {
            if (minusButton.onTouch(clickX, clickY, clickType)
                    && (clickType == 1)) {

                Item item = ((ItemSlot) this.selected)
                        .getItem();

                // Counting down wraps: 1 becomes 0 and then 99.
                this.quantity -= 1;
                if (this.quantity <= 0) {
                    this.quantity = 99;
                }

                countLabel.setText(Integer
                        .toString(this.quantity));
                // The total is recomputed from the unit price, so with a price of 30 and quantity
                // 3 it reads 90.
                totalLabel.setText(Integer
                        .toString(item.getPrice()
                                * this.quantity));
            }

            if (plusButton.onTouch(clickX, clickY, clickType)
                    && (clickType == 1)) {

                Item item = ((ItemSlot) this.selected)
                        .getItem();

                // Counting up wraps: 99 becomes 100 and then 1.
                this.quantity += 1;
                if (this.quantity > 99) {
                    this.quantity = 1;
                }

                countLabel.setText(Integer
                        .toString(this.quantity));
                totalLabel.setText(Integer
                        .toString(item.getPrice()
                                * this.quantity));
            }

            if (cancelButton.onTouch(clickX, clickY, clickType)
                    && (clickType == 1)) {
                setButtonsEnabled(false);
                // Cancel also clears the selection, so the next tap on that item is again a first
                // tap.
                selectItem(null);
            }

            if (buyButton.onTouch(clickX, clickY, clickType)
                    && (clickType == 1)) {

                Item item = ((ItemSlot) this.selected)
                        .getItem();

                // buy
                int purchaseResult = Shop.buy(
                        GameCore.player, item,
                        this.quantity);
                
                if (purchaseResult == Shop.BUY_OK) {

                    // Gold is read back from stats[14], the same stat the header label starts
                    // from, so the header matches after a purchase.
                    goldLabel.setText(Integer.toString(GameCore.player.stats[14]));
                    GameCore.showMessage(Texts.get(MessageIds.BUY_SUCCESS));
                    
                } else {
                    GameCore.showMessage(Texts.get(MessageIds.BUY_FAILED));
                }
                // The selection is kept after buying, so tapping the same item opens the dialog
                // again directly.
                setButtonsEnabled(false);
            }
        } else {

            if (this.backButton.onTouch(clickX, clickY,
                    clickType)
                    && (clickType == 1)) {
                GameCore.switchScreen(39);
            } else {

                // A tab change reloads the grid for the tab's index and drops the selection, since
                // the slot objects are replaced.
                if (this.tabBar.onTouch(clickX, clickY, clickType)) {
                    hideDetail();
                    filterItems(this.tabBar.getSelectedIndex());
                    selectItem(null);
                }

                boolean matched = false;

                // page the grid when the scrollbar moves
                Grid panel = this.panels[2];
                // With no scroll bar the paging step is skipped.
                if (panel.scrollBar == null)
                    ;
                else if (panel.scrollBar.onTouch(clickX, clickY, clickType)) {
                    // The scroll position is used directly as the page number; the cells are only
                    // rebuilt when it differs from the current page.
                    int position = panel.scrollBar.position;
                    if (panel.page != position) {

                        panel.page = position;

                        int index = 0;
                        for (int itemIndex = panel.page
                                * panel.columns; (itemIndex < panel.page
                                * panel.columns
                                + panel.columns
                                * panel.rows)
                                && (panel.cells[(index / panel.columns)][(index % panel.columns)] != null); itemIndex++) {
                            // Indices past the stock get blank widgets so a short last page shows
                            // empty cells.
                            if (itemIndex >= panel.entries.length) {
                                panel.cells[(index / panel.columns)][(index % panel.columns)] = null;
                                panel.cells[(index / panel.columns)][(index % panel.columns)] = new Widget();

                                panel.cells[(index / panel.columns)][(index % panel.columns)].bounds
                                        .set(
                                                panel.cellBounds[index]);
                            } else {
                                panel.cells[(index / panel.columns)][(index % panel.columns)] = null;
                                panel.cells[(index / panel.columns)][(index % panel.columns)] = panel.entries[(itemIndex)];

                                panel.cells[(index / panel.columns)][(index % panel.columns)].bounds
                                        .set(
                                                panel.cellBounds[index]);

                                panel.cells[(index / panel.columns)][(index % panel.columns)]
                                        .setEnabled(panel.entries[(itemIndex)].isEnabled());
                            }
                            index++;
                        }
                    }
                    matched = true;
                }

                // matched is set only when the scroll bar took the click; any open details then
                // close because the cells under them may have changed.
                if (matched) {
                    hideDetail();
                }

                if (this.panels[2].area
                        .contains(clickX, clickY)) {
                    if (clickType == 0) {
                        
                        Grid grid = this.panels[2];
                        Widget selected = null;

                        if (grid.cells == null) {

                            selected = null;
                        } else {

                            // Hit test in row-major order; the first non-null cell whose bounds
                            // contain the point wins.
                            outerloop: for (int row = 0; row < grid.cells.length; row++) {

                                for (int col = 0; col < grid.cells[row].length; col++) {

                                    if ((grid.cells[row][col] != null)
                                            && (grid.cells[row][col].bounds.contains(clickX, clickY))) {
                                        selected = grid.cells[row][col];
                                        break outerloop;
                                    }
                                }
                            }
                        }

                        if (selected != null) {
                            selected.onTouch(clickX, clickY, clickType);
                        }

                        // A click on a gap between cells passes null, which clears the selection.
                        selectItem(selected);
                        GameCore.onSelect();
                    }
                } else {
                    // Clicks outside the grid close the detail panel.
                    hideDetail();
                }

            }
        }
    }

    @Override
    public final void render(Renderer g) {
        // The purchase controls are drawn last, after the selection frame and the overlay, so the
        // dialog sits on top.
        super.render(g);
        this.selectionFrame.draw(g);
        drawOverlay(g);
        enabledBox.draw(g);
        countLabel.draw(g);
        totalLabel.draw(g);
        minusButton.draw(g);
        plusButton.draw(g);
        cancelButton.draw(g);
        buyButton.draw(g);
    }

    @Override
    public final void init() {
        // The shared stock table is created once with room for 40 entries and emptied on every
        // init.
        if (ShopStock.items == null) {
            ShopStock.items = new Hashtable(40);
        }
        ShopStock.items.clear();

        super.init();

        // Panel 0 holds the header, panel 1 the tab bar, panel 2 the item grid; filterItems and
        // handleClick address the grid as panels[2].
        this.panels = new Grid[3];
        this.panels[0] = new Grid(0, 1, 1, 12);

        this.panels[1] = new Grid(1, 1, 1, 0);

        this.panels[2] = new Grid(2, 5, 3, 0);

        this.panels[0]
                .addStatic(new Sprite(46, 1));
        this.panels[0]
                .addStatic(new Sprite(47, 1));
        this.panels[0]
                .addStatic(new Sprite(45, 1));

        // The gold label starts from stats[14] and is refreshed by the buy handler.
        goldLabel = (Label) this.panels[0]
                .addStatic(new Label(45, 6,
                        GameCore.font,
                        Integer.toString(GameCore.player.stats[14]),
                        2));

        this.backButton = ((Button) this.panels[0]
                .addControl(new Button(45, 3)));
        this.backButton.setStyle(ButtonStyles.DEFAULT);

        this.tabBar = ((TabBar) this.panels[1]
                .addControl(new TabBar()));

        this.panels[2].framed = false;

        // Fills a 3 by 5 block of empty slots tiled from cell [0][0]; row 1, column 2 lands at x0
        // + 2 * width, y0 + height.
        for (int row = 0; row < 3; row++) {

            for (int col = 0; col < 5; col++) {
                // Cell [0][0] is put first, which every later position in this loop reads.
                ItemSlot element = (ItemSlot) this.panels[2]
                        .put(new ItemSlot(45, 4, null), row, col);

                this.panels[2].cells[row][col]
                        .moveTo(this.panels[2].cells[0][0].bounds.getX()
                                + this.panels[2].cells[0][0].bounds.getWidth()
                                * col,
                                this.panels[2].cells[0][0].bounds.getY()
                                        + this.panels[2].cells[0][0].bounds
                                        .getHeight() * row);

                element.framed = false;
            }
        }

        this.panels[0].layout();
        this.panels[1].layout();
        this.panels[2].layout();

        // Runs after the grid is filled and laid out, because filterItems overwrites those cells
        // and copies cellBounds into them.
        filterItems(this.defaultCategory);

        Grid panel = this.panels[2];
        // Both branches end with a new scroll bar, so an init run again does not keep the old
        // position.
        if (panel.scrollBar == null) {
            panel.scrollBar = new ScrollBar(45, 5, "scrollbar");
        } else {
            panel.scrollBar = null;
            panel.scrollBar = new ScrollBar(45, 5, "scrollbar");
        }

        // Starts with the first header widget selected rather than null.
        this.selected = this.panels[0].cells[0][0];

        // The dialog widgets are built hidden; setButtonsEnabled shows them as a group.
        enabledBox = new Sprite(15, 1);
        countLabel = new Label(15, 25,
                GameCore.font, 2);

        totalLabel = new Label(15, 26,
                GameCore.font, 2);

        enabledBox.setVisible(false);
        countLabel.setVisible(false);
        totalLabel.setVisible(false);

        this.selectionFrame = new Sprite(3,
                21, 33);
        this.selectionFrame.setVisible(false);

        minusButton = new Button(15, 24);
        plusButton = new Button(15, 27);
        cancelButton = new Button(15, 5);
        buyButton = new Button(15, 4);

        minusButton.setVisible(false);
        plusButton.setVisible(false);
        cancelButton.setVisible(false);
        buyButton.setVisible(false);

        minusButton.setStyle(ButtonStyles.DEFAULT);
        plusButton.setStyle(ButtonStyles.DEFAULT);
        cancelButton.setStyle(ButtonStyles.DEFAULT);
        buyButton.setStyle(ButtonStyles.DEFAULT);
    }

    @Override
    public final void dispose() {
        super.dispose();
    }

}
