/*
 * Waits for a car to be found; it adds only a fixed description to the saving, activating and
 * controller start of OrderStatusState.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;

public class SearchingAutoState extends OrderStatusState {
    public SearchingAutoState(StateManager manager) {
        super(manager);
    }

    @Override
    public String getDescription()
    {
        return ClientApplication.getInstance().getResources().getString(R.string.state_searchingauto_descr);
    }
}
