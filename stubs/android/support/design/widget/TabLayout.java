// Stands in for the design library's android.support.design.widget.TabLayout: a row of tabs, one per
// page of a ViewPager, titled by the adapter's page titles; selecting a tab shows its page.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private int selected = -1;

    public class Tab {
        private final int position;
        private final TextView view;

        Tab(int position, CharSequence text) {
            this.position = position;
            view = new TextView(getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        /** The tab's text. */
        public CharSequence getText() {
            return view.getText();
        }

        public void select() {
            selected = position;
            for (Tab tab : tabs) {
                tab.view.setSelected(tab == this);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        tabs.clear();
        selected = -1;
        for (int i = 0; viewPager.getAdapter() != null && i < viewPager.getAdapter().getCount(); i++) {
            Tab tab = new Tab(i, viewPager.getAdapter().getPageTitle(i));
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!tabs.isEmpty()) {
            tabs.get(viewPager.getCurrentItem()).select();
        }
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }
}
