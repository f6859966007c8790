/*
 * Checks Polish words against a dictionary that is read once from a raw UTF-8 resource into the
 * shared Constants list. The constructor loads it, and checkWord scans it without regard to case,
 * stopping at the first match.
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

public class PolishAPI implements Language {

    Context context;

    public PolishAPI(Context ctx) {
        this.context = ctx;
        loadPolDir();

    }

    @Override
    public boolean checkWord(String word) {

        // An empty word matches only if the list holds an empty line.
        for (String s : Constants.polishDictionary) {
            if (s.equalsIgnoreCase(word)) {

                return true;
            }

        }
        return false;
    }

    /**
     * Each line goes through StringFormatter and trim, without uppercasing. The null check keeps
     * later instances from reloading, and lines read before an IOException are kept.
     */
    private void loadPolDir() {
        ArrayList<String> dir = new ArrayList<String>();
        if (Constants.polishDictionary == null) {
            try {
                InputStream is = context.getResources().openRawResource(R.raw.polish);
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
            Constants.polishDictionary = dir;
        }

    }


}
