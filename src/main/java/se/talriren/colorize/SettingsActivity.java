/*
 * Builds a settings screen that stores sound, effect and ad choices in the default shared
 * preferences, shows the installed version name, and restores a player's saved data from a remote
 * account. Fetching signs in with the typed email and password, reads the user's node under
 * "my_app_user" once, and writes progress, personal record and premium flag to files in the app's
 * files directory before saving the username. A rewarded video ad, kept in the shared
 * Ads.rewardedVideoAd field, unlocks snake skins one per reward in the order of listedSkins, and
 * another ad is loaded after each completion or failed load. Each on/off button pair marks its
 * active option with the standard text colour and resets the other button to the default button
 * drawable.
 */
package se.talriren.colorize;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import se.talriren.colorize.constants.Ads;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.InternalStorageHandler;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.firebase_models.User;
import se.talriren.colorize.highscore.PersonalRecord;
import se.talriren.colorize.snake.SnakeView;

public class SettingsActivity extends Activity implements
		RewardedVideoAdListener {

	Button effectOffButton;
	Button effectOnButton;
	Button logoutButton;
	Button forgotButton;
	EditText emailField;
	EditText passwordField;
	/**
	 * Holds this activity so the anonymous listeners can pass it to Toast and to the sign-in task.
	 */
	Activity context;
	/**
	 * Text handed to every skin view through setLocked.
	 */
	String locked;
	private String rewardMissing;
	SnakeView greenSnake;
	SnakeView redSnake;
	SnakeView prideSnake;
	/**
	 * The three files are created in onCreate and written by infoExtractorListener, so that
	 * listener depends on onCreate having run first.
	 */
	File premiumFile;
	File progressFile;
	File recordFile;
	Button randomAdsButton;
	Button personalAdsButton;
	Button soundOffButton;
	Button soundOnButton;
	Button fetchButton;
	SharedPreferences preferences;
	TextView buildVersion;
	private Button rewardAdButton;
	/**
	 * Order here sets the unlock order in onRewarded: green, then pride, then red.
	 */
	List<SnakeView> listedSkins = new ArrayList<>();
	/**
	 * Sign-in uses mAuth, assigned at the end of onCreate, while the password reset uses auth,
	 * assigned when the field is initialised.
	 */
	private FirebaseAuth mAuth;
	FirebaseAuth auth = FirebaseAuth.getInstance();
	String fetchComplete;
	String mailSent;
	/**
	 * Shared by all preference buttons and replaced with a fresh editor on each click.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Attached once per successful sign-in as a single-value listener, so it runs for one read and
	 * is then removed.
	 */
	ValueEventListener infoExtractorListener = new ValueEventListener() {
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			// Store the fetched user data locally
			User firebaseUser = dataSnapshot.getValue(User.class);
			// A node with no data gives null, so nothing is written, no toast is shown and the
			// typed email and password stay in the fields.
			if (firebaseUser != null) {
				Log.i("Read firebaseUser", firebaseUser.toString());
				InternalStorageHandler.writeFile(firebaseUser.getProgress(), progressFile.getAbsolutePath());
				InternalStorageHandler.writeFile(new PersonalRecord(firebaseUser.getMostCollected(),
						firebaseUser.getBestWord(), firebaseUser.getLongestWord(), firebaseUser.getHighscore()),
						recordFile.getAbsolutePath());
				// Only a true flag is written, so a false remote value leaves any existing local
				// premium file as it is.
				if (firebaseUser.isPayedFor()){
					InternalStorageHandler.writeFile(true, premiumFile.getAbsolutePath());
				}
				preferences.edit().putString("username", firebaseUser.getUsername()).apply();
				Toast.makeText(context, fetchComplete, Toast.LENGTH_SHORT).show();
				// Fields are cleared only after the data has been stored.
				emailField.setText("");
				passwordField.setText("");

			}
		}

		@Override
		public void onCancelled(DatabaseError databaseError) {
			// A cancelled read is only logged, and the user sees no message.
			Log.w("Read User status", "loadPost:onCancelled", databaseError.toException());
		}

	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Loader is started when the font is still missing, but setup below continues either way.
		if (Graphics.mainFont == null){
			Intent loader = new Intent(SettingsActivity.this, Loader.class);
			startActivity(loader);
		}
		locked = getResources().getString(R.string.locked_skin);
		rewardMissing = getResources().getString(R.string.reward_missing);
		buildVersion = (TextView) findViewById(R.id.buildText);
		rewardAdButton = (Button) findViewById(R.id.rewardVideo);
		context = this;
		File filesDir = context.getFilesDir();
		fetchComplete = getResources().getString(R.string.fetch_complete);
		mailSent = getResources().getString(R.string.mail_sent);
		progressFile = new File(filesDir, "progress");
		recordFile = new File(filesDir, "record");
		premiumFile = new File(filesDir, "noads");
		personalAdsButton = (Button) findViewById(R.id.personal_ads_btn);
		randomAdsButton = (Button) findViewById(R.id.random_ads_btn);
		soundOffButton = (Button) findViewById(R.id.sound_off_btn);
		soundOnButton = (Button) findViewById(R.id.sound_on_btn);
		effectOffButton = (Button) findViewById(R.id.effects_off_btn);
		effectOnButton = (Button) findViewById(R.id.effects_on_btn);
		fetchButton = (Button) findViewById(R.id.fetch_data);
		forgotButton = (Button) findViewById(R.id.forgot_pass);
		passwordField = (EditText) findViewById(R.id.passwordInput);
		emailField = (EditText) findViewById(R.id.emailInput);
		greenSnake = (SnakeView) findViewById(R.id.greenSkin);
		redSnake = (SnakeView) findViewById(R.id.red_skin);
		prideSnake= (SnakeView) findViewById(R.id.pride_skin);
		greenSnake.setLocked(locked);
		redSnake.setLocked(locked);
		prideSnake.setLocked(locked);
		// Green is marked unlocked on every start, so the reward loop always skips it; keys take
		// the form "skinUnlocked" plus the skin colour.
		preferences.edit().putBoolean("skinUnlocked" + greenSnake.getSkinColor(), true).apply();
		// Each view receives the preferences after the green key has been written.
		greenSnake.setPreference(preferences);
		greenSnake.setInfoText(getResources().getString(R.string.skin_green));
		redSnake.setPreference(preferences);
		redSnake.setInfoText(getResources().getString(R.string.skin_red));
		prideSnake.setPreference(preferences);
		prideSnake.setInfoText(getResources().getString(R.string.skin_pride));
		listedSkins.add(greenSnake);
		listedSkins.add(prideSnake);
		listedSkins.add(redSnake);
		// The listener is set before loading so that load and reward callbacks reach this
		// activity.
		Ads.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		Ads.rewardedVideoAd.setRewardedVideoAdListener(this);
		loadRewardedVideoAd();
		// When a key is absent, sound and effects default to on and personal ads to off; only the
		// active button of each pair is highlighted.
		if (preferences.getBoolean("sound_effect", true)){
			effectOnButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
		}else{
			effectOffButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
		}
		if (preferences.getBoolean("sound", true)){
			soundOnButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
		}else{
			soundOffButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
		}
		if (preferences.getBoolean("personal_ads", false)){
			personalAdsButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
		}else{
			randomAdsButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
		}
		rewardAdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Plays the loaded ad; any reward arrives through onRewarded.
				Ads.rewardedVideoAd.show();
			}
		});
		// If the package name cannot be resolved, the stack trace is printed and the version text
		// keeps its layout value.
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			buildVersion.setText(version);
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		forgotButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Sound.playButtonClick();
				// An empty email field makes the click do nothing beyond the click sound.
				if (emailField != null && emailField.getText().toString().length() > 0){
					// On failure the failure toast appears, and the completion listener shows
					// nothing because the task is not successful.
					auth.sendPasswordResetEmail(emailField.getText().toString())
							.addOnFailureListener(new OnFailureListener() {
								@Override
								public void onFailure(@NonNull Exception e) {
									Toast.makeText(context, "Reset failed. "+e.toString(),
											Toast.LENGTH_SHORT).show();
								}
							}).addOnCompleteListener(new OnCompleteListener<Void>() {
								@Override
								public void onComplete(@NonNull Task<Void> task) {
									if (task.isSuccessful()){
										// The address is read from the field again at completion
										// time, so later edits would show up in the toast.
										Toast.makeText(context, mailSent+emailField.getText().toString(),
												Toast.LENGTH_SHORT).show();
									}
								}
					});
				}
			}
		});
		fetchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Sound.playButtonClick();
				// Both fields must be non-empty; otherwise no sign-in is attempted.
				if (emailField != null && emailField.getText().toString().length() > 0
						&& passwordField != null && passwordField.getText().toString().length() > 0){
					mAuth.signInWithEmailAndPassword(emailField.getText().toString(), passwordField.getText().toString())
							.addOnCompleteListener(context, new OnCompleteListener<AuthResult>() {
								@Override
								public void onComplete(@NonNull Task<AuthResult> task) {
									if (task.isSuccessful()) {
										Log.d(VolleyLog.TAG, "signInWithEmail:success");
										FirebaseUser user = mAuth.getCurrentUser();

										// User data is stored under "my_app_user" and then the
										// signed-in user's uid.
										DatabaseReference postReference = FirebaseDatabase.getInstance().getReference("my_app_user")
												.child(user.getUid());
										postReference.addListenerForSingleValueEvent(infoExtractorListener);

									} else {
										Log.w(VolleyLog.TAG, "signInWithEmail:failure", task.getException());
										Toast.makeText(context, "Authentication failed. "+task.getException(),
												Toast.LENGTH_SHORT).show();
									}
								}
							});
				}
			}
		});
		soundOffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click sound plays before sound is switched off, while the on button plays it
				// after switching on.
				Sound.playButtonClick();
				editor = preferences.edit();
				editor.putBoolean("sound", false);
				editor.apply();
				soundOffButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
				soundOnButton.setBackgroundResource(android.R.drawable.btn_default);
			}
		});
		soundOnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editor = preferences.edit();
				editor.putBoolean("sound", true);
				editor.apply();
				soundOnButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
				soundOffButton.setBackgroundResource(android.R.drawable.btn_default);
				Sound.playButtonClick();
			}
		});
		effectOffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Neither effect button plays a click before writing; only the on button plays one
				// afterwards.
				editor = preferences.edit();
				editor.putBoolean("sound_effect", false);
				editor.apply();
				effectOffButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
				effectOnButton.setBackgroundResource(android.R.drawable.btn_default);
			}
		});
		effectOnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editor = preferences.edit();
				editor.putBoolean("sound_effect", true);
				editor.apply();
				effectOnButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
				effectOffButton.setBackgroundResource(android.R.drawable.btn_default);
				Sound.playButtonClick();
			}
		});

		// Only the stored flag changes here; ads already loaded by loadRewardedVideoAd are not
		// requested again.
		randomAdsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Sound.playButtonClick();
				editor = preferences.edit();
				editor.putBoolean("personal_ads", false);
				editor.apply();
				randomAdsButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
				personalAdsButton.setBackgroundResource(android.R.drawable.btn_default);
			}
		});

		personalAdsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Sound.playButtonClick();
				editor = preferences.edit();
				editor.putBoolean("personal_ads", true);
				editor.apply();
				personalAdsButton.setBackgroundColor(getResources().getColor(R.color.standard_text));
				randomAdsButton.setBackgroundResource(android.R.drawable.btn_default);
			}
		});
		// Assigned last, which works because the fetch listener reads mAuth only when clicked,
		// after onCreate has returned.
		mAuth = FirebaseAuth.getInstance();
    }
	/**
	 * Ads.live chooses which ad unit id is requested; each call starts a new load with a default
	 * request.
	 */
	private void loadRewardedVideoAd() {
		if (Ads.live){
			Ads.rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
					new AdRequest.Builder().build());
		}else {
			Ads.rewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917",
					new AdRequest.Builder().build());
		}
	}
	@Override
	public void onRewardedVideoAdLoaded() {

	}

	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewardedVideoStarted() {
	}

	@Override
	public void onRewarded(RewardItem reward) {
		Log.e("reward", "recieved");
		// Unlock the first skin that is still locked
		boolean remaining = false;
		// Unlocks the first locked skin and stops. Example: green is always unlocked and pride is
		// locked, so the first reward unlocks pride, the next unlocks red, and a third finds none
		// left and shows rewardMissing.
		for(SnakeView view : listedSkins){
			if (!preferences.getBoolean("skinUnlocked"+view.getSkinColor(), false)){
				preferences.edit().putBoolean("skinUnlocked"+view.getSkinColor(), true).apply();
				// The view receives the preferences again after its key has been written.
				view.setPreference(preferences);
				remaining = true;
				break;
			}
		}
		if (!remaining){
			Toast.makeText(this.context, rewardMissing, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public void onRewardedVideoAdClosed() {
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		// Starts another load after any failure, whatever the error code.
		loadRewardedVideoAd();
	}

	@Override
	public void onRewardedVideoCompleted() {
		// Loads the next ad once a video finishes, so a later tap on the reward button has one to
		// show.
		loadRewardedVideoAd();
	}
}
