/*
 * Runs the app's main menu screen: a full-screen layout whose buttons open settings, the level
 * selector, the highscore screen and the app's store page. A flag file named "noads" decides
 * whether a banner ad is added or the no-ads button is removed instead. Two Firebase value
 * listeners keep Constants.LEADERBOARD and Constants.LEADERBOARD2 filled from the "leaderboard"
 * and "country" paths, creating empty leaderboards where none exist. When the flag is false, a
 * billing client is connected and a successful "no_ads_purchase" writes true to the flag file.
 * Menu sound follows the lifecycle: it plays on resume, pauses on pause and is cleared when the
 * activity finishes.
 */
package se.talriren.colorize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.List;

import se.talriren.colorize.constants.Ads;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.InternalStorageHandler;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.highscore.HighscoreActivity;
import se.talriren.colorize.highscore.Leaderboard;
import se.talriren.colorize.highscore.LeaderboardContainer;
import se.talriren.colorize.level_selector.LevelSelector;

/**
 * Implements PurchasesUpdatedListener so that the billing client built with setListener(this)
 * reports purchase results to onPurchasesUpdated.
 */
public class MainActivity extends Activity implements PurchasesUpdatedListener {

    Context context;
    AdView adView;
    LinearLayout mainLayout;
    ImageView settingsButton;
    FirebaseDatabase database;
    File premiumPath;
    /**
     * Read from the flag file in onCreate only, so a purchase written later changes the screen
     * only when the activity is created again.
     */
    Boolean payedFor;

    private Boolean exit = false;

    /**
     * Kept as a field and attached in onCreate to country/<path from LeaderboardContainer>. Each
     * change replaces Constants.LEADERBOARD2. When the node is absent, getValue returns null, so
     * an empty Leaderboard is stored locally and written back; that write then reaches this
     * listener again with a non-null value.
     */
    ValueEventListener countryLeaderboardEvent = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Leaderboard leaderboard = dataSnapshot.getValue(Leaderboard.class);

