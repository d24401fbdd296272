/*
 * Immutable display model of an address, holding an icon, a title, a subtitle, extra text and the
 * visible and selectable flags.
 */
package lime.taxi.key.lib.ngui.address;

import android.text.TextUtils;

/**
 * Вью адреса
 */
public class AddressItem implements AddressItemView {
	private final int icon;
	private final String title;
	private final String subtitle;
	private final String extra;
	private final boolean selectable;
	private final boolean visible;

	/**
	 * The icon is unboxed into an int, so it must not be null; both flags start false.
	 */
	public AddressItem(Integer icon, String title, String subtitle, String extra) {
		this.icon = icon;
		this.title = title;
		this.subtitle = subtitle;
		this.extra = extra;
		this.selectable = false;
		this.visible = false;
	}

	/**
	 * Copies icon, subtitle and extra from the base item, but takes the title and both flags from
	 * the caller.
	 */
	public AddressItem(AddressItem baseItem, boolean selectable, boolean visible, String title) {
		this.icon = baseItem.getIcon();
		this.title = title;
		this.subtitle = baseItem.getSubtitle();
		this.extra = baseItem.getExtra();
		this.selectable = selectable;
		this.visible = visible;
	}

	public String getDisplayText() {
		// Example: extra "Kazan" and subtitle "Lenina 5" give "Kazan, Lenina 5"; a null or empty
		// extra gives just the subtitle.
		return (!TextUtils.isEmpty(getExtra()) ? getExtra() + ", " : "") + getSubtitle();
	}

	@Override
	public Integer getIcon() {
		return icon;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public String getExtra() {
		return extra;
	}

	@Override
	public boolean isSelectable() {
		return selectable;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}
}
