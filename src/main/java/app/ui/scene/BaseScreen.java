/*
 * Base for screens made of Grid panels. update handles the back key and moves the selection
 * between cells, render draws every panel, and dispose hides both popups and lets go of the held
 * control. Subclasses override init, update and render, but they must call the super versions,
 * because init creates the popups that dispose and hideDetail later use.
 */
package app.ui.scene;

import com.engine.widget.Grid;
import com.engine.widget.Overlays;
import com.engine.widget.Popup;
import com.engine.widget.Widget;

import engine.base.graphics.Renderer;

import game.GameCore;
import game.input.Keys;

/**
 * A screen of panels. The arrow keys move selected to the neighbouring cell of its panel, and
 * Escape goes back to the screen this one was opened from.
 */
public abstract class BaseScreen {
    /**
     * Panels are searched in array order for selected. The array starts empty, so update moves
     * nothing until a subclass fills it.
     */
    public Grid[] panels = new Grid[0];
    public Widget selected;
    public Widget lastSelected;
    public Popup detailPanel;
    public Popup app;

    public void init() {
        this.detailPanel = new Popup();
        this.app = new Popup();
    }

    public void update() {
        if (Keys.isPressed(8192)) {
            GameCore.switchScreen(GameCore.lastScreen);
            return;
        }
        for (Grid panel : this.panels) {
            // The cells are walked row by row: index i is row i / columns and column i % columns,
            // so with 3 columns, i = 7 is row 2, column 1.
            for (int i = 0; this.selected != null && i < panel.rows * panel.columns; i++) {
                if (panel.cells[i / panel.columns][i % panel.columns] == this.selected) {
                    // Keys 2 and 1 add and take away one row, and keys 8 and 4 add and take away
                    // one column; opposite keys pressed together cancel out.
                    int row = i / panel.columns + (Keys.isPressed(2) ? 1 : 0) - (Keys.isPressed(1) ? 1 : 0);
                    int column = i % panel.columns + (Keys.isPressed(8) ? 1 : 0) - (Keys.isPressed(4) ? 1 : 0);
                    // A move off the panel or onto an empty cell leaves selected where it was.
                    if (row >= 0 && row < panel.rows && column >= 0 && column < panel.columns && panel.cells[row][column] != null) {
                        this.selected = panel.cells[row][column];
                    }
                    // Returning at once matters: after a move down or right, the new selection
                    // sits at a later index of this same loop and would be found and moved again.
                    return;
                }
            }
        }
    }

    public void render(Renderer g) {
        for (Grid panel : this.panels) {
            panel.draw(g);
        }
    }

    /** The base screen takes no clicks. */
    public void handleClick(int x, int y, byte type) {
    }

    public void dispose() {
        hideDetail();
        Overlays.remove(this.app.content);
        clearFocus();
    }

    public void hideDetail() {
        this.detailPanel.visible = false;
        Overlays.remove(this.detailPanel.content);
    }

    /** Lets go of the control held under the pointer; selected stays. */
    public void clearFocus() {
        Widget.held = null;
    }

    public void drawOverlay(Renderer g) {
        Overlays.draw(g);
    }
}
