/*
 * Loads the saved address search history from the history store and exposes it in a public field
 * for the caller to read after run.
 */
package lime.taxi.key.lib.service.background;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.AddressSearchParams;

public class AddressHistoryTask implements Runnable {
    public List<lime.taxi.key.lib.ngui.address.AddressSearchParams> addresses = new ArrayList<AddressSearchParams>();

    @Override
    public void run() {
        // Replaces the initial empty list with whatever the history store returns.
        addresses = lime.taxi.key.lib.ngui.address.base.AddressHistoryStore.getInstance().loadHistory();
    }
}
