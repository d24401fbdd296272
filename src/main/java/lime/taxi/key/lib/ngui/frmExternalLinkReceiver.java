/*
 * Handles incoming view links and turns them into app state before closing itself. It accepts web
 * links on the configured app-link host or links on the app's custom scheme and authority. A promo
 * link stores a promo code in settings, and an order link builds pickup and drop-off addresses
 * from query parameters and starts a new order. The promo handler always opens frmTop in a new
 * task, while the order handler does so only when at least one address parsed. onCreate finishes
 * this activity whether or not any link matched.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import org.springframework.util.StringUtils;

public class frmExternalLinkReceiver extends BaseActivity {
    /**
     * Query parameter names read by handleOrderLink for the pickup point; the end_* group below
     * names the destination parameters the same way.
     */
    private final String startLatitudeKey = "start_latitude";
    private final String startLongitudeKey = "start_longitude";
    private final String fromAddressKey = "from_address";

    private final String endLatitudeKey = "end_latitude";
    private final String endLongitudeKey = "end_longitude";
    private final String toAddressKey = "to_address";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // A promo link matches on scheme, host and a path prefix: the web form takes host and
        // prefix from resources, while the custom-scheme form uses fixed values.
        if ( (uri != null)
            && (
            (uri.getScheme().equals("http") || uri.getScheme().equals("https"))
                && (uri.getAuthority().equals(getString(R.string.config_app_link_host)))
                && (uri.getPath().startsWith(getString(R.string.config_app_link_path_promo)))
        ||
            (uri.getScheme().equals("limetaxi") && uri.getAuthority().equals("lime.taxi.key.id106")
                && (uri.getPath().startsWith("/promo")))
        )
            ) {
            handlePromoLink(uri);
        }
        // Checked separately from the promo test, so each link is tried against both path prefixes
        // in turn.
        if (uri != null) {
            if (
                ((uri.getScheme().equals("http") || uri.getScheme().equals("https"))
                    && (uri.getAuthority().equals(getString(R.string.config_app_link_host))) && (uri.getPath().startsWith(getString(R.string.config_app_link_path_order))))
                    ||  (uri.getScheme().equals("limetaxi") && uri.getAuthority().equals("lime.taxi.key.id106") && (uri.getPath().startsWith("/order")))
            ) {
                handleOrderLink(uri);
            }
        }
        // Finishing right away leaves this activity as a pass-through, and any screen the handlers
        // started runs in the new task they requested.
        finish();
    }

    private void handlePromoLink(Uri uri) {
        // The query parameter "taxipromo" wins; the path suffix is used only when the parameter
        // is empty.
        String promoCode = uri.getQueryParameter("taxipromo");
        if (!StringUtils.isEmpty(promoCode)) {
            getService().getSettings().setPromoCode(promoCode);
        } else {
            // replaceFirst treats the configured prefix as a regular expression and cuts its first
            // match, so whatever follows the prefix in the path becomes the code; an empty
            // remainder stores nothing.
            promoCode = uri.getPath().replaceFirst(getString(R.string.config_app_link_path_promo), "");
            if (!StringUtils.isEmpty(promoCode)) {
                getService().getSettings().setPromoCode(promoCode);
            }
        }
        Intent intent = new Intent(this, frmTop.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void handleOrderLink(Uri uri) {
        Address addressFrom = Address.EMPTY;
        Address addressTo = Address.EMPTY;
        // Each end is parsed on its own. A missing or non-numeric coordinate makes Double.valueOf
        // throw, the exception is swallowed, and that end stays Address.EMPTY. A missing address
        // text only falls back to the default name.
        try {
            double startLatitude = Double.valueOf(uri.getQueryParameter(startLatitudeKey));
            double startLongitude = Double.valueOf(uri.getQueryParameter(startLongitudeKey));
            String addressFromText = uri.getQueryParameter(fromAddressKey);
            if (TextUtils.isEmpty(addressFromText)) {
                addressFromText = getString(R.string.custom_address_default_name);
            }
            addressFrom = new CustomAddress(startLatitude, startLongitude, addressFromText, 1);
        } catch (final Exception e) {
        }
        try {
            double endLatitude = Double.valueOf(uri.getQueryParameter(endLatitudeKey));
            double endLongitude = Double.valueOf(uri.getQueryParameter(endLongitudeKey));
            String addressToText = uri.getQueryParameter(toAddressKey);
            if (TextUtils.isEmpty(addressToText)) {
                addressToText = getString(R.string.custom_address_default_name);
            }
            addressTo = new CustomAddress(endLatitude, endLongitude, addressToText, 1);
        } catch (final Exception e) {
        }
        // This is a reference comparison against Address.EMPTY, and the order starts when at least
        // one end parsed. For example, start coordinates alone give the list [custom pickup,
        // EMPTY], which keeps EMPTY in the drop-off slot.
        if (!((addressFrom == Address.EMPTY) && (addressTo == Address.EMPTY)) ) {
            List<Address> addresses = new ArrayList<>();
            addresses.add(addressFrom);
            addresses.add(addressTo);
            getService().getSettings().setAddressListRefererCreateOrder(addresses);
            getService().getOrderState().onNewOrder();
            Intent intent = new Intent(this, frmTop.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
