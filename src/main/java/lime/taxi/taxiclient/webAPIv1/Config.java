package lime.taxi.taxiclient.webAPIv1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Version 1 configuration, kept only to read a config saved by an older version: district,
 * bounds, address base hash, contacts and the referral bonus texts in one flat record. Unknown
 * properties are ignored, because the same key normally holds the version 2 config.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Config implements Serializable {

	/**
	 * Keep at 1; changing it breaks reading copies saved with Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * There are no setters, so Jackson fills these through the fields, and the JSON names are the
	 * field names as written, e.g. bound_latne.
	 */
	int idx;
	double bound_latne;
	double bound_lonne;
	double bound_latsw;
	double bound_lonsw;
	String addressBase_md5hash;
	boolean bonusEnabled;
	int defaultcityid;
	String feedback_email;
	String url_abouttaxi;
	String url_abouttarrifs;
	String taxiphone;
	boolean refBonusEnabled;
	String refBonusFriendInfo;
	String refBonusInviteInfoBody;
	String refBonusInviteInfoSubj;
	String refBonusInviterInfo;

	public int getIdx() {
		return idx;
	}

	public double getBound_latne() {
		return bound_latne;
	}

	public double getBound_lonne() {
		return bound_lonne;
	}

	public double getBound_latsw() {
		return bound_latsw;
	}

	public double getBound_lonsw() {
		return bound_lonsw;
	}

	public String getAddressBase_md5hash() {
		return addressBase_md5hash;
	}

	/**
	 * Named get, not is; Jackson still maps it to bonusEnabled.
	 */
	public boolean getBonusEnabled() {
		return bonusEnabled;
	}

	public int getDefaultcityid() {
		return defaultcityid;
	}

	public String getFeedback_email() {
		return feedback_email;
	}

	public String getUrl_abouttaxi() {
		return url_abouttaxi;
	}

	public String getUrl_abouttarrifs() {
		return url_abouttarrifs;
	}

	public String getTaxiphone() {
		return taxiphone;
	}

	public boolean getRefBonusEnabled() {
		return refBonusEnabled;
	}

	public String getRefBonusFriendInfo() {
		return refBonusFriendInfo;
	}

	public String getRefBonusInviteInfoBody() {
		return refBonusInviteInfoBody;
	}

	public String getRefBonusInviteInfoSubj() {
		return refBonusInviteInfoSubj;
	}

	public String getRefBonusInviterInfo() {
		return refBonusInviterInfo;
	}
}
