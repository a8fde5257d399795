/*
 * Drives the item shop through the same click path the loop uses: it taps screen points and checks
 * labels, panel state, the player's gold and stacks, and GameCore's message. Each test reloads and
 * rebuilds the shop, so gold and stacks start again from the tables. The tap points tie the tests
 * to the shop's current layout.
 */
package app.ui.scene;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.engine.data.Item;
import com.engine.widget.ItemSlot;

import engine.base.graphics.Renderer;

import game.GameCore;
import game.Texts;
import game.res.MessageIds;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemShopPanelTest {
    private ItemShopPanel shop;

    @BeforeEach
    void open() {
        GameCore.load();
        GameCore.switchScreen(16);
        this.shop = (ItemShopPanel) GameCore.screen;
    }

    /**
     * A tap is a press followed by a release at the same point, types 0 and 1, as GameCore queues
     * them.
     */
    private void tap(int x, int y) {
        this.shop.handleClick(x, y, (byte) 0);
        this.shop.handleClick(x, y, (byte) 1);
    }

    private void tapSlot() {
        // The first tap here opens the detail panel and the second shows the quantity box, as the
        // first test asserts.
        tap(80, 150);
    }

    private int[] entryIds() {
        // Collects the item ids of panels[2]'s entries in their shown order.
        int[] ids = new int[this.shop.panels[2].entries.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((ItemSlot) this.shop.panels[2].entries[i]).getItem().getId();
        }
        return ids;
    }

    @Test
    void selectSetAQuantityAndBuy() {
        tapSlot();
        assertTrue(this.shop.detailPanel.visible);
        assertFalse(ItemShopPanel.enabledBox.isVisible());
        tapSlot();
        assertTrue(ItemShopPanel.enabledBox.isVisible());
        // 120 is the total for the count the box opens with; the tap at 540 turns the count to 99,
        // and two taps at 680 bring it to 2, for a total of 240.
        assertEquals("120", ItemShopPanel.totalLabel.text);
        tap(540, 160);
        assertEquals("99", ItemShopPanel.countLabel.text);
        tap(680, 160);
        tap(680, 160);
        assertEquals("2", ItemShopPanel.countLabel.text);
        assertEquals("240", ItemShopPanel.totalLabel.text);
        tap(700, 300);
        // 1760 is left after paying 240, so the loaded gold is 2000.
        assertEquals("1760", ItemShopPanel.goldLabel.text);
        assertEquals(2, ((Item) GameCore.player.stacks.get("0:1")).attrs[10]);
        assertEquals(Texts.get(MessageIds.BUY_SUCCESS), GameCore.message);
        assertFalse(ItemShopPanel.enabledBox.isVisible());

        tapSlot();
        tap(540, 160);
        // The count set at 540 now costs more than the 1760 left, so Shop.buy refuses, the gold
        // stays and the failure line shows.
        tap(700, 300);
        assertEquals(1760, GameCore.player.stats[14]);
        assertEquals("1760", ItemShopPanel.goldLabel.text);
        assertEquals(Texts.get(MessageIds.BUY_FAILED), GameCore.message);

        tapSlot();
        // The tap at 570, 300 closes the box without buying and clears the selection.
        tap(570, 300);
        assertFalse(ItemShopPanel.enabledBox.isVisible());
        assertNull(this.shop.selected);
        // The tap at 60, 30 leaves the shop for screen 39.
        tap(60, 30);
        assertEquals(39, GameCore.screenId);
    }

    @Test
    void tabsShowTheirCategorySortedById() {
        int[][] expected = {{1, 2, 3, 106}, {8, 101, 102, 103, 108}, {9, 104, 105, 109}, {4, 5, 6, 7, 107},
                {1, 2, 3, 4, 5, 6, 7, 8, 9, 101, 102, 103, 104, 105, 106, 107, 108, 109}};
        for (int tab = 0; tab < expected.length; tab++) {
            // Tab buttons sit 88 pixels apart from x 50, so tab 4 is at 402.
            tap(50 + 88 * tab, 80);
            assertArrayEquals(expected[tab], entryIds());
        }
        // Entry 14 sits at cells[2][4], so cells are indexed by row then column, five to a row: 2
        // times 5 plus 4.
        assertSame(this.shop.panels[2].entries[14], this.shop.panels[2].cells[2][4]);
    }

    @Test
    void theScrollBarMovesByRowsUpToTheLastRow() {
        Renderer g = new Renderer(new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB).createGraphics());
        // The panel is drawn before each scroll tap, as the loop would draw it.
        this.shop.render(g);
        tap(460, 349);
        // Tab 0 has four entries, one row, so the tap on the bar's lower end leaves page 0.
        assertEquals(0, this.shop.panels[2].page);
        tap(50 + 88 * 4, 80);
        this.shop.render(g);
        tap(460, 349);
        // The last tab has 18 entries, four rows of five, so the same tap scrolls one row down and
        // cells[0][0] then holds entries[5].
        assertEquals(1, this.shop.panels[2].page);
        assertSame(this.shop.panels[2].entries[5], this.shop.panels[2].cells[0][0]);
        // Row 2 now shows entries 15 to 19: entry 17, the last, is in cells[2][2], and cells[2][3]
        // has no item, so its type is 0.
        assertEquals(ItemSlot.class, this.shop.panels[2].cells[2][2].getClass());
        assertEquals(0, this.shop.panels[2].cells[2][3].getType());
        // The tap at the bar's top, y 111, scrolls back to page 0.
        tap(460, 111);
        assertSame(this.shop.panels[2].entries[0], this.shop.panels[2].cells[0][0]);
    }
}
