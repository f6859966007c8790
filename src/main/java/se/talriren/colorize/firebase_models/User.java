/*
 * Plain data holder for one player: name, country, a list of LevelProgress, two int scores, two
 * WordModel records and a paid flag. Each of these can be read and written through a getter and
 * setter. The no-argument constructor leaves name and country null, gives progress an empty list
 * and gives both words fresh WordModel objects, and the two-argument constructor adds the name and
 * country.
 */
package se.talriren.colorize.firebase_models;

import java.util.ArrayList;

import se.talriren.colorize.words.WordModel;

@SuppressWarnings("unused")
public class User {
    String username;
    ArrayList<LevelProgress> progress = new ArrayList<>();
    int mostCollected = 0;
    WordModel bestWord = new WordModel();
    WordModel longestWord = new WordModel();
    int highscore = 0;
    String country;

    public User() {

    }

    public User(String username, String country) {
        this();
        this.country = country;
        this.username = username;
    }

    /**
     * Appends without looking for an existing entry, so duplicates build up; throws if setProgress
     * stored null.
     */
    public void addProgress(LevelProgress levelProgress) {
        progress.add(levelProgress);
    }

    public ArrayList<LevelProgress> getProgress() {
        return progress;
    }

    public int getMostCollected() {
        return mostCollected;
    }

    public WordModel getBestWord() {
        return bestWord;
    }

    public WordModel getLongestWord() {
        return longestWord;
    }

    public int getHighscore() {
        return highscore;
    }

    boolean payedFor = false;

    public void setPayedFor(boolean payedFor) {
        this.payedFor = payedFor;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setProgress(ArrayList<LevelProgress> progress) {
        this.progress = progress;
    }

    public void setMostCollected(int mostCollected) {
        this.mostCollected = mostCollected;
    }

    public void setBestWord(WordModel bestWord) {
        this.bestWord = bestWord;
    }

    public void setLongestWord(WordModel longestWord) {
        this.longestWord = longestWord;
    }

    public void setHighscore(int highscore) {
        this.highscore = highscore;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isPayedFor() {
        return payedFor;
    }

    /**
     * setProgress can store null, so this returns 0 in that case instead of throwing, which lets
     * toString run whatever the state.
     */
    private int getProgressSize() {
        if (progress == null) {
            return 0;
        }
        return progress.size();
    }

    @Override
    public String toString() {
        // Prints the number of progress entries rather than the entries themselves, which keeps
        // the output to one short line.
        return "User{" +
                "username='" + username + '\'' +
                ", progress=" + getProgressSize() +
                ", mostCollected=" + mostCollected +
                ", bestWord=" + bestWord +
                ", longestWord=" + longestWord +
                ", highscore=" + highscore +
                ", country='" + country + '\'' +
                '}';
    }
}
