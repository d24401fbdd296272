package lime.taxi.key.lib.ngui.addressitems;

import lime.taxi.key.lib.ngui.address.AddressView;

/**
 * A choice row of an address list (own address base, Google, Yandex) as ListItemWidget shows it:
 * the subtitle is the main line and the extra the second line. Rows have no header line.
 */
public abstract class AddressItem implements AddressView {

    @Override
    public String getTitle() {
        // None of the item classes here overrides this null title.
        return null;
    }
}
