/*
 * Builds the high-score screen in onCreate by adding one TextView per row to containers from the
 * layout. It first renders the four global lists held in Constants.LEADERBOARD2, numbering rows
 * from 1. It then renders the player's own record, read from the "record" file in the app's
 * internal files directory. Row labels are loaded from string resources into fields before either
 * section is built, so that loading must stay ahead of both. Every row gets the same color and
 * uses the Graphics.mainFont typeface as it stands when onCreate runs.
 */
package se.talriren.colorize.highscore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import se.talriren.colorize.Loader;
import se.talriren.colorize.R;
import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.constants.Graphics;
import se.talriren.colorize.constants.InternalStorageHandler;
import se.talriren.colorize.words.WordModel;

public class HighscoreActivity extends Activity {
    /**
     * Base text size for list and value rows; personal-record headings use textSize + 10, so 30 in
     * the sp unit that setTextSize(float) applies.
     */
    float textSize = 20;
    /**
     * Localized labels filled in onCreate and joined into each row's text.
     */
    String letters, with, by, counterSuffix, points, tiles, scoreText,
            bestWordText, longestWordText, tilesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getFilesDir();
        File record = new File(dir, "record");

        setContentView(R.layout.activity_highscore);

        LinearLayout best = (LinearLayout) findViewById(R.id.best_layout);

        // The result is cast, so anything other than null or a PersonalRecord throws
        // ClassCastException; null skips the personal section further down.
        PersonalRecord rec = (PersonalRecord) InternalStorageHandler.readFile(record.getAbsolutePath());

        letters = getResources().getString(R.string.letters);
        with = getResources().getString(R.string.with);
        by = getResources().getString(R.string.by);
        counterSuffix = getResources().getString(R.string.counter_suffix);
        points = getResources().getString(R.string.points);
        tiles = getResources().getString(R.string.tiles);
        scoreText = getResources().getString(R.string.ld_highscore);
        bestWordText = getResources().getString(R.string.ld_best);
        longestWordText = getResources().getString(R.string.ld_longest);
        tilesText = getResources().getString(R.string.ld_tiles);

        TextView tv = null;

        // startActivity does not block, so onCreate carries on and sets whatever Graphics.mainFont
        // holds now, possibly null, on every view built below.
        if (Graphics.mainFont == null) {
            Intent loader = new Intent(this, Loader.class);
            startActivity(loader);
        }
        // The four lists and their headline typefaces are set only when the global leaderboard is
        // present; otherwise only a log line is written and those containers stay as the layout
        // defines them.
        if (Constants.LEADERBOARD2 != null) {
            int i = 0;
            for (HighscoreEntry entry : Constants.LEADERBOARD2.getWordLeaderboard()) {
                i++;
                Log.i("best word", entry.toString());
                // Builds e.g. "1  -  cat <with> 12p <by> player" from the loop counter, the word,
                // its points and the user, with the two localized connectors shown in angle
                // brackets.
                String text = i + "  -  " + entry.getWordModel().getWord() + " " + with + " " + entry.getWordModel().getPoints() + "p " + by + " " + entry.getUser();

                tv = new TextView(this);
                tv.setPadding(10, 10, 10, 0);
                tv.setTextColor(getResources().getColor(R.color.highscore_color2));
                tv.setText(text);
                tv.setTextSize(textSize);
                tv.setTypeface(Graphics.mainFont);

                best.addView(tv);
            }

            LinearLayout longest = (LinearLayout) findViewById(R.id.longest_layout);
            i = 0;
            for (HighscoreEntry entry : Constants.LEADERBOARD2.getLongLeaderboard()) {
                i++;
                Log.i("longest word", entry.toString());
                // Same shape as the best-word row but shows length, e.g. a 7-letter word second in
                // the list gives "2  -  example <with> 7<suffix> <letters> <by> player".
                String text = i + "  -  " + entry.getWordModel().getWord() + " " + with + " " + entry.getWordModel().getLength() + counterSuffix + " " + letters + " " + by + " " + entry.getUser();

                tv = new TextView(this);
                tv.setPadding(10, 10, 10, 0);
                tv.setTextColor(getResources().getColor(R.color.highscore_color2));
                tv.setText(text);
                tv.setTextSize(textSize);
                tv.setTypeface(Graphics.mainFont);

                longest.addView(tv);
            }

            LinearLayout highscore = (LinearLayout) findViewById(R.id.highscore_layout);
            i = 0;
            // Score and tiles rows both use PointEntry, whose getPoints value is the score here
            // and the tile count in the next loop.
            for (PointEntry entry : Constants.LEADERBOARD2.getScoreLeaderboard()) {
                i++;
                Log.i("highscore", entry.toString());
                String text = i + "  -  " + entry.getPoints() + " " + points + " " + by + " " + entry.getUser();

                tv = new TextView(this);
                tv.setPadding(10, 10, 10, 0);
                tv.setTextColor(getResources().getColor(R.color.highscore_color2));
                tv.setText(text);
                tv.setTextSize(textSize);
                tv.setTypeface(Graphics.mainFont);

                highscore.addView(tv);
            }

            // This local shadows the tiles label field for the rest of the if block, so the row
            // text below must use this.tiles to reach the string.
            LinearLayout tiles = (LinearLayout) findViewById(R.id.tiles_layout);
            i = 0;
            for (PointEntry entry : Constants.LEADERBOARD2.getTilesLeaderboard()) {
                i++;
                Log.i("most tiles", entry.toString());
                String text = i + "  -  " + entry.getPoints() + " " + this.tiles.toLowerCase() + " " + by + " " + entry.getUser();

                tv = new TextView(this);
                // Tiles rows get a top padding of 5 instead of 10.
                tv.setPadding(10, 5, 10, 0);
                tv.setTextColor(getResources().getColor(R.color.highscore_color2));
                tv.setText(text);
                tv.setTextSize(textSize);
                tv.setTypeface(Graphics.mainFont);

                tiles.addView(tv);
            }
            // The section headlines come from the layout and only receive the typeface here.
            TextView hstv = (TextView) findViewById(R.id.highscore_tv);
            TextView ltv = (TextView) findViewById(R.id.longest_tv);
            TextView btv = (TextView) findViewById(R.id.bestword_tv);
            TextView tstv = (TextView) findViewById(R.id.tiles_tv);


            hstv.setTypeface(Graphics.mainFont);
            ltv.setTypeface(Graphics.mainFont);
            btv.setTypeface(Graphics.mainFont);
            tstv.setTypeface(Graphics.mainFont);
        } else {
            Log.i("wordLeaderboard null", "sadly");
        }
        // The personal section alternates a heading row (label plus colon, textSize + 10) with a
        // centered value row (textSize) for best word, longest word, score and tiles, in that
        // order.
        if (rec != null) {
            TextView headline = (TextView) findViewById(R.id.record_text);
            headline.setTypeface(Graphics.mainFont);
            LinearLayout allTv = (LinearLayout) findViewById(R.id.personal_record);

            WordModel wm = rec.getBestWord();
            tv = new TextView(this);
            String text = bestWordText + ":";

            tv.setPadding(10, 10, 10, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.highscore_color2));
            tv.setText(text);
            tv.setTextSize(textSize + 10);
            tv.setTypeface(Graphics.mainFont);
            allTv.addView(tv);


