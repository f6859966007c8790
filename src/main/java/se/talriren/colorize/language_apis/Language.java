/*
 * A single contract: report whether a word counts as valid.
 */
package se.talriren.colorize.language_apis;

public interface Language {
    public boolean checkWord(String word);
}
