/*
 * Stand-in for the path class of the Firebase Realtime Database client (firebase-database, not
 * served here): a location as a list of names.
 */
package c.e.d.n.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A path in the database; {@link #o} is the root.
 */
public class j {

    public static final j o = new j(Collections.<String>emptyList());

    private final List<String> names;

    private j(List<String> names) {
        this.names = names;
    }

    public j child(String name) {
        List<String> childNames = new ArrayList<>(names);
        childNames.add(name);
        return new j(Collections.unmodifiableList(childNames));
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * The last name; null for the root.
     */
    public String getLast() {
        return names.isEmpty() ? null : names.get(names.size() - 1);
    }
}
