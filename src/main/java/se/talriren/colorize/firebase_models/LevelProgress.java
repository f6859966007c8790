package se.talriren.colorize.firebase_models;

import java.io.Serializable;

/**
 * The best result on one level: its score, its stars and the zero-based level number. It is
 * written to the progress file, so changing its fields can stop older saved files from loading.
 */
public class LevelProgress implements Serializable {
    /**
     * The saved progress list holds one of these per level opened; the next level's entry is
     * already added with 0 score and 0 stars.
     */
    private int score;
    private int stars;
    private int levelnumber;

    /**
     * The first level, not played yet.
     */
    public LevelProgress() {
        this(0, 0, 0);
    }

    /**
     * levelnumber is zero-based: after level 1 is finished, the second entry holds 1.
     */
    public LevelProgress(int score, int stars, int levelnumber) {
        this.score = score;
        this.stars = stars;
        this.levelnumber = levelnumber;
    }

    public int getScore() {
        return score;
    }

    public int getStars() {
        return stars;
    }

    public int getLevelnumber() {
        return levelnumber;
    }
}
