/*
 * Shared drawing resources: static bitmaps and a typeface filled in elsewhere, and fixed pixel
 * rectangles for head, blink, dead-head, body, tail and tile images in three colour sets. It also
 * holds a nine-frame dust animation, two string keys and a helper that draws an image over a
 * four-way offset shadow. The rects are built by static initialisers in declaration order, so the
 * halves derived from a body rect must stay declared below it.
 */
package se.talriren.colorize.constants;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class Graphics {
    /**
     * These are null until assigned, so drawing code must run after whatever loads them.
     */
    public static Bitmap assets, background, soundOn, soundOff, play, borderSoundOn, borderSoundOff, retry, cross, greenishBackground, bug, star, starEmpty, scoreDialog, new_highscore, check, emptyStar, full_star;
    public static Bitmap brickholder_edge;
    public static Bitmap scroll_bottom, scroll_top, scroll_button, dust_cloud;

    public static Typeface mainFont;

    /**
     * Rect arguments are left, top, right, bottom, so head_up spans 234 by 346 pixels while
     * head_right spans 346 by 234, the same size turned sideways. These Rect objects are shared
     * and mutable, so code that edits one changes it for every later draw.
     */
    public static Rect head_up = new Rect(1048, 2404, 1282, 2750);
    public static Rect head_down = new Rect(346, 2404, 580, 2750);
    public static Rect head_right = new Rect(0, 2404, 346, 2638);
    public static Rect head_left = new Rect(684, 2170, 1030, 2404);

    public static Rect head_dead_up = new Rect(1640, 1440, 1874, 1786);
    public static Rect head_dead_down = new Rect(234, 1440, 468, 1786);
    public static Rect head_dead_right = new Rect(1038, 1204, 1384, 1440);
    public static Rect head_dead_left = new Rect(346, 1204, 692, 1440);

    public static Rect blink_down = new Rect(580, 2404, 814, 2750);
    public static Rect blink_up = new Rect(814, 2404, 1048, 2750);
    public static Rect blink_left = new Rect(1030, 2170, 1376, 2404);
    public static Rect blink_right = new Rect(1376, 2170, 1722, 2404);

    /**
     * body_vertical is 279 wide and 386 tall; body_horizontal is 386 by 280.
     */
    public static Rect body_vertical = new Rect(762, 2752, 1041, 3138);
    public static Rect body_horizontal = new Rect(1094, 2805, 1480, 3085);
    /**
     * The four halves split each body rect at its integer midpoint: (762+1041)/2 = 901 for the
     * vertical one and (2805+3085)/2 = 2945 for the horizontal one. The left half is therefore 139
     * wide and the right half 140.
     */
    public static Rect body_vertical_left = new Rect(body_vertical.left, body_vertical.top, (body_vertical.left + body_vertical.right) / 2, body_vertical.bottom);
    public static Rect body_vertical_right = new Rect((body_vertical.left + body_vertical.right) / 2, body_vertical.top, body_vertical.right, body_vertical.bottom);
    public static Rect body_horizontal_top = new Rect(body_horizontal.left, body_horizontal.top, body_horizontal.right, (body_horizontal.top + body_horizontal.bottom) / 2);
    public static Rect body_horizontal_bot = new Rect(body_horizontal.left, (body_horizontal.top + body_horizontal.bottom) / 2, body_horizontal.right, body_horizontal.bottom);

    /**
     * Up and down tails are 156 wide by 186 tall; left and right tails are 186 by 156.
     */
    public static Rect tail_up = new Rect(528, 2170, 684, 2356);
    public static Rect tail_down = new Rect(372, 2170, 528, 2356);
    public static Rect tail_right = new Rect(186, 2170, 372, 2326);
    public static Rect tail_left = new Rect(0, 2170, 186, 2326);

    public static Rect head_up_red = new Rect(1170, 1440, 1404, 1786);
    public static Rect head_down_red = new Rect(936, 1440, 1170, 1786);
    public static Rect head_right_red = new Rect(692, 1204, 1038, 1438);
    public static Rect head_left_red = new Rect(1384, 1204, 1730, 1438);

    public static Rect head_dead_up_red = new Rect(1406, 1440, 1640, 1786);
    public static Rect head_dead_down_red = new Rect(0, 1440, 234, 1786);
    public static Rect head_dead_right_red = new Rect(0, 1204, 346, 1440);
    public static Rect head_dead_left_red = new Rect(1038, 970, 1384, 1204);

    public static Rect blink_down_red = new Rect(702, 1440, 936, 1786);
    public static Rect blink_up_red = new Rect(468, 1440, 702, 1786);
    public static Rect blink_left_red = new Rect(1384, 970, 1730, 1204);
    public static Rect blink_right_red = new Rect(692, 970, 1038, 1204);

    public static Rect body_vertical_red = new Rect(439, 1786, 719, 2172);
    public static Rect body_horizontal_red = new Rect(0, 1839, 386, 2119);
    /**
     * Same midpoint split as above: x at (439+719)/2 = 579, y at (1839+2119)/2 = 1979.
     */
    public static Rect body_vertical_red_left = new Rect(body_vertical_red.left, body_vertical_red.top, (body_vertical_red.left + body_vertical_red.right) / 2, body_vertical_red.bottom);
    public static Rect body_vertical_red_right = new Rect((body_vertical_red.left + body_vertical_red.right) / 2, body_vertical_red.top, body_vertical_red.right, body_vertical_red.bottom);
    public static Rect body_horizontal_red_top = new Rect(body_horizontal_red.left, body_horizontal_red.top, body_horizontal_red.right, (body_horizontal_red.top + body_horizontal_red.bottom) / 2);
    public static Rect body_horizontal_red_bot = new Rect(body_horizontal_red.left, (body_horizontal_red.top + body_horizontal_red.bottom) / 2, body_horizontal_red.right, body_horizontal_red.bottom);

    public static Rect tail_up_red = new Rect(528, 970, 684, 1156);
    public static Rect tail_down_red = new Rect(372, 970, 528, 1156);
    public static Rect tail_right_red = new Rect(0, 970, 186, 1126);
    public static Rect tail_left_red = new Rect(186, 970, 372, 1126);

    /**
     * Heads in this set are 238 by 346 upright and 346 by 238 sideways, 4 pixels larger across
     * than the first set.
     */
    public static Rect head_up_pride = new Rect(0, 584, 238, 930);
    public static Rect head_down_pride = new Rect(1514, 238, 1752, 584);
    public static Rect head_right_pride = new Rect(1030, 0, 1376, 238);
    public static Rect head_left_pride = new Rect(346, 238, 692, 476);

    public static Rect head_dead_up_pride = new Rect(476, 584, 714, 930);
    public static Rect head_dead_down_pride = new Rect(238, 584, 476, 930);
    public static Rect head_dead_right_pride = new Rect(1376, 0, 1722, 238);
    public static Rect head_dead_left_pride = new Rect(0, 238, 346, 476);

    public static Rect blink_down_pride = new Rect(1276, 238, 1514, 584);
    public static Rect blink_up_pride = new Rect(1038, 238, 1276, 584);
    public static Rect blink_left_pride = new Rect(692, 238, 1038, 476);
    public static Rect blink_right_pride = new Rect(684, 0, 1030, 238);

    public static Rect body_vertical_pride = new Rect(767, 584, 1047, 970);
    public static Rect body_horizontal_pride = new Rect(1100, 637, 1486, 917);
    /**
     * Midpoints here are x = (767+1047)/2 = 907 and y = (637+917)/2 = 777.
     */
    public static Rect body_vertical_pride_left = new Rect(body_vertical_pride.left, body_vertical_pride.top, (body_vertical_pride.left + body_vertical_pride.right) / 2, body_vertical_pride.bottom);
    public static Rect body_vertical_pride_right = new Rect((body_vertical_pride.left + body_vertical_pride.right) / 2, body_vertical_pride.top, body_vertical_pride.right, body_vertical_pride.bottom);
    public static Rect body_horizontal_pride_top = new Rect(body_horizontal_pride.left, body_horizontal_pride.top, body_horizontal_pride.right, (body_horizontal_pride.top + body_horizontal_pride.bottom) / 2);
    public static Rect body_horizontal_pride_bot = new Rect(body_horizontal_pride.left, (body_horizontal_pride.top + body_horizontal_pride.bottom) / 2, body_horizontal_pride.right, body_horizontal_pride.bottom);

    public static Rect tail_up_pride = new Rect(528, 0, 684, 186);
    public static Rect tail_down_pride = new Rect(372, 0, 528, 186);
    public static Rect tail_right_pride = new Rect(186, 0, 372, 156);
    public static Rect tail_left_pride = new Rect(0, 0, 186, 156);

    /**
     * The clock rect is 400 by 400 pixels.
     */
    public static Rect clock_rect = new Rect(1480, 2752, 1880, 3152);

    /**
     * All three tile rects share one size, 354 by 348 pixels.
     */
    public static Rect regular_tile = new Rect(0, 2752, 354, 3100);
    public static Rect double_tile = new Rect(354, 2752, 708, 3100);
    public static Rect double_word_tile = new Rect(1282, 2404, 1636, 2752);

    /**
     * Nine frames in a 3-by-3 grid, read row by row; each is 164 wide, the first two rows are 157
     * tall and the last row is 158 (314 to 472).
     */
    public static Rect[] dustAnimation = {
            new Rect(0, 0, 164, 157), new Rect(164, 0, 328, 157), new Rect(328, 0, 492, 157),
            new Rect(0, 157, 164, 314), new Rect(164, 157, 328, 314), new Rect(328, 157, 492, 314),
            new Rect(0, 314, 164, 472), new Rect(164, 314, 328, 472), new Rect(328, 314, 492, 472)};

    public static final String SKIN_SELECTOR = "skin";
    public static final String SKIN_UNLOCKED_BASE = "skinUnlocked";

    /**
     * Draws shadowImg four times, shifted by shadowOffset left, right, up and down, then draws img
     * last at destinationRect. img covers the middle, so the shadow shows only as a rim up to
     * shadowOffset wide. A null source rect draws each whole bitmap scaled to its target. Example:
     * destination (10,10,50,50) with offset 3 puts shadow copies at x 7–47 and 13–53, and at y
     * 7–47 and 13–53.
     */
    public static void drawWithShadow(Bitmap shadowImg, Bitmap img, int shadowOffset, Canvas canvas, Rect destinationRect) {
        // A new default Paint is built on every call.
        Paint paint = new Paint();
        Rect shadowRectLeft = new Rect(destinationRect.left - shadowOffset, destinationRect.top, destinationRect.right - shadowOffset, destinationRect.bottom);
        Rect shadowRectUp = new Rect(destinationRect.left, destinationRect.top - shadowOffset, destinationRect.right, destinationRect.bottom - shadowOffset);
        Rect shadowRectRight = new Rect(destinationRect.left + shadowOffset, destinationRect.top, destinationRect.right + shadowOffset, destinationRect.bottom);
        Rect shadowRectDown = new Rect(destinationRect.left, destinationRect.top + shadowOffset, destinationRect.right, destinationRect.bottom + shadowOffset);
        canvas.drawBitmap(shadowImg, null, shadowRectLeft, paint);
        canvas.drawBitmap(shadowImg, null, shadowRectRight, paint);
        canvas.drawBitmap(shadowImg, null, shadowRectUp, paint);
        canvas.drawBitmap(shadowImg, null, shadowRectDown, paint);
        canvas.drawBitmap(img, null, destinationRect, paint);
    }
}
