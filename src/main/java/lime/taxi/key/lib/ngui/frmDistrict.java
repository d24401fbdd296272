/*
 * Lets the user pick a district from a radio list and passes the choice to the order state. The
 * list comes from the configuration already read or, when that is null, from a DistrictLoadTask
 * whose result arrives in onRequestFinished. Both paths build the buttons in showDistricts, which
 * picks the district without showing a list when the autoSelectIfOne extra is set and there is
 * exactly one district.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.feedback.ToastUtils;
import lime.taxi.key.lib.service.background.DistrictLoadTask;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;

public class frmDistrict extends BaseActivity {

	@Bind(R.id.rgDistrict)
	RadioGroup rgDistrict;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmdistrict);
		ButterKnife.bind(this, this);
		rgDistrict.removeAllViews();
		rgDistrict.clearCheck();
		List<DistrictInfo> districtList = getService().getOrderState().readConfState.getDistricts();
		// A true result means the only district was picked automatically, so the screen closes at
		// once.
		if (districtList == null) runWithProgress(new DistrictLoadTask());
		else if (showDistricts(districtList)) finish();
	}

	@OnClick(R.id.btnOK)
	public void onOkButtonClick(View v) {
		// -1 is RadioGroup's value for no checked button, so the user is asked to choose and the
		// screen stays open.
		if (this.rgDistrict.getCheckedRadioButtonId() == -1) {
			ToastUtils.showToast(this, getString(R.string.frmdistrict_chooseregion));
			return;
		}
		RadioButton rb = (RadioButton) rgDistrict.findViewById(rgDistrict.getCheckedRadioButtonId());
		selectDistrict((DistrictInfo) rb.getTag());
	}

	private void selectDistrict(DistrictInfo di) {
		logger.log(true, "choose districtid=" + di.getIdx());
		getService().getOrderState().onDistrictChanged(di);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onRequestFinished(int taskId, Runnable task) {
		if (task instanceof DistrictLoadTask) {
			List<DistrictInfo> districtList = ((DistrictLoadTask) task).districts;
			// A null or empty load result closes the screen with a generic error. Otherwise the
			// list is shown, and the return value of showDistricts is not used on this path.
			if ((districtList == null) || (districtList.size() == 0)) {
				ToastUtils.showToastResource(this, R.string.app_error_common);
				finish();
			} else showDistricts(districtList);
		}
		super.onRequestFinished(taskId, task);
	}

	private boolean showDistricts(List<DistrictInfo> districtList) {
		boolean autoSelect = false;
		if (districtList != null) {
			if (getIntent().getExtras() != null) autoSelect = getIntent().getExtras().getBoolean("autoSelectIfOne", false);
			if ((districtList.size() == 1) && (autoSelect)) {
				selectDistrict(districtList.get(0));
				return true;
			} else {
				rgDistrict.removeAllViews();
				rgDistrict.clearCheck();
				for (DistrictInfo di : districtList) {
					RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, rgDistrict, false);
					rb.setText(di.getName());
					rb.setTag(di);
					rgDistrict.addView(rb);
				}
			}
		}
		return false;
	}

}
