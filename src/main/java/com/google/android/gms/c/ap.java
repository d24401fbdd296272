/*
 * Holds a description string and a fatal flag, labeled description and fatal by toString, and
 * merges them into another instance.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;

public final class ap extends lpt1
{

    public ap()
    {
    }

    public String do__2()
    {
        return do_;
    }

    @Override
    public void do__4(lpt1 target)
    {
        do__5((ap)target);
    }

    public void do__5(ap exceptioninfo)
    {
        if (!TextUtils.isEmpty(do_))
        {
            exceptioninfo.do__6(do_);
        }
        // Only true is copied, so merging can set the target's flag but never clear it; an empty
        // description is likewise skipped.
        if (if_)
        {
            exceptioninfo.do__7(if_);
        }
    }

    public void do__6(String s)
    {
        do_ = s;
    }

    public void do__7(boolean flag)
    {
        if_ = flag;
    }

    public boolean if_()
    {
        return if_;
    }

    public String toString()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("description", do_);
        hashmap.put("fatal", Boolean.valueOf(if_));
        return do_(hashmap);
    }

    /**
     * Both fields are public, so they can be set without the setters; merging and toString read
     * them directly.
     */
    public String do_;
    public boolean if_;
}
