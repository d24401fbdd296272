// Stand-in for Play services analytics' hit-data base (obfuscated name analytics.lpt1): each part of
// a hit (c.ah ... c.at) merges itself into another of its kind and prints itself with do_.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public abstract class lpt1 {

    /** Copies the values set here into target, which is of the same class. */
    public abstract void do__4(lpt1 target);

    /** Prints the map as {key=value, ...}, keys sorted, null values left out. */
    public static String do_(Map<String, ?> values) {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(values).entrySet()) {
            if (entry.getValue() != null) {
                text.append(text.length() > 1 ? ", " : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return text.append('}').toString();
    }

    public static String do__3(Map<String, String> values) {
        return do_(values);
    }
}
