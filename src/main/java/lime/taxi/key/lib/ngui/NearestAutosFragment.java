/*
 * Shows the cars nearest to the order being composed. The user can pick one of them, search for
 * any car, or switch to an alternative option. While resumed, the fragment asks for fresh order
 * parameters on a repeating timer. Each ComposingOrderChangedEvent rebuilds the list from the
 * order's latest check response. Car photos come from the order image cache or from an
 * ImageSetTask, whose result reaches onTaskUpdate and is applied only if the row still shows that
 * car. Orders are created by a ComposeOrderTask, and a failed result is reported in an error
 * dialog.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.feedback.ErrorDialogs;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.ComposeOrderTask;
import lime.taxi.key.lib.service.background.ImageSetTask;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class NearestAutosFragment extends BaseFragment
{
	private ScrollView noAutosView;
	private TextView autoOptionName;
	private Button searchButton;

	private CardView priorityCard;
	private TextView priorityOptionName;
	private Button priorityButton;
	private RecyclerView autosList;

	/**
	 * One adapter serves the fragment's whole life; updateAutoList swaps the list it holds.
	 */
	private NearestAutosAdapter adapter = new NearestAutosAdapter();
	/**
	 * Carries the delayed poll runnables; schedulePoll clears it before each new post.
	 */
	private Handler refreshHandler = new Handler();
	/**
	 * The composing order captured in onCreateView; later list updates and both order-creation
	 * methods use this same object.
	 */
	private ComposingOrderData order;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frmnearestautos2, container, false);

		autosList = (RecyclerView)view.findViewById(R.id.lvNearestAutos);

		autosList.setVisibility(View.VISIBLE);
		autosList.setAdapter(adapter);
		autosList.setVisibility(View.VISIBLE);
		LinearLayoutManager llm = new LinearLayoutManager(view.getContext());
		autosList.setLayoutManager(llm);

		// Must be set before updateAutoList, which reads the order's estimate.
		order = getServices().getOrderState().composingState.getComposingOrder();

		noAutosView = (ScrollView)view.findViewById(R.id.llNoAutos);
		noAutosView.setVisibility(View.GONE);
		autoOptionName = (TextView)view.findViewById(R.id.tvAutoSearchOptionName);
		searchButton = (Button)view.findViewById(R.id.btnAutoSearch);
		searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				createAnyAutoOrder();
			}
		});

		priorityCard = (CardView)view.findViewById(R.id.cvPriority);
		priorityOptionName = (TextView)view.findViewById(R.id.tvPriorityOptionName);
		priorityButton = (Button)view.findViewById(R.id.btnPriority);
		priorityButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				createPriorityOrder();
			}
		});

		// Fills the list at once from a response already held, instead of waiting for the first
		// poll.
		if (order.getRespCheckOrder() != null && order.getRespCheckOrder().getNearestAutos() != null)
			updateAutoList(order.getRespCheckOrder().getNearestAutos());

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Polling restarts on each resume.
		schedulePoll();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	// Requests fresh order parameters and repeats every 6 seconds while resumed
	private void schedulePoll()
	{
		logger.init();
		if (isResumed())
		{
			// Clearing pending callbacks first keeps a single timer chain, even when onResume runs
			// again before the previous delay fires.
			refreshHandler.removeCallbacksAndMessages(null);
			OrderManager.getInstance().getOrderState().composingState.getComposingOrder().checkOrderParamsAsync();
			refreshHandler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					// The runnable re-checks isResumed, so once the fragment pauses the chain ends
					// at the next tick without another request.
					if (isResumed())
						schedulePoll();
				}
			}, 6000L);
		}
	}

	public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent event)
	{
		// Reads the autos from the order field, not from the event.
		updateAutoList(order.getRespCheckOrder().getNearestAutos());
	}

	private void updateAutoList(List<AutoInfo> autos)
	{
		// Returns early when there is no estimate or the fragment is not started, since the empty
		// state reads tariff names from that estimate.
		if (order.getEstimCostInfo() == null || !isStarted())
			return;

		if (autos == null || autos.size() == 0)
		{
			autosList.setVisibility(View.GONE);
			noAutosView.setVisibility(View.VISIBLE);

			autoOptionName.setText(order.getEstimCostInfo().getTariffname());
			// The priority card appears only when the current estimate names an alternative
			// option; its tariff name and button label come from the estimate looked up by that
			// option id.
			if (order.getEstimCostInfo().getAltoptionid() == null)
				priorityCard.setVisibility(View.GONE);
			else
			{
				priorityCard.setVisibility(View.VISIBLE);
				priorityOptionName.setText(order.getEstimCostInfoById(order.getEstimCostInfo().getAltoptionid()).getTariffname());
				priorityButton.setText(order.getEstimCostInfoById(order.getEstimCostInfo().getAltoptionid()).getOptionname());
			}
		}
		else
		{
			autosList.setVisibility(View.VISIBLE);
			noAutosView.setVisibility(View.GONE);
		}
		// The adapter receives the list as given, even null or empty, and then still lists the
		// search row.
		adapter.setAutos(autos);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTaskUpdate(int taskId, Runnable task)
	{
		if (task instanceof ImageSetTask)
		{
			int imageId = ((ImageSetTask)task).getImageId();
			WeakReference<ImageView> imageViewRef = ((ImageSetTask)task).getImageViewRef();
			// The image view is held weakly, so a discarded row is skipped.
			if (imageViewRef != null && imageViewRef.get() != null)
			{
				ImageView iv = imageViewRef.get();
				byte[] imageBytes = getServices().getOrderImageCache().get(imageId);
				// The row (tagged with its holder) may show another auto by now; then it keeps its image.
				AutoViewHolder holder = (AutoViewHolder)((View)iv.getParent()).getTag();
				// Also skips when the image has not reached the cache yet.
				if (imageBytes != null && holder.auto != null && holder.auto.getIdx() == imageId)
				{
					Bitmap bm = OrderManager.decodeBitmap(imageBytes);
					iv.setImageBitmap(bm);
				}
			}
		}
		if (task instanceof ComposeOrderTask)
		{
			ParamRespSucces result = ((ComposeOrderTask)task).result;
			// A null result gets the generic error text, and a failed one shows the server's
			// message.
			if (result == null || !result.isSuccess())
			{
				ErrorDialogs.showError(getActivity(), (result != null ? result.getMsg() : getResources().getString(R.string.app_error_common)));
			}
		}
		super.onTaskUpdate(taskId, task);
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.frmsearchingforautochoose_title);
	}

	private void createAnyAutoOrder()
	{
		logger.init();
		logger.info("frmSearchForAutoChoose3 tryCreateOrderOnServer");
		// Resets toAutoId to null before the ComposeOrderTask is built from the order.
		order.setToAutoId(null);
		submitTask(new ComposeOrderTask(order));
	}

	private void createPriorityOrder()
	{
		logger.init();
		logger.info("frmSearchForAutoChoose3 tryCreateOrderOnServer prioritycall");
		// Switches the order to the current estimate's alternative option id and then submits;
		// only the priority card leads here, and it is visible only when that id is non-null.
		order.setOrderOptionById(order.getEstimCostInfo().getAltoptionid());
		submitTask(new ComposeOrderTask(order));
	}

	/**
	 * Positions are shifted by one: position 0 is the search entry and position n shows autos[n -
	 * 1].
	 */
	public class NearestAutosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<AutoInfo> autos = new ArrayList<>();

		private NearestAutosAdapter() {
			// Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId
			// supplies them.
			setHasStableIds(true);
		}

		public AutoInfo getAuto(int position) {
			return autos.get(position);
		}

		public AutoViewHolder createAutoHolder(ViewGroup parent, int viewType) {
			View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.autoinfo3, parent, false);
			AutoViewHolder holder = new AutoViewHolder(rowView);
			return holder;
		}

		// Row 0 is the "search any auto" entry, the following rows are the autos
		private int viewType(int position) {
			if (position == 0) {
				return 1;
			} else {
				return 2;
			}
		}

		/**
		 * Position 3 binds autos[2] as a car row, while position 0 binds a null auto as the search
		 * row.
		 */
		public void bindAutoHolder(AutoViewHolder holder, int position) {
			int type = viewType(position);
			AutoInfo auto;
			if (type == 2) {
				auto = getAuto(position - 1);
			} else {
				auto = null;
			}
			holder.bind(auto, type);
		}

		@Override
		public long getItemId(int position) {
			// The search row's id is 0 and a car row's id is its idx, so ids follow the cars when
			// their order changes.
			switch (viewType(position)) {
				case 1:
					return 0;

				case 2:
					return getAuto(position - 1).getIdx();
			}
			return 0;
		}

		@Override
		public int getItemCount() {
			// With no autos the count is 1, the search entry alone, also when an alternative option
			// exists: the priority card offers it, and a second row would bind getAuto(0) on an
			// empty list.
			if(autos==null || autos.size()==0)
			{
				if(order.getEstimCostInfo() == null || order.getEstimCostInfo().getAltoptionid() == null)
					return 1;
				else
					return 1;
			}
			else
				return 1 + autos.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createAutoHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindAutoHolder((AutoViewHolder)holder, position);
		}

		/**
		 * Keeps the caller's list object itself; updateAutoList calls notifyDataSetChanged right
		 * after.
		 */
		public void setAutos(List<AutoInfo> autos) {
			this.autos = autos;
		}
	}

	/**
	 * Holds one recycled row; the row view's tag points back to the holder, so onTaskUpdate can
	 * tell which car the row shows now.
	 */
	class AutoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private Context context;
		private View rootView;
		private AutoInfo auto;
		private int viewType;
		private TextView infoText;
		private RatingBar ratingBar;
		private TextView ratingCountText;
		private TextView distanceText;
		private TextView descriptionText;
		private ImageView autoImage;

		private AutoViewHolder(View rowView) {
			super(rowView);
			rootView = rowView;
			context = rowView.getContext();

			infoText = (TextView)rowView.findViewById(R.id.tvAutoInfo);
			ratingBar = (RatingBar)rowView.findViewById(R.id.ratingBar);
			ratingCountText = (TextView)rowView.findViewById(R.id.tvRatingCnt);
			distanceText = (TextView)rowView.findViewById(R.id.tvDistance);
			descriptionText = (TextView)rowView.findViewById(R.id.tvDescr);
			autoImage = (ImageView)rowView.findViewById(R.id.ivAuto);

			rowView.setOnClickListener(this);

			// onTaskUpdate reads this tag from the parent of the image view.
			rowView.setTag(this);
		}

		public void bind(AutoInfo auto, int viewType) {
			// auto and viewType are set together under the holder's lock; onClick and onTaskUpdate
			// read them later.
			synchronized (this) {
				this.auto = auto;
				this.viewType = viewType;
				switch (viewType) {
					case 1:
						ratingBar.setVisibility(View.GONE);
						ratingCountText.setVisibility(View.GONE);
						descriptionText.setVisibility(View.GONE);

						autoImage.setImageResource(R.drawable.autosearch_m);
						// The image height is set on every bind in both branches, because a holder
						// can be reused for the other row type.
						ViewGroup.LayoutParams p = autoImage.getLayoutParams();
						p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
						autoImage.setLayoutParams(p);

						infoText.setText(R.string.frmsearchingforautochoose_autosearch);

						distanceText.setVisibility(View.GONE);
						break;

					case 2:
						ratingBar.setVisibility(View.VISIBLE);
						ratingCountText.setVisibility(View.VISIBLE);
						distanceText.setVisibility(View.VISIBLE);
						descriptionText.setVisibility(View.GONE);

						infoText.setText(AutoInfoViews.describeAutoShort(auto));
						AutoInfoViews.bindRating(rootView, this.auto);

						distanceText.setText(getString(R.string.autochoose_distance_tmpl, auto.getDistance()));

						// A cached image is decoded and shown. A cache miss starts an ImageSetTask
						// and shows the placeholder meanwhile. A cached image that fails to decode
						// also falls back to the placeholder.
						byte[] imageBytes = getServices().getOrderImageCache().get(auto.getIdx());
						boolean set = false;
						if (imageBytes == null)
							submitTaskQuietly(new ImageSetTask(auto.getIdx(), autoImage, 1));
						else {
							Bitmap bm = OrderManager.decodeBitmap(imageBytes);
							if (bm != null) {
								autoImage.setImageBitmap(bm);
								set = true;
							}
						}
						if (!set) {
							Drawable d = getResources().getDrawable(R.drawable.carstub);
							autoImage.setImageDrawable(d);
						}

						p = autoImage.getLayoutParams();
						p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
						autoImage.setLayoutParams(p);
						break;

					default:
						break;
				}
			}
		}

		@Override
		public void onClick(View view) {
			// Acts on the type stored by the last bind: the search row does the same as the search
			// button, and a car row opens the confirm fragment for that car under chooseStackName.
			switch (viewType) {
				case 1:
					createAnyAutoOrder();
					break;

				case 2:
					logger.init();
					logger.info("frmSearchForAutoChoose3 tryCreateOrderOnServerToAuto - " + auto.getIdx());
					frmSearchingForAutoChooseConfirm fconfirm = frmSearchingForAutoChooseConfirm.newInstance(auto);
					openFragmentWithTag(fconfirm, frmSearchingForAutoChooseConfirm.chooseStackName, true);
					break;
				default:
					break;
			}
		}
	}

}
