/*
 * Holds client referral data: an inviter code, whether the client may become a friend, a bonus
 * amount and an extra message. createFrom takes no dedicated client-info response. It reads all
 * four values from the client-info part of a webAPIv2 configuration response.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamRespClientInfo implements Serializable
    { 
	private static final long serialVersionUID = 1L; 
	
	String refInviterCode;
	/**
	 * Defaults to false and bonusSum to 0.0 until set, so an unfilled object reports that the
	 * client cannot become a friend.
	 */
	boolean canBecomeFriend;
	/**
	 * Stored as a double, so sums carry binary floating-point rounding; for example, 0.1 plus 0.2
	 * prints as 0.30000000000000004.
	 */
	double bonusSum;
	String addMessage;
    
    public void setRefInviterCode( String refInviterCode) 
        { 
            this.refInviterCode=refInviterCode; 
        }
    
    public String getRefInviterCode() 
        { 
            return refInviterCode; 
        }

    public void setCanBecomeFriend(boolean canBecomeFriend) 
            { 
                this.canBecomeFriend=canBecomeFriend;
            }

    public boolean getCanBecomeFriend() 
        { 
            return canBecomeFriend;
        }
    
    public void setBonusSum(double bonusSum) 
        { 
            this.bonusSum=bonusSum; 
        }
    
    public double getBonusSum() 
        { 
            return bonusSum; 
        }

    public void setAddMessage( String addMessage) 
        { 
            this.addMessage=addMessage; 
        }
    
    public String getAddMessage() 
        { 
            return addMessage; 
        }

    @Override
    public String toString() 
        { 
            return "ParamRespClientInfo [refInviterCode = "+refInviterCode+", canBecomeFriend=" + canBecomeFriend
                + ", bonusSum=" + bonusSum + ", addMessage=" + addMessage + "]";
        }
    
    /**
     * Returns null only when the configuration itself is null. Each of the four values is fetched
     * through a fresh call to src.getClientInfo(), so that accessor is called four times per
     * conversion.
     */
    static public ParamRespClientInfo createFrom(lime.taxi.taxiclient.webAPIv2.ParamRespConfig src)
        {
            if(src == null){
                return null;
            }
            ParamRespClientInfo dst = new ParamRespClientInfo();
            dst.setRefInviterCode(src.getClientInfo().getRefInviterCode());
            dst.setCanBecomeFriend(src.getClientInfo().getCanBecomeFriend());
            dst.setBonusSum(src.getClientInfo().getBonusSum());
            dst.setAddMessage(src.getClientInfo().getAddMessage());
            return dst;
        }
    
}
