/*
 * Stand-in for com.google.firebase.database.ValueEventListener of the Firebase Realtime Database
 * client (firebase-database, not served here).
 */
package com.google.firebase.database;

/**
 * Gets the value at a location, or why it cannot be had.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
