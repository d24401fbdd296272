/*
 * Result of getCheckOrder, the server's check of a planned order. It holds one EstimCostInfo per
 * priced option, the route coordinates, nearby cars, the predlagdogovor fields and the ispredvar
 * flag. Jackson fills it through the setters and ignores unknown properties, so any field missing
 * from the response keeps its default.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespCheckOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed, so a response without it leaves null rather than 0; unboxing that null into an int
	 * throws.
	 */
	Integer         predlagdogovorid;
	String          predlagdogovorname;
	String          predlagdogovorcomment;
	boolean         predlagdogovorblock;
	boolean         ispredvar;
	/**
	 * The only list with a default, so it starts empty, while coords and nearestAutos stay null
	 * until the response supplies them and need a null check.
	 */
	List<EstimCostInfo> estimCostList = new ArrayList<EstimCostInfo>();	
	List<Point>     coords;
    List<AutoInfo>  nearestAutos; // машины поблизости

	public Integer getPredlagdogovorid() {
		return predlagdogovorid;
	}

	public void setPredlagdogovorid(Integer predlagdogovorid) {
		this.predlagdogovorid = predlagdogovorid;
	}

	public String getPredlagdogovorname() {
		return predlagdogovorname;
	}

	public void setPredlagdogovorname(String predlagdogovorname) {
		this.predlagdogovorname = predlagdogovorname;
	}

	public String getPredlagdogovorcomment() {
		return predlagdogovorcomment;
	}

	public void setPredlagdogovorcomment(String predlagdogovorcomment) {
		this.predlagdogovorcomment = predlagdogovorcomment;
	}

	/**
	 * These boolean getters use the get prefix; Jackson still maps them to the properties
	 * predlagdogovorblock and ispredvar.
	 */
	public boolean getPredlagdogovorblock() {
		return predlagdogovorblock;
	}

	public void setPredlagdogovorblock(boolean predlagdogovorblock) {
		this.predlagdogovorblock = predlagdogovorblock;
	}

	public boolean getIspredvar() {
		return ispredvar;
	}

	public void setIspredvar(boolean ispredvar) {
		this.ispredvar = ispredvar;
	}

	public List<EstimCostInfo> getEstimCostList() {
		return estimCostList;
	}

	public void setEstimCostList(List<EstimCostInfo> estimCostList) {
		this.estimCostList = estimCostList;
	}

	public List<Point> getCoords() {
		return coords;
	}

	public void setCoords(List<Point> coords) {
		this.coords = coords;
	}

	public List<AutoInfo> getNearestAutos() {
		return nearestAutos;
	}

	public void setNearestAutos(List<AutoInfo> nearestAutos) {
		this.nearestAutos = nearestAutos;
	}

	@Override
public String toString() {
	return "ParamRespCheckOrder [predlagdogovorid=" + predlagdogovorid
			+ ", predlagdogovorname=" + predlagdogovorname
			+ ", predlagdogovorcomment=" + predlagdogovorcomment
			+ ", predlagdogovorblock=" + predlagdogovorblock
			+ ", ispredvar=" + ispredvar
			+ ", estimCostList=" + estimCostList
			+ ", coords=" + coords
			+ ", nearestAutos=" + nearestAutos
			+ "]";
}

}
