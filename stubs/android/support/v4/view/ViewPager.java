// Stands in for the support library's android.support.v4.view.ViewPager: shows one page of its
// adapter at a time (the other pages are hidden); setCurrentItem switches pages.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private final List<Object> items = new ArrayList<>();
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                this.adapter.destroyItem(this, i, items.get(i));
            }
        }
        items.clear();
        this.adapter = adapter;
        if (adapter != null) {
            // Every page is made here at once and then shown or hidden by visibility, unlike the
            // library's ViewPager, which makes only the pages near the current one and lets the
            // user swipe.
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.instantiateItem(this, i);
                if (item instanceof View && ((View) item).getParent() == null) {
                    addView((View) item);
                }
                items.add(item);
            }
        }
        setCurrentItem(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < items.size(); i++) {
            for (int c = 0; c < getChildCount(); c++) {
                View child = getChildAt(c);
                if (adapter.isViewFromObject(child, items.get(i))) {
                    child.setVisibility(i == item ? VISIBLE : GONE);
                }
            }
        }
    }
}
