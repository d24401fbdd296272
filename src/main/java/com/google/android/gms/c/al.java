/*
 * Keeps a map from parameter names to values, normalizing each name before storing it, and merges
 * the map into another instance.
 */
package com.google.android.gms.c;

import com.google.android.gms.analytics.lpt1;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class al extends lpt1
{

    public al()
    {
        do_ = new HashMap<>();
    }

    // strips a leading "&" from the parameter name
    private String do__2(String s)
    {
        // Rejects a null or empty name before stripping. Only one leading "&" is removed, so "&cd"
        // becomes "cd" and "&&cd" becomes "&cd".
        Preconditions.checkNotEmpty(s);
        if (s != null && s.startsWith("&"))
        {
            s = s.substring(1);
        }
        // Catches a name that was just "&", which is empty after stripping.
        Preconditions.checkNotEmpty(s, "Name can not be empty or \"&\"");
        return s;
    }

    public Map<String, Object> do__5()
    {
        return Collections.unmodifiableMap(do_);
    }

    @Override
    public void do__4(lpt1 target)
    {
        do__6((al)target);
    }

    public void do__6(al rawparams)
    {
        // putAll overwrites target values stored under the same name.
        Preconditions.checkNotNull(rawparams);
        rawparams.do_.putAll(do_);
    }

    public void do__7(String s, String value)
    {
        // Values are stored under the normalized name, so "&x" and "x" share one entry.
        s = do__2(s);
        do_.put(s, value);
    }

    public String toString()
    {
        return do_(do_);
    }

    private final Map<String, Object> do_;
}
