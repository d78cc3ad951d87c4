/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase of the Firebase Realtime Database
 * client (firebase-database, not served here; no server can be had). The database is a JSON
 * file on this machine, named by the system property "firebase.database.file". Without that
 * file the database is unreachable and every listener gets onCancelled.
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.Collections;

/**
 * The database of the default Firebase app.
 */
public class FirebaseDatabase {

    private final FirebaseApp app;
    private final String url;

    /** The data file the references read; null when no file is named. */
    private File repo;

    private FirebaseDatabase(FirebaseApp app, String url) {
        this.app = app;
        this.url = url;
    }

    /**
     * The database of the default app, at its configured URL or else the default URL derived
     * from the project id. Throws when no default Firebase app exists.
     */
    public static FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) {
            throw new DatabaseException("You must call FirebaseApp.initialize() first.");
        }
        String databaseUrl = app.getOptions().getDatabaseUrl();
        if (databaseUrl == null) {
            if (app.getOptions().getProjectId() == null) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }
            databaseUrl = "https://" + app.getOptions().getProjectId() + "-default-rtdb.firebaseio.com";
        }
        // This stub makes a new instance on every call; the client returns one shared instance for
        // each app and URL.
        return new FirebaseDatabase(app, databaseUrl);
    }

    /**
     * The root location. The data file is found once, from the system property
     * "firebase.database.file".
     */
    public synchronized DatabaseReference getReference() {
        if (repo == null) {
            String path = System.getProperty("firebase.database.file");
            if (path != null) {
                repo = new File(path);
            }
        }
        return new DatabaseReference(repo, Collections.<String>emptyList());
    }
}
