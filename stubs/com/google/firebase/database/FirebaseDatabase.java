/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase of the Firebase Realtime Database
 * client (firebase-database, not served here; no server can be had). The database is a JSON
 * file on this machine, named by the system property "firebase.database.file". Without that
 * file the database is unreachable and every listener gets onCancelled.
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * A database of one Firebase app at one URL.
 */
public class FirebaseDatabase {

    public final FirebaseApp app;
    public final String url;

    /** The data file the references read; null when no file is named. Set by {@link #a()}. */
    public File c_4;

    private FirebaseDatabase(FirebaseApp app, String url) {
        this.app = app;
        this.url = url;
    }

    public static FirebaseDatabase getInstance(FirebaseApp app, String url) {
        return new FirebaseDatabase(app, url);
    }

    /**
     * Finds the data file once, from the system property "firebase.database.file".
     */
    public synchronized void a() {
        if (c_4 == null) {
            String path = System.getProperty("firebase.database.file");
            if (path != null) {
                c_4 = new File(path);
            }
        }
    }
}
