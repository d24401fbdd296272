/*
 * Response pairing a raw byte payload with a list of EstimCostInfo entries. Only the payload's
 * size, not its content, reaches toString.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The address base (raw bytes, base64 in JSON) together with the cost estimates.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespAddressData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * data has no default, so it stays null when the key is absent, and callers must check for
	 * null before reading its length.
	 */
	byte[] data;
	List<EstimCostInfo> estimCostList = new ArrayList<EstimCostInfo>();

	public ParamRespAddressData() {
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public List<EstimCostInfo> getEstimCostList() {
		return estimCostList;
	}

	public void setEstimCostList(List<EstimCostInfo> estimCostList) {
		this.estimCostList = estimCostList;
	}

	@Override
	public String toString() {
		// Only the length is printed, so a null array and an empty array both show data.length=0.
		return "ParamRespAddressData{" +
				"data.length=" + (data == null ? 0 : data.length) +
				", estimCostList=" + estimCostList +
				'}';
	}
}
