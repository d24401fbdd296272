/*
 * Holds four optional strings, which toString labels appName, appVersion, appId and
 * appInstallerId, and merges them into another instance. Merging copies only values that are
 * neither null nor empty, so an unset field here never erases one already set on the target.
 * toString hands a key-to-value map, nulls included, to the inherited do_(Map) for formatting.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;

public final class ah extends lpt1
{

    public ah()
    {
    }

    public String do__2()
    {
        return do_;
    }

    @Override
    public void do__4(lpt1 target)
    {
        do__5((ah)target);
    }

    public void do__5(ah appinfo)
    {
        if (!TextUtils.isEmpty(do_))
        {
            appinfo.do__6(do_);
        }
        if (!TextUtils.isEmpty(if_))
        {
            appinfo.if__2(if_);
        }
        if (!TextUtils.isEmpty(for_))
        {
            appinfo.for__2(for_);
        }
        if (!TextUtils.isEmpty(int_))
        {
            appinfo.int__2(int_);
        }
    }

    public void do__6(String s)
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

    public String int_()
    {
        return int_;
    }

    public void int__2(String s)
    {
        int_ = s;
    }

    public String toString()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("appName", do_);
        hashmap.put("appVersion", if_);
        hashmap.put("appId", for_);
        hashmap.put("appInstallerId", int_);
        return do_(hashmap);
    }

    private String do_;
    private String for_;
    private String if_;
    private String int_;
}
