/*
 * Describes one taxi order as a version-one client sees it: pickup and drop-off addresses with
 * coordinates, comment, option name, the predvar flag, creation and end times, a state code, a
 * cancel reason, car and trip details, and cars on the map. createFrom flattens the webAPIv2
 * order, which keeps its addresses in a list, into the two from/to pairs and converts each nested
 * object with its own createFrom. fmtEndTime builds display text from endtime only when predvar is
 * true.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParamRespOrderInfo implements Serializable
    { 
	private static final long serialVersionUID = 1L; 
	
	String refId;
    String fromAddress;
    Point fromCoord;
    String toAddress;
    Point toCoord;
    String comment;
    String optionname;
    boolean predvar;
    Date createtime;
    Date endtime;
    int state;
    String cancel_reason;
    /**
     * Starts as a new AutoInfo, so a default-constructed order has a non-null autoinfo. The full
     * constructor, setAutoinfo and createFrom store whatever they receive, null included.
     */
    AutoInfo autoinfo=new AutoInfo();
    TripInfo tripInfo;
    /**
     * Unlike autoinfo, this list starts null and stays null until set. createFrom fills it only
     * when the source list is non-null.
     */
    List<AutoOnMap>	autoOnMap;
	
	
	/**
	 * State codes meant for the state field, numbered 0 through 8. Nothing in this class checks
	 * that state holds one of them.
	 */
	public static final int STATE_UNKNOWN = 0; 
	public static final int STATE_SEARCHINGAUTO = 1; 
	public static final int STATE_FOUNDAUTO = 2; 
	public static final int STATE_AUTOARRIVING = 3; 
	public static final int STATE_AUTOARRIVED = 4; 
	public static final int STATE_AUTOONTHEGO = 5; 
	public static final int STATE_ENDSUCC = 6; 
	public static final int STATE_ENDCANCEL = 7; 
	public static final int STATE_PREDVARBOOKED = 8; 
	
	public ParamRespOrderInfo() 
		{
		}
	
	/**
	 * Stores every argument exactly as given. The Date objects and the list are not copied, so the
	 * caller and this order share them, and a later change to a shared Date shows up here.
	 */
	public ParamRespOrderInfo( String refId, String fromAddress, Point fromCoord, String toAddress, Point toCoord, String comment, String optionname, boolean predvar, Date createtime, Date endtime, int state, String cancel_reason, AutoInfo autoinfo, TripInfo tripInfo, List<AutoOnMap>	autoOnMap) 
		{
        this.refId = refId;
        this.fromAddress = fromAddress;
        this.fromCoord = fromCoord;
        this.toAddress = toAddress;
        this.toCoord = toCoord;
        this.comment = comment;
        this.optionname = optionname;
        this.predvar = predvar;
        this.createtime = createtime;
        this.endtime = endtime;
        this.state = state;
        this.cancel_reason = cancel_reason;
        this.autoinfo = autoinfo;
        this.tripInfo = tripInfo;
        this.autoOnMap = autoOnMap;
		}
	
    
    public void setRefId( String refId) 
        { 
            this.refId=refId; 
        }
    
    public String getRefId() 
        { 
            return refId; 
        }

    public void setFromAddress( String fromAddress) 
        { 
            this.fromAddress=fromAddress; 
        }
    
    public String getFromAddress() 
        { 
            return fromAddress; 
        }

    public void setFromCoord( Point fromCoord) 
        { 
            this.fromCoord=fromCoord; 
        }
    
    public Point getFromCoord() 
        { 
            return fromCoord; 
        }

    public void setToAddress( String toAddress) 
        { 
            this.toAddress=toAddress; 
        }
    
    public String getToAddress() 
        { 
            return toAddress; 
        }

    public void setToCoord( Point toCoord) 
        { 
            this.toCoord=toCoord; 
        }
    
    public Point getToCoord() 
        { 
            return toCoord; 
        }

    public void setComment( String comment) 
        { 
            this.comment=comment; 
        }
    
    public String getComment() 
        { 
            return comment; 
        }

    public void setOptionname( String optionname) 
        { 
            this.optionname=optionname; 
        }
    
    public String getOptionname() 
        { 
            return optionname; 
        }

    public void setPredvar(boolean predvar) 
        { 
            this.predvar=predvar; 
        }
    
    public boolean getPredvar() 
        { 
            return predvar; 
        }

    public void setEndtime(Date endtime) 
        { 
            this.endtime=endtime; 
        }
    
    public Date getEndtime() 
        { 
            return endtime; 
        }

    /**
     * Returns an empty string when predvar is false, and also whenever formatting throws, for
     * instance on a null endtime. Otherwise the pattern gives a two-digit day, month and year
     * joined by dots, then 24-hour hours and minutes. A new formatter is built on each call, using
     * the default time zone and locale.
     */
    public String fmtEndTime() 
        {
            if(!predvar) return "";
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
			try{
            return sdf.format(endtime);
			}catch(Exception e){}
            return "";
        }
    
    public void setState(int state) 
        { 
            this.state=state; 
        }
    
    public int getState() 
        { 
            return state; 
        }

    public void setCancel_reason( String cancel_reason) 
        { 
            this.cancel_reason=cancel_reason; 
        }
    
    public String getCancel_reason() 
        { 
            return cancel_reason; 
        }

    public AutoInfo getAutoinfo() 
        { 
            return autoinfo; 
        }
    
    public void setAutoinfo(AutoInfo autoinfo) 
        { 
            this.autoinfo=autoinfo; 
        }

    public Date getCreatetime() 
        { 
            return createtime; 
        }
    
    public void setCreatetime(Date createtime) 
        { 
            this.createtime=createtime; 
        }

    public TripInfo getTripInfo() 
        { 
            return tripInfo; 
        }
    
    public void setTripInfo(TripInfo tripInfo) 
        { 
            this.tripInfo=tripInfo; 
        }
    
    public List<AutoOnMap> getAutoOnMap() 
        { 
            return autoOnMap; 
        }
    
    public void setAutoOnMap(List<AutoOnMap> autoOnMap) 
        { 
            this.autoOnMap=autoOnMap; 
        }
    
    @Override
    public String toString() 
        {
            // Nested objects and the car list print through their own toString, and any null field
            // prints as null.
            return "ParamRespOrderInfo [refId = "+refId+", fromAddress=" + fromAddress+", fromCoord=" + fromCoord+", toAddress=" + toAddress
								+", toCoord=" + toCoord+", comment=" + comment+", optionname=" + optionname
								+", predvar=" + predvar+", endtime=" + endtime+", state=" + state
								+", cancel_reason=" + cancel_reason+", autoinfo=" + autoinfo+", createtime=" + createtime+", tripInfo="+tripInfo+", autoOnMap="+autoOnMap+"]";
						   
        }
    
        /**
         * A null source gives null. With a null or empty address list the from/to fields stay
         * null. With one entry only the from address and coordinate are set. With two or more
         * entries the first two are used and any later ones are ignored.
         */
        static public ParamRespOrderInfo createFrom(lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo src)
            {
                if(src == null){
                    return null;
                }
                ParamRespOrderInfo dst = new ParamRespOrderInfo();
                dst.setRefId(src.getRefId());
                // first entry is the pickup point, second one the destination
                List<lime.taxi.taxiclient.webAPIv2.ShortAddressInfo>  addressList = src.getAddressList();
                if( (addressList != null) && (addressList.size() > 0)){
                    dst.setFromAddress(addressList.get(0).getAddress());
					// The coordinate is converted by Point.createFrom, which turns a null v2
					// coordinate into null.
					dst.setFromCoord(Point.createFrom(addressList.get(0).getCoord()));
                    if(addressList != null && (addressList.size() > 1)){
                        dst.setToAddress(addressList.get(1).getAddress());
                        dst.setToCoord(Point.createFrom(addressList.get(1).getCoord()));
                    }
                }
                dst.setComment(src.getComment());
                dst.setOptionname(src.getOptionname());
                dst.setPredvar(src.getPredvar());
                // The Date objects returned by src's getters are stored without copying, so dst
                // and the source may share them.
                dst.setCreatetime(src.getCreatetime());
                dst.setEndtime(src.getEndtime());
                dst.setState(src.getState());
                dst.setCancel_reason(src.getCancel_reason());
                // The AutoInfo made by the field initializer is overwritten here by whatever
                // AutoInfo.createFrom returns for the source car details.
                dst.setAutoinfo(AutoInfo.createFrom(src.getAutoinfo()));
                dst.setTripInfo(TripInfo.createFrom(src.getTripInfo()));
                // A null source list leaves autoOnMap null. A non-null one, even an empty one,
                // yields a fresh list of converted entries in the same order.
                if(src.getAutoOnMap() != null)
                    {
                        dst.setAutoOnMap(new ArrayList<AutoOnMap>());
                        for(lime.taxi.taxiclient.webAPIv2.AutoOnMap item: src.getAutoOnMap())
                            dst.getAutoOnMap().add( lime.taxi.taxiclient.webAPIv1.AutoOnMap.createFrom(item));
                    }
                
                return dst;
            }

         
    
}
