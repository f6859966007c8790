/*
 * Builds random win conditions for a level from a difficulty and a level type. It adds one
 * Condition per difficulty step from 0 up to the given difficulty, with numbers derived from both
 * inputs and random letters from a fixed alphabet. Types 9 and 10 also take a fragment cut from
 * the SAOL15 word list when it is loaded.
 */
package se.talriren.colorize.constants;

import android.util.Log;

import java.util.Random;

import se.talriren.colorize.level_selector.Condition;
import se.talriren.colorize.level_selector.WinCondition;

public class Levels {

    public static final int ONE      = 1;
    public static final int TWO      = 2;
    public static final int THREE    = 3;
    public static final int FOUR     = 4;
    public static final int FIVE     = 5;
    public static final int SIX      = 6;
    public static final int SEVEN    = 7;
    public static final int EIGHT    = 8;
    public static final int NINE     = 9;
    public static final int TEN      = 10;
    public static boolean rewardScreenSeen = false;

    public static final int BEGINNER = 1;
    public static final int EASY = 2;
    public static final int INTERMEDIATE = 3;
    public static final int EXPERIENCED = 4;
    public static final int HARD = 5;
    public static final int PROFESSIONAL = 6;
    public static final int IMPOSSIBLE = 7;

    /**
     *
     * @param difficulty 1-7
     * @param type 1-10
     */
    public static WinCondition getWinCondition(int difficulty, int type){
        WinCondition cond = new WinCondition();

        // The inclusive bound gives difficulty+1 conditions; difficulty 3 adds conditions built
        // with dif 0, 1, 2 and 3.
        for(int i=0; i<=difficulty; i++){
            cond.addCondition(createCondition(i,type));
        }

        Log.i("WindCondition", "dif ="+difficulty+" lvl="+type+" "+cond.toString());
        return cond;
    }

    private static Condition createCondition(int dif, int type){
        Condition cond = null;

        // Types 1–6 add dif to a type-based offset; for example, type FOUR with dif 2 gives
        // Condition(5, letter). Types 7–10 ignore dif, so all their conditions share one number,
        // and any other type gives Condition(3).
        switch (type) {
            case ONE:
                cond = new Condition(dif + type);
                break;
            case TWO:
                cond = new Condition(dif + type);
                break;
            case THREE:
                cond = new Condition(dif + type, getRandChar());
                break;
            case FOUR:
                cond = new Condition(dif + type - 1, getRandChar());
                break;

            case FIVE:
                cond = new Condition(dif + type - 1, getRandChar());
                break;
            case SIX:
                cond = new Condition(dif + type - 2, getRandChar(), getRandChar());
                break;
            case SEVEN:
                cond = new Condition(7, getRandChar(), getRandChar());
                break;
            case EIGHT:
                cond = new Condition(8, getRandChar(), getRandChar());
                break;
            case NINE:
                cond = new Condition(6, getRandChar());
                cond.setMustContain(getRandPart(1));
                break;
            case TEN:
                cond = new Condition(6, getRandChar(), getRandChar());
                cond.setMustContain(getRandPart(2));
                break;
            default:
                cond = new Condition(3);
        }

        return cond;
    }

    /**
     * Makes a uniform pick from a 24-character string that leaves out Q, W, X, Y and Z and
     * includes Å, Ä and Ö; a new Random is made on each call.
     */
    private static String getRandChar(){
        String toUse = "ABCDEFGHIJKLMNOPRSTUVÅÄÖ";

        Random r = new Random();
        char c = toUse.charAt(r.nextInt(toUse.length()));
        return "" + c;
    }

    /**
     * Returns "" when the list is not loaded; an empty list makes nextInt(0) throw
     * IllegalArgumentException.
     */
    private static String getRandPart(int len){
        if(Constants.SAOL15 != null){

            Random r = new Random();
            String w = Constants.SAOL15.get(r.nextInt(Constants.SAOL15.size()));

            // Words up to len+3 long are returned whole. Longer words give len characters, taken
            // from index 3 if the word is over len+5 long and from index 1 otherwise. Example with
            // len 2: "abcdefgh" (8 > 7) gives "de", and "abcdef" (6 > 5) gives "bc".
            if(w.length() < len || w.length() == len){

            }else if(w.length() > len+5){
                w = w.substring(3, len+3);
            }else if(w.length() > len+3){
                w = w.substring(1, len+1);
            }

            return w;
        }
        return "";
    }
}
