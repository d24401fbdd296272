/*
 * Reacts to a Firebase instance token refresh by having OrderManager send the client info
 * asynchronously.
 */
package lime.taxi.key.lib.service;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class LimeFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        OrderManager api = OrderManager.getInstance();
        api.sendClientInfoAsync();
    }
}
