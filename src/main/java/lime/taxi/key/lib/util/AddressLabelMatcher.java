/*
 * Checks whether a free-text address label matches the house or work label strings from resources.
 */
package lime.taxi.key.lib.util;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;

public class AddressLabelMatcher {

	/**
	 * Ignores surrounding spaces and case, so " Work " matches "work"; a null on either side gives
	 * false.
	 */
	public static boolean textEquals(String a, String b) {
		return a != null && b != null && a.trim().toLowerCase().equals(b.trim().toLowerCase());
	}

	public static boolean isHouseLabel(String s) {
		String str = ClientApplication.getInstance().getResources().getString(R.string.addr_descr_house);
		return textEquals(s, str);
	}

	public static boolean isWorkLabel(String s) {
		String str = ClientApplication.getInstance().getResources().getString(R.string.addr_descr_work);
		return textEquals(s, str);
	}

}
