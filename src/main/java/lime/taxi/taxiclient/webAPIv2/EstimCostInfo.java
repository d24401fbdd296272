/*
 * Holds one priced ordering option of a cost estimate; ParamRespCheckOrder carries a list of
 * these, and Jackson fills each one through its setters, skipping JSON properties the class does
 * not declare. Numbers and flags the JSON omits stay at zero and false, and reference fields stay
 * null.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EstimCostInfo  implements Serializable {

	private static final long serialVersionUID = 1L;
	int optionid;
	String optionname;
	String tariffname;
	double cost;
	double distance;
	double time; 
	/**
	 * Stored apart from requiredAddressTo, each with its own getter and setter, so writing one
	 * flag leaves the other unchanged.
	 */
	@Deprecated
	boolean requiredto;
	boolean requiredAddressTo;
	boolean fixedCost;
	BonusInfo bonusInfo;
	/**
	 * Boxed, so a missing alternative option reads as null rather than 0; unboxing that null into
	 * an int throws.
	 */
	Integer altoptionid;	
	/**
	 * The only field with a default, an empty list, so iteration works without a null check unless
	 * setFeatureInfoList is given null.
	 */
	List<FeatureInfo> featureInfoList = new ArrayList<FeatureInfo>();

	public int getOptionid() {
		return optionid;
	}
	public void setOptionid(int optionid) {
		this.optionid = optionid;
	}
	public String getOptionname() {
		return optionname;
	}
	public void setOptionname(String optionname) {
		this.optionname = optionname;
	}
	public String getTariffname() {
		return tariffname;
	}
	public void setTariffname(String tariffname) {
		this.tariffname = tariffname;
	}
	public double getCost() {
		return cost;
	}
	public void setCost(double cost) {
		this.cost = cost;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getTime() {
		return time;
	}
	public void setTime(double time) {
		this.time = time;
	}
	/**
	 * A boolean getter with the get prefix; Jackson still recognises it, which gives the property
	 * name requiredto.
	 */
	public boolean getRequiredto() {
		return requiredto;
	}
	public void setRequiredto(boolean requiredto) {
		this.requiredto = requiredto;
	}
	public BonusInfo getBonusInfo() {
		return bonusInfo;
	}
	public void setBonusInfo(BonusInfo bonusInfo) {
		this.bonusInfo = bonusInfo;
	}
	public Integer getAltoptionid() {
		return altoptionid;
	}
	public void setAltoptionid(Integer altoptionid) {
		this.altoptionid = altoptionid;
	}
	public List<FeatureInfo> getFeatureInfoList() {
		return featureInfoList;
	}
	public void setFeatureInfoList(List<FeatureInfo> featureInfoList) {
		this.featureInfoList = featureInfoList;
	}
	public boolean isFixedCost() {
		return fixedCost;
	}
	public void setFixedCost(boolean fixedCost) {
		this.fixedCost = fixedCost;
	}
	
	public boolean isRequiredAddressTo() {
		return requiredAddressTo;
	}
	public void setRequiredAddressTo(boolean requiredAddressTo) {
		this.requiredAddressTo = requiredAddressTo;
	}
	@Override
	public String toString() {
		// Nested objects print through their own toString, so each FeatureInfo in the list shows
		// its idx, name, comment, cost and value.
		return "EstimCostInfo{" +
				"optionid=" + optionid +
				", optionname='" + optionname + '\'' +
				", tariffname='" + tariffname + '\'' +
				", cost=" + cost +
				", distance=" + distance +
				", time=" + time +
				", requiredto=" + requiredto +
				", requiredAddressTo=" + requiredAddressTo +
				", fixedCost=" + fixedCost +
				", bonusInfo=" + bonusInfo +
				", altoptionid=" + altoptionid +
				", featuresinfolist=" + featureInfoList +
				'}';
	}

}
