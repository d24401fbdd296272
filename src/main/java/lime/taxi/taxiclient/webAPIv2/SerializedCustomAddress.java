/*
 * Address subtype for a point on the map, holding two coordinates, an optional accuracy and a
 * name. It is built by the four-argument constructor or through the setters, and getType returns
 * "custom" for every instance.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A point the client picked on the map, with the name given to it and the location accuracy
 * in metres.
 */
@JsonIgnoreProperties(value = "type", ignoreUnknown = true)
public class SerializedCustomAddress extends SerializedAddress {

	private static final long serialVersionUID = 1L;

	double latitude;
	double longitude;
	/**
	 * accuracy is an Integer, so it may be null, while the primitive coordinates default to 0.0.
	 */
	Integer accuracy;
	String name;

	public SerializedCustomAddress() {
	}

	public SerializedCustomAddress(double latitude, double longitude, Integer accuracy, String name) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.name = name;
	}

	/**
	 * The returned value is fixed. Because "type" is listed as ignored in this class's Jackson
	 * annotation, it is not read in or written out as an ordinary property here.
	 */
	@Override
	public String getType() {
		return "custom";
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Integer getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(Integer accuracy) {
		this.accuracy = accuracy;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// For example, new SerializedCustomAddress(55.7, 37.6, null, "x") prints as custom{55.7,
		// 37.6, accuracy=null, name=x}.
		return "custom{" + latitude + ", " + longitude + ", accuracy=" + accuracy + ", name=" + name + '}';
	}
}
