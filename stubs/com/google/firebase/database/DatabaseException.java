/*
 * Stand-in for com.google.firebase.database.DatabaseException of the Firebase Realtime Database
 * client (firebase-database, not served here).
 */
package com.google.firebase.database;

/**
 * Thrown for a database that cannot be set up or a value that cannot be converted.
 */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
