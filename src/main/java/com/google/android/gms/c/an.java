/*
 * Gathers a list of Product items, a list of Promotion items, named groups of Product items and
 * one ProductAction, and merges them into another instance. Merging appends both lists and every
 * group to the target, so merging the same source twice duplicates entries. The ProductAction
 * replaces the target's only when this one is set.
 */
package com.google.android.gms.c;

import com.google.android.gms.analytics.a.Product;
import com.google.android.gms.analytics.a.ProductAction;
import com.google.android.gms.analytics.a.Promotion;
import com.google.android.gms.analytics.lpt1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class an extends lpt1
{

    public an()
    {
        do_ = new ArrayList<>();
        if_ = new ArrayList<>();
        for_ = new HashMap<>();
    }

    public ProductAction do__2()
    {
        return int_;
    }

    /**
     * A null product is ignored, and a null group name is stored as "", so null and "" share one
     * group; a group's list is created on first use.
     */
    public void do__5(Product item, String s)
    {
        if (item == null)
        {
            return;
        }
        if (s == null)
        {
            s = "";
        }
        if (!for_.containsKey(s))
        {
            for_.put(s, new ArrayList<>());
        }
        for_.get(s).add(item);
    }

    @Override
    public void do__4(lpt1 target)
    {
        do__6((an)target);
    }

    /**
     * Groups merge through do__5 one product at a time: source {"": [p1], "a": [p2]} merged into
     * target {"a": [p3]} leaves the target with {"a": [p3, p2], "": [p1]}.
     */
    public void do__6(an ecommercedata)
    {
        ecommercedata.do_.addAll(do_);
        ecommercedata.if_.addAll(if_);
        Iterator iterator = for_.entrySet().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            String s = (String)entry.getKey();
            Iterator listIterator = ((List)entry.getValue()).iterator();
            while (listIterator.hasNext()) 
            {
                Product item = (Product)listIterator.next();
                ecommercedata.do__5(item, s);
            }
        } while (true);
        if (int_ != null)
        {
            ecommercedata.int_ = int_;
        }
    }

    /**
     * Returns the live map, unlike the read-only list views below, so a caller's changes alter
     * this instance.
     */
    public Map<String, List<Product>> for_()
    {
        return for_;
    }

    public List<Product> if_()
    {
        return Collections.unmodifiableList(do_);
    }

    public List<Promotion> int_()
    {
        return Collections.unmodifiableList(if_);
    }

    /**
     * Empty collections are left out, but productAction is always put, even when it is null.
     */
    public String toString()
    {
        HashMap hashmap = new HashMap();
        if (!do_.isEmpty())
        {
            hashmap.put("products", do_);
        }
        if (!if_.isEmpty())
        {
            hashmap.put("promotions", if_);
        }
        if (!for_.isEmpty())
        {
            hashmap.put("impressions", for_);
        }
        hashmap.put("productAction", int_);
        return do_(hashmap);
    }

    private final List<Product> do_;
    private final List<Promotion> if_;
    private final Map<String, List<Product>> for_;
    private ProductAction int_;
}
