package com.google.android.gms.analytics.a;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds parameters as a map; build makes a prefixed copy and toString formats the map through lpt1.
 */
public class Product {
    /**
     * Starts empty; with no entries build returns an empty map.
     */
    Map<String, String> do_ = new HashMap();

    // Returns a copy of the parameters with every key prefixed.
    public Map<String, String> build(String prefix) {
        Map<String, String> prefixed = new HashMap();
        for (Map.Entry<String, String> param : this.do_.entrySet()) {
            String prefixText = String.valueOf(prefix);
            String keyText = String.valueOf(param.getKey());
            // An empty key yields just the prefix; a null prefix or key becomes the text "null",
            // e.g. prefix "pr1" with key "id" gives "pr1id".
            prefixed.put(keyText.length() != 0 ? prefixText.concat(keyText) : new String(prefixText), param.getValue());
        }
        return prefixed;
    }

    /**
     * Prints the keys without any prefix, unlike build.
     */
    public String toString() {
        return lpt1.do__3(this.do_);
    }
}
