/*
 * Checks the class selection screen through keys and drawn pixels, the status figure's action
 * cycle, and how TextBox breaks and wraps lines. press follows the order that GameCore.tick uses,
 * press then poll then one update, so each key acts once.
 */
package app.ui.scene;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.engine.data.Tables;
import com.engine.widget.TextBox;

import engine.base.graphics.Renderer;

import game.GameCore;
import game.input.Keys;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WarriorPanelTest {
    private final BufferedImage image = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
    private final Renderer g = new Renderer(this.image.createGraphics());
    private WarriorPanel panel;

    @BeforeEach
    void open() {
        GameCore.load();
        GameCore.switchScreen(39);
        this.panel = (WarriorPanel) GameCore.screen;
    }

    private void press(int keyCode) {
        Keys.press(keyCode);
        Keys.poll();
        GameCore.screen.update();
    }

    /** The colour of the head part the figure wears. */
    private int head() {
        this.panel.render(this.g);
        // The mask drops the alpha byte that getRGB returns, leaving rgb to compare.
        return this.image.getRGB(660, 170) & 0xFFFFFF;
    }

    @Test
    void arrowsChooseAClassAndEnterOpensTheStage() {
        // The info text comes from row 31 plus the selected slot's index: 31 on open, 32 after
        // right, 34 once two downs reach slots[3].
        assertEquals(Tables.names[31][1], this.panel.infoPanel.text);
        assertEquals(0xD0D0D0, head());
        press(KeyEvent.VK_RIGHT);
        assertSame(this.panel.slots[1], this.panel.selected);
        assertEquals(Tables.names[32][1], this.panel.infoPanel.text);
        assertEquals(0xD0A040, head());
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_DOWN);
        assertSame(this.panel.slots[3], this.panel.selected);
        assertEquals(Tables.names[34][1], this.panel.infoPanel.text);
        press(KeyEvent.VK_ENTER);
        // Enter switches straight to the stage screen.
        assertInstanceOf(StagePanel.class, GameCore.screen);
    }

    @Test
    void theStatusFigurePlaysItsActionsInTurn() {
        int[] actions = new int[4];
        for (int i = 0; i < 4; i++) {
            // The figure advances as it is drawn, not on update, so the test renders 16 times
            // between reads; the ids run 13, 14, 12 and back to 13.
            for (int draw = 0; draw < 16; draw++) {
                this.panel.render(this.g);
            }
            actions[i] = this.panel.actionIds[this.panel.index];
        }
        assertArrayEquals(new int[]{13, 14, 12, 13}, actions);
    }

    @Test
    void textBoxesBreakAtBarsAndWrapToTheirWidth() {
        TextBox box = new TextBox(21, 6, "ABCDEFG||H");
        // The two bars yield an empty line between ABCDEFG and H; before wrapLines, a long line is
        // kept whole.
        assertArrayEquals(new String[]{"ABCDEFG", "", "H"}, box.lines);
        box.bounds.set(0, 0, 21, 40);
        box.wrapLines();
        // Once the bounds are set to width 21, wrapLines breaks ABCDEFG into threes and keeps the
        // empty line.
        assertArrayEquals(new String[]{"ABC", "DEF", "G", "", "H"}, box.lines);
        box.setText("野蛮人");
        // setText wraps at once, and these three wide characters take a line each.
        assertArrayEquals(new String[]{"野", "蛮", "人"}, box.lines);
    }
}
