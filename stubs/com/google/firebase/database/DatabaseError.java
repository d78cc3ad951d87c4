/*
 * Stand-in for com.google.firebase.database.DatabaseError of the Firebase Realtime Database
 * client (firebase-database, not served here).
 */
package com.google.firebase.database;

/**
 * Why a listener was cancelled.
 */
public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
