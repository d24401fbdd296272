package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

/**
 * Version 1 address: an entry of the address base named by its type ("building", "city" or
 * "place") and index, with the client's comment.
 */
public class SerializedAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Free text on read; only the three names in createFrom convert to a real address.
	 */
	String type;
	int idx;
	String comment;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		return "SerializedAddress [type=" + type + ", idx=" + idx + ", comment=" + comment + "]";
	}

	/**
	 * Null gives null; an unknown type gives the empty address.
	 */
	public static lime.taxi.taxiclient.webAPIv2.SerializedAddress createFrom(SerializedAddress src) {
		if (src == null)
			return null;
		// Exact, case-sensitive match: "Building" or a null type falls through to the empty
		// address.
		if ("building".equals(src.getType()))
			return new SerializedLimeBuildingAddress(src.getIdx(), src.getComment());
		if ("city".equals(src.getType()))
			return new SerializedLimeCityAddress(src.getIdx(), src.getComment());
		if ("place".equals(src.getType()))
			return new SerializedLimePlaceAddress(src.getIdx(), src.getComment());
		// Here idx and comment are dropped.
		return new SerializedEmptyAddress();
	}
}
