/*
 * Tests LevelData's reading of a small flyer.bin built in memory, and PathMover driving units
 * along its routes: rows, repeats, passes, finishing, endless routes and clamped edges. The file
 * exists only while LevelData.load runs. The last test runs the stage screen with the data it
 * loads itself.
 */
package com.game.level;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.scene.StagePanel;

import core.entity.Unit;

import game.GameCore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PathMoverTest {
    @BeforeEach
    void stage() {
        GameCore.load();
        GameCore.switchScreen(3);
    }

    /** Loads a flyer.bin with paths 0 (+2, 0), 1 (0, +3), 2 (-5, -5), 3 (+5, +5) and routes 0 (paths 0 twice, then 1), 1 (path 2) and 2 (path 3). */
    private static void loadTestLevel() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Sections in order: frame boxes, then two animation frames of 14 shorts each, then hit
        // boxes, then the paths, then the routes as rows of path, repeats and a third value.
        shorts(out, 1, 1, 1, 2, 3, 4);
        // The fifth value of each frame is -90 and -400, which read back as 270 and -40, so a
        // negative value gets 360 added once.
        shorts(out, 1, 2, 0, 0, 16, 16, -90, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -400, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        shorts(out, 1, 1, 1, 2, 3, 4, 5);
        out.writeShort(4);
        path(out, 0, 0, 2, 0, 2, 0);
        path(out, 0, 0, 0, 3);
        path(out, 0, 0, -5, -5);
        path(out, 0, 0, 5, 5);
        // Three routes: route 0 has rows 0,2,0 and 1,1,90; routes 1 and 2 have one row each.
        shorts(out, 3, 2, 0, 2, 0, 1, 1, 90, 1, 2, 1, 0, 1, 3, 1, 0);
        Path file = Path.of(PathMoverTest.class.getResource("/").toURI()).resolve("flyer.bin");
        Files.write(file, bytes.toByteArray());
        try {
            LevelData.load();
        } finally {
            // finally deletes the file even when loading fails.
            Files.delete(file);
        }
    }

    private static void shorts(DataOutputStream out, int... values) throws IOException {
        for (int value : values) {
            out.writeShort(value);
        }
    }

    private static void path(DataOutputStream out, int... offsets) throws IOException {
        // The count is of offset pairs, and each offset is one signed byte, so it must lie between
        // -128 and 127.
        out.writeShort(offsets.length / 2);
        for (int offset : offsets) {
            out.writeByte(offset);
        }
    }

    private static Unit flyer(int x, int y, int passes, int route) {
        Unit unit = new Unit();
        unit.moveTo(x, y);
        unit.params[30] = passes;
        // Action 5 is what the finished route must leave in unit.action.
        unit.params[28] = 5;
        PathMover.startRoute(unit, route);
        return unit;
    }

    @Test
    void aFlyerFollowsRowsRepeatsAndPassesToItsFinish() throws Exception {
        loadTestLevel();
        Unit unit = flyer(100, 100, 2, 0);
        for (int step = 0; step < 9; step++) {
            PathMover.stepRoute(unit);
        }
        // Each pass moves x by 8 and y by 3 in five steps, so step 9 ends pass 2's path 0 runs at
        // 116, 103 with one pass counted and params[31] still -1.
        assertEquals(116, unit.posX >> 8);
        assertEquals(103, unit.posY >> 8);
        assertEquals(1, unit.loopCount);
        assertEquals(-1, unit.params[31]);
        PathMover.stepRoute(unit);
        assertEquals(106, unit.posY >> 8);
        assertEquals(1, unit.params[31]);
        assertEquals(5, unit.action);
        // Step 10 adds the last 3 to y, finishes the route with action 5 and leaves an exit step
        // of 768, which is 3 << 8 downward.
        assertEquals(768, unit.exitY);
        PathMover.stepRoute(unit);
        assertNull(unit.route);
    }

    @Test
    void levelDataReadsItsSectionsInOrder() throws Exception {
        loadTestLevel();
        assertArrayEquals(new short[]{1, 2, 3, 4}, LevelData.frameBoxes[0][0]);
        assertEquals(270, LevelData.animFrames[0][0][4]);
        assertEquals(-40, LevelData.animFrames[0][1][4]);
        assertArrayEquals(new short[]{1, 2, 3, 4, 5}, LevelData.hitBoxes[0][0]);
        assertArrayEquals(new short[]{0, 0, 2, 0, 2, 0}, LevelData.pathOffsets[0]);
        assertArrayEquals(new short[]{1, 1, 90, 0, 0}, LevelData.routes[0][1]);
    }

    @Test
    void endlessRoutesStartOverAndEdgesClamp() throws Exception {
        loadTestLevel();
        Unit endless = flyer(100, 100, -1, 0);
        for (int step = 0; step < 100; step++) {
            PathMover.stepRoute(endless);
        }
        // With passes -1 the route never finishes and loopCount stays 0 after 100 steps.
        assertEquals(-1, endless.params[31]);
        assertEquals(0, endless.loopCount);
        Unit low = flyer(3, 3, 1, 1);
        PathMover.stepRoute(low);
        // A single step keeps a 16 pixel margin: 16 at the low edges, and 784 and 464, 16 inside
        // 800 and 480, at the high ones.
        assertEquals(16, low.posX >> 8);
        assertEquals(16, low.posY >> 8);
        Unit high = flyer(798, 479, 1, 2);
        PathMover.stepRoute(high);
        assertEquals(784, high.posX >> 8);
        assertEquals(464, high.posY >> 8);
    }

    @Test
    void noRouteFinishesAtOnce() {
        Unit unit = new Unit();
        unit.params[32] = 7;
        PathMover.startRoute(unit, -1);
        // Route -1 finishes at once and takes its action from params[32].
        assertEquals(1, unit.params[31]);
        assertEquals(7, unit.action);
    }

    @Test
    void theStageFliesItsFlyersOnTheirRoutes() {
        StagePanel stage = (StagePanel) GameCore.screen;
        for (int tick = 0; tick < 400; tick++) {
            stage.update();
        }
        // After 400 updates the first flyer still has its route, while the second has finished and
        // keeps moving up on its exit step.
        assertNotNull(stage.units[0].route);
        assertNull(stage.units[1].route);
        int y = stage.units[1].posY;
        stage.update();
        assertTrue(stage.units[1].posY < y);
    }
}
