package lime.taxi.key.lib.ngui.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.AddressMapHelper;
import lime.taxi.key.lib.ngui.ListItemWidget;
import lime.taxi.key.lib.ngui.address.Address;

/**
 * One route point of the order form: the address row, whose tag is the point's ident, and a
 * delete button, whose tag is this view. Without listeners (trip history) it is read-only.
 */
public class AddressItemView extends LinearLayout {
    private final ListItemWidget row;
    private final ImageView deleteButton;
    private String ident;

    /**
     * The constructor is private, so this factory is the only way to get a view, and it always
     * comes back bound.
     */
    public static AddressItemView create(Context context, AddressMapHelper.AddressForMainForm adr, String ident,
                                         OnClickListener addressClick, OnClickListener deleteClick,
                                         boolean requiredAddressTo, boolean isLast) {
        AddressItemView view = new AddressItemView(context);
        view.bind(adr, ident, addressClick, deleteClick, requiredAddressTo, isLast);
        return view;
    }

    private AddressItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        row = new ListItemWidget(context, null);
        // Zero width with weight 1: the row takes whatever space the delete button leaves.
        addView(row, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.ic_cancel);
        deleteButton.setScaleType(ImageView.ScaleType.CENTER);
        // The tag lets one shared delete listener find the item from the clicked view.
        deleteButton.setTag(this);
        // 48 dp in pixels, truncated: density 1.5 gives 72, density 2.0 gives 96.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(deleteButton, new LayoutParams(size, size));
    }

    /**
     * The pickup shows the passenger marker and the last point the finish marker. A failed check,
     * or an empty destination the tariff requires, is shown in the error colour. isLast (more
     * points can be added below) changes nothing in this row.
     */
    public void bind(AddressMapHelper.AddressForMainForm adr, String ident, OnClickListener addressClick,
                     OnClickListener deleteClick, boolean requiredAddressTo, boolean isLast) {
        this.ident = ident;
        // First is tested before last, so a point that is both shows the passenger marker.
        row.setIcon(getResources().getDrawable(adr.isFirst() ? R.drawable.map_man
                : adr.isLast() ? R.drawable.map_finish : R.drawable.ic_place_grey600_24dp));
        row.setFirstLine(adr.getFirstLine(getContext()));
        row.setSecondLine(adr.getSecondLine(getContext(), adr.isCheckFailed()));
        boolean missing = adr.isCheckFailed()
                || (requiredAddressTo && !adr.isFirst() && adr.getAddress() == Address.EMPTY);
        row.setFirstLineTextColor(missing ? getResources().getColor(R.color.theme_text_color_error) : null);
        row.setTag(ident);
        row.setOnClickListener(addressClick);
        // setOnClickListener makes the row clickable even when given null, so this resets it for
        // read-only rows.
        row.setClickable(addressClick != null);
        deleteButton.setOnClickListener(deleteClick);
        // GONE, not INVISIBLE, so the row widens into the button's space.
        deleteButton.setVisibility(deleteClick != null && !adr.isNoDelete() ? VISIBLE : GONE);
    }

    public String getIdent() {
        return ident;
    }
}
