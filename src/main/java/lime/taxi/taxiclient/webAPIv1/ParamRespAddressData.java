/*
 * Wraps a raw byte payload together with an estimated-cost list. createFrom builds it from the
 * webAPIv2 response by passing the byte array straight through and converting the cost list with
 * EstimCostList.createFrom.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamRespAddressData implements Serializable
    { 
	private static final long serialVersionUID = 1L; 
	
	public static final String CRYPTO_KEY = "CRYPTO_KEY_PLACEHOLDER";
	
	private byte[] data;
    /**
     * Starts as a new EstimCostList, but setEstimCostList and createFrom store whatever they are
     * given, null included.
     */
    private EstimCostList estimCostList = new EstimCostList();


	public byte[] getData() 
		{ 
            return data; 
		}
	  
	public void setData(byte[] data) 
		{ 
			this.data=data; 			
		}
    
    public void setEstimCostList(EstimCostList estimCostList) 
        { 
            this.estimCostList=estimCostList; 			
        }
            
    public EstimCostList getEstimCostList() 
        { 
            return estimCostList; 
        }
    	

    @Override
    public String toString() 
        {
            // Prints only the payload length, with 0 for a null array, rather than the bytes
            // themselves.
            return "ParamRespAddressData [data.length=" + (data == null ? 0 : data.length) + ", estimCostList=" + estimCostList +"]";
        }
    
        static public ParamRespAddressData createFrom(lime.taxi.taxiclient.webAPIv2.ParamRespAddressData src)
            {
                if(src == null){
                    return null;
                }
                ParamRespAddressData dst = new ParamRespAddressData();
                // setData stores the array reference it receives without copying, so dst holds the
                // very array src's getter returned.
                dst.setData(src.getData());
                dst.setEstimCostList(EstimCostList.createFrom(src.getEstimCostList()));
                return dst;
            }

	 
}
