package lime.taxi.key.lib.util;

/**
 * just a tuple of two elements.
 * 
 * @param <X>
 *            type of the first element.
 * @param <Y>
 *            type of the second element.
 */
public class Tuple<X, Y> {

	/**
	 * Fields are public and final; the getters are alternative access to the same values.
	 */
	public final X x;
	public final Y y;

	/**
	 * create tuple with elements you should store.
	 * 
	 * @param first
	 *            for first element.
	 * @param second
	 *            for second element.
	 */
	public Tuple(final X first, final Y second) {
		this.x = first;
		this.y = second;
	}

	/**
	 * get first element.
	 * 
	 * @return the element.
	 */
	public X getFirst() {
		return x;
	}

	/**
	 * get second element.
	 * 
	 * @return the element.
	 */
	public Y getSecond() {
		return y;
	}

	@Override
	public String toString() {
		return "Tuple [x=" + x + ", y=" + y + "]";
	}

}
