/*
 * Keeps an ordered list of usernames that can be added to, removed from and searched, and logs
 * each addition under the tag "Usernames".
 */
package se.talriren.colorize.firebase_models;

import android.util.Log;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Userlist {
    private ArrayList<String> usernames = new ArrayList<>();

    public ArrayList<String> getUsernames() {
        return usernames;
    }

    public void setUsernames(ArrayList<String> usernames) {
        this.usernames = usernames;
    }

    public void addUsername(String username) {
        Log.i("Usernames", "adding " + username);
        this.usernames.add(username);
    }

    // Removes only the first equal entry; a name that is not in the list changes nothing.
    public void removeUsername(String username) {
        int index = usernames.indexOf(username);
        if (index != -1) {
            usernames.remove(index);
        }
    }

    // Compares by character content and scans every entry without stopping early; a null argument
    // or a null entry throws.
    public boolean contains(String username) {
        boolean contains = false;
        for(String current : usernames) {
            if(current.contentEquals(username)) {
                contains = true;
            }
        }
        return contains;
    }
}
