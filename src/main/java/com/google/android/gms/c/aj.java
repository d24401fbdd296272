/*
 * Collects string values keyed by integer index, merges them into another instance and renders
 * them under keys prefixed with "dimension".
 */
package com.google.android.gms.c;

import com.google.android.gms.analytics.lpt1;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class aj extends lpt1
{

    /**
     * Starts empty with initial capacity 4; the map is assigned only here, so views returned by
     * do__2 reflect later changes.
     */
    public aj()
    {
        do_ = new HashMap<>(4);
    }

    public Map<Integer, String> do__2()
    {
        return Collections.unmodifiableMap(do_);
    }

    @Override
    public void do__4(lpt1 target)
    {
        do__5((aj)target);
    }

    public void do__5(aj customdimensions)
    {
        // putAll overwrites the target's value for any index present in both maps.
        customdimensions.do_.putAll(do_);
    }

    public String toString()
    {
        HashMap hashmap = new HashMap();
        for (Iterator iterator = do_.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            String s = String.valueOf(entry.getKey());
            // Index 3 becomes "dimension3"; the builder is sized as the index's text length plus
            // 9, the length of "dimension".
            hashmap.put((new StringBuilder(String.valueOf(s).length() + 9)).append("dimension").append(s).toString(), entry.getValue());
        }

        return do_(hashmap);
    }

    private Map<Integer, String> do_;
}
