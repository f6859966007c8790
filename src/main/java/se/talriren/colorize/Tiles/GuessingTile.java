/*
 * A letter tile that also carries an origin point and two flags, inWord and passed. Its accessors
 * only store and return these, and the game logic elsewhere decides what they mean.
 */
package se.talriren.colorize.Tiles;

import android.graphics.Point;

import se.talriren.colorize.scenes.GraphicsHolder;

public class GuessingTile extends LetterTile {
    Point origin;
    boolean inWord = false;
    boolean passed = false;

    public GuessingTile(String letter, int score, int type) {
        super(letter, score, type);
    }
    /**
     * Only the LetterTile state is copied here, so origin starts null and both flags start false.
     */
    public GuessingTile(LetterTile letterTile) {
        super(letterTile);
    }

    public GuessingTile(String letter, int score, GraphicsHolder graphicsHolder) {
        super(letter,score);

    }

    public Point getOrigin() {
        return origin;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
    }


    public void setInWord(boolean inWord) {
        this.inWord = inWord;
    }

    public boolean isInWord() {
        return inWord;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }
}
