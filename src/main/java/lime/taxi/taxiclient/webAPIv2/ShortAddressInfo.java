/*
 * Bundles one order point three ways: the typed serialized address, a ready display string and a
 * coordinate. The three are set independently, through the constructor or setters, and JSON
 * reading skips unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One address of an order: its display text, point and serialized form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShortAddressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Its concrete subclass (empty, geocoded or address-base) is what the typed form carries;
	 * nothing in this class ties it to address or coord.
	 */
	SerializedAddress serAddress;
	String address;
	Point coord;

	public ShortAddressInfo() {
	}

	public ShortAddressInfo(SerializedAddress serAddress, String address, Point coord) {
		this.serAddress = serAddress;
		this.address = address;
		this.coord = coord;
	}

	public SerializedAddress getSerAddress() {
		return serAddress;
	}

	public void setSerAddress(SerializedAddress serAddress) {
		this.serAddress = serAddress;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Point getCoord() {
		return coord;
	}

	public void setCoord(Point coord) {
		this.coord = coord;
	}

	@Override
	public String toString() {
		// serAddress is printed through its own toString, so the tag and parts of the concrete
		// address type appear inside this text.
		return "ShortAddressInfo{" +
				"address=" + address +
				", coord=" + coord +
				", serAddress=" + serAddress +
				'}';
	}
}
