/*
 * Picks the sprite rectangle for a head, body segment or tail from Graphics, given the skin fixed
 * at construction and a direction. Each public getter switches on the skin name and hands the side
 * to a per-skin private method that switches on the direction, so an unknown skin or side yields
 * null. Two pieces of state carry across calls. The dead flag, set by kill and never cleared here,
 * switches heads to dead sprites. The blink counter is advanced by every live head lookup.
 */
package se.talriren.colorize.gameengine;

import android.content.SharedPreferences;
import android.graphics.Rect;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Direction;
import se.talriren.colorize.constants.Graphics;

/**
 * Maps a skin name and a direction to sprite rectangles in Graphics. Sides are Direction's codes;
 * any other value gives null.
 */
public class SkinSelector {
    public SkinSelector(SharedPreferences preferences)
    {
        // Falls back to the green skin, the one always unlocked, when no skin is stored.
        skin = preferences.getString("skin","green");
    }

    /**
     * A null skin makes each public getter throw NullPointerException, since switching on a null
     * String does.
     */
    public SkinSelector(String skin)
    {
        this.skin = skin;
    }

    /**
     * False until kill is called; only isDead and the head lookups read it.
     */
    boolean dead;
    /**
     * Grows by 0 to 4 per live head lookup and is reset once it passes 210.
     */
    int blink = 0;

    /**
     * Fixed after construction; every public getter dispatches on it.
     */
    String skin;
    /**
     * These must stay final with literal values, because as constant variables they are legal case
     * labels in the switch statements below.
     */
    final String GREEN_SKIN = "green";
    final String RED_SKIN   = "red";
    final String PRIDE_SKIN = "pride";

    public boolean isDead() {
        return dead;
    }


    public Rect getBody(int side) {
        // Skin names match only exactly, case included, against the three constants.
        switch (skin) {
            case GREEN_SKIN:
                return getGreenBody(side);
            case RED_SKIN:
                return getRedBody(side);
            case PRIDE_SKIN:
                return getPrideBody(side);
        }
        return null;
    }

    /**
     * Any half other than the two Constants values fails every check, so the call returns null
     * whatever the side.
     */
    public Rect getDeadBody(int side, int half) {
        switch (skin) {
            case GREEN_SKIN:
                return getDeadGreenBody(side, half);
            case RED_SKIN:
                return getDeadRedBody(side, half);
            case PRIDE_SKIN:
                return getDeadPrideBody(side, half);
        }
        return null;
    }


    /**
     * The dead test comes first, so once killed the head no longer calls blink() and the counter
     * stops moving.
     */
    public Rect getHead(int side) {
        switch (skin) {
            case GREEN_SKIN:
                return getGreenHead(side);
            case RED_SKIN:
                return getRedHead(side);
            case PRIDE_SKIN:
                return getPrideHead(side);
        }
        return null;
    }


    public Rect getTail(int side) {
        switch (skin) {
            case GREEN_SKIN:
                return getGreenTail(side);
            case RED_SKIN:
                return getRedTail(side);
            case PRIDE_SKIN:
                return getPrideTail(side);
        }
        return null;
    }


    /**
     * For every direction a dead head wins over blinking, and blinking wins over open eyes; each
     * case returns, so none falls into the next.
     */
    private Rect getGreenHead(int side) {
        switch (side) {
            case Direction.UP: if (dead) {
                        return Graphics.head_dead_up;
                    } else if ( blink()) {
                        return Graphics.blink_up;
                    }   else {
                        return Graphics.head_up;
                    }
            case Direction.DOWN: if (dead) {
                        return Graphics.head_dead_down;
                    } else  if ( blink()) {
                        return Graphics.blink_down;
                    }   else {
                        return Graphics.head_down;
                    }
            case Direction.LEFT: if (dead) {
                        return Graphics.head_dead_left;
                    } else  if ( blink()) {
                        return Graphics.blink_left;
                    }   else {
                        return Graphics.head_left;
                    }
            case Direction.RIGHT: if (dead) {
                        return Graphics.head_dead_right;
                    } else  if ( blink()) {
                        return Graphics.blink_right;
                    }   else {
                        return Graphics.head_right;
                    }
        }
        // Reached only for a side outside the four Direction codes.
        return null;
    }


    /**
     * Same priority as the green head, drawn from the red sprite set.
     */
    private Rect getRedHead(int side) {
        switch (side) {
            case Direction.UP: if (dead) {
                        return Graphics.head_dead_up_red;
                    } else if ( blink()) {
                        return Graphics.blink_up_red;
                    }   else {
                        return Graphics.head_up_red;
                    }
            case Direction.DOWN: if (dead) {
                        return Graphics.head_dead_down_red;
                    } else  if ( blink()) {
                        return Graphics.blink_down_red;
                    }   else {
                        return Graphics.head_down_red;
                    }
            case Direction.LEFT: if (dead) {
                        return Graphics.head_dead_left_red;
                    } else  if ( blink()) {
                        return Graphics.blink_left_red;
                    }   else {
                        return Graphics.head_left_red;
                    }
            case Direction.RIGHT: if (dead) {
                        return Graphics.head_dead_right_red;
                    } else  if ( blink()) {
                        return Graphics.blink_right_red;
                    }   else {
                        return Graphics.head_right_red;
                    }
        }
        return null;
    }


