/*
 * Keeps four ranked lists: best words by points, longest words by length, and two point lists used
 * for score and tiles. isQualified walks a list from the top and returns the index of the first
 * entry the candidate strictly beats, or -1. checkEntry inserts at that index, drops anything past
 * ten entries and returns the 1-based rank, or 0. The word lists pick their metric by reference
 * identity with the wordLeaderboard and longLeaderboard fields, so the list passed in must be the
 * exact object held here.
 */
package se.talriren.colorize.highscore;

import java.util.ArrayList;

import se.talriren.colorize.words.WordModel;

public class Leaderboard {
    ArrayList<HighscoreEntry> wordLeaderboard;
    ArrayList<HighscoreEntry> longLeaderboard;
    ArrayList<PointEntry> tilesLeaderboard;
    ArrayList<PointEntry> scoreLeaderboard;

    /**
     * Each list is seeded with one default-constructed entry so it starts non-empty.
     */
    public Leaderboard() {
        this.wordLeaderboard = new ArrayList<>();
        this.longLeaderboard = new ArrayList<>();
        this.tilesLeaderboard = new ArrayList<>();
        this.scoreLeaderboard = new ArrayList<>();
        this.wordLeaderboard.add(new HighscoreEntry());
        this.longLeaderboard.add(new HighscoreEntry());
        this.tilesLeaderboard.add(new PointEntry());
        this.scoreLeaderboard.add(new PointEntry());
    }

    public ArrayList<HighscoreEntry> getWordLeaderboard() {
        return wordLeaderboard;
    }

    public void setWordLeaderboard(ArrayList<HighscoreEntry> wordLeaderboard) {
        this.wordLeaderboard = wordLeaderboard;
    }

    public ArrayList<HighscoreEntry> getLongLeaderboard() {
        return longLeaderboard;
    }

    public void setLongLeaderboard(ArrayList<HighscoreEntry> longLeaderboard) {
        this.longLeaderboard = longLeaderboard;
    }

    public ArrayList<PointEntry> getTilesLeaderboard() {
        return tilesLeaderboard;
    }

    public void setTilesLeaderboard(ArrayList<PointEntry> tilesLeaderboard) {
        this.tilesLeaderboard = tilesLeaderboard;
    }

    public ArrayList<PointEntry> getScoreLeaderboard() {
        return scoreLeaderboard;
    }

    public void setScoreLeaderboard(ArrayList<PointEntry> scoreLeaderboard) {
        this.scoreLeaderboard = scoreLeaderboard;
    }

    /**
     * Returns the 1-based rank the entry was inserted at, or 0 when it did not qualify. Example:
     * points 50, 30, 10 and a new word with 35 gives index 1, insertion there, and a return of 2.
     */
    public int checkEntry(HighscoreEntry entry, ArrayList LB) {
        int i = isQualified(entry.getWordModel(), LB);
        if (i != -1) {
            if (LB.size() == 0) {
                LB.add(entry);
            } else {
                LB.add(i, entry);
            }
            // Insertion can grow the list to eleven; removing the last entry keeps the ten best.
            if (LB.size() > 10) {
                LB.remove(LB.size() - 1);
            }
        }
        return i + 1;
    }

    /**
     * Adds the entry at its rank when it qualifies and returns a 1-based rank, or 0 when it does
     * not qualify, like the word overload.
     */
    public int checkEntry(PointEntry entry, ArrayList LB) {
        int i = isQualified(entry.getPoints(), LB);
        if (i == -1) {
            return i + 1;
        }
        if (LB.size() == 0) {
            LB.add(entry);
        } else {
            LB.add(i, entry);
        }
        if (LB.size() > 10) {
            LB.remove(LB.size() - 1);
        }
        return i + 1;
    }

    public int isQualified(WordModel wm, ArrayList LB) {
        if (LB == null) {
            LB = new ArrayList();
            return 0;
        } else {
            int i = 0;
            for (HighscoreEntry entry : (ArrayList<HighscoreEntry>) LB) {
                // The comparison is strict, so a candidate equal to an entry lands after it, not
                // before; a list that is neither field matches no branch and only advances the
                // counter.
                if (LB == wordLeaderboard && wm.getPoints() > entry.getWordModel().getPoints()) {
                    return i;
                } else if (LB == longLeaderboard && wm.getLength() > entry.getWordModel().getLength()) {
                    return i;
                } else if (++i > 9) {
                    break;
                }
            }
            return -1;
        }
    }

    /**
     * Same search for point lists, with no identity check: any list is compared by getPoints.
     */
    public int isQualified(int points, ArrayList LB) {
        if (LB == null) {
            LB = new ArrayList();
            return 0;
        } else {
            int i = 0;
            for (PointEntry entry : (ArrayList<PointEntry>) LB) {
                if (points > entry.getPoints()) {
                    return i;
                } else if (++i > 9) {
                    break;
                }
            }
            return -1;
        }
    }
}
