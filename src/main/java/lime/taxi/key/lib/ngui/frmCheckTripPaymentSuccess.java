/*
 * Payment-success screen: reuses the frmCheckTrip view, shows the pay-status row and fills it with
 * a success message that includes the current order's index.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lime.taxi.key.id106.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class frmCheckTripPaymentSuccess extends frmCheckTrip {


    @Bind(R.id.tvPayStatus)
    TextView tvPayStatus;

    @Bind(R.id.llPayStatus)
    LinearLayout llPayStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // The parent view is already built; binding again on the same root fills this class's two
        // fields.
        ButterKnife.bind(this, result);

        ParamRespOrderInfo orderInfo = getServices().getOrderState().getCurrentOrder();

        llPayStatus.setVisibility(View.VISIBLE);

        // The order's idx is the format argument of the success string.
        tvPayStatus.setText(getString(R.string.frmchecktrippaymentsuccess_payedsuccess, orderInfo.getIdx()));

        return result;
    }


}
