/*
 * Pairs a player name with a WordModel as one row of the best-word or longest-word list. The
 * package-private no-arg constructor gives an empty name and a default WordModel and is used to
 * seed new lists; toString throws NullPointerException if wordModel is null because it calls
 * wordModel.toString() directly.
 */
package se.talriren.colorize.highscore;

import se.talriren.colorize.words.WordModel;

public class HighscoreEntry {
    private String user;
    WordModel wordModel;

    HighscoreEntry() {
        this.user = "";
        this.wordModel = new WordModel();
    }

    public HighscoreEntry(String user, WordModel wordModel) {
        this.user = user;
        this.wordModel = wordModel;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public WordModel getWordModel() {
        return wordModel;
    }

    public void setWordModel(WordModel wordModel) {
        this.wordModel = wordModel;
    }

    @Override
    public String toString() {
        return "HighscoreEntry{" +
                "user='" + user + '\'' +
                ", wordModel=" + wordModel.toString() +
                '}';
    }
}
