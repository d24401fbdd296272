/*
 * Carries one extra preference flag, whether bonus payment is required, and fills it from a
 * webAPIv2 configuration response.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamRespPrefsAdd implements Serializable
    { 
	private static final long serialVersionUID = 1L; 
	/**
	 * A Boolean object rather than a primitive. It defaults to false but can be set to null, so
	 * callers that unbox it must allow for null.
	 */
	private Boolean requiredBonusPay = false;
    
    public Boolean getRequiredBonusPay()
        {
            return requiredBonusPay;
        }
    public void setRequiredBonusPay(Boolean requiredBonusPay)
        {
            this.requiredBonusPay = requiredBonusPay;
        }
    
    @Override
    public String toString() 
        {
            return "ParamRespPrefsAdd [requiredBonusPay=" + requiredBonusPay + "]";
        }
        static public ParamRespPrefsAdd createFrom(lime.taxi.taxiclient.webAPIv2.ParamRespConfig src)
            {
                if(src == null){
                    return null;
                }
                ParamRespPrefsAdd dst = new ParamRespPrefsAdd();
                // A null configuration gives null. Otherwise the flag is taken from
                // src.isRequiredBonusPay and nothing else is copied.
                dst.setRequiredBonusPay(src.isRequiredBonusPay());
                return dst;
            }
    }
