/*
 * Abstract base of all address kinds; clone delegates to copy, and toString shows the serialized
 * form.
 */
package lime.taxi.key.lib.ngui.address;

/** Класс адреса */
public abstract class Address implements AddressInfo {
	/**
	 * One shared empty address; NullAddress.copy returns itself, so copies of it remain this same
	 * instance.
	 */
	public static final NullAddress EMPTY = new NullAddress();

	/** Для клонирования */
	abstract public Address copy();

	/** Для клонирования */
	@Override
	@SuppressWarnings("CloneDoesntCallSuperClone")
	public Object clone() {
		return copy();
	}

	@Override
	public String toString() {
		return "Address: [" + toSerialized().toString() + "]";
	}
}
