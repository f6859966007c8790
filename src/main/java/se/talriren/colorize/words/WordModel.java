package se.talriren.colorize.words;

import java.io.Serializable;

/**
 * A word as it is stored in records and leaderboards: its letters, its score and its length. The
 * default is an empty word with 0 points.
 */
public class WordModel implements Serializable {
    /**
     * Non-null defaults, so a model never filled from a Word still prints and reads as an empty
     * word.
     */
    private String word = "";
    private int points = 0;
    private int length = 0;

    /**
     * Copies the built word's letters, score and length.
     */
    public void convertWord(Word word) {
        // The values are taken at this moment; later changes to the Word do not reach this model.
        this.word = word.getWord();
        this.points = word.getScore();
        this.length = word.getLength();
    }

    public String getWord() {
        return word;
    }

    public int getPoints() {
        return points;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "WordModel{" +
                "word='" + word + '\'' +
                ", points=" + points +
                ", length=" + length +
                '}';
    }
}
