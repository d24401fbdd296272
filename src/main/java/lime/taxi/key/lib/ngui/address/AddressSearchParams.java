/*
 * Pairs an address with a label and display flags, and turns them into an AddressItem.
 */
package lime.taxi.key.lib.ngui.address;

import android.support.annotation.NonNull;

public class AddressSearchParams {
	private final Address address;
	private final String label;
	private final boolean selectable;
	private final boolean visible;

	public AddressSearchParams(@NonNull Address address) {
		// Defaults: no label, not selectable, visible.
		this(address, null, false, true);
	}

	public AddressSearchParams(@NonNull Address address, String label, boolean selectable) {
		this(address, label, selectable, true);
	}

	public AddressSearchParams(@NonNull Address address, String label, boolean selectable, boolean visible) {
		this.address = address;
		this.label = label;
		this.selectable = selectable;
		this.visible = visible;
	}

	public final Address getAddress() {
		return address;
	}

	public final String getLabel() {
		return label;
	}

	public final boolean isSelectable() {
		return selectable;
	}

	public AddressItem toItem() {
		// The label replaces the title of the address's own item, while icon, subtitle and extra
		// come from the address itself.
		return new AddressItem(address.toItem(), selectable, visible, label);
	}
}
