/*
 * Sends a word lookup to a remote inflections endpoint through a Volley request queue created from
 * the given Context. Unlike the other checkers, it does not implement Language.
 */
package se.talriren.colorize.language_apis;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class OxfordAPI {


    private String url;
    private Context context;

    private final String inflectionsURL = "/inflections/en/";
    private final String appId = "YOUR_APP_ID";
    private final String appKey = "YOUR_APP_KEY";

    private RequestQueue queue;

    public OxfordAPI(String url, Context ctx) {
        this.url = url;
        this.context = ctx;
        queue = Volley.newRequestQueue(ctx);

    }


    public boolean checkWord(String word) {
        // The URL joins the base url, the fixed inflections path and the raw word with no
        // encoding. For base B and the word cats it becomes B/inflections/en/cats.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url + inflectionsURL + word, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("Response for Oxford GET", response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error for Oxford GET", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", appId);
                params.put("app_key", appKey);
                return params;
            }


        };

        queue.add(jsonObjectRequest);

        // Volley runs the request asynchronously, so this returns true before any answer arrives.
        // The listeners above only log the body or the error.
        return true;

    }


}
