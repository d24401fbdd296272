package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An address of the taxi's own address base, named by its index there and the client's
 * comment (entrance etc.). The type name is written once, as the type id: getType() is not a
 * JSON property of the subclasses.
 */
@JsonIgnoreProperties(value = "type", ignoreUnknown = true)
public abstract class SerializedLimeAddress extends SerializedAddress {

	private static final long serialVersionUID = 1L;

	/**
	 * idx is read together with the subclass type: the same number can mean a city, a building or
	 * a place.
	 */
	int idx;
	String comment;

	public SerializedLimeAddress() {
	}

	public SerializedLimeAddress(int idx, String comment) {
		this.idx = idx;
		this.comment = comment;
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
		// Prints e.g. "building{idx=1, comment=подъезд 2}", with the type name as the prefix.
		return getType() + "{idx=" + idx + ", comment=" + comment + '}';
	}
}
