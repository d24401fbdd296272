/*
 * Holds a version-one request made of an auth record and a promo code, and turns it into the
 * webAPIv2 request of the same name. createFrom builds the new object field by field and hands the
 * auth record to ParamReqAuthRec.createFrom for its own conversion.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqRegisterAsFriend implements Serializable
    {
	private static final long serialVersionUID = 1L;
        
        ParamReqAuthRec authrec;
        String promoCode;
        
        public ParamReqAuthRec getAuthrec() 
            { 
                return authrec; 
            }
        public void setAuthrec(ParamReqAuthRec authrec) 
            { 
                this.authrec = authrec; 
            }
        public String getPromoCode() 
            { 
                return promoCode; 
            }
        public void setPromoCode(String promoCode) 
            { 
                this.promoCode = promoCode; 
            }
        
        @Override
        public String toString() 
            {
                return "ParamReqRegisterAsFriend [authrec=" + authrec
                + ", promoCode=" + promoCode+"]";
            }
        
        /**
         * A null source gives null. Otherwise whatever ParamReqAuthRec.createFrom returns for
         * src's auth record (including for a null one) becomes dst's auth record. The promo code
         * is passed on unchanged, null included.
         */
        static public lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend createFrom(ParamReqRegisterAsFriend src)
            {
                if(src == null){
                    return null;
                }
                lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend dst = new lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend();
                dst.setAuthrec(lime.taxi.taxiclient.webAPIv1.ParamReqAuthRec.createFrom(src.getAuthrec()));
                dst.setPromoCode(src.getPromoCode());
                return dst;
            }
    }
