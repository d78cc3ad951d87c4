/*
 * Stand-in for the value converter of the Firebase Realtime Database client (firebase-database,
 * not served here).
 */
package c.e.d.n.s.w0.n;

import com.google.firebase.database.DatabaseException;

/**
 * Converts stored values to the types the app reads.
 */
public class a_2 {

    /**
     * Returns the value as the given type: whole numbers as Integer, text as String, null as
     * null. Anything else throws a DatabaseException.
     */
    public static <T> T a(Object value, Class<T> valueType) {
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
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                + " to " + valueType.getSimpleName());
    }
}
