/*
 * Response of getTripHistory, wrapping past trips as a list of TripInfo that Jackson fills while
 * ignoring unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespHistory implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty, so a response without trips yields an empty list rather than null.
	 */
	private List<TripInfo> tripList = new ArrayList<TripInfo>();

	public List<TripInfo> getTripList() {
		return tripList;
	}

	public void setTripList(List<TripInfo> tripList) {
		this.tripList = tripList;
	}

	@Override
	public String toString() {
		return "ParamRespHistory{" +
				"tripList=" + tripList +
				'}';
	}
}
