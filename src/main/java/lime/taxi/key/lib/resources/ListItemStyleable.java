package lime.taxi.key.lib.resources;

import lime.taxi.key.id106.R;

/**
 * Attributes of ListItemWidget in the order it reads them by index (their ids ascend in this
 * order too, as obtainStyledAttributes needs).
 */
public class ListItemStyleable {
    /**
     * TypedArray values are read by position in this array, so inserting an entry shifts every
     * index after it.
     */
    public static final int[] ListItemWidget = {
            R.attr.liw_firstLine,
            R.attr.liw_firstLineAdd,
            R.attr.liw_secondLine,
            R.attr.liw_headerLine,
            R.attr.liw_icon,
            R.attr.liw_chevronIcon,
            R.attr.liw_favorited
    };
}
