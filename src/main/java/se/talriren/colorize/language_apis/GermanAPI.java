/*
 * Checks German words against two shared lists in Constants, a name list and a dictionary, each
 * read once from a raw resource. The constructor loads both before any check. checkWord looks at
 * the names first, so a word on the name list is rejected even when the dictionary also has it.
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

public class GermanAPI implements Language {
    Context context;

    public GermanAPI(Context ctx) {
        this.context = ctx;
        loadGerDir();
        loadGerNames();
    }

    @Override
    public boolean checkWord(String word) {

        // Names win: a match here returns false before the dictionary is searched, and both
        // searches ignore case.
        for (String s : Constants.germanNames) {
            if (s.equalsIgnoreCase(word)) {
                return false;
            }

        }

        for (String s : Constants.germanDictionary) {
            if (s.equalsIgnoreCase(word)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Read as UTF-8 and passed through StringFormatter line by line. Unlike the name list, entries
     * are not uppercased, which checkWord's case-insensitive compare tolerates.
     */
    private void loadGerDir() {
        ArrayList<String> dir = new ArrayList<String>();
        if (Constants.germanDictionary == null) {
            try {
                InputStream is = context.getResources().openRawResource(R.raw.german);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF8"));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    dir.add(StringFormatter.convertUTF8ToString(line).trim());
                }
                reader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("Loaded ger dir", "size:" + dir.size());
            Constants.germanDictionary = dir;
        }

    }

    /**
     * Uses the platform default charset and uppercases each line. As with the dictionary, the null
     * check in Constants makes it load only once.
     */
    private void loadGerNames() {
        ArrayList<String> dir = new ArrayList<String>();
        if (Constants.germanNames == null) {
            try {
                InputStream is = context.getResources().openRawResource(R.raw.german_names);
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
            Log.i("Loaded ger names", "size:" + dir.size());
            Constants.germanNames = dir;
        }

    }
}
