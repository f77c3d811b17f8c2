/*
 * STAND-IN for the Firebase Realtime Database error (only the members the app calls).
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
