/*
 * Moves a Unit along a route, applying one path offset per call. startRoute copies a route from
 * LevelData.routes into the unit, sets speed and direction, and marks the route running. stepRoute
 * is then called repeatedly: it adds the current offset pair to the unit's whole-unit position,
 * clamps the result inside the map and moves there. When a path's pairs run out it counts a pass,
 * then repeats the row, moves to the next row, loops the whole route or finishes. A finished unit
 * has its route cleared on the following call.
 */
package com.game.level;

import game.GameCore;
import core.entity.Unit;

/**
 * Route rows, as built by startRoute, hold [0] a path index into pathOffsets, [1] a repeat target,
 * [2] a repeat counter, [3] a step index in pairs and [4] a direction. params[29] is the current
 * row, params[30] is the pass setting and params[31] is the finished flag.
 */
public final class PathMover {
    /**
     * Position fields are shifted right by 8 to get whole units. Example: posX 2560 is 10, and an
     * offset of -3 gives x 7.
     */
    public static void stepRoute(Unit unit) {
        if (unit.params[31] == 1) {
            unit.route = null;
        } else  {
            int x = LevelData.pathOffsets[unit.route[unit.params[29]][0]][unit.route[unit.params[29]][3] << 1] + (unit.posX >> 8);
            int y = LevelData.pathOffsets[unit.route[unit.params[29]][0]][(unit.route[unit.params[29]][3] << 1) + 1] + (unit.posY >> 8);
            // Targets at or beyond an edge are pulled to 16 inside that edge, so a unit never
            // moves to a border coordinate.
            if (x <= 0) {
                x = 16;
            } else if (x >= GameCore.stage.map.width) {
                x = GameCore.stage.map.width - 16;
            }
            if (y <= 0) {
                y = 16;
            } else if (y >= GameCore.stage.map.height) {
                y = GameCore.stage.map.height - 16;
            }
            unit.moveTo(x, y);
            unit.route[unit.params[29]][3] = (short) (unit.route[unit.params[29]][3] + 1);
            // The step index counts pairs, so the path ends when it reaches half the flat array
            // length. Restarts go back to pair 1, as startRoute also does, so pair 0 is not
            // applied by this code.
            if (unit.route[unit.params[29]][3] >= LevelData.pathOffsets[unit.route[unit.params[29]][0]].length / 2) {
                unit.repeatCount++;
                // A row's repeat counter only rises after getRepeatLimit full passes. Example: a
                // target of 2 with a limit of 3 plays the row's path 6 times.
                if (unit.repeatCount >= unit.info.getRepeatLimit(unit.kind)) {
                    unit.route[unit.params[29]][2] = (short) (unit.route[unit.params[29]][2] + 1);
                    unit.repeatCount = 0;
                }
                if (unit.route[unit.params[29]][2] < unit.route[unit.params[29]][1]) {
                    unit.route[unit.params[29]][3] = 1;
                } else  {
                    // Moves to the next row, resetting its counter and taking speed and direction
                    // from its slot 4.
                    unit.params[29]++;
                    if (unit.params[29] < unit.route.length) {
                        unit.route[unit.params[29]][2] = 0;
                        unit.applySpeed(Float.floatToRawIntBits(3.0f));
                        unit.setDirection(unit.route[unit.params[29]][4]);
                    } else if (unit.params[30] == -1)  {
                        // Endless route: start over
                        unit.params[29] = 0;
                        // The inner column loop only repeats the same two writes, so the effect is
                        // to zero every row's counter and set its step back to 1.
                        for (int row = 0; row < unit.route.length; row++)  {
                            for (int col = 0; col < unit.route[0].length; col++)  {
                                unit.route[row][2] = 0;
                                unit.route[row][3] = 1;
                            }
                        }
                    } else if (unit.params[30] > unit.loopCount + 1)  {
                        // A positive pass setting gives that many passes in total. Example: with
                        // 3, loopCount 0 and 1 restart, and at loopCount 2 the test 3 > 3 fails
                        // and the route finishes.
                        unit.params[29] = 0;
                        for (int row = 0; row < unit.route.length; row++)  {
                            for (int col = 0; col < unit.route[0].length; col++)  {
                                unit.route[row][2] = 0;
                                unit.route[row][3] = 1;
                            }
                        }
                        unit.loopCount += 1;
                    } else  {
                        // Finishing sets the flag, switches to the action stored in params[28]
                        // with an exit speed, and resets the rows. The route array itself is
                        // dropped on the next stepRoute call.
                        unit.params[31] = 1;
                        unit.changeAction(unit.params[28], unit.actionParam);
                        unit.applyExitSpeed(Float.floatToRawIntBits(3.0f));
                        for (int row = 0; row < unit.route.length; row++)  {
                            for (int col = 0; col < unit.route[0].length; col++)  {
                                unit.route[row][2] = 0;
                                unit.route[row][3] = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the route into a new five-slot row array: path index and repeat target from file
     * slots 0 and 1, counter 0, step 1, and direction from file slot 2. Speeds are passed as the
     * raw bits of the float 3.0f.
     */
    public static void startRoute(Unit unit, int routeIndex) {
        if (routeIndex != -1)  {
            unit.route = new short[LevelData.routes[routeIndex].length][5];
            for (int row = 0; row < unit.route.length; row++)  {
                for (int col = 0; col < unit.route[0].length; col++)  {
                    unit.route[row][0] = LevelData.routes[routeIndex][row][0];
                    unit.route[row][1] = LevelData.routes[routeIndex][row][1];
                    unit.route[row][2] = 0;
                    unit.route[row][3] = 1;
                    unit.route[row][4] = LevelData.routes[routeIndex][row][2];
                }
            }
            unit.applySpeed(Float.floatToRawIntBits(3.0f));
            unit.setDirection(unit.route[0][4]);
            // -1 marks the route as running, since stepRoute only checks for 1.
            unit.params[31] = -1;
            return;
        }
        // An index of -1 means no route: the unit is marked finished at once and switched to the
        // action in params[32].
        unit.params[31] = 1;
        unit.changeAction(unit.params[32], unit.actionParam);
    }
}
