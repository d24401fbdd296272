package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Start of a card registration: the bank's page url and extra values ("path" - the bank's
 * base url, "morder" - the bank's order id).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespRegisterCard implements Serializable {

	private static final long serialVersionUID = 1L;

	public ParamRespSucces result;
	public String url;
	/**
	 * Unlike the list fields elsewhere this has no default, so it is null when the JSON omits it.
	 */
	public Map<String, String> ext;

	@Override
	public String toString() {
		return "ParamRespRegisterCard{" +
				"result=" + result +
				", url=" + url +
				", ext=" + ext +
				'}';
	}
}
