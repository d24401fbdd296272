/*
 * Read-only display fields of an address: title, icon resource, subtitle and extra text.
 */
package lime.taxi.key.lib.ngui.address;

public interface AddressView {
	String getTitle();
	Integer getIcon();
	String getSubtitle();
	String getExtra();
}
