/*
 * Checks that each screen id builds its screen, that lastScreen follows and that a switch starts
 * the wipe, then runs tick to show keys acting at once and the wipe ending.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.scene.ItemShopPanel;
import app.ui.scene.StagePanel;
import app.ui.scene.WarriorPanel;

import com.game.transition.TileWipe;

import engine.base.graphics.Renderer;

import game.input.Keys;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class GameCoreTest {
    @Test
    void switchScreenBuildsEachScreenAndStartsTheWipe() {
        GameCore.load();
        GameCore.switchScreen(39);
        assertInstanceOf(WarriorPanel.class, GameCore.screen);
        GameCore.switchScreen(16);
        assertInstanceOf(ItemShopPanel.class, GameCore.screen);
        // lastScreen holds the id switched from.
        assertEquals(39, GameCore.lastScreen);
        GameCore.switchScreen(3);
        assertInstanceOf(StagePanel.class, GameCore.screen);
        assertTrue((TileWipe.transitionFlags & 2) != 0);
    }

    @Test
    void theLoopTakesKeysAndEndsTheWipe() {
        GameCore.load();
        GameCore.switchScreen(39);
        Renderer g = new Renderer(new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB).createGraphics());
        // A key pressed before tick is polled in that tick, so Escape moves from the class screen
        // to the shop in one tick.
        Keys.press(KeyEvent.VK_ESCAPE);
        GameCore.tick(g);
        assertInstanceOf(ItemShopPanel.class, GameCore.screen);
        // The 21 further ticks take the wipe past its end; Escape then brings the shop back to the
        // class screen.
        for (int i = 0; i < 21; i++) {
            GameCore.tick(g);
        }
        assertEquals(0, TileWipe.transitionFlags & 2);
        Keys.press(KeyEvent.VK_ESCAPE);
        GameCore.tick(g);
        assertInstanceOf(WarriorPanel.class, GameCore.screen);
    }
}
