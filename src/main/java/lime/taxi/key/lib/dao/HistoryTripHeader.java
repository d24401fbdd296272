/*
 * Header of a finished trip in history: refId, end time and address list. The first and last
 * addresses are derived from that list, with Address.EMPTY standing in when they are absent.
 */
package lime.taxi.key.lib.dao;

import java.util.Date;

import lime.taxi.key.lib.ngui.address.Address;

/**
 * Заголвок Истории Завершеновго поездка,
 */
public class HistoryTripHeader {

    private String refId;
    private Date endtime;
    private HistoryTripAddresListRec addressList = 
            new HistoryTripAddresListRec();
    
    public String getRefId() {
        return refId;
    }
    
    public void setRefId(String refId) {
        this.refId = refId;
    }
    
    public Date getEndtime() {
        return endtime;
    }
    
    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public HistoryTripAddresListRec getAddressList() {
        return addressList;
    }
    
    public void setAddressList(HistoryTripAddresListRec addressList) {
        this.addressList = addressList;
    }    

    /**
     * The first address, or Address.EMPTY when the list is empty.
     */
    public Address getAddressFrom() {
        Address res = Address.EMPTY;
        if (this.getAddressList().getAddressList().size() > 0) {
            res = this.getAddressList().getAddressList().get(0);
        }
        return res;
    }

    /**
     * The last address is returned only when there are at least two. A one-address trip gives a
     * real from address but Address.EMPTY as its destination.
     */
    public Address getAddressTo() {
        Address res = Address.EMPTY;
        if (this.getAddressList().getAddressList().size() > 1) {
            res = this.getAddressList().getAddressList().get(
                    this.getAddressList().getAddressList().size() - 1);
        }
        return res;
    }
}
