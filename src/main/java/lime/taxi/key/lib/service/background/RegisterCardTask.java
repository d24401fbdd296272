/*
 * Carries card details plus a registration response from an earlier step into registerCardSBRF
 * when run, leaving that call's response in result for the caller to read after run returns.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class RegisterCardTask implements Runnable {

    /**
     * Null until run has returned.
     */
    public RegisterCardSBRFResp result;
    private ParamRespRegisterCard cardParam;
    private String cardNumber;
    private String month;
    private String year;
    private String cvv;

    public RegisterCardTask(ParamRespRegisterCard cardParam, String cardNumber, String month, String year, String cvv) {
        this.cardParam = cardParam;
        this.cardNumber = cardNumber;
        this.month = month;
        this.year = year;
        this.cvv = cvv;
    }

    @Override
    public void run() {
        result = OrderManager.getInstance().registerCardSBRF(cardParam, cardNumber, month, year, cvv);
    }
}
