/*
 * Carries one order's details as a bean that Jackson fills from JSON through its setters and
 * writes back through its getters, skipping unknown keys because of the class annotation. The full
 * constructor sets a core subset of fields. Address text, coordinates, payment flags and the two
 * name fields are reachable only through setters. The state is a plain int compared against the
 * STATE_ constants, and the nested TripInfo, AutoInfo and list values are held by reference.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespOrderInfo implements Serializable{

    /**
     * Kept fixed at 1 so Java-serialized instances still read back after fields are added;
     * removing a field or changing its type breaks that compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Jackson needs this no-argument constructor. An instance made here starts with timestamp 0,
     * an empty addressList and a fresh AutoInfo, unlike one made by the full constructor.
     */
    public ParamRespOrderInfo() {
    }

    public ParamRespOrderInfo(int idx, String refid
    ,List<ShortAddressInfo> addressList
    , String comment
    , String optionname
    , boolean predvar
    , Date createtime
    , Date endtime
    , int state
    , String cancel_reason
    , AutoInfo autoinfo
    , TripInfo tripInfo
    , List<AutoOnMap> autoOnMap
    , boolean offertoauto
            , Long couponid
    ) {
        // Every argument is stored as given with no null check, so a null addressList or autoinfo
        // replaces the non-null defaults from the field initializers. The refid argument lands in
        // refId.
        this.idx=idx;
        this.refId=refid;
        this.addressList=addressList;
        this.comment=comment;
        this.optionname=optionname;
        this.predvar=predvar;
        this.createtime=createtime;
        this.endtime=endtime;
        this.state=state;
        this.cancel_reason=cancel_reason;
        this.autoinfo=autoinfo;
        this.tripInfo=tripInfo;
        this.autoOnMap=autoOnMap;
        this.offertoauto=offertoauto;
        // The timestamp is not a parameter, so objects built here read -1 from getTimestamp until
        // setTimestamp runs, whereas the no-arg path reads 0.
        this.timestamp=-1;
        this.couponid=couponid;
    }

    /**
     * The state codes are not contiguous: 0 to 8, then 61, 63 and 71. A check such as state <=
     * STATE_PREDVARBOOKED misses the last three, and setState accepts any int without checking it
     * against these.
     */
    public static final int STATE_UNKNOWN =0;
    public static final int STATE_SEARCHINGAUTO =1;
    public static final int STATE_FOUNDAUTO =2;
    public static final int STATE_AUTOARRIVING =3;
    public static final int STATE_AUTOARRIVED =4;
    public static final int STATE_AUTOONTHEGO =5;
    public static final int STATE_ENDSUCC =6;
    public static final int STATE_ENDCANCEL =7;
    public static final int STATE_PREDVARBOOKED =8;
    public static final int STATE_ENDCANCEL_BYOFFERTOAUTO =71;

    public static final int STATE_WAITFORPAYMENT =61;

    public static final int STATE_PAYMENTSUCCESS =63;


    String refId;
    String comment;
    String optionname;
    boolean predvar;
    Date createtime;
    Date endtime;

    int idx;

    int state;
    String cancel_reason;
    /**
     * Initialised here so an order deserialized without an autoinfo key still returns a non-null
     * AutoInfo from getAutoinfo.
     */
    AutoInfo autoinfo=new AutoInfo();
    TripInfo tripInfo;
    List<AutoOnMap> autoOnMap;
    boolean offertoauto;
    long timestamp;

    /**
     * Starts as an empty list under the no-arg path. getAddressList returns this same list object,
     * so a caller that adds to it changes this order.
     */
    List<ShortAddressInfo> addressList=new ArrayList<ShortAddressInfo>();
    String fromAddress;
    Point fromCoord;
    String toAddress;
    Point toCoord;

    boolean withcardpayment;
    boolean isbonustrip;
    String dogovorname;
    String tariffname;
    /**
     * The only boxed numeric field, so unlike idx or state it can be null, for example when the
     * JSON has no couponid key or the constructor is given null.
     */
    Long couponid;


    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOptionname() {
        return optionname;
    }

    public void setOptionname(String optionname) {
        this.optionname = optionname;
    }

    /**
     * Jackson names each JSON property after its accessor, so getPredvar maps to "predvar",
     * isWithcardpayment to "withcardpayment" and getIsbonustrip to "isbonustrip". Renaming an
     * accessor changes the key.
     */
    public boolean getPredvar() {
        return predvar;
    }

    public void setPredvar(boolean predvar) {
        this.predvar = predvar;
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The underscore in getCancel_reason and setCancel_reason carries into the JSON key
     * "cancel_reason".
     */
    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public AutoInfo getAutoinfo() {
        return autoinfo;
    }

    public void setAutoinfo(AutoInfo autoinfo) {
        this.autoinfo = autoinfo;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public TripInfo getTripInfo() {
        return tripInfo;
    }

    public void setTripInfo(TripInfo tripInfo) {
        this.tripInfo = tripInfo;
    }

    public List<AutoOnMap> getAutoOnMap() {
        return autoOnMap;
    }

    public void setAutoOnMap(List<AutoOnMap> autoOnMap) {
        this.autoOnMap = autoOnMap;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public boolean getOffertoauto() {
        return offertoauto;
    }

    public void setOffertoauto(boolean offertoauto) {
        this.offertoauto = offertoauto;
    }

    public List<ShortAddressInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ShortAddressInfo> addressList) {
        this.addressList = addressList;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public Point getFromCoord() {
        return fromCoord;
    }

    public void setFromCoord(Point fromCoord) {
        this.fromCoord = fromCoord;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public Point getToCoord() {
        return toCoord;
    }

    public void setToCoord(Point toCoord) {
        this.toCoord = toCoord;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isWithcardpayment() {
        return withcardpayment;
    }

    public void setWithcardpayment(boolean withcardpayment) {
        this.withcardpayment = withcardpayment;
    }

    public boolean getIsbonustrip() {
        return isbonustrip;
    }

    public void setIsbonustrip(boolean isbonustrip) {
        this.isbonustrip = isbonustrip;
    }

    public String getDogovorname() {
        return dogovorname;
    }

    public void setDogovorname(String dogovorname) {
        this.dogovorname = dogovorname;
    }

    public String getTariffname() {
        return tariffname;
    }

    public void setTariffname(String tariffname) {
        this.tariffname = tariffname;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null fields print as "null" and the nested autoinfo,
        // tripInfo and lists contribute their own toString output.
        return "ParamRespOrderInfo{" +
                "idx=" + idx +
                ", refId='" + refId + '\'' +
                ", fromAddress='" + fromAddress + '\'' +
                ", fromCoord=" + fromCoord +
                ", toAddress='" + toAddress + '\'' +
                ", toCoord=" + toCoord +
                ", addressList=" + addressList +
                ", comment='" + comment + '\'' +
                ", optionname='" + optionname + '\'' +
                ", predvar=" + predvar +
                ", createtime=" + createtime +
                ", endtime=" + endtime +
                ", state=" + state +
                ", cancel_reason='" + cancel_reason + '\'' +
                ", autoinfo=" + autoinfo +
                ", tripInfo=" + tripInfo +
                ", autoOnMap=" + autoOnMap +
                ", offertoauto=" + offertoauto +
                ", timestamp=" + timestamp +
                ", withcardpayment=" + withcardpayment +
                ", isbonustrip=" + isbonustrip +
                ", dogovorname='" + dogovorname + '\'' +
                ", tariffname='" + tariffname + '\'' +
                '}';
    }

    public Long getCouponid() {
        return couponid;
    }

    public void setCouponid(Long couponid) {
        this.couponid = couponid;
    }
}
