/*
 * Checks words against an English word list that is read once from a raw resource into a shared
 * static list in Constants, so later instances reuse it. The Context constructor loads the list,
 * and checkWord then scans it without regard to case.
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

public class EnglishAPI implements Language {
    Context context;

    /**
     * Loads nothing, so checkWord depends on a Context-built instance having filled the shared
     * list first.
     */
    public EnglishAPI() {

    }

    public EnglishAPI(Context ctx) {
        this.context = ctx;
        loadEngDir();

    }

    @Override
    public boolean checkWord(String word) {

        for (String s : Constants.englishDictionary) {
            if (s.equalsIgnoreCase(word)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each line is uppercased and trimmed. On an IOException the lines read so far are still
     * stored, and the null check then stops any later reload.
     */
    private void loadEngDir() {
        ArrayList<String> dir = new ArrayList<String>();
        if (Constants.englishDictionary == null) {
            try {
                InputStream is = context.getResources().openRawResource(R.raw.english);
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
            Log.i("Loaded eng dir", "size:" + dir.size());
            Constants.englishDictionary = dir;
        }

    }
}
