/*
 * Describes one word goal for a level: a minimum length plus an optional start letter, end letter
 * and required substring, with a difficulty score. setStart lays out a row of placeholder
 * LetterTiles that show the known letters, offset shifts that row down, and draw paints it.
 * markAsComplete swaps in green tiles that spell the solved word. isFullfilled tests a candidate
 * word against every part that is set.
 */
package se.talriren.colorize.level_selector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.gameengine.GameObject;

public class Condition implements Serializable, GameObject {
    private int length;
    private String startsWith, endsWith, mustContain;
    /**
     * Set only by calculateDif or setDifficulty. The one-argument constructors and the setters do
     * not recompute it.
     */
    public int difficulty;
    private Point start;
    private ArrayList<LetterTile> letters = new ArrayList<>();
    /**
     * Taken from each tile's side in createTiles and used as the horizontal step between tiles.
     */
    public int letterSide = 0;
    /**
     * Separate from the tiles: markAsComplete does not set it, so callers pair that call with
     * setCompleted.
     */
    public boolean completed;

    public Condition() {

    }

    public Condition(int length) {
        this.length = length;
    }

    public Condition(String startsWith) {
        this.startsWith = startsWith;
    }

    public Condition(Condition c) {
        this();
        this.length = c.length;
        this.startsWith = c.startsWith;
        this.endsWith = c.endsWith;
        this.mustContain = c.mustContain;
        calculateDif();
    }

    public Condition(int length, String startsWith, String endsWith) {
        this();
        this.length = length;
        this.startsWith = startsWith;
        this.endsWith = endsWith;
        calculateDif();

    }

