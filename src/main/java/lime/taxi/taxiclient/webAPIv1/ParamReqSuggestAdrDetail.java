/*
 * Asks for the details of one suggested address, picked out by a type string and an integer index,
 * along with the auth record. createFrom turns it into the webAPIv2 counterpart field by field.
 * Only the auth record is converted, through ParamReqAuthRec.createFrom; type and idx pass through
 * unchanged.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqSuggestAdrDetail implements Serializable
    {
	private static final long serialVersionUID = 1L;

        ParamReqAuthRec authrec;              // Индетификация запроса
        String type;                      // Что требуется найти
        int idx;                     // Идекс 
 
        public ParamReqAuthRec getAuthrec() 
            { 
                return authrec; 
            }
        public void setAuthrec(ParamReqAuthRec authrec) 
            { 
                this.authrec = authrec; 
            }
        public String getType() 
            { 
                return type; 
            }
        public void setType(String type) 
            { 
                this.type = type; 
            }
        public int getIdx() 
            { 
                return idx;
            }
        public void setIdx(int idx) 
            {
                this.idx = idx;
            }
        
        @Override
        public String toString() 
            {
                return "ParamReqSuggestAdrDetail [authrec=" + authrec
                + ", type=" + type + ", idx=" + idx+"]";
            }
        /**
         * Null in gives null out. An idx that was never set is 0 and goes out as 0, so the
         * receiver cannot tell it from an explicit index of 0.
         */
        static public lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail createFrom(ParamReqSuggestAdrDetail src)
            {
                if(src == null){
                    return null;
                }
                lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail dst = new lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail();
                dst.setAuthrec(lime.taxi.taxiclient.webAPIv1.ParamReqAuthRec.createFrom(src.getAuthrec()));
                dst.setType(src.getType());
                dst.setIdx(src.getIdx());
                return dst;
            }
    }
