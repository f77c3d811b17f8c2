/*
 * STAND-IN for the Firebase Realtime Database reference (only the members the app calls): a path in the local
 * stand-in server's JSON tree. setValue writes with PUT {server}/firebase/{path}.json in the background.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child with a new unique, time-ordered key; nothing is written until setValue. */
    public DatabaseReference push() {
        return child("-" + Long.toString(System.currentTimeMillis(), 36) + Long.toString((long) (Math.random() * 1e12), 36));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        final String body = Query.GSON.toJson(value);
        Query.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request("PUT", url(null), body);
                } catch (Exception ignored) {
                    // like the real client without a listener: a failed write is not reported
                }
            }
        });
    }
}
