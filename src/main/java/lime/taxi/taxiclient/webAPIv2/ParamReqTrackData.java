/*
 * Request body asking for the track of one order, named by refId, from an optional timestamp
 * onward. It pairs with ParamRespTrackData, whose lastTimestamp is fed back here on the next call.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Request of the track of an order; starttimestamp null gives the whole track.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqTrackData implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	/**
	 * The JSON key is "refId" with a capital I, taken from getRefId. The other order requests use
	 * the key "refid".
	 */
	String refId;
	/**
	 * This is a Long so that null is possible; a primitive long could not express the whole-track
	 * case.
	 */
	Long starttimestamp;

	public ParamReqTrackData() {
	}

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public Long getStarttimestamp() {
		return starttimestamp;
	}

	public void setStarttimestamp(Long starttimestamp) {
		this.starttimestamp = starttimestamp;
	}

	@Override
	public String toString() {
		return "ParamReqTrackData{" +
				"authrec=" + authrec +
				", refId=" + refId +
				", starttimestamp=" + starttimestamp +
				'}';
	}
}
