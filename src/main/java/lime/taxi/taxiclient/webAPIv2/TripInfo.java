/*
 * Carries one trip's totals, route points and address list as a JSON-bound bean, skipping unknown
 * keys on read. ParamRespOrderInfo holds one of these in its tripInfo field and prints it through
 * this class's toString.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TripInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to an empty list so a payload with no addressList key still returns a non-null
     * list. coords has no such default and stays null until set.
     */
    List<ShortAddressInfo> addressList=new ArrayList<ShortAddressInfo>();

    /**
     * The money and distance figures are primitive doubles, so a key missing from the JSON reads
     * back as 0.0 and cannot be told apart from a real zero.
     */
    double cost; //стоимость заказа
    double distance; //растояние
    double time; // время
    Date endtime;
    List<Point> coords; //кординаты точек
    /**
     * The accessors getRefid and setRefid give the JSON key "refid", while ParamRespOrderInfo uses
     * getRefId and so "refId". The two keys differ in case.
     */
    String refid;
    double bonusPaySum; //бонусами
    double bonusAccSum; //бонусами
    /**
     * costWithoutBonus, balanceBonus and couponValue are stored as received; nothing here derives
     * them from cost or the bonus sums.
     */
    double costWithoutBonus;
    double balanceBonus;
    double couponValue;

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

    public List<Point> getCoords() {
        return coords;
    }

    public void setCoords(List<Point> coords) {
        this.coords = coords;
    }

    public double getBonusPaySum() {
        return bonusPaySum;
    }

    public void setBonusPaySum(double bonusPaySum) {
        this.bonusPaySum = bonusPaySum;
    }

    public double getBonusAccSum() {
        return bonusAccSum;
    }

    public void setBonusAccSum(double bonusAccSum) {
        this.bonusAccSum = bonusAccSum;
    }

    public double getCostWithoutBonus() {
        return costWithoutBonus;
    }

    public void setCostWithoutBonus(double costWithoutBonus) {
        this.costWithoutBonus = costWithoutBonus;
    }

    public double getBalanceBonus() {
        return balanceBonus;
    }

    public void setBalanceBonus(double balanceBonus) {
        this.balanceBonus = balanceBonus;
    }

    public List<ShortAddressInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ShortAddressInfo> addressList) {
        this.addressList = addressList;
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(double couponValue) {
        this.couponValue = couponValue;
    }

    @Override
    public String toString() {
        // Puts refid first and prints every instance field, with nulls appearing as "null".
        return "TripInfo{" +
                "refid='" + refid + '\'' +
                ", cost=" + cost +
                ", distance=" + distance +
                ", time=" + time +
                ", endtime=" + endtime +
                ", coords=" + coords +
                ", bonusPaySum=" + bonusPaySum +
                ", bonusAccSum=" + bonusAccSum +
                ", costWithoutBonus=" + costWithoutBonus +
                ", balanceBonus=" + balanceBonus +
                ", addressList=" + addressList +
                ", couponValue=" + couponValue +
                '}';
    }
}