            if (leaderboard == null) {
                Constants.LEADERBOARD2= new Leaderboard();
                database.getReference("country").child(LeaderboardContainer.getLeaderboardPath(context)).setValue(Constants.LEADERBOARD2);
                Log.i("leaderboard null", Constants.LEADERBOARD2.toString());
            } else {
                Constants.LEADERBOARD2 =  leaderboard;
                Log.i("leaderboard loaded", Constants.LEADERBOARD2.toString());
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A failed read is only logged, and Constants.LEADERBOARD2 keeps whatever it held
            // before.
            Log.w("Failed", "Failed to read value.", databaseError.toException());
        }
    };

    private BillingClient mBillingClient;

    /**
     * Android creates activities through the no-argument constructor below; when billing is set
     * up, onCreate replaces this client.
     */
    public MainActivity(BillingClient mBillingClient) {
        this.mBillingClient = mBillingClient;
    }

    public MainActivity(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Window features must be requested before setContentView adds content, so this stays
        // above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //get resources
        final Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The LinearLayout with id adView is the container setBannerAd adds the banner to, so it
        // must be looked up before setBannerAd runs.
        mainLayout = (LinearLayout) findViewById(R.id.adView);
        settingsButton = (ImageView) findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sound.playButtonClick();
                startActivity(settingsIntent);
            }
        });
        Button startButton = (Button) findViewById(R.id.start_button);
        Button rateButton = (Button) findViewById(R.id.rate_button);
        Button highscoreButton = (Button) findViewById(R.id.highscore_button);
        final Button noAdsButton = (Button) findViewById(R.id.no_ads_button);

        //Check for noAdsFile
        File dir = context.getFilesDir();
        // Lives in the app-private files directory; onPurchasesUpdated writes to the same path.
        premiumPath = new File(dir, "noads");

        payedFor = ((Boolean) InternalStorageHandler.readFile(premiumPath.getAbsolutePath())).booleanValue();

        // When unpaid, the banner is shown. When paid, the button is taken out of its parent, so
        // it takes no space in the layout rather than only being hidden.
        if (payedFor == null || !payedFor) {
            //make banner
            setBannerAd();
        }else{
            ((ViewGroup)noAdsButton.getParent()).removeView(noAdsButton);
        }

        //Set font if loader failes
        if (Graphics.mainFont == null){
            Intent loadFonts = new Intent(context, Loader.class);
            startActivity(loadFonts);
        }

        startButton.setTypeface(Graphics.mainFont);
        rateButton.setTypeface(Graphics.mainFont);
        highscoreButton.setTypeface(Graphics.mainFont);
        noAdsButton.setTypeface(Graphics.mainFont);

        noAdsButton.setEnabled(false);//Disable button, Activate on BillingClientOK

        //Set action for when startButton has been clicked
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound.playButtonClick();
                Intent start = new Intent(context, LevelSelector.class);
                startActivity(start);
            }

        });

        //Set action for when highscoreButton has been clicked
        highscoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sound.playButtonClick();
                Intent leaderboardIntent = new Intent(context, HighscoreActivity.class);
                startActivity(leaderboardIntent);
            }
        });

        //Create or get Leaderboard from Firebase
        database = FirebaseDatabase.getInstance();
        // The global leaderboard is kept at the fixed "leaderboard" node, and the country one
        // under "country" at a path built from the context.
        DatabaseReference usersRef = database.getReference("leaderboard");
        DatabaseReference leadersPath = database.getReference("country").child(LeaderboardContainer.getLeaderboardPath(context));
        leadersPath.addValueEventListener(countryLeaderboardEvent);

        // Same pattern as countryLeaderboardEvent, but it fills Constants.LEADERBOARD and creates
        // the "leaderboard" node when it is missing.
        usersRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Leaderboard leaderboard = dataSnapshot.getValue(Leaderboard.class);

                if (leaderboard== null) {
                    Constants.LEADERBOARD= new Leaderboard();
                    database.getReference("leaderboard").setValue(Constants.LEADERBOARD);
                    Log.i("leaderboard null", Constants.LEADERBOARD.toString());
                } else {
                    Constants.LEADERBOARD =  leaderboard;
                    Log.i("leaderboard loaded", Constants.LEADERBOARD.toString());
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("Failed", "Failed to read value.", databaseError.toException());
            }
        });

        //Set the rate button onclick to redirect to our own app in playstore
        final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound.playButtonClick();
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });


        //Set button listener for in-app purchase
        if (payedFor != null && !payedFor) {
            mBillingClient = BillingClient.newBuilder(context).setListener(this).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode) {
                    // The button stays disabled unless setup reports OK; a later disconnection
                    // leaves it as it is.
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        noAdsButton.setEnabled(true);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });

            final MainActivity activity = this;
            noAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Sound.playButtonClick();
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSku("no_ads_purchase")
                            .setType(BillingClient.SkuType.INAPP)
                            .build();
                    // The returned code only tells whether the flow could start and is just
                    // logged; the purchase outcome arrives later in onPurchasesUpdated.
                    int responseCode = mBillingClient.launchBillingFlow(activity, flowParams);
                    Log.i("Purchase", "No Ads code" + responseCode);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a menu that ends releases the sounds; one that is made anew, as on turning, keeps
        // playing them.
        if (isFinishing())
            Sound.clearAll();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so isFinishing stays
        // false and onDestroy keeps the sounds.
        moveTaskToBack(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with Sound.playMenu in onResume, so menu sound stops whenever another screen
        // covers this one.
        Sound.pauseMenu();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {

        // Non-OK codes, such as a cancelled purchase, write nothing. Among OK results, only a
        // purchase with sku "no_ads_purchase" sets the flag, and other skus are ignored.
        if (responseCode == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("no_ads_purchase")) {
                    InternalStorageHandler.writeFile(true, premiumPath.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sound.playMenu();
    }

    private void setBannerAd(){
        adView = new AdView(context);

        // SMART_BANNER sizes the ad to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        // Ads.live picks which ad unit id the banner requests.
        if (Ads.live) {
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        } else {
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        }

        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        mainLayout.addView(adView);
        mainLayout.invalidate();

        // Closing an ad, as on returning to the app after a click, requests a fresh ad with the
        // same request.
        adView.setAdListener(new AdListener(){
            @Override

            public void onAdClosed(){
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
            }
        });
    }

}
