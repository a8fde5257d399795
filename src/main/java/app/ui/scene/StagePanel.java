/*
 * Builds one Unit per flyers row when the screen is made. Each update then steps every unit along
 * its route, or, once a unit's route is gone, adds its exit speed to its position. render fills
 * the field and draws each unit as a 16 x 16 box before the overlays.
 */
package app.ui.scene;

import com.engine.data.Tables;
import com.game.level.LevelData;
import com.game.level.PathMover;

import core.entity.Unit;

import engine.base.graphics.Renderer;

import game.GameCore;

import java.awt.Dimension;

/**
 * The stage: the flyers of the data follow their routes from flyer.bin over an 800 x 480 field,
 * and fly on at their exit speed when a route ends. Each unit is drawn as a plain box, a
 * stand-in for the renderer's art.
 */
public final class StagePanel extends BaseScreen {
    public final Dimension map = new Dimension(800, 480);
    public Unit[] units;

    public StagePanel() {
        init();
    }

    @Override
    public void init() {
        super.init();
        GameCore.stage = this;
        LevelData.load();
        this.units = new Unit[Tables.flyers.length];
        for (int i = 0; i < this.units.length; i++) {
            short[] flyer = Tables.flyers[i];
            Unit unit = new Unit();
            unit.kind = flyer[1];
            // Columns 2 and 3 of the flyer row go to params[30] and params[28]; column 0 picks the
            // route started below.
            unit.params[30] = flyer[2];
            unit.params[28] = flyer[3];
            unit.moveTo(flyer[4], flyer[5]);
            PathMover.startRoute(unit, flyer[0]);
            this.units[i] = unit;
        }
    }

    @Override
    public void update() {
        super.update();
        for (Unit unit : this.units) {
            if (unit.route != null) {
                PathMover.stepRoute(unit);
            } else {
                unit.posX += unit.exitX;
                unit.posY += unit.exitY;
            }
        }
    }

    @Override
    public void render(Renderer g) {
        g.setColor(0x102030);
        g.fillRect(0, 0, this.map.width, this.map.height);
        for (Unit unit : this.units) {
            g.setColor(unit.params[31] == 1 ? 0xF08040 : 0x40C0F0);
            // Positions are divided by 256 to get pixels, and the box is centred on that point:
            // posX 25600 gives x 100 and a box covering 92 to 107.
            g.fillRect((unit.posX >> 8) - 8, (unit.posY >> 8) - 8, 16, 16);
        }
        drawOverlay(g);
    }
}
