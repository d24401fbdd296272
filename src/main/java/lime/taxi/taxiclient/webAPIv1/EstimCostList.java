/*
 * Wraps a list of EstimCostInfo and fills it from webAPIv2 data, either from a check-order
 * response that also carries route points or from a bare list of v2 estimates.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;

public class EstimCostList implements Serializable {

    private static final long serialVersionUID = 1L;

    List<EstimCostInfo> costlist = new ArrayList<EstimCostInfo>();

    public EstimCostList() { }
    
    public EstimCostList(List<EstimCostInfo> costlist) {
		this.costlist = costlist;
	}
    
    public List<EstimCostInfo> getCostlist() {
		return costlist;
	}

	/**
	 * A null argument is replaced by an empty list, so getCostlist is non-null after this setter;
	 * the list-taking constructor stores its argument without that check.
	 */
	public void setCostlist(List<EstimCostInfo> costlist) {
		this.costlist = costlist;
		if (this.costlist == null ) {
			this.costlist = new ArrayList<EstimCostInfo>();
		}
	}

	/**
	 * Returns null when the response or its estimate list is null; an empty list gives an empty
	 * result. The counter i marks the first pass, so with 3 options and 5 route points entry 0
	 * gets 5 converted Points and entries 1 and 2 keep null coords.
	 */
	public static EstimCostList createFrom(ParamRespCheckOrder src) {
	    if ((src == null) || (src.getEstimCostList() == null))
			return null;
		
		EstimCostList est = new EstimCostList();
		int i = 0;
		for (lime.taxi.taxiclient.webAPIv2.EstimCostInfo eci : src.getEstimCostList()) {
			i++;
			est.getCostlist().add(EstimCostInfo.createFrom(eci));
			// координаты маршрута получает только первый элемент списка
			if ((i == 1) && (src.getCoords() != null)) {
				est.getCostlist().get(0).setCoords(new ArrayList<Point>());
				for (lime.taxi.taxiclient.webAPIv2.Point pi : src.getCoords()) {
					est.getCostlist().get(0).getCoords().add(lime.taxi.taxiclient.webAPIv1.Point.createFrom(pi));
				}
			}
		}

		return est;
	}

	/**
	 * Converts each element in order and attaches no route points; returns null only for a null
	 * list.
	 */
	public static EstimCostList createFrom(List<lime.taxi.taxiclient.webAPIv2.EstimCostInfo > src) {
		if (src == null)
			return null;
		
		EstimCostList est = new EstimCostList();

		for (lime.taxi.taxiclient.webAPIv2.EstimCostInfo eci : src) {
			est.getCostlist().add(EstimCostInfo.createFrom(eci));
		}

		return est;
	}
}
