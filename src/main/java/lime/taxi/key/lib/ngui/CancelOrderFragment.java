/*
 * Shows why the current order was cancelled, and when OK is pressed it moves the order state on to
 * a new order; isCacheable makes the same move.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import lime.taxi.key.id106.R;

public class CancelOrderFragment extends BaseFragment {
	TextView reasonView, commentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frmcancelorder, container, false);
		reasonView = (TextView) v.findViewById(R.id.tvReason);
		commentView = (TextView) v.findViewById(R.id.tvComment);
		// The comment field is hidden, so only the reason is shown.
		commentView.setVisibility(View.INVISIBLE);
		reasonView.setText(getServices().getOrderState().getCurrentOrder()
				.getCancel_reason());

		((Button) v.findViewById(R.id.btnOK))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getServices().getOrderState().onNewOrder();
					}
				});
		return v;
	}

	@Override
	public boolean isCacheable() {
		// This resets the order state as a side effect before reporting that the fragment can be
		// cached.
		getServices().getOrderState().onNewOrder();
		return true;
	}

}
