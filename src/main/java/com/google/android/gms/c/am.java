/*
 * Holds five ints and a language string, and merges them into another instance. toString labels
 * the ints screenColors, screenWidth, screenHeight, viewportWidth and viewportHeight. Zero counts
 * as unset: merging copies only nonzero ints and a non-empty string, so a real value of 0 can
 * never overwrite the target.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;

public final class am extends lpt1
{

    public am()
    {
    }

    public int do__2()
    {
        return do_;
    }

    public void do__5(int i)
    {
        do_ = i;
    }

    @Override
    public void do__4(lpt1 target)
    {
        do__6((am)target);
    }

    public void do__6(am screeninfo)
    {
        // For example, this instance with screen width 0 and screen height 800, merged into a
        // target with width 480 and height 600, leaves the target's width at 480 and sets its
        // height to 800.
        if (do_ != 0)
        {
            screeninfo.do__5(do_);
        }
        if (if_ != 0)
        {
            screeninfo.if__2(if_);
        }
        if (for_ != 0)
        {
            screeninfo.for__2(for_);
        }
        if (int_ != 0)
        {
            screeninfo.int__2(int_);
        }
        if (new_ != 0)
        {
            screeninfo.new__2(new_);
        }
        if (!TextUtils.isEmpty(try_))
        {
            screeninfo.do__7(try_);
        }
    }

    /**
     * Setter for the language string, read back by try_().
     */
    public void do__7(String s)
    {
        try_ = s;
    }

    public int for_()
    {
        return for_;
    }

    public void for__2(int i)
    {
        for_ = i;
    }

    public int if_()
    {
        return if_;
    }

    public void if__2(int i)
    {
        if_ = i;
    }

    public int int_()
    {
        return int_;
    }

    public void int__2(int i)
    {
        int_ = i;
    }

    public int new_()
    {
        return new_;
    }

    public void new__2(int i)
    {
        new_ = i;
    }

    public String try_()
    {
        return try_;
    }

    public String toString()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("language", try_);
        hashmap.put("screenColors", Integer.valueOf(do_));
        hashmap.put("screenWidth", Integer.valueOf(if_));
        hashmap.put("screenHeight", Integer.valueOf(for_));
        hashmap.put("viewportWidth", Integer.valueOf(int_));
        hashmap.put("viewportHeight", Integer.valueOf(new_));
        return do_(hashmap);
    }

    /**
     * The int fields are public, so code can set them directly without the setters; merging and
     * toString read the fields either way.
     */
    public int do_;
    public int if_;
    public int for_;
    public int int_;
    public int new_;
    private String try_;
}
