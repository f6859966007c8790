package se.talriren.colorize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import se.talriren.colorize.firebase_models.Userlist;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the device does: the host's part (media info for the sounds, the live
 * server's empty user list) and then the manifest's launcher activity. Saves the screen to
 * target/screens/loader.png and prints the activity the loader started next.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // No idle here; idling the loader's looper below delivers this write too.
        FirebaseDatabase.getInstance().getReference("userlist").setValue(new Userlist());

        Activity loader = Robolectric.buildActivity(Loader.class).create().start().resume().visible().get();
        // Runs posted tasks, so the loader has started its next activity and read the server
        // before the screen is drawn.
        shadowOf(loader.getMainLooper()).idle();

        View window = loader.getWindow().getDecorView();
        // The decor view is laid out by visible(); with a zero width or height, createBitmap would
        // throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File dir = new File("target/screens");
        // The result is ignored; if the folder cannot be made, opening the file throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "loader.png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Only the first started activity is read; null when the loader started nothing.
        Intent next = shadowOf(loader).getNextStartedActivity();
        System.out.println("Loader started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        System.out.println("Screen saved to " + new File(dir, "loader.png").getAbsolutePath());
    }
}
