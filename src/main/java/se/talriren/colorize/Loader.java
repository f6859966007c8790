/*
 * Start-up screen that loads shared assets, sets up the local save files and registers or restores
 * a player name before opening the main menu. onCreate measures the screen and creates default
 * progress, record and premium files on first run. When no conditions are stored it fetches them
 * from Firebase, and it fills the static Graphics and Sound holders that other screens read.
 * onResume plays menu music, prepares interstitial ads, starts the tutorial if it has not been
 * played, and jumps to the main menu when a username is already saved. A Firebase listener keeps
 * the user list current so login can reject names already taken.
 */
package se.talriren.colorize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import se.talriren.colorize.constants.Ads;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.InternalStorageHandler;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.firebase_models.ConstantConditions;
import se.talriren.colorize.firebase_models.LevelProgress;
import se.talriren.colorize.firebase_models.User;
import se.talriren.colorize.firebase_models.Userlist;
import se.talriren.colorize.gameengine.Game;
import se.talriren.colorize.gameengine.PerfectLoopMediaPlayer;
import se.talriren.colorize.highscore.PersonalRecord;
import se.talriren.colorize.language_apis.LanguageApi;
import se.talriren.colorize.level_selector.Condition;
import se.talriren.colorize.level_selector.WinCondition;

public class Loader extends Activity {
    /**
     * Held so anonymous listeners and click handlers can reach the activity as a Context.
     */
    final Context context = this;

    private TextView progressInfo;
    private String registrationFailed;
    private String registrationSuccess;
    File progressFile;
    File conditionsFile;
    File recordFile;
    File premiumFile;

    Intent mainMenue;
    Button tutorialButton;
    ProgressBar progressBar;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    private InterstitialAd mInterstitialAd;
    private InterstitialAd realInterstitialAd;
    SharedPreferences preferences;

    AdRequest request;
    Bundle nonPersonalAds = new Bundle();

    /**
     * Scale used by the logarithmic volume formula in onCreate.
     */
    private final int MAX_VOLUME = 100;

    Button loginBtn;
    private TextView textView;
    EditText username;
    Userlist userlist;
    FirebaseDatabase database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // nonPersonalAds is the extras bundle added to the ad request when the player has not
        // opted into personal ads; it later also receives the content rating entry.
        nonPersonalAds.putString("npa", "1");

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mAuth = FirebaseAuth.getInstance();
        // Persistent listener: userlist stays null until the first snapshot arrives, and login
        // refuses every name while it is null.
        FirebaseDatabase.getInstance().getReference("userlist").addValueEventListener(userlistListener);
        mAuth.getCurrentUser();
        registrationFailed = getResources().getString(R.string.registration_failed);
        registrationSuccess = getResources().getString(R.string.registration_success);

        // Reused for every jump to the main menu, from both login and onResume.
        mainMenue = new Intent(context, MainActivity.class);

        setContentView(R.layout.activity_loader);
        File fileStorage= context.getFilesDir();

        progressFile = new File(fileStorage, "progress");
        conditionsFile = new File(fileStorage, "conditions");
        recordFile = new File(fileStorage, "record");
        premiumFile = new File(fileStorage, "noads");

        // readFile results are cast directly; a null result is treated below as the first run.
        ArrayList <LevelProgress> storedProgress =
                (ArrayList<LevelProgress>) InternalStorageHandler.readFile(progressFile.getAbsolutePath());
        ConstantConditions storedConditions =
                (ConstantConditions)InternalStorageHandler.readFile(conditionsFile.getAbsolutePath());
        // Must run before any screen uses Constants.TILE_SIDE, TILE_MARGIN or the screen size.
        setScreenSize(context);

        // First run: no progress file yet, so seed it with one default LevelProgress entry, an
        // empty PersonalRecord and a premium flag of false.
        if(storedProgress == null){
            LevelProgress lv = new LevelProgress();
            ArrayList<LevelProgress> allLevels = new ArrayList<>();
            allLevels.add(lv);
            InternalStorageHandler.writeFile(false, premiumFile.getAbsolutePath());
            InternalStorageHandler.writeFile(new PersonalRecord(), recordFile.getAbsolutePath());
            InternalStorageHandler.writeFile(allLevels, progressFile.getAbsolutePath());
        }
        // Conditions are read once from Firebase only when no local copy exists; conditionListener
        // stores them.
        if(storedConditions == null){
            FirebaseDatabase.getInstance().getReference("conditions").addListenerForSingleValueEvent(conditionListener);
        }

