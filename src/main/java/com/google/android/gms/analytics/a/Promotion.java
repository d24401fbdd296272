package com.google.android.gms.analytics.a;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;
import java.util.Map;

/**
 * Same shape as Product: build returns a copy with prefixed keys, toString formats the
 * raw map.
 */
public class Promotion {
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
            // An empty key maps to the bare prefix; null prefix or key turns into "null", e.g.
            // "il1" plus "nm" gives "il1nm".
            prefixed.put(keyText.length() != 0 ? prefixText.concat(keyText) : new String(prefixText), param.getValue());
        }
        return prefixed;
    }

    /**
     * Prints the raw keys, without the prefix build adds.
     */
    public String toString() {
        return lpt1.do__3(this.do_);
    }
}
