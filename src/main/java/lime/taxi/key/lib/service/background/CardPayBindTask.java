package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;

public class CardPayBindTask implements Runnable {

    private final String bindingCode;
    private final int cardIndex;

    public ParamRespPayCardBind result;

    public CardPayBindTask(String bindingCode, int cardIndex) {
        this.bindingCode = bindingCode;
        this.cardIndex = cardIndex;
    }

    @Override
    public void run() {
        result = OrderManager.getInstance().payBindCard(bindingCode, cardIndex);
    }
}
