/*
 * Response holding a list of RespAddressInfo entries, filled by Jackson through setAdrlist.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Address list response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list starts as an empty ArrayList, so a response without the key gives an empty list
	 * rather than null. An explicit JSON null still replaces it through the setter.
	 */
	List<RespAddressInfo> adrlist = new ArrayList<RespAddressInfo>();

	public ParamRespAddress() {
	}

	public List<RespAddressInfo> getAdrlist() {
		return adrlist;
	}

	public void setAdrlist(List<RespAddressInfo> adrlist) {
		this.adrlist = adrlist;
	}

	@Override
	public String toString() {
		return "ParamRespAddress{" +
				"adrlist=" + adrlist +
				'}';
	}
}
