/*
 * Robolectric tests of the MainActivity menu and the screens and data it reaches: navigation
 * buttons, leaderboard loading, the banner ad, surviving a recreate, the rate button, the no-ads
 * purchase, the highscore screen, Leaderboard ranking and the consent screen. Most tests start as
 * a returning player through an AppTest helper, click a button and check the next started
 * activity, stored files or static fields in Constants. Server data is set before the menu starts,
 * because the menu loads its leaderboards as it starts.
 */
package se.talriren.colorize;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.gdpr.Consent;
import se.talriren.colorize.highscore.HighscoreActivity;
import se.talriren.colorize.highscore.HighscoreEntry;
import se.talriren.colorize.highscore.Leaderboard;
import se.talriren.colorize.highscore.PointEntry;
import se.talriren.colorize.level_selector.LevelSelector;
import se.talriren.colorize.words.WordModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTest {

    /**
     * Clicks the button and returns the class name of the activity that the click started; it
     * throws a NullPointerException if the click started none.
     */
    private String started(MainActivity menu, int button) {
        menu.findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuOpensScreensLoadsBoardsAndShowsABanner() {
        // The empty board put under country/english must become the same instance in
        // Constants.LEADERBOARD2, while Constants.LEADERBOARD must be the instance at
        // "leaderboard".
        Leaderboard country = new Leaderboard();
        setServer("country/english", country);
        MainActivity menu = startAsReturningPlayer();

        assertEquals(LevelSelector.class.getName(), started(menu, R.id.start_button));
        assertEquals(HighscoreActivity.class.getName(), started(menu, R.id.highscore_button));
        assertEquals(SettingsActivity.class.getName(), started(menu, R.id.settings_button));

        assertSame(country, Constants.LEADERBOARD2);
        assertNotNull(server("leaderboard", Leaderboard.class));
        assertSame(server("leaderboard", Leaderboard.class), Constants.LEADERBOARD);

        // While noads is false, the banner container holds exactly one child, an AdView.
        LinearLayout banner = menu.findViewById(R.id.adView);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void turnedMenuKeepsItsSounds() {
        preferences.edit().putBoolean("played_tutorial", true).putString("username", "anna").commit();
        // The menu is built from the intent the Loader really started, so it starts the way it
        // does in the app.
        Intent started = shadowOf(startLoader()).getNextStartedActivity();
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class, started).setup();
        // EMULATE makes the shadow media player act like a device when called in a wrong state,
        // rather than ignoring the call; recreate then replays a configuration change.
        shadowOf(Sound.menuButton).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        menu.recreate();
        assertEquals(LevelSelector.class.getName(), started(menu.get(), R.id.start_button));
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() {
        MainActivity menu = startAsReturningPlayer();
        menu.findViewById(R.id.rate_button).performClick();
        // The first click asks for the market: URI, which resolves freely while activity checks
        // are off.
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=se.talriren.colorize"), store.getData());

        // checkActivities(true) makes startActivity fail for intents that no activity resolves, so
        // the market intent now fails; the registered browser makes only the web URL resolvable,
        // and the click has to fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=se.talriren.colorize"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu.findViewById(R.id.rate_button).performClick();
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void noAdsIsBoughtOnlyWhenTheStoreSaysPaid() {
        MainActivity menu = startAsReturningPlayer();
        // Before purchase, neither a click nor opening NoAdsActivity changes noads from false.
        assertTrue(menu.findViewById(R.id.no_ads_button).isEnabled());
        menu.findViewById(R.id.no_ads_button).performClick();
        assertEquals(Boolean.FALSE, readFile(menu, "noads"));
        Robolectric.buildActivity(NoAdsActivity.class).setup();
        assertEquals(Boolean.FALSE, readFile(menu, "noads"));

        // Once no_ads_purchase is marked bought, a click saves noads as true, and a freshly built
        // menu shows no banner child and has no no-ads button.
        BillingClient.markBought("no_ads_purchase");
        menu.findViewById(R.id.no_ads_button).performClick();
        assertEquals(Boolean.TRUE, readFile(menu, "noads"));

        MainActivity premium = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) premium.findViewById(R.id.adView)).getChildCount());
        assertNull(premium.findViewById(R.id.no_ads_button));
    }

    /**
     * Returns the text of the first row in the given list layout; it assumes that row is a
     * TextView.
     */
    private static String firstLine(HighscoreActivity highscores, int list) {
        return ((TextView) ((LinearLayout) highscores.findViewById(list)).getChildAt(0)).getText().toString();
    }

    @Test
    public void highscoresShowTheBoardAndThePersonalRecord() {
        Leaderboard country = new Leaderboard();
        // One entry, "bo" with 42 points, is placed on the score board before the screen opens.
        country.checkEntry(new PointEntry("bo", 42), country.getScoreLeaderboard());
        setServer("country/english", country);
        HighscoreActivity highscores = fromMenu(R.id.highscore_button);

        // With that one entry, the board layout has 2 children, its first line reads "1  -  42 ...
        // bo", and the personal record shows 8 rows.
        assertEquals(2, ((LinearLayout) highscores.findViewById(R.id.highscore_layout)).getChildCount());
        assertTrue(firstLine(highscores, R.id.highscore_layout).startsWith("1  -  42 "));
        assertTrue(firstLine(highscores, R.id.highscore_layout).endsWith(" bo"));
        assertEquals(1, ((LinearLayout) highscores.findViewById(R.id.best_layout)).getChildCount());
        assertEquals(8, ((LinearLayout) highscores.findViewById(R.id.personal_record)).getChildCount());

        // When LEADERBOARD2 is null, the best list stays empty but the personal record still shows
        // its 8 rows.
        Constants.LEADERBOARD2 = null;
        HighscoreActivity personalOnly = fromMenu(R.id.highscore_button);
        assertEquals(0, ((LinearLayout) personalOnly.findViewById(R.id.best_layout)).getChildCount());
        assertEquals(8, ((LinearLayout) personalOnly.findViewById(R.id.personal_record)).getChildCount());
    }

    @Test
    public void rankingPlacesBetterEntriesFromOneAndKeepsTen() {
        // checkEntry returns the 1-based place or 0 if the entry is not placed. Trace: a and b,
        // both at 10, take places 1 and 2. Adding 20..29 caps the list at ten, so the 10s drop out
        // and 20 is last. d at 20 only ties the last entry and gets 0. e at 25 goes below 29, 28,
        // 27, 26 and the existing 25, which gives place 6.
        Leaderboard board = new Leaderboard();
        assertEquals(1, board.checkEntry(new PointEntry("a", 10), board.getTilesLeaderboard()));
        assertEquals("a tie goes below the entry it ties", 2, board.checkEntry(new PointEntry("b", 10), board.getTilesLeaderboard()));
        for (int points = 20; points < 30; points++) {
            board.checkEntry(new PointEntry("c", points), board.getTilesLeaderboard());
        }
        assertEquals(10, board.getTilesLeaderboard().size());
        assertEquals(20, board.getTilesLeaderboard().get(9).getPoints());
        assertEquals("a tie with the last of ten is not placed", 0, board.checkEntry(new PointEntry("d", 20), board.getTilesLeaderboard()));
        assertEquals(6, board.checkEntry(new PointEntry("e", 25), board.getTilesLeaderboard()));
        assertEquals(10, board.getTilesLeaderboard().size());

        // The word board starts with one seed entry; an empty WordModel does not beat it, so it
        // returns 0 and the size stays 1.
        WordModel word = new WordModel();
        assertEquals("no better than the empty seed", 0, board.checkEntry(new HighscoreEntry("f", word), board.getWordLeaderboard()));
        assertEquals(1, board.getWordLeaderboard().size());
    }

    @Test
    public void consentScreenShowsItsText() {
        Consent consent = Robolectric.buildActivity(Consent.class).setup().get();
        // The content view is a ScrollView whose first child shows consent_text.
        TextView text = (TextView) ((android.widget.ScrollView) content(consent)).getChildAt(0);
        assertEquals(consent.getString(R.string.consent_text), text.getText().toString());
    }
}
