/*
 * Holds the list of address entries returned for a suggestion. createFrom builds it from the
 * webAPIv2 response by converting each entry with RespAddressInfo.createFrom.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParamRespAddress implements Serializable
    {
	private static final long serialVersionUID = 1L;
        
	/**
	 * Starts as an empty list, so a default-constructed object returns a usable list from
	 * getAdrlist.
	 */
	List<RespAddressInfo> adrlist = new ArrayList<RespAddressInfo>();

	public ParamRespAddress() 
            {
            }
	public ParamRespAddress(List<RespAddressInfo> adrlist) 
            {
                this.adrlist=adrlist;
            }
	public List<RespAddressInfo> getAdrlist()
            {
                return adrlist;
            }
        
	public void setAdrlist( List<RespAddressInfo> adrlist) 
            {				
                this.adrlist=adrlist;
                // Null is replaced with an empty list, so after this setter callers can iterate or
                // add without a null check.
                if(this.adrlist == null) this.adrlist = new ArrayList<>(); 
            }

        /**
         * A null response gives null. A null source list leaves dst with its initial empty list.
         * Otherwise entries are appended in source order, one per item, and each item, even a null
         * one, goes to RespAddressInfo.createFrom as it is.
         */
        static public ParamRespAddress createFrom(lime.taxi.taxiclient.webAPIv2.ParamRespAddress param)
            {
                if(param == null){
                    return null;
                }
                ParamRespAddress dst = new ParamRespAddress();
                if(param.getAdrlist() != null)
                    {
                        for(lime.taxi.taxiclient.webAPIv2.RespAddressInfo item: param.getAdrlist())
                            dst.getAdrlist().add(lime.taxi.taxiclient.webAPIv1.RespAddressInfo.createFrom(item));
                    }
                
                return dst;
            }       
			
    }