    private Rect getPrideHead(int side) {
        switch (side) {
            case Direction.UP: if (dead) {
                return Graphics.head_dead_up_pride;
            } else if ( blink()) {
                return Graphics.blink_up_pride;
            }  else {
                return Graphics.head_up_pride;
            }
            case Direction.DOWN: if (dead) {
                return Graphics.head_dead_down_pride;
            } else  if ( blink()) {
                return Graphics.blink_down_pride;
            }   else {
                return Graphics.head_down_pride;
            }
            case Direction.LEFT: if (dead) {
                return Graphics.head_dead_left_pride;
            } else  if ( blink()) {
                return Graphics.blink_left_pride;
            }   else {
                return Graphics.head_left_pride;
            }
            case Direction.RIGHT: if (dead) {
                return Graphics.head_dead_right_pride;
            } else  if ( blink()) {
                return Graphics.blink_right_pride;
            }   else {
                return Graphics.head_right_pride;
            }
        }
        return null;
    }


    /**
     * The body sprite depends only on the axis, not on which way the segment faces.
     */
    private Rect getGreenBody(int side) {
        switch (side) {
            case Direction.UP:
            case Direction.DOWN: return Graphics.body_vertical;
            case Direction.LEFT:
            case Direction.RIGHT: return Graphics.body_horizontal;
        }
        return null;
    }


    /**
     * The half picks the left or top or the right or bottom sprite. For up and down any other
     * half falls through to the horizontal case, so those sides can return a horizontal rectangle.
     */
    private Rect getDeadGreenBody(int side, int half) {
        switch (side) {
            case Direction.UP:
            case Direction.DOWN: if (half == Constants.LEFT_OR_TOP)
                        return Graphics.body_vertical_left;
                    else if (half == Constants.RIGHT_OR_BOTTOM)
                        return Graphics.body_vertical_right;

            case Direction.LEFT:
            case Direction.RIGHT: if (half == Constants.LEFT_OR_TOP)
                        return Graphics.body_horizontal_top;
                    else  if (half == Constants.RIGHT_OR_BOTTOM)
                        return Graphics.body_horizontal_bot;

        }
        return null;
    }


    private Rect getRedBody(int side) {
        switch (side) {
            case Direction.UP:
            case Direction.DOWN: return Graphics.body_vertical_red;
            case Direction.LEFT:
            case Direction.RIGHT: return Graphics.body_horizontal_red;
        }
        return null;
    }


    /**
     * Same fall-through as the green variant: a vertical side with another half reaches the
     * horizontal branch.
     */
    private Rect getDeadRedBody(int side, int half) {
        switch (side) {
            case Direction.UP:
            case Direction.DOWN: if (half == Constants.LEFT_OR_TOP)
                        return Graphics.body_vertical_red_left;
                        else if (half == Constants.RIGHT_OR_BOTTOM)
                            return Graphics.body_vertical_red_right;

            case Direction.LEFT:
            case Direction.RIGHT: if (half == Constants.LEFT_OR_TOP)
                        return Graphics.body_horizontal_red_top;
                        else  if (half == Constants.RIGHT_OR_BOTTOM)
                            return Graphics.body_horizontal_red_bot;

        }
        return null;
    }


    private Rect getPrideBody(int side) {
        switch (side) {
            case Direction.UP:
            case Direction.DOWN: return Graphics.body_vertical_pride;
            case Direction.LEFT:
            case Direction.RIGHT: return Graphics.body_horizontal_pride;
        }
        return null;
    }


    /**
     * As in the green and red versions, an up or down side whose half matches neither value runs
     * on into the left and right checks, which test the same half and so also fail.
     */
    private Rect getDeadPrideBody(int side, int half) {
        switch (side) {
            case Direction.UP:
            case Direction.DOWN: if (half == Constants.LEFT_OR_TOP)
                return Graphics.body_vertical_pride_left;
            else if (half == Constants.RIGHT_OR_BOTTOM)
                return Graphics.body_vertical_pride_right;

            case Direction.LEFT:
            case Direction.RIGHT: if (half == Constants.LEFT_OR_TOP)
                return Graphics.body_horizontal_pride_top;
            else  if (half == Constants.RIGHT_OR_BOTTOM)
                return Graphics.body_horizontal_pride_bot;

        }
        return null;
    }


    /**
     * Tails have one sprite per direction and no dead or blinking variant in any skin.
     */
    private Rect getGreenTail(int side) {
        switch (side) {
            case Direction.UP: return Graphics.tail_up;
            case Direction.DOWN: return Graphics.tail_down;
            case Direction.LEFT: return Graphics.tail_left;
            case Direction.RIGHT: return Graphics.tail_right;
        }
        return null;
    }


    private Rect getRedTail(int side) {
        switch (side) {
            case Direction.UP: return Graphics.tail_up_red;
            case Direction.DOWN: return Graphics.tail_down_red;
            case Direction.LEFT: return Graphics.tail_left_red;
            case Direction.RIGHT: return Graphics.tail_right_red;
        }
        return null;
    }


    private Rect getPrideTail(int side) {
        switch (side) {
            case Direction.UP: return Graphics.tail_up_pride;
            case Direction.DOWN: return Graphics.tail_down_pride;
            case Direction.LEFT: return Graphics.tail_left_pride;
            case Direction.RIGHT: return Graphics.tail_right_pride;
        }
        return null;
    }


    /**
     * The flag is set before getHead, so the returned rectangle is already the dead head for that
     * side, and later head lookups stay dead too.
     */
    public Rect kill(int side) {
        dead = true;
        return getHead(side);
    }


    /**
     * The compound assignment casts back to int, so each step is 0 to 4 whole units and averages
     * about 2. That gives roughly a hundred open-eyed lookups between blinks.
     */
    boolean blink() {
        //advance a random counter; eyes are closed just before it wraps around
        blink += (5 * Math.random());
        // Example: 208 plus a step of 3 reaches 211, so the counter resets and the eyes open
        // again. 199 plus 3 reaches 202, and the next few lookups return the blink sprite.
        if (blink > 210) {
            blink = 0;
            return false;
        }
        else if (blink > 200) {
            return true;
        }

        return false;
    }
}
