/*
 * STAND-IN for the Firebase Realtime Database listener interface (only the members the app calls).
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
