/*
 * Robolectric tests of the Loader launcher screen: its first start, how it handles the condition
 * list from the server, username registration and the start of a returning player. Each test first
 * sets shared preferences or server values, then starts the Loader through a helper inherited from
 * AppTest, because the Loader reads that state as it starts. Results are checked in the views, in
 * files written to internal storage, in static fields of Constants, Graphics and Sound, in toasts
 * and in the next started activity.
 */
package se.talriren.colorize;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.InternalStorageHandler;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.firebase_models.ConstantConditions;
import se.talriren.colorize.firebase_models.LevelProgress;
import se.talriren.colorize.firebase_models.Userlist;
import se.talriren.colorize.gameengine.Game;
import se.talriren.colorize.highscore.PersonalRecord;
import se.talriren.colorize.level_selector.WinCondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoaderTest extends AppTest {

    @Test
    public void launcherShowsLoginAndTutorial() {
        Loader loader = startLoader();
        assertNotNull(loader.findViewById(R.id.username));
        assertNotNull(loader.findViewById(R.id.loginBtn));
        assertNotNull(loader.findViewById(R.id.tutorial_btn));
    }

    @Test
    public void firstStartWritesFilesStoresDefaultConditionsAndStartsTutorial() {
        Loader loader = startLoader();
        // Starting the Loader must already have filled the static font, asset image and menu
        // sound; the asset width is pinned to exactly 1880.
        assertNotNull(Graphics.mainFont);
        assertEquals(1880, Graphics.assets.getWidth());
        assertNotNull(Sound.menuButton);

        // On first start the progress file holds one entry, level 0 with 0 stars, and the record
        // file holds a highscore of 0.
        ArrayList<LevelProgress> progress = (ArrayList<LevelProgress>) readFile(loader, "progress");
        assertEquals(1, progress.size());
        assertEquals(0, progress.get(0).getLevelnumber());
        assertEquals(0, progress.get(0).getStars());
        assertEquals(0, ((PersonalRecord) readFile(loader, "record")).getHighscore());
        assertEquals(Boolean.FALSE, readFile(loader, "noads"));
        // writeFile reports a failed save by returning false rather than throwing, here for an
        // instance of plain Object.
        assertFalse("a failed write says so", InternalStorageHandler.writeFile(new Object(),
                new File(loader.getFilesDir(), "unsaved").getAbsolutePath()));

        // With no conditions on the server, the same 40 default conditions end up in the local
        // file, on the server and in Constants.CONDITIONS.
        ConstantConditions stored = (ConstantConditions) readFile(loader, "conditions");
        assertEquals(40, stored.getConditions().size());
        assertEquals(40, server("conditions", ConstantConditions.class).getConditions().size());
        assertEquals(40, Constants.CONDITIONS.getConditions().size());

        // played_tutorial is unset, so the next activity is Game with a tutorial WinCondition that
        // holds one condition of length 3.
        Game tutorial = next(loader);
        WinCondition wc = (WinCondition) tutorial.getIntent().getSerializableExtra("WinCondition");
        assertTrue(wc.isTutorial());
        assertEquals(1, wc.size());
        assertEquals(3, wc.getConditions().get(0).getLength());
    }

    @Test
    public void serverConditionsAreKeptAsTheyAre() {
        // A server list of one condition is stored unchanged rather than being replaced by the 40
        // defaults.
        ConstantConditions remote = new ConstantConditions();
        remote.getConditions().add(new WinCondition(0));
        setServer("conditions", remote);
        Loader loader = startLoader();
        assertEquals(1, ((ConstantConditions) readFile(loader, "conditions")).getConditions().size());
    }

    @Test
    public void freeNameIsRegistered() {
        // Setting played_tutorial makes the Loader offer login instead of going on to the
        // tutorial.
        preferences.edit().putBoolean("played_tutorial", true).commit();
        Loader loader = startLoader();
        ((EditText) loader.findViewById(R.id.username)).setText("bertil");
        ((Button) loader.findViewById(R.id.loginBtn)).performClick();
        // The checks come after idle(), so the registration result is read only once queued work
        // has run.
        idle();

        // A free name is saved in three places (preferences, Constants.LOCAL_USER and the server
        // user list), a success toast is shown and MainActivity is started.
        assertEquals("bertil", preferences.getString("username", null));
        assertEquals("bertil", Constants.LOCAL_USER);
        assertTrue(server("userlist", Userlist.class).contains("bertil"));
        assertEquals(loader.getString(R.string.registration_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void takenNameOrMissingUserListIsRefused() {
        Userlist taken = new Userlist();
        taken.addUsername("bertil");
        setServer("userlist", taken);
        preferences.edit().putBoolean("played_tutorial", true).commit();
        Loader loader = startLoader();
        ((EditText) loader.findViewById(R.id.username)).setText("bertil");
        ((Button) loader.findViewById(R.id.loginBtn)).performClick();
        // A name already on the list gives the failure toast, nothing is saved, and the list still
        // holds exactly one name.
        assertEquals(loader.getString(R.string.registration_failed), ShadowToast.getTextOfLatestToast());
        assertNull(preferences.getString("username", null));
        assertEquals(1, server("userlist", Userlist.class).getUsernames().size());

        // With no user list on the server, a new name is not saved either, and no activity is
        // started.
        setServer("userlist", null);
        ((EditText) loader.findViewById(R.id.username)).setText("cecilia");
        ((Button) loader.findViewById(R.id.loginBtn)).performClick();
        assertNull(preferences.getString("username", null));
        assertNull(shadowOf(loader).getNextStartedActivity());
    }

    @Test
    public void savedNameGoesStraightToTheMenu() {
        // A saved username skips login: the greeting text contains it and the next activity is a
        // MainActivity that is not finishing.
        preferences.edit().putBoolean("played_tutorial", true).putString("username", "anna").commit();
        Loader loader = startLoader();
        assertEquals("anna", Constants.LOCAL_USER);
        assertTrue(((android.widget.TextView) loader.findViewById(R.id.textView)).getText().toString().contains("anna"));
        MainActivity menu = next(loader);
        assertFalse(menu.isFinishing());
    }
}
