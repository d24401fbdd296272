/*
 * Base for addresses backed by a database record plus an optional free-text name, which subclass
 * constructors set.
 */
package lime.taxi.key.lib.ngui.address;

import android.text.TextUtils;

import lime.taxi.key.lib.dao.addressbase.BaseAddress;

/**
 * Аддресс с именем
 */
public abstract class NamedAddress extends Address {
	protected String name;

	public String getName() {
		return name;
	}

	/**
	 * True only for a non-null, non-empty name.
	 */
	public boolean hasName() {
		return !TextUtils.isEmpty(name);
	}

	public abstract BaseAddress getBaseAddress();
}
