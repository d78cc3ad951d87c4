package app.lockscreen.player;

/**
 * Argument checks.
 */
public class o {

    /**
     * Throws NullPointerException with the given message when reference is null.
     */
    public static void a(Object reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }
}
