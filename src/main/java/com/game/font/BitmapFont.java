/*
 * Loads a glyph atlas and a binary table that maps character codes to source rectangles, then
 * draws strings by copying each glyph's region under a tint taken from the shared static
 * textColor. The public draw methods set the tint from a packed RGB colour and call drawChars with
 * a box size and an alignment code. They then reset the tint and put textColor back as it was,
 * except drawColoredAligned, which leaves it changed. drawChars positions the pen for the
 * alignment, wraps lines at spaces or at single glyphs against the box width, and advances by
 * glyph width plus spacing. Every measuring and drawing path goes through glyphIndex and the
 * Hashtable that loadFont fills, so a successful load must come before any of them.
 */
package com.game.font;

import com.game.resource.AssetLoader;

import core.Images;

import engine.base.graphics.Renderer;
import engine.base.graphics.Texture;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class BitmapFont {
    /**
     * Shared by every instance and holds a packed 0xRRGGBB value that the draw methods split into
     * tint channels.
     */
    public static int textColor;
    public static int defaultColor;
    public boolean enabled = false;
    /**
     * Keys are character codes boxed as Integer, and values are indexes into the four parallel
     * glyph arrays. The table is created on first load and cleared on each later load.
     */
    Hashtable charIndex;
    private Texture fontImage;
    private int     charCount;
    private short[] srcX;
    private short[] srcY;
    private short[] glyphWidths;
    private short[] glyphHeights;
    /**
     * The default of 3 only lasts until a load, which replaces it with half the widest glyph.
     */
    private int spaceWidth = 3;
    /**
     * Widest glyph in the table, and it only grows across loads because loadFont never resets it.
     * drawChars also uses it as the minimum box width and as the width of the red placeholder box.
     */
    public int maxWidth = 0;
    private int maxHeight = 0;
    private int hSpacing = 0;
    private int vSpacing = 0;

    public BitmapFont() {}

    /**
     * Fails fast, so an instance built this way always has a loaded table. The no-argument
     * constructor leaves charIndex null.
     */
    public BitmapFont(String imagePath, String dataPath) {
        if (!loadFont(imagePath, dataPath)) {
            throw new IllegalStateException("Font not loaded: " + dataPath);
        }
    }

    /**
     * Sums charWidth over the whole array, ignoring both the length argument and spacing.
     * Alignment uses the result as the string width.
     */
    private int measureChars(char[] chars) {
        int width = 0;
        for (int i = 0; i < chars.length; i++) {
            width += charWidth(chars[i]);
        }
        return width;
    }

    private void drawChars(Renderer g, char[] chars, int length, int x, int y, int drawWidth, int drawHeight, int align) {
        // Nothing is drawn at all when the box is smaller than the largest glyph in either
        // dimension.
        if (chars.length >= 0 && length <= chars.length && drawWidth >= this.maxWidth && drawHeight >= this.maxHeight) {
            int penX = this.hSpacing + x;
            int penY = this.vSpacing + y;
            int lineWidth = this.hSpacing;
            // Alignment codes: 17 centres horizontally, 3 centres on both axes, 33 centres
            // horizontally and lifts by a full line, and 24 right-aligns. Any other code, such as
            // 0, keeps the top-left pen. Example: width 40 at x 100 with code 17 gives penX =
            // hSpacing + 80.
            if (align == 17) {
                penX -= measureChars(chars) >> 1;
            }
            if (align == 3) {
                penX -= measureChars(chars) >> 1;
                penY -= this.maxHeight >> 1;
            }
            if (align == 33) {
                penX -= measureChars(chars) >> 1;
                penY -= this.maxHeight;
            }
            if (align == 24) {
                penX -= measureChars(chars);
            }
            for (int i = 0; i < length; i++) {
                int glyphIndex;
                // A line break returns the pen to the left edge and moves it down one line height,
                // which is maxHeight plus twice vSpacing.
                if (chars[i] == '\n' || chars[i] == '\r') {
                    penY += this.maxHeight + (this.vSpacing << 1);
                    penX = x + this.hSpacing;
                    lineWidth = this.hSpacing;
                } else {
                    // At a space, the code looks ahead through the next word, including its ending
                    // space. If the word fits, it only advances by spaceWidth. If not, it starts a
                    // new line and falls through, so the space is then drawn as a glyph at the
                    // start of that line.
                    if (chars[i] == ' ') {
                        // Measure the following word to decide whether it still fits on this line
                        int wordEnd = lineWidth;
                        for (int k = i + 1; k < length; k++) {
                            wordEnd += this.glyphWidths[glyphIndex(chars[k])] + (this.vSpacing << 1);
                            if (chars[k] == ' ') {
                                break;
                            }
                        }
                        if (wordEnd <= drawWidth) {
                            penX += this.spaceWidth + (this.vSpacing << 1);
                            lineWidth += this.spaceWidth + (this.vSpacing << 1);
                            continue;
                        }
                        penY += this.maxHeight + (this.vSpacing << 1);
                        penX = x + this.hSpacing;
                        lineWidth = this.hSpacing;
                    }
                    glyphIndex = glyphIndex(chars[i]);
                    // Per-glyph wrap: a glyph whose width plus twice hSpacing would pass drawWidth
                    // starts a new line first, even in the middle of a word.
                    if (this.glyphWidths[glyphIndex] + lineWidth + (this.hSpacing << 1) > drawWidth) {
                        penY += this.maxHeight + (this.vSpacing << 1);
                        penX = x + this.hSpacing;
                        lineWidth = this.hSpacing;
                    }
                    if (glyphIndex >= 0) {
                        // Copies the glyph's atlas rectangle to the pen position, then advances
                        // both the pen and the running line width by the glyph width plus twice
                        // hSpacing.
                        Images.drawRegion(g, this.fontImage, this.srcX[glyphIndex], this.srcY[glyphIndex], this.glyphWidths[glyphIndex], this.glyphHeights[glyphIndex], penX, penY, 0, 0);
                        penX += (this.hSpacing << 1) + this.glyphWidths[glyphIndex];
                        lineWidth += (this.hSpacing << 1) + this.glyphWidths[glyphIndex];
                    } else {
                        int oldColor = g.getColor();
                        g.setColor(16711680);
                        g.fillRect(penX, penY, this.maxWidth, this.maxHeight);
                        g.setColor(oldColor);
                        penX += (this.hSpacing << 1) + this.maxWidth;
                        lineWidth += (this.hSpacing << 1) + this.maxWidth;
                    }
                }
            }
        }
    }

    /**
     * Table layout: one short count, then per glyph an int character code followed by shorts for
     * atlas x, atlas y, width and height. Any exception, including a missing texture, is printed
     * and reported as false.
     */
    private boolean loadFont(String fontImage, String fontTable) {
        boolean loaded = false;
        try (DataInputStream in = AssetLoader.open(fontTable)) {
            if (this.charIndex == null) {
                this.charIndex = new Hashtable();
            }
            this.charIndex.clear();
            this.fontImage = Texture.load(fontImage);
            this.charCount = in.readShort();
            this.srcX = new short[this.charCount];
            this.srcY = new short[this.charCount];
            this.glyphWidths = new short[this.charCount];
            this.glyphHeights = new short[this.charCount];
            for (int i = 0; i < this.charCount; i++) {
                this.charIndex.put(in.readInt(), i);
                this.srcX[i] = in.readShort();
                this.srcY[i] = in.readShort();
                this.glyphWidths[i] = in.readShort();
                if (this.glyphWidths[i] > this.maxWidth) {
                    this.maxWidth = this.glyphWidths[i];
                }
                this.glyphHeights[i] = in.readShort();
                if (this.glyphHeights[i] > this.maxHeight) {
                    this.maxHeight = this.glyphHeights[i];
                }
            }
            // Example: a widest glyph of 14 gives spaces 7 pixels wide.
            this.spaceWidth = this.maxWidth >> 1;
            loaded = true;
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return loaded;
    }

    /**
     * Characters missing from the table fall back to index 0, the first glyph in the table, so the
     * result is never negative.
     */
    private int glyphIndex(char c) {
        int index;
        if (this.charIndex.containsKey((int) c)) {
            index = ((Integer) this.charIndex.get((int) c)).intValue();
        } else {
            index = -1;
        }
        if (index < 0) {
            return 0;
        }
        return index;
    }

    public final int getLineHeight() {
        return this.maxHeight + (this.vSpacing << 1);
    }

    /**
     * Newline measures 0 and space measures spaceWidth. A glyph at index 0, which is also where
     * unknown characters land, measures 0 here even though drawChars draws it at full width.
     */
    public final int charWidth(char c) {
        int width = 0;
        if (c != '\n') {
            if (c == ' ') {
                width = this.spaceWidth;
            } else {
                int glyphIndex = glyphIndex(c);
                if (glyphIndex > 0) {
                    width = this.glyphWidths[glyphIndex];
                }
            }
        }
        return width;
    }

    public final int stringWidth(String str) {
        return substringWidth(str, 0, str.length());
    }

    /**
     * Adds twice hSpacing for every character except newline. Example: "ab" with widths 5 and 6
     * and hSpacing 1 gives 11 + 4 = 15. A null string gives 0, and start + len past the end throws
     * from charAt.
     */
    public final int substringWidth(String str, int start, int len) {
        int width = 0;
        if (str != null) {
            int end = start + len;
            int count = 0;
            while (start < end) {
                char charAt = str.charAt(start);
                width += charWidth(charAt);
                if (charAt != '\n') {
                    count++;
                }
                start++;
            }
            width += (this.hSpacing << 1) * count;
        }
        return width;
    }

    /**
     * The mask-and-shift splits the packed colour into red, green and blue channels. The text is
     * laid out in an 800 by 480 box with top-left alignment.
     */
    public final void drawString(Renderer g, String str, int x, int y) {
        int savedColor = textColor;
        g.setTint((textColor & 16711680) >> 16, (textColor & 65280) >> 8, textColor & 255);
        drawChars(g, str.toCharArray(), str.length(), x, y, 800, 480, 0);
        g.resetTint();
        textColor = savedColor;
    }

    public final void drawAligned(Renderer g, String str, int x, int y, int align) {
        drawAlignedColor(g, str, x, y, align, textColor);
    }

    /**
     * textColor holds the given colour only for this call and is restored afterwards.
     */
    public final void drawAlignedColor(Renderer g, String str, int x, int y, int align, int color) {
        int savedColor = textColor;
        textColor = color;
        g.setTint((textColor & 16711680) >> 16, (textColor & 65280) >> 8, textColor & 255);
        drawChars(g, str.toCharArray(), str.length(), x, y, 800, 480, align);
        g.resetTint();
        textColor = savedColor;
    }

    /**
     * The box width is the string's own measured width and the box height is one line, so the
     * result depends on how drawChars' wrap tests compare with that measurement.
     */
    public final void drawWrapped(Renderer g, String str, int x, int y, int color, int align) {
        int savedColor = textColor;
        textColor = color;
        g.setTint((textColor & 16711680) >> 16, (textColor & 65280) >> 8, textColor & 255);
        drawChars(g, str.toCharArray(), str.length(), x, y, stringWidth(str), this.maxHeight, align);
        g.resetTint();
        textColor = savedColor;
    }

    /**
     * The drawAlignedColor call restores textColor to the value set here, so the new colour stays
     * in place for later drawString and drawAligned calls.
     */
    public final void drawColoredAligned(Renderer g, String str, int x, int y, int color, int align) {
        textColor = color;
        defaultColor = 6432559;
        drawAlignedColor(g, str, x, y, align, textColor);
    }
}
