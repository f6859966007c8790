/*
 * Stand-in for Firebase Authentication. No account exists until a test's own call adds one with
 * addAccount; signing in checks email and password against those accounts.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, String[]> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** For tests: an account with this email, password and uid. */
    public void addAccount(String email, String password, String uid) {
        accounts.put(email, new String[]{password, uid});
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = accounts.get(email);
        if (account == null || !account[0].equals(password)) {
            // Both failures give a plain Exception, while the real client gives distinct
            // FirebaseAuth exceptions.
            return new Task<>(new Exception("The email or the password is wrong"));
        }
        currentUser = new FirebaseUser(account[1]);
        return new Task<>(null);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(email)) {
            return new Task<>(new Exception("There is no account with this email"));
        }
        return new Task<>(null);
    }
}
