/*
 * One priced option of a cost estimate in the v1 shape: option code and name, tariff, cost,
 * distance, time, route points and nested bonus data. createFrom fills it from the webAPIv2
 * EstimCostInfo, and EstimCostList builds its list from these, attaching the route to the first
 * entry only.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.util.List;

public class EstimCostInfo implements Serializable {

    private static final long serialVersionUID = 1L;


    int optionid; //		Код опции
	String optionname; //	Наименование опции
	String tariffname;	//Наименование тарифа из которого образовалась стоимость
	double cost;               //		Оценочная стоимость заказа
	double distance;           //		Дальность поездки
	double time;				//Ожидаемое время до посадки
	boolean requiredto;				//В заказе был требуемое значение поля to
	/**
	 * filterPred and orderNum are not filled by createFrom, so on converted objects both stay 0
	 * unless set later.
	 */
	int filterPred;
	int orderNum;
	
	/**
	 * Left null by createFrom; EstimCostList.createFrom sets it on the first converted entry only,
	 * from the route points of the whole response.
	 */
	List<Point> coords;				//Координаты маршрута

	BonusInfo bonusInfo;  //	Данные для бонусных оплат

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

	public boolean getRequiredto() {
		return requiredto;
	}

	public void setRequiredto(boolean requiredto) {
		this.requiredto = requiredto;
	}

	public int getFilterPred() {
		return filterPred;
	}

	public void setFilterPred(int filterPred) {
		this.filterPred = filterPred;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public List<Point> getCoords() {
		return coords;
	}

	public void setCoords(List<Point> coords) {
		this.coords = coords;
	}

	public BonusInfo getBonusInfo() {
		return bonusInfo;
	}

	public void setBonusInfo(BonusInfo bonusInfo) {
		this.bonusInfo = bonusInfo;
	}

	@Override
	public String toString() {
		return "EstimCostInfo:[" +
				"optionid=" + optionid +
				", optionname=" + optionname +
				", tariffname=" + tariffname +
				", cost=" + cost +
				", distance=" + distance +
				", time=" + time +
				", requiredto=" + requiredto +
				", filterPred=" + filterPred +
				", orderNum=" + orderNum +
				", coords=" + coords +
				", bonusInfo=" + bonusInfo +
				"]";
	}

	/**
	 * Returns null for a null source. Copies the scalar fields and converts the bonus block
	 * through BonusInfo.createFrom, which gives null when the source has none; filterPred,
	 * orderNum and coords are not copied, so a fresh result holds 0, 0 and null there.
	 */
	public static EstimCostInfo createFrom(lime.taxi.taxiclient.webAPIv2.EstimCostInfo src) {
		if (src == null)
			return null;
		
		EstimCostInfo dst = new EstimCostInfo ();

		dst.setOptionid(src.getOptionid());
		dst.setOptionname(src.getOptionname());
		dst.setTariffname(src.getTariffname());
		dst.setCost(src.getCost());
		dst.setDistance(src.getDistance());
		dst.setTime(src.getTime());
		dst.setRequiredto(src.getRequiredto());
		dst.setBonusInfo(BonusInfo.createFrom(src.getBonusInfo()));

		return dst;
	}

}
