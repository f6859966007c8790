/*
 * Robolectric tests of SettingsActivity, opened from the menu: the sound, effects and ad choices
 * saved in shared preferences and marked by a background colour; skin rows drawn as SnakeViews
 * whose paint alpha shows if a skin is unlocked; rewarded videos that unlock skins; fetching
 * account data through FirebaseAuth; password reset; and the build label. Each test reads results
 * back from preferences, stored files, toasts and views, and reopening the screen checks that
 * saved choices are read again at start.
 */
package se.talriren.colorize;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.firebase_models.LevelProgress;
import se.talriren.colorize.firebase_models.User;
import se.talriren.colorize.gameengine.SkinSelector;
import se.talriren.colorize.highscore.PersonalRecord;
import se.talriren.colorize.snake.SnakeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {
    private SettingsActivity openSettings() {
        return fromMenu(R.id.settings_button);
    }

    /**
     * A button counts as marked only when its background is a ColorDrawable of exactly the
     * standard_text colour; any other drawable counts as unmarked.
     */
    private boolean marked(SettingsActivity settings, int button) {
        Drawable background = settings.findViewById(button).getBackground();
        return background instanceof ColorDrawable
                && ((ColorDrawable) background).getColor() == settings.getResources().getColor(R.color.standard_text);
    }

    private void assertMarked(SettingsActivity settings, int on, int off) {
        assertTrue(marked(settings, on));
        assertFalse(marked(settings, off));
    }

    @Test
    public void choicesAreSavedAndMarked() {
        SettingsActivity settings = openSettings();
        // Defaults are sound on, effects on and random ads.
        assertMarked(settings, R.id.sound_on_btn, R.id.sound_off_btn);
        assertMarked(settings, R.id.effects_on_btn, R.id.effects_off_btn);
        assertMarked(settings, R.id.random_ads_btn, R.id.personal_ads_btn);

        settings.findViewById(R.id.sound_off_btn).performClick();
        settings.findViewById(R.id.effects_off_btn).performClick();
        settings.findViewById(R.id.personal_ads_btn).performClick();
        // Each click writes its preference at once and moves the mark to the clicked button of its
        // pair.
        assertFalse(preferences.getBoolean("sound", true));
        assertFalse(preferences.getBoolean("sound_effect", true));
        assertTrue(preferences.getBoolean("personal_ads", false));
        assertMarked(settings, R.id.sound_off_btn, R.id.sound_on_btn);
        assertMarked(settings, R.id.effects_off_btn, R.id.effects_on_btn);
        assertMarked(settings, R.id.personal_ads_btn, R.id.random_ads_btn);

        // A new screen must mark the saved choices, so marks come from preferences and not from
        // leftover view state.
        SettingsActivity reopened = openSettings();
        assertTrue(marked(reopened, R.id.sound_off_btn));
        assertTrue(marked(reopened, R.id.effects_off_btn));
        assertTrue("the saved ads choice is marked", marked(reopened, R.id.personal_ads_btn));
        assertFalse(marked(reopened, R.id.random_ads_btn));

        reopened.findViewById(R.id.sound_on_btn).performClick();
        reopened.findViewById(R.id.effects_on_btn).performClick();
        reopened.findViewById(R.id.random_ads_btn).performClick();
        assertTrue(preferences.getBoolean("sound", false));
        assertTrue(preferences.getBoolean("sound_effect", false));
        assertFalse(preferences.getBoolean("personal_ads", true));
        assertMarked(reopened, R.id.random_ads_btn, R.id.personal_ads_btn);
    }

    /**
     * Reads, through the AppTest field helper, the alpha of the row's snake paint: 255 for an
     * unlocked skin and 80 for a locked one in these tests.
     */
    private int shade(SnakeView row) {
        return ((Paint) field(field(row, "snake"), "paint")).getAlpha();
    }

    @Test
    public void greenIsUnlockedAndATouchedSkinIsPlayed() {
        // With no skin saved, SkinSelector returns the green head_down for index 1.
        assertSame("green is played before any choice", Graphics.head_down, new SkinSelector(preferences).getHead(1));
        SettingsActivity settings = openSettings();
        SnakeView green = settings.findViewById(R.id.greenSkin);
        SnakeView red = settings.findViewById(R.id.red_skin);
        assertEquals("green", green.getSkinColor());
        assertEquals(255, shade(green));
        assertEquals(80, shade(red));
        assertEquals(80, shade((SnakeView) settings.findViewById(R.id.pride_skin)));

        // An ACTION_DOWN at (10,10) on the red row saves "red" as the skin even though red is
        // drawn at alpha 80, and SkinSelector then returns the red head.
        touch(red, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals("red", preferences.getString("skin", null));
        assertSame(Graphics.head_down_red, new SkinSelector(preferences).getHead(1));

        // A one-element array lets the lambda record the click; the tap shows that touch handling
        // on the row does not swallow an ordinary click.
        boolean[] clicked = {false};
        red.setOnClickListener(view -> clicked[0] = true);
        tap(red, 10, 10);
        idle();
        assertTrue("a click listener on a skin row runs", clicked[0]);
    }

    @Test
    public void rewardedVideosUnlockPrideThenRedThenTellNoneIsLeft() {
        // Each rewarded video unlocks the next skin: the first unlocks pride (its row goes to
        // alpha 255), the second unlocks red with no toast, and the third shows reward_missing.
        // Calling idle() between clicks lets each reward finish before the next click.
        SettingsActivity settings = openSettings();
        Button video = settings.findViewById(R.id.rewardVideo);
        video.performClick();
        assertTrue(preferences.getBoolean("skinUnlockedpride", false));
        assertFalse(preferences.getBoolean("skinUnlockedred", false));
        assertEquals(255, shade((SnakeView) settings.findViewById(R.id.pride_skin)));

        idle();
        video.performClick();
        assertTrue(preferences.getBoolean("skinUnlockedred", false));
        assertNull(ShadowToast.getTextOfLatestToast());

        idle();
        video.performClick();
        assertEquals(settings.getString(R.string.reward_missing), ShadowToast.getTextOfLatestToast());
    }

    private void type(SettingsActivity settings, String email, String password) {
        ((EditText) settings.findViewById(R.id.emailInput)).setText(email);
        ((EditText) settings.findViewById(R.id.passwordInput)).setText(password);
    }

    @Test
    public void accountDataIsFetchedOnlyWithTheRightPassword() {
        // The account eva, with password secret, maps to uid-1, whose server record holds 2
        // progress entries, highscore 12 and a paid flag.
        FirebaseAuth.getInstance().addAccount("eva@mail.example", "secret", "uid-1");
        User user = new User("eva", "english");
        ArrayList<LevelProgress> progress = new ArrayList<>();
        progress.add(new LevelProgress(12, 3, 0));
        progress.add(new LevelProgress(0, 0, 1));
        user.setProgress(progress);
        user.setHighscore(12);
        user.setMostCollected(9);
        user.setPayedFor(true);
        setServer("my_app_user/uid-1", user);
        SettingsActivity settings = openSettings();

        // A wrong password gives a toast starting with "Authentication failed." and leaves the
        // local progress at one entry and the username at anna.
        type(settings, "eva@mail.example", "wrong");
        settings.findViewById(R.id.fetch_data).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication failed."));
        assertEquals(1, ((ArrayList<?>) readFile(settings, "progress")).size());
        assertEquals("anna", preferences.getString("username", null));

        // An empty password adds no toast (the count stays 1 from before), so nothing is tried.
        type(settings, "eva@mail.example", "");
        settings.findViewById(R.id.fetch_data).performClick();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());

        // The right password copies 2 progress entries, highscore 12, noads true from the paid
        // flag and the name eva, then clears both input fields.
        type(settings, "eva@mail.example", "secret");
        settings.findViewById(R.id.fetch_data).performClick();
        idle();
        assertEquals(settings.getString(R.string.fetch_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ArrayList<?>) readFile(settings, "progress")).size());
        assertEquals(12, ((PersonalRecord) readFile(settings, "record")).getHighscore());
        assertEquals(Boolean.TRUE, readFile(settings, "noads"));
        assertEquals("eva", preferences.getString("username", null));
        assertEquals("", ((EditText) settings.findViewById(R.id.emailInput)).getText().toString());
        assertEquals("", ((EditText) settings.findViewById(R.id.passwordInput)).getText().toString());
    }

    @Test
    public void passwordResetIsAskedForAKnownEmail() {
        FirebaseAuth.getInstance().addAccount("eva@mail.example", "secret", "uid-1");
        SettingsActivity settings = openSettings();
        Button forgot = settings.findViewById(R.id.forgot_pass);

        // With an empty email the reset shows no toast; an unknown email gives "Reset failed..."
        // and a known one names the address the mail goes to.
        forgot.performClick();
        assertEquals(0, ShadowToast.shownToastCount());

        type(settings, "nobody@mail.example", "");
        forgot.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reset failed."));

        type(settings, "eva@mail.example", "");
        forgot.performClick();
        assertEquals("A reset mail is sent to eva@mail.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buildLabelShowsTheVersionName() {
        // The build label shows the versionName, "1.0".
        assertEquals("1.0", ((TextView) openSettings().findViewById(R.id.buildText)).getText().toString());
    }
}
