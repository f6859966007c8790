/*
 * Stand-in for the Firebase Realtime Database client: the game's server, kept in memory in this
 * process. It starts empty; values are kept by path and handed to that path's listeners on the
 * main looper, as the real client calls back.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * Values are kept by exact path, so only listeners on this same path are told, and a read of a
     * parent path never sees values set below it; the real database also tells listeners on parent
     * paths.
     */
    synchronized void set(String path, Object value) {
        values.put(path, value);
        List<ValueEventListener> current = listeners.get(path);
        if (current != null) {
            for (ValueEventListener listener : new ArrayList<>(current)) {
                deliver(path, listener);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        List<ValueEventListener> current = listeners.get(path);
        if (current == null) {
            current = new ArrayList<>();
            listeners.put(path, current);
        }
        current.add(listener);
        deliver(path, listener);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        List<ValueEventListener> current = listeners.get(path);
        if (current != null) {
            current.remove(listener);
        }
    }

    synchronized void deliver(String path, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(values.get(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
