/*
 * Adds visibility and selectability flags to the address display fields.
 */
package lime.taxi.key.lib.ngui.address;

public interface AddressItemView extends AddressView {
	boolean isVisible();
	boolean isSelectable();
}
