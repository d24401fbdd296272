/*
 * Holds three optional strings, labeled category, action and label by toString, plus a long
 * labeled value, and merges them into another instance. Merging copies non-empty strings and a
 * nonzero value, so 0 acts as unset and cannot overwrite the target's value.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;

public final class ao extends lpt1
{

    public ao()
    {
    }

    public String do__2()
    {
        return do_;
    }

    /**
     * Sets the long field int_, which int_() reads back.
     */
    public void do__5(long l)
    {
        int_ = l;
    }

    @Override
    public void do__4(lpt1 target)
    {
        do__6((ao)target);
    }

    public void do__6(ao eventinfo)
    {
        if (!TextUtils.isEmpty(do_))
        {
            eventinfo.do__7(do_);
        }
        if (!TextUtils.isEmpty(if_))
        {
            eventinfo.if__2(if_);
        }
        if (!TextUtils.isEmpty(for_))
        {
            eventinfo.for__2(for_);
        }
        if (int_ != 0L)
        {
            eventinfo.do__5(int_);
        }
    }

    /**
     * Setter for the category field, whose getter is do__2.
     */
    public void do__7(String s)
    {
        do_ = s;
    }

    public String for_()
    {
        return for_;
    }

    public void for__2(String s)
    {
        for_ = s;
    }

    public String if_()
    {
        return if_;
    }

    public void if__2(String s)
    {
        if_ = s;
    }

    public long int_()
    {
        return int_;
    }

    public String toString()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("category", do_);
        hashmap.put("action", if_);
        hashmap.put("label", for_);
        hashmap.put("value", Long.valueOf(int_));
        return do_(hashmap);
    }

    private String do_;
    private String for_;
    private String if_;
    private long int_;
}
