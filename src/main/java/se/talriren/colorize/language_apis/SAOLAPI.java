/*
 * Checks Swedish words against a word list read once from a raw resource into the shared
 * Constants.SAOL15 list. The constructor must run the loader before checkWord is called.
 */
package se.talriren.colorize.language_apis;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import se.talriren.colorize.R;
import se.talriren.colorize.constants.Constants;

public class SAOLAPI implements Language {

    Context context;

    public SAOLAPI(Context ctx) {
        this.context = ctx;
        loadSweDir();

    }

    @Override
    public boolean checkWord(String word) {

        // Scans the whole list without stopping at a match. The result is true if any entry equals
        // the word, ignoring case.
        boolean found = false;
        for (int i = 0; i < Constants.SAOL15.size(); i++) {
            if (Constants.SAOL15.get(i).equalsIgnoreCase(word)) {
                found = true;
            }

        }
        return found;
    }

    private void loadSweDir() {
        ArrayList<String> dir = new ArrayList<String>();
        // Uses the platform default charset, uppercases and trims each line, and keeps whatever
        // was read before an IOException.
        if (Constants.SAOL15 == null) {
            try {
                InputStream is = context.getResources().openRawResource(R.raw.saol15);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    dir.add(line.toString().toUpperCase().trim());
                }
                reader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("Loaded swe dir", "size:" + dir.size());
            Constants.SAOL15 = dir;
        }

    }


}
