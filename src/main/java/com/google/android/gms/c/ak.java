/*
 * Collects Double values keyed by integer index, merges them into another instance and renders
 * them under keys prefixed with "metric".
 */
package com.google.android.gms.c;

import com.google.android.gms.analytics.lpt1;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ak extends lpt1
{

    public ak()
    {
        // Starts empty with initial capacity 4; the map is assigned only here, so read-only views
        // from do__2 stay live.
        do_ = new HashMap<>(4);
    }

    public Map<Integer, Double> do__2()
    {
        return Collections.unmodifiableMap(do_);
    }

    @Override
    public void do__4(lpt1 target)
    {
        do__5((ak)target);
    }

    public void do__5(ak custommetrics)
    {
        // putAll overwrites the target's value for any index present in both maps.
        custommetrics.do_.putAll(do_);
    }

    public String toString()
    {
        HashMap hashmap = new HashMap();
        for (Iterator iterator = do_.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            String s = String.valueOf(entry.getKey());
            // Index 2 holding 1.5 becomes "metric2" mapped to 1.5; the builder is sized as the
            // index's text length plus 6, the length of "metric".
            hashmap.put((new StringBuilder(String.valueOf(s).length() + 6)).append("metric").append(s).toString(), entry.getValue());
        }

        return do_(hashmap);
    }

    private Map<Integer, Double> do_;
}
