/*
 * Stand-in for the Firebase Realtime Database error; the in-memory server never cancels a read.
 */
package com.google.firebase.database;

public class DatabaseError {
    public Exception toException() {
        return new Exception("The read was cancelled");
    }
}
