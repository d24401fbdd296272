package lime.taxi.key.lib.web;

import java.util.HashMap;
import java.util.Map;

/**
 * The 3-D Secure page of the bank: its url and the form values to post to it.
 */
public class RegisterCard3dsInfo {

    public String url;
    /**
     * Starts empty, so values can be put without a null check.
     */
    public Map<String, String> params = new HashMap<String, String>();
}