            // Example: a best word worth 40 points renders as "word <with> 40p ", trailing space
            // included.
            text = wm.getWord() + " " + with + " " + wm.getPoints() + "p ";
            tv = new TextView(this);

            tv.setPadding(10, 10, 10, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.highscore_color2));
            tv.setText(text);
            tv.setTextSize(textSize);
            tv.setTypeface(Graphics.mainFont);
            allTv.addView(tv);

            text = longestWordText + ":";
            tv = new TextView(this);
            tv.setPadding(10, 10, 10, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.highscore_color2));
            tv.setText(text);
            tv.setTextSize(textSize + 10);
            tv.setTypeface(Graphics.mainFont);
            allTv.addView(tv);

            WordModel word = rec.getLongestWord();
            text = word.getWord() + " " + with + " " + word.getLength() + counterSuffix + " " + letters + " ";
            tv = new TextView(this);
            tv.setPadding(10, 10, 10, 0);
            tv.setTextColor(getResources().getColor(R.color.highscore_color2));
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(textSize);
            tv.setTypeface(Graphics.mainFont);
            allTv.addView(tv);

            text = scoreText + ":";
            tv = new TextView(this);
            tv.setPadding(10, 10, 10, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.highscore_color2));
            tv.setText(text);
            tv.setTextSize(textSize + 10);
            tv.setTypeface(Graphics.mainFont);
            allTv.addView(tv);

            text = rec.getHighscore() + " " + points + " ";
            tv = new TextView(this);
            tv.setPadding(10, 10, 10, 0);
            tv.setTextColor(getResources().getColor(R.color.highscore_color2));
            tv.setText(text);
            tv.setTextSize(textSize);
            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(Graphics.mainFont);
            allTv.addView(tv);

            text = tilesText + ":";
            tv = new TextView(this);
            tv.setPadding(10, 10, 10, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.highscore_color2));
            tv.setText(text);
            tv.setTextSize(textSize + 10);
            tv.setTypeface(Graphics.mainFont);
            allTv.addView(tv);

            // Outside the leaderboard block the local layout is out of scope, so tiles here is the
            // label field again.
            text = rec.getMostCollected() + " " + tiles.toLowerCase() + " ";
            tv = new TextView(this);
            tv.setPadding(10, 5, 10, 0);
            tv.setTextColor(getResources().getColor(R.color.highscore_color2));
            tv.setText(text);
            tv.setTextSize(textSize);
            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(Graphics.mainFont);
            allTv.addView(tv);
        }
    }


}
