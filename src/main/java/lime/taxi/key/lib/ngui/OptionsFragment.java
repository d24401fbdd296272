/*
 * Lets the user pick one of the cost options returned by the order check for the order being
 * composed. Each option is shown as a row with its name, a formatted cost, and its tariff with any
 * bonus text. Tapping a row stores that option in the composing order and returns to the main
 * screen.
 */
package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;

public class OptionsFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frmoptions, container, false);
		final List<EstimCostInfo> options = getServices().getOrderState().composingState.getComposingOrder()
				.getRespCheckOrder().getEstimCostList();
		ListView options_list = (ListView) v.findViewById(R.id.lvOptions);

		OptionAdapter adapter = new OptionAdapter(getActivity());
		// The adapter gets its own copy, but the click handler reads the original list by the same
		// position, so both must keep the same order.
		adapter.setOptions(new ArrayList<EstimCostInfo>(options));
		options_list.setAdapter(adapter);
		options_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						selectOption(options.get(position));
					}
				});

		return v;
	}

	@Override
	public String getTitle() {
		return getString(R.string.frmoptions_title);
	}

	/**
	 * The hosting activity must be a frmRedirect, because the cast requires it.
	 */
	public void selectOption(EstimCostInfo eci) {
		getServices().getOrderState().composingState.getComposingOrder()
				.setEstimCostInfo(eci);
		((frmRedirect) getActivity()).showMainFragment();
	}

	public class OptionAdapter extends BaseAdapter {
		private List<EstimCostInfo> options;
		private Context context;

		/**
		 * The formatters are read once, when the adapter is built, from the settings at that
		 * moment.
		 */
		private FormatHolder formatters = getServices().getSettings()
				.getFormatters();

		public OptionAdapter(Context context) {
			this.context = context;
		}

		public void setOptions(List<EstimCostInfo> options) {
			this.options = options;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		public EstimCostInfo getOption(int position) {
			return options.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getOption(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EstimCostInfo option = getOption(position);
			ListItemWidget v;
			if (convertView != null && convertView instanceof ListItemWidget)
				v = (ListItemWidget) convertView;
			else
				v = new ListItemWidget((Activity) context, null);

			v.setFirstLine(option.getOptionname());
			// A cost of 0 shows no cost text; otherwise a fixed cost uses the exact-cost string
			// and any other cost uses the estimate string.
			if (option.getCost() != 0) {
				int resid = option.isFixedCost() ? R.string.cost_exact
						: R.string.cost_estimate;
				v.setFirstLineAdd(getString(resid, formatters.currencyFormatter
						.formatFull(option.getCost())));
			} else {
				v.setFirstLineAdd(null);
			}
			// When the bonus account text is present and not empty it goes on a new line under the
			// tariff name, so tariff "Economy" with bonus text "+50" gives "Economy\n+50".
			String bonusSuffix = "";
			if (option.getBonusInfo() != null) {
				if (option.getBonusInfo().getBonusAccInfo() != null) {
					if (!option.getBonusInfo().getBonusAccInfo().equals("")) {
						bonusSuffix = "\n"
								+ option.getBonusInfo().getBonusAccInfo();
					}
				}
			}
			v.setSecondLine(String.format("%s%s", option.getTariffname(),
					bonusSuffix));

			return v;
		}
	}
}
