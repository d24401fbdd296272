package lime.taxi.key.lib.web;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The bank's answer to the card form (processform.do). errorCode 0 and no error mean the card
 * was accepted; a non-empty acsUrl asks for the 3-D Secure page, which regCardInfo then holds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterCardSBRFResp {

    /**
     * A missing errorCode stays 0, so only error then tells failure from success.
     */
    public int errorCode;
    public String error;
    public String info;
    public String acsUrl;
    public String paReq;
    public String termUrl;

    /**
     * Filled by the app, never read from or written into the bank's JSON.
     */
    @JsonIgnore
    public RegisterCard3dsInfo regCardInfo;

    @Override
    public String toString() {
        return "RegisterCardSBRFResp{errorCode=" + errorCode + ", error=" + error + ", info=" + info
                + ", acsUrl=" + acsUrl + '}';
    }
}
