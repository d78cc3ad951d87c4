/*
 * Stand-in for com.google.firebase.database.DataSnapshot of the Firebase Realtime Database client
 * (firebase-database, not served here): the value read at one location.
 */
package com.google.firebase.database;

/**
 * The value of a location at the time it was read: a number, text, boolean, JSON object or
 * array, or null.
 */
public class DataSnapshot {

    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    /**
     * The last name of the location read; null for the root.
     */
    public String getKey() {
        return reference.getKey();
    }

    public Object getValue() {
        // Objects and arrays come back as org.json types here, not as the Map and List the
        // Firebase client gives.
        return value;
    }

    /**
     * Returns the value as the given type: whole numbers as Integer, text as String, null as
     * null. Anything else throws a DatabaseException.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType == Integer.class && value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                return valueType.cast((int) number);
            }
        }
        if (valueType == String.class && value instanceof String) {
            return valueType.cast(value);
        }
        // Long, Boolean and mapped classes throw in this stub, but the client converts them.
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                + " to " + valueType.getSimpleName());
    }
}
