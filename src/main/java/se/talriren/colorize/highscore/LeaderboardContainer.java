/*
 * Picks the leaderboard and its storage name for the language code in the api_chooser string
 * resource. Both methods map the same four codes and fall back to English for any other value, so
 * a new language needs a case in each.
 */
package se.talriren.colorize.highscore;

import android.content.Context;

import se.talriren.colorize.R;

public class LeaderboardContainer {
    /**
     * Only english, german, swedish and polish are returned by getLeaderboard; the other fields
     * are never read in this class.
     */
    Leaderboard english, german, swedish, polish, spanish, hindi, portuguese, finish, italian, danish, norwegian, french;

    public Leaderboard getLeaderboard(Context context) {
        Leaderboard tempLB;
        // The chosen field is returned as it stands, so the result is null while that field is
        // unassigned.
        switch (context.getResources().getString(R.string.api_chooser)) {
            case "ENG":
                tempLB = english;
                break;
            case "GER":
                tempLB = german;
                break;
            case "SWE":
                tempLB = swedish;
                break;
            case "POL":
                tempLB = polish;
                break;
            default:
                tempLB = english;
        }
        return tempLB;
    }


    /**
     * Static, so the path can be named without a container instance; each name matches the field
     * chosen for the same code.
     */
    public static String getLeaderboardPath(Context context) {
        String path;

        switch (context.getResources().getString(R.string.api_chooser)) {
            case "ENG":
                path = "english";
                break;
            case "GER":
                path = "german";
                break;
            case "SWE":
                path = "swedish";
                break;
            case "POL":
                path = "polish";
                break;
            default:
                path = "english";
        }
        return path;
    }
}
