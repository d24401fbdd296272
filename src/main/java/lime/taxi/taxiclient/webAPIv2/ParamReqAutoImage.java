/*
 * Request body asking the server for a picture of one car: the caller's authrec plus a car number
 * and a picture type number, read and written by Jackson through the getters and setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Request of a car picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqAutoImage implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	/**
	 * autoid and pictureType are Integer, so if they are left unset they stay null instead of
	 * becoming 0.
	 */
	Integer autoid;
	Integer pictureType;

	public ParamReqAutoImage() {
	}

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public Integer getAutoid() {
		return autoid;
	}

	public void setAutoid(Integer autoid) {
		this.autoid = autoid;
	}

	public Integer getPictureType() {
		return pictureType;
	}

	public void setPictureType(Integer pictureType) {
		this.pictureType = pictureType;
	}

	@Override
	public String toString() {
		return "ParamReqAutoImage{" +
				"authrec=" + authrec +
				", autoid=" + autoid +
				", pictureType=" + pictureType +
				'}';
	}
}
