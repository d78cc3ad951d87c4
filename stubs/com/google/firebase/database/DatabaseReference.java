/*
 * Stand-in for com.google.firebase.database.DatabaseReference of the Firebase Realtime Database
 * client (firebase-database, not served here). It reads its value from the JSON data file that
 * FirebaseDatabase names.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A location in the database.
 */
public class DatabaseReference {

    private final File repo;
    private final List<String> path;

    /**
     * @param repo the data file, or null when the database is unreachable
     * @param path the names leading to the location in it
     */
    DatabaseReference(File repo, List<String> path) {
        this.repo = repo;
        this.path = path;
    }

    /**
     * The reference at a path (names joined by '/') under this one.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath.add(name);
            }
        }
        return new DatabaseReference(repo, Collections.unmodifiableList(childPath));
    }

    /**
     * The last name of the path; null for the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Adds a value listener: on the main looper it gets onDataChange with this location's value
     * (null where the file has none), or onCancelled when the file cannot be read.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        // The file is read once and the listener is told once; the Firebase client keeps the
        // listener and calls onDataChange again on every change until it is removed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object value;
                try {
                    value = readValue();
                } catch (Exception e) {
                    // Here an unreadable file cancels the listener; the client instead waits for
                    // the server and answers once it connects.
                    listener.onCancelled(new DatabaseError("Database unreachable: " + e.getMessage()));
                    return;
                }
                listener.onDataChange(new DataSnapshot(DatabaseReference.this, value));
            }
        });
        return listener;
    }

    private Object readValue() throws Exception {
        if (repo == null) {
            throw new IllegalStateException("no database file named by firebase.database.file");
        }
        byte[] bytes = new byte[(int) repo.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(repo))) {
            in.readFully(bytes);
        }
        Object value = new JSONObject(new String(bytes, "UTF-8"));
        for (String name : path) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            value = ((JSONObject) value).opt(name);
        }
        return value == JSONObject.NULL ? null : value;
    }
}
