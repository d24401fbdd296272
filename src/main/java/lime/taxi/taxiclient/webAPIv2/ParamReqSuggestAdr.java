/*
 * Request body for address suggestions: a template string, two filter ids and a limit, plus the
 * caller's authrec. They map to JSON keys named after the getters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqSuggestAdr implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	String template;
	/**
	 * The filters and the limit are primitive ints, so any one left unset goes out as 0, and a
	 * JSON body missing one of them also reads back as 0.
	 */
	int filtercityid;
	int filterulicaid;
	int limit;

	public ParamReqSuggestAdr() {
	}

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public int getFiltercityid() {
		return filtercityid;
	}

	public void setFiltercityid(int filtercityid) {
		this.filtercityid = filtercityid;
	}

	public int getFilterulicaid() {
		return filterulicaid;
	}

	public void setFilterulicaid(int filterulicaid) {
		this.filterulicaid = filterulicaid;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public String toString() {
		// Fields print in declaration order, for example ParamReqSuggestAdr{authrec=null,
		// template=..., filtercityid=0, filterulicaid=0, limit=0} for an untouched instance.
		return "ParamReqSuggestAdr{" +
				"authrec=" + authrec +
				", template=" + template +
				", filtercityid=" + filtercityid +
				", filterulicaid=" + filterulicaid +
				", limit=" + limit +
				'}';
	}
}
