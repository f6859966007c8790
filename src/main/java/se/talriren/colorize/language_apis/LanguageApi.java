/*
 * Chooses one word checker per build from the api_chooser string resource and forwards checkWord
 * to it. Only the field for the chosen code is created; the others stay null.
 */
package se.talriren.colorize.language_apis;

import android.content.Context;
import android.util.Log;

import se.talriren.colorize.R;
import se.talriren.colorize.scenes.build_word.BuildWordScene;

public class LanguageApi {


    // PICK ONE
    EnglishAPI englishAPI;
    SAOLAPI saolAPI;
    PolishAPI polishAPI;
    GermanAPI germanAPI;

    String countryCode;

    public LanguageApi(Context ctx, BuildWordScene scene) {

        // Both switches use the same stored code, so checkWord always reaches the instance built
        // here. Unknown codes fall back to English in both.
        countryCode = ctx.getResources().getString(R.string.api_chooser);
        switch (countryCode) {
            case "SWE":
                saolAPI = new SAOLAPI(ctx);
                break;
            case "ENG":
                englishAPI = new EnglishAPI(ctx);
                break;
            case "GER":
                germanAPI = new GermanAPI(ctx);
                break;

            case "POL":
                polishAPI = new PolishAPI(ctx);
                break;
            default:
                Log.d("Language API init", "This language is not supported yet, using english");
                englishAPI = new EnglishAPI(ctx);

        }

    }


    public boolean checkWord(String word) {

        // Each call switches on the stored code. The default branch logs again on every call
        // before it checks English.
        switch (countryCode) {
            case "SWE":
                return saolAPI.checkWord(word);

            case "ENG":
                return englishAPI.checkWord(word);

            case "GER":
                return germanAPI.checkWord(word);

            case "POL":
                return polishAPI.checkWord(word);


            default:
                Log.d("Language API init", "This language is not supported yet, using english");
                return englishAPI.checkWord(word);

        }

    }


}
