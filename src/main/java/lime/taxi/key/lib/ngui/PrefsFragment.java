/*
 * Settings screen that shows the app version, the user's phone number in international form and
 * the current district. Tapping the district row opens frmDistrict. Tapping the phone row tells
 * the order state that the district changed, passing the current district.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.PhoneNumbers;

public class PrefsFragment extends BaseFragment {

    private Settings settings;
    private ListItemWidget phoneItem;
    private ListItemWidget districtItem;
    private TextView versionView;
    final int requestCode = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmprefs, container, false);
        // Settings come from the OrderManager singleton, while the version is read through
        // getServices().
        settings = OrderManager.getInstance().getSettings();
        phoneItem = (ListItemWidget) v.findViewById(R.id.liPrefPhone);
        versionView = (TextView) v.findViewById(R.id.tvVersion);
        versionView.setText(getServices().getSettings().getAppVersion());
        String phone = PhoneNumbers.formatInternational(settings.getUserInfo().getPhone());
        phoneItem.setFirstLine(phone);
        phoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This passes the district already in the config, not a newly chosen one.
                OrderManager.getInstance().getOrderState().onDistrictChanged(settings.getCurrentConfig().getDistrictInfo());
            }
        });
        districtItem = (ListItemWidget) v
                .findViewById(R.id.liPrefDistrict);
        districtItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), frmDistrict.class);
                startActivity(i);
            }
        });
        // The district name is read only when the view is built, so a change made in frmDistrict
        // shows here once the view is built again.
        districtItem.setFirstLine(settings.getCurrentConfig().getDistrictInfo().getName());
        return v;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmprefs_title);
    }

}
