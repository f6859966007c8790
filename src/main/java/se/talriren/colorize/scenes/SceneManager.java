/*
 * Keeps an ordered list of scenes, gameplay then word building, and forwards update, draw and
 * touch to the one at ACTIVE_SCENE. next advances through the list with wraparound and can hand
 * the snake body to the new scene. It also follows an integer in the Firebase "ads" node and
 * builds a consent dialog. terminate detaches that listener, pauses the sound builder and finishes
 * the activity, showing an ad first for a repeated tutorial.
 */
package se.talriren.colorize.scenes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;

import com.android.volley.VolleyLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;

import se.talriren.colorize.R;
import se.talriren.colorize.constants.Ads;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.gameengine.Game;
import se.talriren.colorize.level_selector.WinCondition;
import se.talriren.colorize.scenes.build_word.BuildWordScene;
import se.talriren.colorize.snake.SnakeBody;
import se.talriren.colorize.ui_components.BugReportButton;

public class SceneManager {

    /**
     * Order matters: index 0 is gameplay and 1 is word building, and setACTIVE_SCENE(0) and
     * isBuildWord rely on it.
     */
    private ArrayList<Scene> scenes = new ArrayList<>();
    public int ACTIVE_SCENE = 0;
    Activity activity;
    WinCondition winCondition;
    Bitmap background;
    InterstitialAd ad;
    private Integer adsPicker;
    private DatabaseReference mDatabase;
    SharedPreferences preferences;
    boolean viewedAd = false;
    BugReportButton report = new BugReportButton();
    AlertDialog.Builder builder;
    private SharedPreferences.Editor editor;
    int adCounter = 0;
    /**
     * Stores the latest value of the "ads" node; terminate removes the listener.
     */
    ValueEventListener adsListener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            adsPicker = dataSnapshot.getValue(Integer.class);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.w(VolleyLog.TAG, "loadPost:onCancelled", databaseError.toException());
        }


    };

    public SceneManager(Activity activity, WinCondition winCondition) {
        this.activity = activity;
        this.winCondition = winCondition;

        mDatabase = FirebaseDatabase.getInstance().getReference("ads");
        // The listener fires once with the current value and again on every change until it is
        // removed.
        mDatabase.addValueEventListener(adsListener);

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        //populate the arraylist with GameScenes in the right order!!
        scenes.add(new GamePlayScene(this, winCondition));
        scenes.add(new BuildWordScene(this, winCondition));


        // Uses the device default dialog theme on API 21 and above, and the plain builder below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        // Only built here. The buttons record the personal_ads choice, and dismissing the dialog
        // marks the tutorial played, commits synchronously and finishes the activity.
        builder.setTitle(activity.getResources().getString(R.string.consent_dialog_title))
                .setMessage(activity.getResources().getString(R.string.consent_dialog_info))
                .setPositiveButton(R.string.consent_dialog_personal, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("personal_ads", true);
                    }
                })
                .setNegativeButton(R.string.consent_dialog_anon, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("personal_ads", false);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        editor.putBoolean("played_tutorial", true);
                        editor.commit();
                        activity.finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info);
    }

    public void recieveTouch(MotionEvent event) {
        scenes.get(ACTIVE_SCENE).recieveTouch(event);
    }

    public void update() {
        scenes.get(ACTIVE_SCENE).update();
    }

    public void draw(Canvas canvas) {
        scenes.get(ACTIVE_SCENE).draw(canvas);
    }

    public Activity getActivity(){
        return activity;
    }

    public void setAd(InterstitialAd ad){
        this.ad = Ads.mInterstitialAd;
    }

    public void setACTIVE_SCENE(int i) {
        ACTIVE_SCENE = i;
    }

    public void next() {
        // The index wraps: with two scenes, index 1 goes back to 0.
        ACTIVE_SCENE = (ACTIVE_SCENE + 1) % scenes.size();
    }

    /**
     * The index advances first, so the body goes to the scene now active; from gameplay that is
     * the word-building scene.
     */
    public void next(SnakeBody body) {
        ACTIVE_SCENE = (ACTIVE_SCENE + 1) % scenes.size();
        scenes.get(ACTIVE_SCENE).passBody(body);
    }

    /**
     * Builds both scenes anew on a cleared copy of the win condition, so no state carries over
     * from the last round. The GamePlayScene constructor also resets the static speed values.
     */
    public void retry() {
        ACTIVE_SCENE = 0;
        winCondition = winCondition.clearedCopy();
        scenes.clear();
        scenes.add(new GamePlayScene(this, winCondition));
        scenes.add(new BuildWordScene(this, winCondition));
        // Restarts the music from the start. A stopped MediaPlayer must be prepared before it can
        // start again, and this runs only if music is already playing with sound on.
        if (Game.mediaPlayer != null && Game.mediaPlayer.isPlaying() && preferences.getBoolean("sound", true)){
            Game.mediaPlayer.stop();
            try {
                Game.mediaPlayer.prepare();
            }
            catch (IOException e){
                e.printStackTrace();
            }
            finally {
                Game.mediaPlayer.start();
            }
        }
        Sound.pauseBuilder();
    }

    /**
     * Ads.live chooses between the live and the other interstitial. If the chosen one has not
     * loaded, this call only requests a load and shows nothing this time.
     */
    public void showAd() {
        if (Ads.live){
            if (Ads.liveInterstitial != null){
                if (Ads.liveInterstitial.isLoaded()) {
                    Ads.liveInterstitial.show();
                } else {
                    Ads.liveInterstitial.loadAd(new AdRequest.Builder().build());
                }
            }
        } else {
            if (Ads.mInterstitialAd != null){
                if (Ads.mInterstitialAd.isLoaded()) {
                    Ads.mInterstitialAd.show();
                } else {
                    Ads.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        }
    }

    /**
     * The first tutorial completion records played_tutorial and exits without an ad; a later
     * tutorial exit shows an ad first. A level exits without its own ad, as its callers show one
     * unless premium was bought. apply() writes asynchronously.
     */
    public void terminate() {
        // The listener is detached before the activity finishes, so no more database updates reach
        // this manager.
        mDatabase.removeEventListener(adsListener);
        Sound.pauseBuilder();
        if (winCondition.isTutorial()){
            if (!preferences.getBoolean("played_tutorial", false)){
                editor = preferences.edit();
                editor.putBoolean("played_tutorial", true);
                editor.apply();
                activity.finish();
            }
            else {
                showAd();
                activity.finish();
            }
        }
        else {
            this.activity.finish();
        }
    }

    /**
     * Index 1 is the word-building scene in the list order built above.
     */
    public boolean isBuildWord() {
        return ACTIVE_SCENE == 1;
    }
}