        tutorialButton = findViewById(R.id.tutorial_btn);
        progressInfo = findViewById(R.id.progressinfo);
        progressInfo.setText(getResources().getString(R.string.loading_assets));
        tutorialButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sound.playButtonClick();
                startTutorial(context);
            }
        });

        username = findViewById( R.id.username );

        database = FirebaseDatabase.getInstance();

        progressBar = findViewById(R.id.progressBar3);
        progressBar.setProgress(0);
        // The font and bitmaps go into static Graphics fields so later activities reuse them
        // without decoding again.
        Graphics.mainFont = Typeface.createFromAsset(  getApplicationContext().getAssets(),"font/Cooper.ttf");
        Graphics.background = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.backgroundflower);
        Graphics.greenishBackground = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.menu_background_selectlevel);
        Graphics.scoreDialog = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.score_window);
        Graphics.check = drawableToBitmap(getResources().getDrawable(R.drawable.ic_check_black_24dp));
        Graphics.play = drawableToBitmap(getResources().getDrawable(R.drawable.next));
        Graphics.cross = drawableToBitmap(getResources().getDrawable(R.drawable.close_cross));
        Graphics.bug = drawableToBitmap(getResources().getDrawable(R.drawable.ic_bug_report));
        Graphics.star = drawableToBitmap(getResources().getDrawable(R.drawable.star_full));
        Graphics.emptyStar = drawableToBitmap(getResources().getDrawable(R.drawable.empty_star));
        Graphics.soundOn = drawableToBitmap(getResources().getDrawable(R.drawable.sound));
        Graphics.soundOff = drawableToBitmap(getResources().getDrawable(R.drawable.sound_off));
        Graphics.borderSoundOn = drawableToBitmap(getResources().getDrawable(R.drawable.border_sound_on));
        Graphics.borderSoundOff = drawableToBitmap(getResources().getDrawable(R.drawable.border_sound_mute));
        Graphics.retry = drawableToBitmap(getResources().getDrawable(R.drawable.retry_icon));
        Graphics.scroll_button = drawableToBitmap(getResources().getDrawable(R.drawable.scroll_button));
        Graphics.scroll_top = drawableToBitmap(getResources().getDrawable(R.drawable.scroll_top));
        Graphics.scroll_bottom = drawableToBitmap(getResources().getDrawable(R.drawable.scroll_bottom));
        // The overload taking a boolean renders this sheet at a fixed 1880 by 3152 size.
        Graphics.assets = drawableToBitmap( getResources().getDrawable( R.drawable.collected_assets_3 ), true );
        Graphics.new_highscore = drawableToBitmap( getResources().getDrawable( R.drawable.new_highscore ) );
        // Rendered at exactly 492 by 472 pixels, whatever the drawable's own size.
        Graphics.dust_cloud = drawableToBitmap( getResources().getDrawable( R.drawable.dust_alpha ), 492, 472 );
        Graphics.starEmpty = drawableToBitmap( getResources().getDrawable(R.drawable.star));
        Graphics.full_star = drawableToBitmap( getResources().getDrawable(R.drawable.litstar));

        // Load sounds
        Sound.preferences = preferences;
        // Perceived-loudness curve: 1 - ln(100 - 60) / ln(100) = 1 - 3.689 / 4.605, about 0.20,
        // applied to both channels of each one-shot sound below.
        float volume = (float) (1 - (Math.log(MAX_VOLUME - 60) / Math.log(MAX_VOLUME)));

        Sound.clockSound = MediaPlayer.create(this, R.raw.clock);
        Sound.clockSound.setVolume(volume, volume);
        Sound.menuButton = MediaPlayer.create(this, R.raw.menu_btn);
        Sound.menuButton.setVolume(volume, volume);
        Sound.passWord = MediaPlayer.create(this, R.raw.pass_word);
        Sound.passWord.setVolume(volume, volume);
        Sound.pressedTile = MediaPlayer.create(this, R.raw.pressed_tile);
        Sound.pressedTile.setVolume(volume, volume);
        Sound.starSound = MediaPlayer.create(this, R.raw.star);
        Sound.starSound.setVolume(volume, volume);
        Sound.chompSound = MediaPlayer.create(this, R.raw.chomp);
        Sound.chompSound.setVolume(volume, volume);


        // The looping background tracks use PerfectLoopMediaPlayer and are not given the reduced
        // volume.
        Sound.buildWordViewLooped =  PerfectLoopMediaPlayer
                .create(this, R.raw.build_word_view);
        Sound.menuViewLooped = PerfectLoopMediaPlayer
                .create(this, R.raw.menu_view);


        textView = findViewById(R.id.textView);
        textView.setTypeface(Graphics.mainFont);
        textView.setTextSize(20);
        textView.setTextColor(Color.WHITE);

        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setTypeface(Graphics.mainFont);

        // bundle carries only the content rating; putAll also copies that entry into
        // nonPersonalAds, so both extras bundles include it.
        Bundle bundle = new Bundle();
        bundle.putString("max_ad_content_rating", "PG");
        nonPersonalAds.putAll(bundle);
        tutorialButton.setTypeface( Graphics.mainFont );
        // personal_ads defaults to false, so unless the player has set it the request also carries
        // the nonPersonalAds extras.
        if (preferences.getBoolean("personal_ads", false)) {
            request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
        } else {
            request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .addNetworkExtrasBundle(AdMobAdapter.class, nonPersonalAds)
                    .build();

        }

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound.playButtonClick();
                login();
            }
        });
    }

    /**
     * Registers the typed name. It is refused when the user list has not loaded yet or already
     * contains the name. On success the name is saved in preferences and Constants.LOCAL_USER and
     * appended to the list. The whole list is then written back to the userlist node, which also
     * triggers userlistListener with the new list. Ads are prepared and the main menu opened.
     */
    public void login(){
        if (userlist == null || userlist.contains(username.getText().toString())) {
            Toast.makeText(context, registrationFailed, Toast.LENGTH_LONG ).show();
        }
        else {
            preferences.edit().putString( "username", username.getText().toString() ).apply();


            Constants.LOCAL_USER = username.getText().toString();
            userlist.addUsername( Constants.LOCAL_USER );
            FirebaseDatabase.getInstance().getReference("userlist").setValue(userlist);
            initAds();
            Toast.makeText(context, this.registrationSuccess, Toast.LENGTH_LONG ).show();
            context.startActivity( mainMenue );

        }
    }

    /**
     * Derives tile sizes from the usable width with integer division: a 1080 pixel wide screen
     * gives TILE_SIDE 108 and TILE_MARGIN 18.
     */
    public static void setScreenSize(Context context){
        Point screenDimension = getAppUsableScreenSize(context);
        Point maxDimension = getRealScreenSize(context);

        Constants.SCREEN_WIDTH = screenDimension.x;
        Constants.SCREEN_HEIGHT = screenDimension.y;
        Constants.TILE_SIDE = Constants.SCREEN_WIDTH / 10;
        Constants.TILE_MARGIN = Constants.SCREEN_WIDTH / 60;
    }

    /**
     * Returns the area available to the app from Display.getSize, which can be smaller than the
     * physical panel.
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Full physical size: getRealSize from API 17, and the getRawWidth and getRawHeight methods
     * called by reflection on API 14 to 16. Below 14 the result is 0 by 0, and if reflection
     * throws, any field not yet set stays 0.
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        if (android.os.Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else if (android.os.Build.VERSION.SDK_INT >= 14) {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException e) {} catch (InvocationTargetException e) {} catch (NoSuchMethodException e) {}
        }

        return size;
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    /* Called as part of the activity lifecycle when an activity is about to go into the background */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops menu music whenever the activity leaves the foreground, including when it opens
        // the tutorial or main menu.
        Sound.pauseMenu();
    }

    /**
     * Launches Game in tutorial mode with a WinCondition holding a single Condition(3); its
     * clearedCopy is what goes under the "WinCondition" extra. Menu music is paused first.
     */
    private void startTutorial(Context context) {
        Sound.pauseMenu();
        Intent gameIntent = new Intent(this, Game.class);
        WinCondition wc = new WinCondition();
        wc.addCondition(new Condition(3));
        wc.setTutorial(true);
        gameIntent.putExtra("WinCondition", wc.clearedCopy());
        this.startActivity(gameIntent);
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so ads are re-created and the tutorial and
        // main-menu redirects are re-evaluated each time.
        super.onResume();
        Sound.playMenu();
        // Null until a name has been saved by login or infoExtractorListener.
        final String user = preferences.getString("username", null);
        initAds();

        // Constructs LanguageApi on a background thread, then sets the bar to 50.
        final Thread dictMgt = new Thread( new Runnable() {
            @Override
            public void run() {
                LanguageApi languageApi = new LanguageApi(context, null);
                progressBar.setProgress(50);
            }
        });
        dictMgt.start();

        // played_tutorial defaults to false, so a fresh install opens the tutorial here; textView
        // is hidden only once the tutorial has been played.
        if (preferences.getBoolean("played_tutorial", false)) {
            textView.setVisibility( View.INVISIBLE );
        } else {
            startTutorial(this);
        }


        // A saved name skips registration: the login widgets are hidden and the main menu opened.
        // If the tutorial was also started above, both activities are launched in that order.
        if (user != null ) {
            Constants.LOCAL_USER = user;
            textView.setText(getResources().getString(R.string.current_user) + "\n" + user);
            textView.setVisibility( View.VISIBLE );
            username.setVisibility( View.INVISIBLE );
            loginBtn.setVisibility( View.INVISIBLE );
            context.startActivity(mainMenue);
        }
        // Progress comes from several places in no fixed order: initAds adds 30, the background
        // thread sets 50, this line adds 20, and each load of mInterstitialAd adds 30.
        progressBar.incrementProgressBy(20);
    }

    /**
     * Single read of the conditions node. An empty node is replaced by init() defaults, which are
     * also written back to Firebase. Either way the result is saved to the conditions file and
     * published as Constants.CONDITIONS.
     */
    ValueEventListener conditionListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Store the conditions locally, creating defaults if none exist remotely
            ConstantConditions localConditions =dataSnapshot.getValue(ConstantConditions.class);
            if (localConditions == null){
                Log.i("Conditions from FB", " is null!");
                localConditions = new ConstantConditions();
                localConditions.init();
                FirebaseDatabase.getInstance().getReference("conditions").setValue( localConditions );
            }

            InternalStorageHandler.writeFile(localConditions, conditionsFile.getAbsolutePath());
            Constants.CONDITIONS = localConditions;

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Reading failed, log a message
            Log.w("Read conditions", "loadPost:onCancelled", databaseError.toException());
        }
    };


    /**
     * Logs the User read from a snapshot when one exists; it changes no state.
     */
    ValueEventListener userListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            User localUser = dataSnapshot.getValue(User.class);

            if (localUser != null) {
                Log.i("Read User status", localUser.toString());
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Reading failed, log a message
            Log.w("Read User status", "loadPost:onCancelled", databaseError.toException());
        }
    };

    /**
     * Copies a remote User into local files: its progress list and a PersonalRecord built from
     * four of its fields. The premium file is written only when the user has paid, so this
     * listener never sets it to false.
     */
    ValueEventListener infoExtractorListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot){
            // Copy the remote user's progress, records and premium state to local storage
            User user = dataSnapshot.getValue(User.class);

            if (user != null) {
                Log.i("Read firebaseUser", user.toString());
                InternalStorageHandler.writeFile(user.getProgress(), progressFile.getAbsolutePath());
                InternalStorageHandler.writeFile(new PersonalRecord(user.getMostCollected(),
                        user.getBestWord(), user.getLongestWord(), user.getHighscore()), recordFile.getAbsolutePath());
                if(user.isPayedFor()){
                    InternalStorageHandler.writeFile(true, premiumFile.getAbsolutePath());
                }
                // Saving the username makes the next onResume skip registration and open the main
                // menu.
                preferences.edit().putString("username", user.getUsername()).apply();
            }
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Reading failed, log a message
            Log.w("Read User status", "loadPost:onCancelled", databaseError.toException());
        }
    };

    /**
     * Replaces userlist on every snapshot, including the update caused by login's own write.
     */
    ValueEventListener userlistListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Toast.makeText( context,"Changed userlist", Toast.LENGTH_LONG );
            userlist = dataSnapshot.getValue(Userlist.class);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Reading failed, log a message
            Log.w("Read Userlist failure", "loadPost:onCancelled", databaseError.toException());
        }
    };

    /**
     * Returns the drawable's own bitmap when it wraps one. Otherwise it renders the drawable at
     * its intrinsic size, falling back to 2 by 2 when width or height is 0 or negative, as
     * drawables without a fixed size report.
     */
    public static Bitmap drawableToBitmap (Drawable drawable) {

        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Renders the drawable stretched to exactly x by y pixels; createBitmap throws unless both are
     * positive.
     */
    public static Bitmap drawableToBitmap (Drawable drawable, int x, int y) {
        Bitmap b = Bitmap.createBitmap( x, y, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(b);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return b;
    }

    /**
     * Renders into a 1880 by 3152 bitmap in both branches, stretching the drawable to those
     * bounds. The bounds are logged before and after setBounds.
     */
    private Bitmap drawableToBitmap (Drawable drawable, boolean fill) {

        Bitmap bitmap = null;
        Log.i("drawable size", drawable.getBounds().toShortString());

        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1880, 3152, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1880, 3152, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        Log.i("drawable size", drawable.getBounds().toShortString());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Creates two new interstitials on each call, and Ads.live chooses which one loads with the
     * shared request. Each reloads itself when closed and, once loaded, is published to a static
     * Ads field for other screens. Only a load of mInterstitialAd advances the progress bar.
     */
    private void initAds(){
        progressBar.incrementProgressBy(30);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");

        realInterstitialAd = new InterstitialAd(this);
        realInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        realInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed() {
                // Load the next interstitial.
                realInterstitialAd.loadAd(request);
            }
            public void onAdLoaded(){
                super.onAdLoaded();
                Ads.liveInterstitial = realInterstitialAd;
            }
        });
        if (Ads.live) {
            realInterstitialAd.loadAd(request);
        } else {
            mInterstitialAd.loadAd(request);
        }




        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(request);
            }
            public void onAdLoaded(){
                super.onAdLoaded();
                Ads.mInterstitialAd = mInterstitialAd;
                progressBar.incrementProgressBy(30);
            }
        });
    }
}
