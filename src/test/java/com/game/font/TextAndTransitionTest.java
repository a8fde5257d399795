/*
 * Tests BitmapFont metrics and alignment against a font table written at test time, the number
 * strip's mapping of characters to cells, and TileWipe's shrinking and growing runs. Text is drawn
 * in pure red onto an 800 x 480 image. drawn() returns the bounding box of the red pixels, so each
 * expected value is left, top, right and bottom, with right and bottom one past the last red
 * pixel.
 */
package com.game.font;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.game.transition.TileWipe;

import engine.base.graphics.Renderer;
import engine.base.graphics.Texture;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TextAndTransitionTest {
    private static BitmapFont font;
    private BufferedImage image = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
    private final Renderer g = new Renderer(this.image.createGraphics());

    /** A font table: glyph 0 (code 0) 5 x 10, 'A' 6 x 8, 'B' 4 x 10. */
    @BeforeAll
    static void writeFont() throws Exception {
        // The table is written into the test class path root, where BitmapFont then opens it by
        // name.
        Path file = Path.of(TextAndTransitionTest.class.getResource("/").toURI()).resolve("test-font.dat");
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            // The layout is a short glyph count, then per glyph an int code and four shorts: x, y,
            // width, height in the image; glyphs sit side by side at x 0, 5 and 11.
            out.writeShort(3);
            int[][] glyphs = {{0, 0, 0, 5, 10}, {'A', 5, 0, 6, 8}, {'B', 11, 0, 4, 10}};
            for (int[] glyph : glyphs) {
                out.writeInt(glyph[0]);
                for (int i = 1; i < 5; i++) {
                    out.writeShort(glyph[i]);
                }
            }
        }
        font = new BitmapFont("font.png", "test-font.dat");
    }

    /** {left, top, right, bottom} of what is drawn in red. */
    private int[] drawn() {
        // Starts inverted so the first red pixel sets all four; if nothing is red, the result
        // stays 800, 480, -1, -1.
        int[] box = {800, 480, -1, -1};
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 800; x++) {
                if (this.image.getRGB(x, y) == 0xFFFF0000) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x + 1), Math.max(box[3], y + 1)};
                }
            }
        }
        return box;
    }

    private int[] drawAligned(String text, int align) {
        this.image = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
        font.drawAlignedColor(new Renderer(this.image.createGraphics()), text, 100, 100, align, 0xFF0000);
        return drawn();
    }

    @Test
    void widthsComeFromTheTable() {
        // A is 6 wide from the table and a space 3; Z, absent from the table, and a newline count
        // 0.
        assertEquals(6, font.charWidth('A'));
        assertEquals(3, font.charWidth(' '));
        assertEquals(0, font.charWidth('Z'));
        assertEquals(0, font.charWidth('\n'));
        // AB A is 6 + 4 + 3 + 6 = 19.
        assertEquals(19, font.stringWidth("AB A"));
        assertEquals(10, font.getLineHeight());
    }

    @Test
    void alignmentsPlaceTheText() {
        // AB is 10 wide and 10 tall. Align 17 centres x from the top, 3 centres both ways, 33 puts
        // the bottom at 100 and 24 puts the right edge at 100. Z draws glyph 0's 5 x 10 box,
        // though its width counts as 0.
        assertArrayEquals(new int[]{95, 100, 105, 110}, drawAligned("AB", 17));
        assertArrayEquals(new int[]{95, 95, 105, 105}, drawAligned("AB", 3));
        assertArrayEquals(new int[]{95, 90, 105, 100}, drawAligned("AB", 33));
        assertArrayEquals(new int[]{90, 100, 100, 110}, drawAligned("AB", 24));
        assertArrayEquals(new int[]{100, 100, 105, 110}, drawAligned("Z", 0));
    }

    @Test
    void drawCharsWrapsBeforeTheEdgeAndAtNewlines() {
        font.drawAlignedColor(this.g, "A".repeat(134), 0, 0, 0, 0xFF0000);
        assertArrayEquals(new int[]{0, 0, 798, 18}, drawn());
        assertEquals(0xFFFF0000, this.image.getRGB(0, 10));
        // At y 10 only the wrapped A at x 0 is red; x 6 is past it.
        assertEquals(0xFF000000, this.image.getRGB(6, 10));
        this.image = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
        font.drawAlignedColor(new Renderer(this.image.createGraphics()), "A\nB", 0, 0, 0, 0xFF0000);
        // The newline puts B 10 lower, so the box is 6 wide, A's width, and 20 tall.
        assertArrayEquals(new int[]{0, 0, 6, 20}, drawn());
    }

    @Test
    void theNumberStripDrawsOneCellPerCharacter() {
        BufferedImage strip = new BufferedImage(170, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 170; x++) {
            for (int y = 0; y < 20; y++) {
                // Each 10-wide column of the strip holds its index plus one as its colour, so a
                // drawn pixel tells which cell was copied.
                strip.setRGB(x, y, x / 10 + 1);
            }
        }
        new TextRenderer(new Texture(strip), 1).drawText(this.g, "01% ", 100, 50, 0);
        int[] cells = new int[5];
        for (int i = 0; i < 5; i++) {
            cells[i] = this.image.getRGB(100 + 10 * i + 5, 60) & 0xFFFFFF;
        }
        // 0 is drawn from cell 9, 1 from cell 0 and % from cell 13; the space and the cell past
        // the text stay black.
        assertArrayEquals(new int[]{10, 1, 14, 0, 0}, cells);
    }

    @Test
    void theShrinkingWipeEndsAndTheGrowingOneKeepsItsFlag() {
        this.g.setColor(0xFFFFFF);
        this.g.fillRect(0, 0, 800, 480);
        // The flags are static, so the test clears them before starting its own wipe.
        TileWipe.transitionFlags = 0;
        TileWipe.activate((short) 2, (byte) 0);
        TileWipe.render(this.g);
        // On white, a black corner after the first draw shows the wipe covering the screen.
        assertEquals(0xFF000000, this.image.getRGB(0, 0));
        for (int step = 1; step < 20; step++) {
            TileWipe.render(this.g);
        }
        // Flag 2 stays set through the twentieth draw and clears on the twenty-first, when the
        // shrinking wipe ends.
        assertEquals(2, TileWipe.transitionFlags & 2);
        TileWipe.render(this.g);
        assertEquals(0, TileWipe.transitionFlags & 2);
        TileWipe.activate((short) 2, (byte) 1);
        for (int step = 0; step < 40; step++) {
            TileWipe.render(this.g);
        }
        // With a second argument of 1, flag 2 is still set after 40 draws.
        assertEquals(2, TileWipe.transitionFlags & 2);
    }
}
