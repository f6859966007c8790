/*
 * Checks each supported language through the device language rather than by passing a language in.
 * Robolectric's qualifiers pick it per test: none, "sv", "de" or "pl". Each language test checks
 * three things: the words LanguageApi accepts, the letters in TileManager's pool, and the
 * leaderboard path. The last test walks the level table from ConstantConditions. For each language
 * it finds, in that language's word list, a word that meets each condition, and requires
 * LanguageApi to accept that word.
 */
package se.talriren.colorize;

import android.content.Context;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.talriren.colorize.Tiles.LetterTile;
import se.talriren.colorize.Tiles.TileManager;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.firebase_models.ConstantConditions;
import se.talriren.colorize.highscore.LeaderboardContainer;
import se.talriren.colorize.language_apis.LanguageApi;
import se.talriren.colorize.level_selector.Condition;
import se.talriren.colorize.level_selector.WinCondition;
import se.talriren.colorize.words.WordCondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each language is reached through the device's language, on the real word lists. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * The application context takes its configuration from the qualifiers in force, including
     * those set later by RuntimeEnvironment.setQualifiers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A new LanguageApi on every call, so each is built under the qualifiers that are current at
     * that moment.
     */
    private LanguageApi dictionary() {
        return new LanguageApi(context, null);
    }

    /**
     * Reads TileManager's private currentLang pool through AppTest.field and gathers the tile
     * letters into a set, so repeated letters collapse and order does not count.
     */
    private Set<String> letters() {
        Loader.setScreenSize(context);
        Set<String> letters = new HashSet<>();
        // The screen size is set just above, before any TileManager is built.
        for (LetterTile tile : (List<LetterTile>) AppTest.field(new TileManager(context), "currentLang")) {
            letters.add(tile.getLetter());
        }
        return letters;
    }

    @Test
    public void english() {
        LanguageApi english = dictionary();
        assertTrue(english.checkWord("acid"));
        // The same word in upper case must pass too, so the check does not depend on case.
        assertTrue(english.checkWord("ACID"));
        assertFalse(english.checkWord("QXZ"));
        Set<String> letters = letters();
        assertTrue(letters.contains("Q"));
        // None of the other languages' special letters may be in the pool, which shows the pool
        // follows the language.
        assertFalse(letters.contains("Å") || letters.contains("Ä") || letters.contains("Ł"));
        // This is the leaderboard node that AppTest.host clears as "country/english".
        assertEquals("english", LeaderboardContainer.getLeaderboardPath(context));
    }

    @Test
    @Config(qualifiers = "sv")
    public void swedish() {
        LanguageApi swedish = dictionary();
        assertTrue(swedish.checkWord("abbot"));
        assertTrue(swedish.checkWord("ADJÖ"));
        // ADJÅ differs from the accepted ADJÖ in one letter, so the two marked letters must be
        // told apart.
        assertFalse(swedish.checkWord("ADJÅ"));
        Set<String> letters = letters();
        assertTrue(letters.contains("Å") && letters.contains("Ä") && letters.contains("Ö"));
        assertFalse(letters.contains("Ł") || letters.contains("Ü"));
        assertEquals("swedish", LeaderboardContainer.getLeaderboardPath(context));
    }

    @Test
    @Config(qualifiers = "de")
    public void german() {
        LanguageApi german = dictionary();
        assertTrue(german.checkWord("BRÜHE"));
        assertTrue(german.checkWord("aal"));
        // A word in the list can still be rejected, as the message says.
        assertFalse("a first name is no word, though the list holds it", german.checkWord("ANNA"));
        // BRÄHE is BRÜHE with Ü changed to Ä, and it must fail.
        assertFalse(german.checkWord("BRÄHE"));
        Set<String> letters = letters();
        assertTrue(letters.contains("Ü") && letters.contains("Ö"));
        assertFalse(letters.contains("Å") || letters.contains("Ł"));
        assertEquals("german", LeaderboardContainer.getLeaderboardPath(context));
    }

    @Test
    @Config(qualifiers = "pl")
    public void polish() {
        LanguageApi polish = dictionary();
        assertTrue(polish.checkWord("AREAŁ"));
        assertTrue(polish.checkWord("abaja"));
        // AREAL is the accepted AREAŁ without the stroke, so Ł must not be folded into L.
        assertFalse(polish.checkWord("AREAL"));
        Set<String> letters = letters();
        assertTrue(letters.contains("Ł") && letters.contains("Ą"));
        assertFalse(letters.contains("Å") || letters.contains("Ü"));
        assertEquals("polish", LeaderboardContainer.getLeaderboardPath(context));
    }

    @Test
    public void endLetterAndContainedLettersAreReadAsWholeLetters() {
        Loader.setScreenSize(context);
        // BÅT passes a length of three only if Å counts as one letter, and its end letter is T.
        assertTrue(new Condition(3, null, "T").isFullfilled("BÅT"));
        Condition longContained = new Condition(6);
        longContained.setMustContain("ANDRA");
        // The letters row of a WordCondition for a length of six, with ANDRA required inside it.
        List<LetterTile> row = (List<LetterTile>) AppTest.field(new WordCondition(longContained, new Point()), "letters");
        // Six tiles although ANDRA has five letters: the row follows the required length, and the
        // test pins R at the sixth place.
        assertEquals(6, row.size());
        assertEquals("R", row.get(5).getLetter());
    }

    @Test
    public void everyConditionOfTheLevelTableHasAListedWordInEachLanguage() {
        ConstantConditions table = new ConstantConditions();
        table.init();
        String[] languages = {"en", "sv", "de", "pl"};
        for (int i = 0; i < languages.length; i++) {
            // Switches the language within one test; dictionary() has to be called after this line
            // so that it picks up the new language.
            RuntimeEnvironment.setQualifiers(languages[i]);
            LanguageApi dictionary = dictionary();
            // The four lists are in the same order as the languages array (en, sv, de, pl);
            // swapping either array would check words against the wrong language.
            List<String> words = Arrays.asList(Constants.englishDictionary, Constants.SAOL15, Constants.germanDictionary, Constants.polishDictionary).get(i);
            for (WinCondition level : table.getConditions()) {
                for (Condition condition : level.getConditions()) {
                    String met = null;
                    // Keeps the first word in list order that meets the condition; met stays null
                    // if no word does.
                    for (String word : words) {
                        // Words are upper-cased first, like the upper-case words the other tests
                        // give to isFullfilled.
                        if (met == null && condition.isFullfilled(word.toUpperCase())) {
                            met = word;
                        }
                    }
                    // getNumber is zero-based, so level 0 is reported as "level 1", as its button
                    // is labelled. The assertion fails in two cases: no listed word meets the
                    // condition, or the word found is rejected by the dictionary.
                    assertTrue(languages[i] + ", level " + (level.getNumber() + 1) + ": " + condition,
                            met != null && dictionary.checkWord(met));
                }
            }
        }
    }
}
