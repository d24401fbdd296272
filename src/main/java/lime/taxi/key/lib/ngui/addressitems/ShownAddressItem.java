package lime.taxi.key.lib.ngui.addressitems;

import lime.taxi.key.lib.ngui.address.AddressView;

/**
 * A row of the own address base shown as its address model would show itself (building, place).
 */
public abstract class ShownAddressItem extends AddressItem {

    /**
     * Each getter below calls this afresh. The item classes here build a new object every time, so
     * keep it cheap.
     */
    protected abstract AddressView shown();

    @Override
    public Integer getIcon() {
        return shown().getIcon();
    }

    @Override
    public String getSubtitle() {
        return shown().getSubtitle();
    }

    @Override
    public String getExtra() {
        return shown().getExtra();
    }
}
