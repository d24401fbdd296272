/*
 * Fetches two card binding lists in one pass: those held in the settings and those read through
 * the order manager.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public class CardListTask implements Runnable {

    /**
     * Both lists stay null until run has executed.
     */
    public List<CardBindInfo> cards;
    public List<CardBindInfo> extraCards;

    @Override
    public void run() {
        cards = OrderManager.getInstance().getSettings().getListCardBinds();
        extraCards = OrderManager.getInstance().readCardBindList();
    }
}
