/*
 * Activity that lists the levels as buttons, each with a three-star rating read from the stored
 * progress file. Tapping a button puts that level's WinCondition from the stored conditions file
 * into an InfoField footer, marks the button with a lower alpha and pads the scroll view so the
 * footer does not hide the last buttons. The footer holds the Game intent and starts the level
 * itself. onResume reads both files again and rebuilds the buttons, so progress made in a game
 * shows on return.
 */
package se.talriren.colorize.level_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import se.talriren.colorize.Loader;
import se.talriren.colorize.R;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.InternalStorageHandler;
import se.talriren.colorize.constants.Levels;
import se.talriren.colorize.constants.Sound;
import se.talriren.colorize.firebase_models.ConstantConditions;
import se.talriren.colorize.firebase_models.LevelProgress;
import se.talriren.colorize.gameengine.Game;

public class LevelSelector extends Activity {


    Drawable star;
    Drawable emptyStar;
    RelativeLayout relativeLayout;

    InfoField infoFooter;
    File conditions;
    Drawable menubutton;
    File progress;
    Intent intent;

    Context context;
    private DatabaseReference mDatabase;


    LinearLayout levelLayout;
    ScrollView scrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_level_selector);

        context = this;
        // When the shared font is not loaded yet, the Loader activity is started; onCreate goes on
        // without waiting for it.
        if (Graphics.mainFont == null)
            context.startActivity(new Intent(context, Loader.class));

        File dir = context.getFilesDir();
        File file = new File(dir, "progress");
        conditions = new File(dir, "conditions");

        // readFile returns an Object that is cast here. setUpButtons loops over the progress list
        // without a null check, so the "progress" file has to read back as a list.
        ArrayList<LevelProgress> levelProgress = (ArrayList<LevelProgress>)InternalStorageHandler.readFile(file.getAbsolutePath());
        ConstantConditions constantConditions = (ConstantConditions)InternalStorageHandler.readFile(conditions.getAbsolutePath());

        Bitmap btnMenu = ((BitmapDrawable) getResources().getDrawable(R.drawable.menu_button_alfa)).getBitmap();

        // One scaled bitmap, SCREEN_WIDTH - 3*TILE_SIDE wide and 3*TILE_SIDE high, serves as the
        // background of every level button.
        menubutton = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(btnMenu, Constants.SCREEN_WIDTH-Constants.TILE_SIDE*3, Constants.TILE_SIDE*3, true));

        star = getResources().getDrawable(R.drawable.star_full);
        star.setBounds(0, 0, Constants.TILE_SIDE, Constants.TILE_SIDE);
        emptyStar = getResources().getDrawable(R.drawable.empty_star);
        emptyStar.setBounds(0, 0, Constants.TILE_SIDE, Constants.TILE_SIDE);

        ((ImageView)findViewById(R.id.background)).setImageBitmap(Graphics.greenishBackground);
        relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout2);

        // Gives the container at least the TILE_SIDE*5 height that InfoField measures itself at
        // while it is showing.
        relativeLayout.setMinimumHeight(Constants.TILE_SIDE * 5);


        levelLayout = (LinearLayout)findViewById(R.id.levels_layout);
        scrollView = (ScrollView)findViewById((R.id.scrollview));

        levelLayout.setBottom(Constants.SCREEN_HEIGHT-Constants.TILE_SIDE*5);

        // The footer starts with a null condition, so it measures to zero height until a level is
        // tapped.
        intent = new Intent(this, Game.class);

        //set footer element
        infoFooter = new InfoField(context,0, null, intent);


        List<WinCondition> levels = new ArrayList<>();

        Typeface mainFont = Graphics.mainFont;
        ((TextView)findViewById(R.id.selectlevel_tv)).setTypeface(mainFont);

        for(int i = 0; i < 6; i++) {

            for (int j = 1; j < 11; j++)
                levels.add(Levels.getWinCondition(i, j));
        }

        relativeLayout.addView(infoFooter);
        // onResume always follows onCreate, so the buttons are built twice; removeAllViews at the
        // start of setUpButtons keeps them from doubling.
        setUpButtons(levelProgress, constantConditions);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Sound.playMenu();
        File dir = context.getFilesDir();
        File file = new File(dir, "progress");
        conditions = new File(dir, "conditions");

        ArrayList<LevelProgress> levelProgress = (ArrayList<LevelProgress>)InternalStorageHandler.readFile(file.getAbsolutePath());
        ConstantConditions constantConditions = (ConstantConditions)InternalStorageHandler.readFile(conditions.getAbsolutePath());
        setUpButtons(levelProgress, constantConditions);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Sound.pauseMenu();
    }

    /**
     * For each progress entry this adds a level button and an invisible spacer. The button's
     * label, star count and the condition it opens all come from that entry's level number and
     * stars.
     */
    private void setUpButtons(ArrayList<LevelProgress> levelProgress, final ConstantConditions constantConditions) {
        levelLayout.removeAllViews();

        for (LevelProgress levels:levelProgress){

            TextView space = new TextView(context);
            space.setMinHeight(Constants.TILE_SIDE/4);
            space.setMaxHeight(Constants.TILE_SIDE/2);
            space.setMaxWidth(Constants.SCREEN_WIDTH-Constants.TILE_SIDE*3);
            // The spacer is a TextView, not a Button, so deselectButtons passes over it.
            space.setVisibility(TextView.INVISIBLE);

            final Button button = new Button(context);

            button.setTypeface(Graphics.mainFont);
            button.setText(context.getResources().getString(R.string.level) + " " + (levels.getLevelnumber()+1));

            button.setTextColor(Color.WHITE);

            button.setTextSize(30);
            button.setMaxWidth(Constants.SCREEN_WIDTH-Constants.TILE_SIDE*3);
            button.setMaxHeight(Constants.TILE_SIDE*3);
            button.setBackground(menubutton);

            Drawable[] layers = new Drawable[3];
            int numberOfStars  = levels.getStars();

            // Full stars for the earned ones, empty stars for the rest
            for (int i = 0; i < layers.length; i++) {
                // Example with 2 stars: i 0 and i 1 pass (1 >= 0 and 1 >= 1) and get full stars,
                // and i 2 fails and gets an empty one.
                if (numberOfStars - 1 >= i)
                    layers[i] = star.getConstantState().newDrawable();
                else
                    layers[i] = emptyStar.getConstantState().newDrawable();
            }


            LayerDrawable layerDrawable = new LayerDrawable(layers);

            // Layer 0 moves one tile to the left and layer 2 one tile to the right, so the three
            // stars sit side by side around the middle one.
            layerDrawable.setLayerInset(0, - Constants.TILE_SIDE,0,Constants.TILE_SIDE,0);

            layerDrawable.setLayerInset(1,0,0,0,0);

            layerDrawable.setLayerInset(2, Constants.TILE_SIDE,0, - Constants.TILE_SIDE,0);


            // Used as a position in the stored conditions list, so that list has to be in
            // level-number order.
            final int index = levels.getLevelnumber();

            button.setAlpha(0.9f);

            button.setCompoundDrawablesWithIntrinsicBounds(null, layerDrawable, null, null);

            button.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Sound.playButtonClick();

                    // Without stored conditions the footer keeps whatever it showed before and is
                    // only brought forward and relaid out.
                    if (constantConditions != null && constantConditions.getConditions() != null){
                        infoFooter.update((WinCondition) constantConditions.getConditions().get(index),  button);

                    }

                    infoFooter.bringToFront();
                    // requestLayout makes the footer measure again, to TILE_SIDE*5 now that it has
                    // a condition.
                    infoFooter.requestLayout();

                    // deselectButtons sets the padding to 0 and every alpha to 0.9, so it has to
                    // run before the padding and the selected alpha below are set.
                    deselectButtons();
                    scrollView.setPadding(0, 0, 0, Constants.TILE_SIDE*5);

                    button.setAlpha(0.6f);
                    relativeLayout.invalidate();
                }

            });

            levelLayout.addView(button);
            levelLayout.addView(space);
        }
    }

    /**
     * Undoes the selection look: it removes the footer padding and gives every Button child the
     * unselected alpha.
     */
    final void deselectButtons(){
        int children = levelLayout.getChildCount();
        scrollView.setPadding(0, 0, 0, 0);
        for(int i=0; i<children; i++){
            View childView = levelLayout.getChildAt(i);
            if(childView instanceof Button) {
                ((Button)childView).setAlpha(0.9f);

            }
        }

    }




}
