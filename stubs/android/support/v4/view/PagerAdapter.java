// Stands in for the support library's android.support.v4.view.PagerAdapter: supplies the pages of a
// ViewPager.
package android.support.v4.view;

import android.view.View;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Abstract in this stub; the library's getPageTitle returns null unless overridden.
     */
    public abstract CharSequence getPageTitle(int position);

    public abstract Object instantiateItem(View container, int position);

    public abstract void destroyItem(View container, int position, Object object);
}
