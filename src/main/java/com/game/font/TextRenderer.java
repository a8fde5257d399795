/*
 * Draws strings of digits and a few symbols from a sprite sheet laid out as 17 equal columns and
 * rowCount rows. For each character it clips to one cell on screen and shifts the whole sheet so
 * that the wanted column and row fall inside that clip.
 */
package com.game.font;

import engine.base.graphics.Renderer;
import engine.base.graphics.Texture;

public final class TextRenderer {
    public Texture glyphImage;
    int rowCount;
    public int cellWidth;
    public int cellHeight;

    /**
     * glyphImage is always null at this point, so the given image is always used. Cell sizes are
     * integer divisions, so any leftover pixels at the right or bottom edge of the sheet are
     * ignored.
     */
    public TextRenderer(Texture image, int rowCount) {
        if (this.glyphImage == null) {
            this.glyphImage = image;
        }
        this.rowCount = rowCount;
        // The width is split into 17 columns, and rowCount is the number of rows.
        this.cellWidth = this.glyphImage.getWidth() / 17;
        this.cellHeight = this.glyphImage.getHeight() / this.rowCount;
    }

    /**
     * Column mapping: '1' to '9' take columns 0 to 8 through c - '1', '0' takes column 9, and the
     * listed symbols take columns 10 to 16. Example: '3' gives column 2, so the sheet is drawn 2 *
     * cellWidth to the left of the cell.
     */
    public final void drawText(Renderer g, String str, int x, int y, int row) {
        for (int i = 0; i < str.length(); i++) {
            int indexOfGlyph;
            switch (str.charAt(i)) {
                case '%':
                    indexOfGlyph = 13;
                    break;
                case '+':
                    indexOfGlyph = 10;
                    break;
                case '-':
                    indexOfGlyph = 11;
                    break;
                case '.':
                    indexOfGlyph = 15;
                    break;
                case '/':
                    indexOfGlyph = 12;
                    break;
                case '0':
                    indexOfGlyph = 9;
                    break;
                case ':':
                    indexOfGlyph = 16;
                    break;
                case '?':
                    indexOfGlyph = 14;
                    break;
                default:
                    indexOfGlyph = str.charAt(i) - '1';
                    break;
            }
            g.setClip(x + (this.cellWidth * i), y, this.cellWidth, this.cellHeight);
            // The sheet is offset left by the column and up by the row so that only the chosen
            // cell shows through the clip.
            g.drawImage(this.glyphImage, (x + (this.cellWidth * i)) - (this.cellWidth * indexOfGlyph), y - (this.cellHeight * row), 0);
        }
        // Restores the full 800 by 480 clip that the per-cell clips replaced.
        g.setClip(0, 0, 800, 480);
    }
}
