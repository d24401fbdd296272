/*
 * Holds ten optional strings and merges them into another instance. toString labels them name,
 * source, medium, keyword, content, id, adNetworkId, gclid, dclid and aclid. Each field has a
 * getter and a setter; the name field's getter is do__2 and its setter is do__6, while each other
 * setter is the field name with a "__2" suffix.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import com.google.android.gms.analytics.lpt1;

import java.util.HashMap;

public final class ai extends lpt1
{

    public ai()
    {
    }

    public String byte_()
    {
        return byte_;
    }

    public void byte__2(String s)
    {
        byte_ = s;
    }

    public String case_()
    {
        return case_;
    }

    public void case__2(String s)
    {
        case_ = s;
    }

    public String char_()
    {
        return char_;
    }

    public void char__2(String s)
    {
        char_ = s;
    }

    public String do__2()
    {
        return do_;
    }

    @Override
    public void do__4(lpt1 target)
    {
        do__5((ai)target);
    }

    /**
     * Copies each field that is neither null nor empty through the target's setter. For example,
     * if this holds source "a" and an empty medium while the target holds source "b" and medium
     * "c", the target ends with source "a" and medium "c".
     */
    public void do__5(ai campaigninfo)
    {
        if (!TextUtils.isEmpty(do_))
        {
            campaigninfo.do__6(do_);
        }
        if (!TextUtils.isEmpty(if_))
        {
            campaigninfo.if__2(if_);
        }
        if (!TextUtils.isEmpty(for_))
        {
            campaigninfo.for__2(for_);
        }
        if (!TextUtils.isEmpty(int_))
        {
            campaigninfo.int__2(int_);
        }
        if (!TextUtils.isEmpty(new_))
        {
            campaigninfo.new__2(new_);
        }
        if (!TextUtils.isEmpty(try_))
        {
            campaigninfo.try__2(try_);
        }
        if (!TextUtils.isEmpty(byte_))
        {
            campaigninfo.byte__2(byte_);
        }
        if (!TextUtils.isEmpty(case_))
        {
            campaigninfo.case__2(case_);
        }
        if (!TextUtils.isEmpty(char_))
        {
            campaigninfo.char__2(char_);
        }
        if (!TextUtils.isEmpty(else_))
        {
            campaigninfo.else__2(else_);
        }
    }

    public void do__6(String s)
    {
        do_ = s;
    }

    public String else_()
    {
        return else_;
    }

    public void else__2(String s)
    {
        else_ = s;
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

    public String new_()
    {
        return new_;
    }

    public void new__2(String s)
    {
        new_ = s;
    }

    public String try_()
    {
        return try_;
    }

    public void try__2(String s)
    {
        try_ = s;
    }

    /**
     * Every field is put in the map, null ones included, and the inherited do_(Map) formats the
     * result.
     */
    public String toString()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("name", do_);
        hashmap.put("source", if_);
        hashmap.put("medium", for_);
        hashmap.put("keyword", int_);
        hashmap.put("content", new_);
        hashmap.put("id", try_);
        hashmap.put("adNetworkId", byte_);
        hashmap.put("gclid", case_);
        hashmap.put("dclid", char_);
        hashmap.put("aclid", else_);
        return do_(hashmap);
    }

    /**
     * Field-to-label mapping follows toString: do_ name, if_ source, for_ medium, int_ keyword,
     * new_ content, try_ id, byte_ adNetworkId, case_ gclid, char_ dclid, else_ aclid.
     */
    private String do_;
    private String if_;
    private String for_;
    private String int_;
    private String new_;
    private String try_;
    private String byte_;
    private String case_;
    private String char_;
    private String else_;
}
