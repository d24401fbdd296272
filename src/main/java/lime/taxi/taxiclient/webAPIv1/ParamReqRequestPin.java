/*
 * Carries a phone number and an integer configuration id for a PIN request. A no-argument
 * constructor supports setter-style filling, a two-argument one sets both fields, and createFrom
 * copies both into the webAPIv2 request.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqRequestPin implements Serializable
    {
	private static final long serialVersionUID = 1L;

        String phone;
        int configid;
	
        public ParamReqRequestPin(){}
        public ParamReqRequestPin(String phone, int configid)
            {
                this.configid = configid;
                this.phone = phone;
            }
        public String getPhone() 
            { 
                return phone; 
            }
        public void setPhone(String phone) 
            { 
                this.phone = phone; 
            }
        public int getConfigid() 
            { 
                return configid; 
            }
        public void setConfigid(int configid) 
            { 
                this.configid=configid; 
            }

	@Override
	public String toString()
	    {
            return "ParamReqRequestPin [configid=" + configid + ", phone=" + phone+"]";
	    }
        /**
         * A null source gives null, otherwise a new webAPIv2 object holding the same phone and
         * configid. A configid that was never set is 0, and that 0 is copied like any other value.
         */
        static public lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin createFrom(ParamReqRequestPin src)
            {
                if(src == null){
                    return null;
                }
                lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin dst = new lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin();
                dst.setConfigid(src.getConfigid());
                dst.setPhone(src.getPhone());
                return dst;
            }
    }
