/*
 * Tags a geocoded address as coming from Google: the no-arg constructor serves bean
 * deserialization, the full constructor hands every value to the parent, and getType supplies the
 * tag the parent's toString prints first.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An address found by the Google geocoder.
 */
@JsonIgnoreProperties(value = "type", ignoreUnknown = true)
public class SerializedGoogleAddress extends SerializedGeocodedAddress {

	private static final long serialVersionUID = 1L;

	public SerializedGoogleAddress() {
	}

	public SerializedGoogleAddress(double latitude, double longitude, String kind, String country, String region, String city, String street, String building, String place, String comment) {
		super(latitude, longitude, kind, country, region, city, street, building, place, comment);
	}

	@Override
	public String getType() {
		return "google";
	}
}
