package lime.taxi.key.lib.comm;

/**
 * One term of an address search: the text to find and the most results to return for it
 * (0 - no limit).
 */
public class FindRec {

	private final String findpart;
	private final int max;

	public FindRec(String findpart, int max) {
		this.findpart = findpart;
		// Kept exactly as given; max is not checked.
		this.max = max;
	}

	public String getFindpart() {
		return findpart;
	}

	public int getMax() {
		return max;
	}
}
