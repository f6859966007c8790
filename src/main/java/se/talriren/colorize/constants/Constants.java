/*
 * Global static values shared across the game: screen size, word lists per language, two
 * leaderboards, string keys and codes, tile size and speeds, plus small point-distance helpers.
 * The mutable fields stay null or zero until other code assigns them, so anything that reads them
 * depends on that setup running first.
 */
package se.talriren.colorize.constants;

import android.graphics.Point;

import java.util.ArrayList;

import se.talriren.colorize.firebase_models.ConstantConditions;
import se.talriren.colorize.highscore.Leaderboard;

public class Constants {
    public static String LOCAL_USER;

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static ArrayList<String> englishDictionary;
    public static ArrayList<String> polishDictionary;
    public static ArrayList<String> germanNames;
    public static ArrayList<String> SAOL15;
    public static ArrayList<String> germanDictionary;
    public static Leaderboard LEADERBOARD;
    public static Leaderboard LEADERBOARD2;

    /**
     * Fixed string keys; changing a value stops matching anything already keyed by the old string.
     */
    public static final String PREF_SETTINGS = "settings";
    public static final String local_record = "record";
    public static final String local_progress = "progress";
    public static final String local_conditions = "conditions";
    public static final String payed_for = "noads";

    public final static String EFFECTS_SETTINGS = "sound_effect";
    public final static String SOUND_SETTINGS = "sound";
    public static final String USERNAME = "username";
    public static final String PLAYED_TUTORIAL = "played_tutorial";
    public final static String ADS_SETTINGS = "personal_ads";
    public static final String SWEDISH_API = "SWE";
    public static final String ENGLISH_API = "ENG";
    public static final String POLISH_API = "POL";
    public static final String GERMAN_API = "GER";
    public static int TILE_SIDE = 90;
    public static int TILE_MARGIN = 5;
    /**
     * There is no initializer, so all three read 0f until assigned.
     */
    public static float SPEED, DELTA_SPEED, RESET_SPEED;
    public static ConstantConditions CONDITIONS;

    public static final int GAP_TIME_TUTORIAL = 70;
    public static int FAULT_MARGINAL = 10;

    /**
     * Tile type codes; REGULAR is 1, so 0 matches no tile type here.
     */
    public final static int DOUBLE_WORD_TILE = 2;
    public final static int DOUBLE_LETTER_TILE = 3;
    public final static int REGULAR_TILE = 1;

    public final static int LEFT_OR_TOP = 1;
    public final static int RIGHT_OR_BOTTOM = 2;

    /**
     * Euclidean distance rounded to the nearest int. The double cast makes the subtraction happen
     * in double, so large coordinates cannot overflow int. Example: (0,0) and (3,4) give
     * sqrt(9+16) = 5.
     */
    public static int calcDistance(Point p1, Point p2) {
        return (int) Math.round(Math.sqrt(Math.pow(Math.abs((double) p1.x - p2.x), 2) + Math.pow(Math.abs((double) p1.y - p2.y), 2)));
    }

    public static int calcDistVertical(Point p1, Point p2) {
        return Math.abs(p1.y - p2.y);
    }

    public static int calcDistHorizontal(Point p1, Point p2) {
        return Math.abs(p1.x - p2.x);
    }
}
