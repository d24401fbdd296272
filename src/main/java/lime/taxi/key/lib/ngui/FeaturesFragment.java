/*
 * Lists the extra features of the tariff chosen for the order being composed. It copies the
 * feature list from the selected cost estimate and fills the copy with values the composing order
 * has saved. FeatureAdapter then shows each item in a FeatureItemView.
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

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.widgets.FeatureItemView;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;

public class FeaturesFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frmfeatures, container, false);
		// Working on a copy keeps the estimate's own feature list unchanged by what the rows show
		// or edit.
		final List<FeatureInfo> featureInfoList = FeatureInfo
				.createCopy(getServices().getOrderState().composingState.getComposingOrder()
						.getEstimCostInfo().getFeatureInfoList());
		// This must run before the adapter is set, so the rows start with the previously saved
		// values.
		getServices().getOrderState().composingState.getComposingOrder()
				.syncFeaturesSavedValues(featureInfoList);

		ListView lvFeatures = (ListView) v.findViewById(R.id.lvFeatures);

		FeatureAdapter adapter = new FeatureAdapter(getActivity());
		adapter.setFeatures(featureInfoList);
		lvFeatures.setAdapter(adapter);
		lvFeatures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		return v;
	}

	@Override
	public String getTitle() {
		return getString(R.string.frmfeatures_title);
	}

	public class FeatureAdapter extends BaseAdapter {
		private List<FeatureInfo> features;
		private Context context;

		public FeatureAdapter(Context context) {
			this.context = context;
		}

		public void setFeatures(List<FeatureInfo> features) {
			this.features = features;
		}

		@Override
		public int getCount() {
			// setFeatures must be called first, because the count comes straight from that list.
			return features.size();
		}

		public FeatureInfo getFeature(int position) {
			return features.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getFeature(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart only by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FeatureInfo feature = getFeature(position);
			FeatureItemView v;
			// A recycled row is reused only when it is a FeatureItemView; otherwise a new one is
			// made, which needs the context to be an Activity.
			if (convertView != null && convertView instanceof FeatureItemView)
				v = (FeatureItemView) convertView;
			else
				v = new FeatureItemView((Activity) context, null);

			v.setFeatureInfo(feature);
			return v;
		}
	}
}
