/*
 * Stand-in for com.google.firebase.database.DataSnapshot of the Firebase Realtime Database client
 * (firebase-database, not served here): the value read at one location.
 */
package com.google.firebase.database;

/**
 * The value of a location at the time it was read. {@code a.l.getValue()} is the value and
 * {@code b} the reference it was read from.
 */
public class DataSnapshot {

    public final IndexedNode a;
    public final DatabaseReference b;

    public DataSnapshot(DatabaseReference reference, Object value) {
        this.a = new IndexedNode(new Node(value));
        this.b = reference;
    }

    /**
     * Holds the node of a snapshot.
     */
    public static class IndexedNode {

        public final Node l;

        public IndexedNode(Node node) {
            this.l = node;
        }
    }

    /**
     * One stored value: a number, text, boolean, JSON object or array, or null.
     */
    public static class Node {

        private final Object value;

        public Node(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
