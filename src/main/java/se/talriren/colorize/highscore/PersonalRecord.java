/*
 * Holds the player's bests (tiles collected, top-scoring word, longest word, top score) plus four
 * global ranking numbers. HighscoreActivity reads it back from storage by casting the deserialized
 * "record" file to this type. No serialVersionUID is declared, so Java serialization derives one
 * from the class shape, and adding, removing or retyping fields can make earlier saved records
 * fail to load. Its WordModel fields are serialized with it, which requires WordModel to be
 * Serializable whenever a record is written.
 */
package se.talriren.colorize.highscore;

import java.io.Serializable;

import se.talriren.colorize.words.WordModel;

public class PersonalRecord implements Serializable {
    int mostCollected;
    WordModel bestWord;
    WordModel longestWord;
    int highscore;
    /**
     * The four ranking fields are set by neither constructor and start at 0.
     */
    int globalRankingTiles;
    int globalRankingBestWord;
    int globalRankingLongestWord;
    int globalRankingScore;

    public PersonalRecord(int mostCollected, WordModel bestWord, WordModel longestWord, int highscore) {
        this.mostCollected = mostCollected;
        this.bestWord = bestWord;
        this.longestWord = longestWord;
        this.highscore = highscore;
    }

    /**
     * Default record with zero counts and new blank WordModels, so getBestWord and getLongestWord
     * return non-null objects for it.
     */
    public PersonalRecord() {
        this.mostCollected = 0;
        this.bestWord = new WordModel();
        this.longestWord = new WordModel();
        this.highscore = 0;
    }

    public int getMostCollected() {
        return mostCollected;
    }

    public void setMostCollected(int mostCollected) {
        this.mostCollected = mostCollected;
    }

    public WordModel getBestWord() {
        return bestWord;
    }

    public void setBestWord(WordModel bestWord) {
        this.bestWord = bestWord;
    }

    public WordModel getLongestWord() {
        return longestWord;
    }

    public void setLongestWord(WordModel longestWord) {
        this.longestWord = longestWord;
    }

    public int getHighscore() {
        return highscore;
    }

    public void setHighscore(int highscore) {
        this.highscore = highscore;
    }

    public int getGlobalRankingTiles() {
        return globalRankingTiles;
    }

    public void setGlobalRankingTiles(int globalRankingTiles) {
        this.globalRankingTiles = globalRankingTiles;
    }

    public int getGlobalRankingBestWord() {
        return globalRankingBestWord;
    }

    public void setGlobalRankingBestWord(int globalRankingBestWord) {
        this.globalRankingBestWord = globalRankingBestWord;
    }

    public int getGlobalRankingLongestWord() {
        return globalRankingLongestWord;
    }

    public void setGlobalRankingLongestWord(int globalRankingLongestWord) {
        this.globalRankingLongestWord = globalRankingLongestWord;
    }

    public int getGlobalRankingScore() {
        return globalRankingScore;
    }

    public void setGlobalRankingScore(int globalRankingScore) {
        this.globalRankingScore = globalRankingScore;
    }
}
