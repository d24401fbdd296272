/*
 * A list row view with up to four text lines, a left icon, a right chevron and favourite and
 * history markers, inflated from listitem2lineicon. Rows are built with create or reused with
 * obtain, and setAddress fills them from an AddressView. Every setter that changes which parts are
 * visible calls updateLayout. updateLayout derives the row's minimum height and top margin in dp
 * from whether the icon, header and second line are visible. Text and tint colours come from theme
 * attributes read once in the constructor and are kept so that a null colour can restore them.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.resources.ListItemStyleable;
import lime.taxi.key.lib.ngui.address.AddressItemView;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.util.AddressLabelMatcher;

public class ListItemWidget extends LinearLayout {

    private ImageView iconView;
    private ImageView chevronView;
    private ImageView favoritedView;
    private ImageView historyView;
    private TextView secondLineText;
    private TextView headerLineText;
    private TextView firstLineText;
    private TextView firstLineAddText;
    private View iconContainer;
    private LinearLayout contentContainer;
    private final LinearLayout textContainer;
    /**
     * Theme text colours captured in the constructor; setFirstLineTextColor and
     * setSecondLineTextColor fall back to them when given null.
     */
    private int firstLineColor;
    private int secondLineColor;

    /**
     * Passes null attributes, so the constructor gets only theme values or the TypedArray
     * defaults.
     */
    public static ListItemWidget create(Context context, AddressView addressView) {
        ListItemWidget result = new ListItemWidget(context, null);
        result.setAddress(addressView);

        return result;
    }

    public static ListItemWidget obtain(Context context, AddressView addressView, View recycledView) {
        ListItemWidget result;

        // A recycled ListItemWidget keeps whatever chevron it had and only gets new address
        // content; a newly created row also gets the right-chevron icon.
        if (recycledView!=null && recycledView instanceof ListItemWidget) {
            result = (ListItemWidget)recycledView;
            result.setAddress(addressView);
        } else {
            result = create(context, addressView);
            result.setChevronIcon(result.getResources().getDrawable(R.drawable.ic_chevron_right_black_18dp));
        }

        return result;
    }

    public void setAddress(AddressView addressView) {
        setHeaderLine(addressView.getTitle());
        setFirstLine(addressView.getSubtitle());
        setSecondLine(addressView.getExtra());

        // The address's own icon is set first. A title matched as a house or work label then
        // replaces it, but only when the address has an icon at all.
        if (addressView.getIcon() != null) {
            setIcon(getResources().getDrawable(addressView.getIcon()));

            if (addressView.getTitle() != null){
                if (AddressLabelMatcher.isHouseLabel(addressView.getTitle()))
                    setIcon(getResources().getDrawable(R.drawable.ic_home_grey600_24dp));
                if (AddressLabelMatcher.isWorkLabel(addressView.getTitle()))
                    setIcon(getResources().getDrawable(R.drawable.ic_work_grey600_24dp));
            }
        } else {
            setIcon(null);
        }

        // The favourite marker shows for selectable items and the history marker for visible ones
        // that are not selectable; e.g. isVisible true with isSelectable false shows only the
        // history marker.
        if (addressView instanceof AddressItemView) {
            AddressItemView item = (AddressItemView)addressView;
            setFavorited(item.isSelectable());
            setHistory(item.isVisible() && !item.isSelectable());
        } else {
            setFavorited(false);
            setHistory(false);
        }

        // The tag holds the AddressView being shown and replaces any earlier tag.
        setTag(addressView);
    }

    public ListItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout itself, so the ids below are found among its children.
        inflater.inflate(R.layout.listitem2lineicon, this);


        firstLineText = findViewById(R.id.tvFirstLine);
        firstLineAddText = findViewById(R.id.tvFirstLineAdd);
        secondLineText = findViewById(R.id.tvSecondLine);
        headerLineText = findViewById(R.id.tvHeaderLine);

        iconContainer = findViewById(R.id.frIconContainer);
        iconView = findViewById(R.id.ivIcon);
        chevronView = findViewById(R.id.ivChevron);
        favoritedView = findViewById(R.id.ivFavorited);
        historyView = findViewById(R.id.ivHistory);
        contentContainer = findViewById(R.id.llContainer);
        textContainer = findViewById(R.id.llTextArea);

		 /*
	     Load attribute values for the following properties:
	     * text lines
	     * icon
	     * chevron icon
	     * favorited flag
	     */
        TypedArray ta = context.obtainStyledAttributes(attrs, ListItemStyleable.ListItemWidget, 0, 0);
        // Indices are positions within ListItemStyleable.ListItemWidget; recycling in finally
        // releases the array even if a setter throws.
        try {
            setFirstLine(ta.getString(0));
            setFirstLineAdd(ta.getString(1));
            setSecondLine(ta.getString(2));

            setHeaderLine(ta.getString(3));
            setIcon(ta.getDrawable(4));
            setChevronIcon(ta.getDrawable(5));
            setFavorited(ta.getBoolean(6, false));
        } finally {
            ta.recycle();
        }

        int[] textColorAttr = new int[]{
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary,
                android.R.attr.selectableItemBackground
        };
        TypedArray themeAttrs = context.obtainStyledAttributes(attrs, textColorAttr, 0, 0);
        try {
            // firstLineColor must be assigned before setFirstLineTextColor(null), which reads it;
            // Black is used when the theme gives no value.
            firstLineColor = themeAttrs.getColor(0, getResources().getColor(R.color.Black));
            setFirstLineTextColor(null);
            firstLineAddText.setTextColor(firstLineColor);

            // The secondary colour also colours the header text and tints both the icon and
            // chevron images.
            secondLineColor = themeAttrs.getColor(1, getResources().getColor(R.color.Black));
            secondLineText.setTextColor(secondLineColor);
            headerLineText.setTextColor(secondLineColor);
            iconView.setColorFilter(secondLineColor, PorterDuff.Mode.SRC_IN);
            chevronView.setColorFilter(secondLineColor, PorterDuff.Mode.SRC_IN);
            // A missing attribute yields 0, which leaves the view without a background.
            setBackgroundResource(themeAttrs.getResourceId(2, 0));
        } finally {
            themeAttrs.recycle();
        }

        updateLayout();
    }

    private void setFavorited(boolean isFavorited) {
        favoritedView.setVisibility(isFavorited?VISIBLE:GONE);
    }

    private void setHistory(boolean isHistory) {
        historyView.setVisibility(isHistory?VISIBLE:GONE);
    }

    /**
     * Unlike the second and header lines, the first line is never hidden when it is empty.
     */
    public void setFirstLine(String text) {
        firstLineText.setText(text);
        updateLayout();
    }


    public void setFirstLineAdd(String text) {
        firstLineAddText.setText(text);
        updateLayout();
    }

    public void setSecondLine(String text) {
        // Null and empty both hide the line, so it takes no space and does not raise the row
        // height.
        if (text==null || "".equals(text)) {
            secondLineText.setVisibility(View.GONE);
        	secondLineText.setText(null);
        } else {
            secondLineText.setVisibility(View.VISIBLE);
        	secondLineText.setText(text);
        }
        updateLayout();
    }

    public void setHeaderLine(String text) {
        if (text==null || "".equals(text)) {
        	headerLineText.setVisibility(View.GONE);
        	headerLineText.setText(null);
        } else {
            headerLineText.setVisibility(View.VISIBLE);
            headerLineText.setText(text);
        }
        updateLayout();
    }

    /**
     * Heights are in dp: 72 with a second or header line, 56 with only the icon column, else 48.
     * The top indent is 20 with an icon, else 16, and the minimum content height is the total
     * minus the indent. E.g. an icon plus a second line gives a 52dp minimum and a 20dp margin;
     * with no icon, header or second line, the icon column is hidden and the result is 32dp and
     * 16dp.
     */
    private void updateLayout() {

        int totalHeight, internalIndent;
        if (iconView.getVisibility()==VISIBLE) {
            iconContainer.setVisibility(VISIBLE);
            internalIndent = 20;
        } else {
            // A header without an icon still keeps the icon column visible, though empty.
            if (headerLineText.getVisibility()==VISIBLE) {
                iconContainer.setVisibility(VISIBLE);
                internalIndent = 16;
            } else {
                iconContainer.setVisibility(GONE);
                internalIndent = 16;
            }
        }
        if (secondLineText.getVisibility()==VISIBLE || headerLineText.getVisibility()==VISIBLE) {
            totalHeight = 72;
        } else if (iconContainer.getVisibility()==VISIBLE) {
            totalHeight = 56;
        } else {
            totalHeight = 48;
        }

        contentContainer.setMinimumHeight(dpToPx(totalHeight-internalIndent));
        // The cast requires contentContainer's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LayoutParams) contentContainer.getLayoutParams();
        params.topMargin = dpToPx(internalIndent);
        contentContainer.setLayoutParams(params);
    }

    private int dpToPx(float dp) {
        // The result is truncated: 20dp at density 1.33 is 26.6, which becomes 26px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
     }

    public void setIcon(Drawable icon) {
    	// A null icon hides the view; the null drawable is still passed on, which clears the
    	// image.
    	if(icon == null){
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
        }

        iconView.setImageDrawable(icon);

        updateLayout();
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), unlike the boolean setters
     * used by setAddress.
     */
    public void setIvFavoritedVisible(int visible) {
        favoritedView.setVisibility(visible);
    }

    public void setChevronIcon(Drawable chevron) {
    	if (chevron == null){
    		chevronView.setVisibility(GONE);
    	} else {
    		chevronView.setVisibility(VISIBLE);
    	}

    	chevronView.setImageDrawable(chevron);
    	updateLayout();
    }

    /**
     * Null restores the theme colour captured in the constructor.
     */
    public void setFirstLineTextColor(Integer color) {
        if (color==null) {
            color = firstLineColor;
        }

        firstLineText.setTextColor(color);
    }

    public void setSecondLineTextColor(Integer color) {
        if (color==null) {
            color = secondLineColor;
        }

        secondLineText.setTextColor(color);
    }

    public View getIconContainer() {
        return iconContainer;
    }

    /**
     * Overrides the secondary-colour tint applied in the constructor.
     */
    public void setIvChevronColorFilter(int color) {
        chevronView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public View getTextContainer() {
        return textContainer;
    }
}
