/*
 * Direction codes 0–3 for a four-way grid, with helpers that map a direction or a turn to a
 * rotation angle, decide whether a turn is allowed and name a direction. The Turn-aware canTurnTo
 * keeps the previous call's direction and Turn in static state. Calls must therefore arrive in
 * play order, and that state is shared by every caller.
 */
package se.talriren.colorize.constants;

import android.graphics.Point;

import se.talriren.colorize.snake.Turn;

public class Direction {
    private static int reallyOldDir = -1;
    private static Turn oldTurn;

    public final static int UP = 0;
    public final static int DOWN = 1;
    public final static int LEFT = 2;
    public final static int RIGHT = 3;

    private static int calcDistance(Point p1, Point p2) {
        return (int) Math.round(Math.sqrt(Math.pow(Math.abs((double) p1.x - p2.x), 2) + Math.pow(Math.abs((double) p1.y - p2.y), 2)));
    }

    /**
     * Returns 0 for vertical directions and for unknown codes, and 90 for horizontal ones.
     */
    public static int calculateAngle(int currDir) {
        switch (currDir) {
            case UP:
                return 0;
            case DOWN:
                return 0;
            case LEFT:
                return 90;

            case RIGHT:
                return 90;

            default:
                return 0;
        }
    }

    /**
     * Returns 90 for a clockwise quarter turn (UP, RIGHT, DOWN, LEFT, UP) and 270 for a
     * counter-clockwise one. Going straight, reversing or an unknown code falls out of the inner
     * switch to the final 0. Example: LEFT to UP is clockwise, giving 90.
     */
    public static int calculateAngle(int oldDir, int newDir) {
        switch (oldDir) {
            case UP:
                switch (newDir) {
                    case RIGHT:
                        return 90;
                    case LEFT:
                        return 270;

                }
                break;
            case DOWN:
                switch (newDir) {
                    case LEFT:
                        return 90;
                    case RIGHT:
                        return 270;

                }
                break;
            case LEFT:
                switch (newDir) {
                    case UP:
                        return 90;
                    case DOWN:
                        return 270;

                }
                break;
            case RIGHT:
                switch (newDir) {
                    case DOWN:
                        return 90;
                    case UP:
                        return 270;

                }
                break;
        }

        return 0;
    }

    /**
     * Rejects continuing in the same direction or reversing; any perpendicular turn, and any code
     * outside 0–3, returns true.
     */
    public static boolean canTurnTo(int currDir, int newDir) {
        switch (currDir) {
            case UP:
                switch (newDir) {
                    case DOWN:
                        return false;
                    case UP:
                        return false;
                }
                break;
            case DOWN:
                switch (newDir) {
                    case DOWN:
                        return false;
                    case UP:
                        return false;
                }
                break;
            case LEFT:
                switch (newDir) {
                    case LEFT:
                        return false;
                    case RIGHT:
                        return false;
                }
                break;
            case RIGHT:
                switch (newDir) {
                    case LEFT:
                        return false;
                    case RIGHT:
                        return false;
                }
                break;
        }
        return true;
    }

    /**
     * Applies the same axis check as the two-argument form, then a second rule. If the direction
     * from the previous call is opposite to newDir and the previous turn point lies closer than
     * TILE_SIDE to this one, the turn is rejected, since two quick turns would reverse within less
     * than a tile. Example: the previous call had currDir UP with a turn at (100,100), and now
     * RIGHT to DOWN at (150,100); UP opposes DOWN and 50 < 90, giving false.
     */
    public static boolean canTurnTo(int currDir, int newDir, Turn turn) {
        boolean toReturn = true;

        switch (currDir) {
            case UP:
                switch (newDir) {
                    case DOWN:
                        toReturn = false;
                        break;
                    case UP:
                        toReturn = false;
                        break;
                }
                break;
            case DOWN:
                switch (newDir) {
                    case DOWN:
                        toReturn = false;
                        break;
                    case UP:
                        toReturn = false;
                        break;
                }
                break;
            case LEFT:
                switch (newDir) {
                    case LEFT:
                        toReturn = false;
                        break;
                    case RIGHT:
                        toReturn = false;
                        break;
                }
                break;
            case RIGHT:
                switch (newDir) {
                    case LEFT:
                        toReturn = false;
                        break;
                    case RIGHT:
                        toReturn = false;
                        break;
                }
                break;
        }

        // oldTurn and reallyOldDir only hold values from earlier calls, so the first call skips
        // this check; turn is dereferenced only here.
        if (toReturn && oldTurn != null && reallyOldDir > -1) {
            if (isOppositeDirection(reallyOldDir, newDir)) {
                if (calcDistance(oldTurn.getTurnAt(), turn.getTurnAt()) < Constants.TILE_SIDE) {
                    toReturn = false;
                }
            }
        }

        // State is updated on every call, rejected ones included, and only after the check, so the
        // check compares against the earlier call.
        reallyOldDir = currDir;
        oldTurn = turn;

        return toReturn;
    }

    /**
     * True only when oldDir is exactly opposite currDir.
     */
    private static boolean isOppositeDirection(int oldDir, int currDir) {
        switch (currDir) {
            case UP:
                if (oldDir == DOWN)
                    return true;
                break;
            case DOWN:
                if (oldDir == UP)
                    return true;
                break;
            case LEFT:
                if (oldDir == RIGHT)
                    return true;
                break;
            case RIGHT:
                if (oldDir == LEFT)
                    return true;
                break;
        }

        return false;
    }

    /**
     * Unknown codes give an empty string.
     */
    public static String toString(int currDir) {
        String res = "";
        switch (currDir) {
            case UP:
                res = "Up";
                break;
            case DOWN:
                res = "Down";
                break;
            case LEFT:
                res = "Left";
                break;
            case RIGHT:
                res = "Right";
                break;
        }
        return res;
    }
}
