/*
 * STAND-IN for the Firebase Realtime Database client (only the members the app calls). It reads and writes the
 * JSON tree of the local stand-in server at {system property cinemark.server}/firebase/{path}.json over
 * HttpURLConnection with Gson, and delivers callbacks on the Android main thread.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
