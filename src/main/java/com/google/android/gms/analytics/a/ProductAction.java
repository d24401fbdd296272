/*
 * Holds a parameter map whose build returns a copy as it stands, while toString strips a single
 * leading ampersand from each key before formatting the result through lpt1.do__3.
 */
package com.google.android.gms.analytics.a;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    Map<String, String> do_;

    public Map<String, String> build() {
        return new HashMap(this.do_);
    }

    public String toString() {
        // The key "&pa" is passed on as "pa"; if the map holds both "&pa" and "pa", whichever
        // HashMap visits last wins.
        Map<String, String> eliminatedPrefix = new HashMap();
        for (Map.Entry<String, String> param : this.do_.entrySet()) {
            if (param.getKey().startsWith("&")) {
                eliminatedPrefix.put(param.getKey().substring(1), param.getValue());
            } else {
                eliminatedPrefix.put(param.getKey(), param.getValue());
            }
        }
        return lpt1.do__3(eliminatedPrefix);
    }
}
