package lime.taxi.key.lib.ngui;

import lime.taxi.key.lib.service.OrderManager;

/**
 * Map fragment base under the names SearchingFragment uses: the activity's getService and a
 * closeScreen that sends the task to the background, as AbstractMapFragment.isCacheable does.
 */
public abstract class BaseMapFragment extends AbstractMapFragment {

	protected OrderManager getService() {
		return getServices();
	}

	protected void closeScreen() {
		// getActivity() is null once the fragment is detached, so call this only while attached.
		getActivity().moveTaskToBack(true);
	}
}
