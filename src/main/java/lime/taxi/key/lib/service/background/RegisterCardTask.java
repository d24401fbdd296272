package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

/**
 * Runs the card registration call once and leaves the response in result; the caller reads result
 * only after run has finished.
 */
public class RegisterCardTask implements Runnable {

    public RegisterCardSBRFResp result;
    private ParamRespRegisterCard cardParam;
    private String cardNumber;
    private String expiry;
    private String cvc;
    private String holderName;

    public RegisterCardTask(ParamRespRegisterCard cardParam, String cardNumber, String expiry, String cvc, String holderName) {
        this.cardParam = cardParam;
        this.cardNumber = cardNumber;
        this.expiry = expiry;
        this.cvc = cvc;
        this.holderName = holderName;
    }

    @Override
    public void run() {
        // The card data is passed through exactly as given to the constructor, without checks.
        result = OrderManager.getInstance().registerCardSBRF(cardParam, cardNumber, expiry, cvc, holderName);
    }
}