    public Condition(int length, String StartsWith) {
        this();
        this.length = length;
        this.startsWith = StartsWith;
        calculateDif();
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Example: length 5 with start and end letters gives 5+10+15=30, and a two-letter required
     * substring adds 20 more.
     */
    private void calculateDif() {
        difficulty = length;
        if (startsWith != null)
            difficulty += 10;

        if (endsWith != null)
            difficulty += 15;

        if (mustContain != null)
            difficulty += (10 * mustContain.length());


    }

    public String getStartsWith() {
        return startsWith;
    }

    public String getEndsWith() {
        return endsWith;
    }

    public String getMustContain() {
        return mustContain;
    }

    /**
     * Ties count as harder, so two equal conditions are each harder than the other.
     */
    public boolean isHarderThan(Condition c) {

        return c.difficulty <= difficulty;

    }

    /**
     * Needs start to be set through setStart first. The tiles step right from the row's start by
     * the tile side plus TILE_MARGIN.
     */
    public void markAsComplete(String word) {
        Point temp = new Point(start);
        letters.clear();
        for (int i = 0; i < word.length(); i++) {
            LetterTile lt = new LetterTile(word.substring(i, i + 1));
            lt.setCondition(true);
            lt.setColor(Color.GREEN);
            lt.update(temp);
            letters.add(lt);
            temp.offset(letterSide + Constants.TILE_MARGIN, 0);

        }
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setMustContain(String mustContain) {
        this.mustContain = mustContain;
    }


    /**
     * Case-sensitive, unlike the letter checks. A null requirement always passes.
     */
    private boolean mustContainsFullfilled(String str) {

        if (mustContain != null && str.contains(mustContain)) {
            return true;
        } else if (mustContain == null) {
            return true;
        }


        return false;

    }

    private boolean endsWithFullFilled(String str) {
        // Compares the last character only, like the start letter, and throws on an empty string.
        if (endsWith != null && str.substring(str.length() - 1).equalsIgnoreCase(endsWith + "")) {
            return true;
        } else if (endsWith == null) {
            return true;
        }

        return false;

    }

    private boolean startsWithFullFilled(String str) {

        // Compares only the first character, so a startsWith longer than one letter never matches.
        if (startsWith != null && str.substring(0, 1).equalsIgnoreCase(startsWith + "")) {
            return true;
        } else if (startsWith == null) {
            return true;
        }

        return false;

    }

    public boolean isFullfilled(String str) {

        boolean lengthBool = false, startsWithBool = false, endsWithBool = false, mustContainBool = false;

        // Length is a minimum: with length 4, "HOUSE" passes. A shorter word fails without the
        // other checks running, which also keeps the substring calls off empty strings whenever
        // length is at least 1.
        if (str.length() >= length) {
            lengthBool = true;
            startsWithBool = startsWithFullFilled(str);

            endsWithBool = endsWithFullFilled(str);

            mustContainBool = mustContainsFullfilled(str);

        }


        if (lengthBool && startsWithBool && endsWithBool && mustContainBool) {
            return true;
        }

        return false;
    }

    public int getLength() {
        return length;
    }

    /**
     * Stores the given Point object itself, so a later offset also moves the caller's Point.
     */
    public void setStart(Point start) {
        this.start = start;

        createTiles();


    }

    /**
     * Moves the row down by size and lays each tile out again, left to right, from the new start.
     */
    public void offset(int size) {
        start.offset(0, size);
        Point temp = new Point(start);
        for (LetterTile lt : letters) {

            lt.update(temp);
            temp.offset(letterSide + Constants.TILE_MARGIN, 0);

        }


    }

    /**
     * The copy keeps only the length and the three letter rules and recomputes difficulty. Tiles,
     * start and completed are not copied.
     */
    public Condition clearWeight() {
        return new Condition(this);
    }

    /**
     * Returns the compact form. For example, length 5 with start K and substring "AB" gives
     * l=5,s=K,m='AB'.
     */
    public String calcSyntaxCond() {

        return toShortString();

    }

    /**
     * Tile 0 gets the start letter and the last tile gets the end letter. With length 1 both land
     * on the same tile, and the end letter is written last.
     */
    private void createTiles() {
        letters.clear();
        Point temp = new Point(start);
        for (int i = 0; i < getLength(); i++) {
            LetterTile lt = new LetterTile("*");
            lt.update(temp);
            lt.setCondition(true);
            letterSide = lt.getSide();

            if (i == 0 && getStartsWith() != null)
                lt.setLetter(getStartsWith() + "");

            if (i == getLength() - 1 && getEndsWith() != null)
                lt.setLetter(getEndsWith() + "");


            temp.offset(letterSide + Constants.TILE_MARGIN, 0);
            letters.add(lt);
        }

        // Required letters are placed from index 2, and only when the row has more than four
        // tiles; shorter rows keep the requirement but don't show it. If the letters would reach
        // the last tile, the requirement is dropped, which also relaxes isFullfilled. Example:
        // length 7 with "ABC" gives 5 < 6, so the letters go at 2..4; length 6 gives 5 >= 5, so
        // the requirement is cleared.
        if (getMustContain() != null && letters.size() > 4) {

            String mustContain = getMustContain();
            if (mustContain.length() + 2 >= letters.size() - 1) {
                Log.i("error", "out of bounds");
                this.mustContain = null;
                return;
            }


            for (int i = 2; i < mustContain.length() + 2; i++) {
                LetterTile lt = letters.get(i);
                lt.setLetter(mustContain.substring(i - 2, i - 2 + 1));
            }

        }
    }

    /**
     * Order of checks matters: the more parts a condition has, the earlier its branch.
     */
    public String toShortString() {
        if (startsWith != null && endsWith != null && mustContain != null) {
            return "l=" + length + ",s=" + startsWith + ",e=" + endsWith + ",m='" + mustContain + "'";
        } else if (endsWith != null && mustContain != null) {
            return "l=" + length + ",e=" + endsWith + ",m='" + mustContain + "'";
        } else if (startsWith != null && mustContain != null) {
            return "l=" + length + ",s=" + startsWith + ",m='" + mustContain + "'";
        } else if (mustContain != null) {
            return "l=" + length + ",m='" + mustContain + "'";
        } else if (startsWith != null && endsWith != null) {
            return "l=" + length + ",s=" + startsWith + ",e=" + endsWith;

        } else if (startsWith != null) {
            return "l=" + length + ",s=" + startsWith;
        } else if (endsWith != null) {
            return "l=" + length + ",e=" + endsWith;
        } else {
            return "l=" + length + "";
        }

    }

    @Override
    public String toString() {
        if (startsWith != null && endsWith != null && mustContain != null) {
            return "Condition{" +
                    "length=" + length +
                    ", startsWith=" + startsWith +
                    ", endsWith=" + endsWith +
                    ", mustContain='" + mustContain + '\'' +
                    '}';
        } else if (endsWith != null && mustContain != null) {
            return "Condition{" +
                    "length=" + length +
                    ", endsWith=" + endsWith +
                    ", mustContain='" + mustContain + '\'' +
                    '}';
        } else if (startsWith != null && mustContain != null) {
            return "Condition{" +
                    "length=" + length +
                    ", startsWith=" + startsWith +
                    ", mustContain='" + mustContain + '\'' +
                    '}';
        } else if (mustContain != null) {
            return "Condition{" +
                    "length=" + length +
                    ", mustContain='" + mustContain + '\'' +
                    '}';
        } else if (startsWith != null && endsWith != null) {
            return "Condition{" +
                    "length=" + length +
                    ", startsWith=" + startsWith +
                    ", endsWith=" + endsWith +
                    '}';
        } else {
            return "Condition{ " +
                    "length = " + length +
                    '}';
        }


    }

    /**
     * Draws nothing until setStart or markAsComplete has filled the tile list.
     */
    @Override
    public void draw(Canvas canvas) {

        for (LetterTile lt : letters) {

            lt.draw(canvas);
        }


    }

    /**
     * Positions come from setStart and offset instead; this hook does nothing.
     */
    @Override
    public void update(Point point) {

    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setStartsWith(String startsWith) {
        this.startsWith = startsWith;
    }

    public void setEndsWith(String endsWith) {
        this.endsWith = endsWith;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public Point getStart() {
        return start;
    }

    public ArrayList<LetterTile> getLetters() {
        return letters;
    }

    public void setLetters(ArrayList<LetterTile> letters) {
        // Replaces the list that draw, offset and the tile builders work on.
        this.letters = letters;
    }

    public int getLetterSide() {
        return letterSide;
    }

    public void setLetterSide(int letterSide) {
        this.letterSide = letterSide;
    }
}
