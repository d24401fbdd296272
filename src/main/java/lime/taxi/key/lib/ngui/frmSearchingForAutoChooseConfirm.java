/*
 * Shows one chosen car for confirmation and, on confirm, creates and confirms the composing order
 * addressed to that car. newInstance carries the car as JSON in the fragment arguments, and
 * onCreateView parses it back, binds the car details, starts an image task and scrolls to the
 * bottom once. The picture comes from two caches, which are read again whenever the image task
 * reports. The confirm click submits an order task, and its result comes back through
 * onTaskUpdate: either a dialog whose OK pops the back stack, or the response message in a
 * snackbar.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.ObjectMapper;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.CreateAndConfirmOrderTask;
import lime.taxi.key.lib.service.background.ImageSetTask;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class frmSearchingForAutoChooseConfirm extends BaseFragment
{
	/**
	 * Argument key under which newInstance stores the car JSON and onCreateView reads it back.
	 */
	private static String autoInfoArgKey = "autoinfo";

	public static frmSearchingForAutoChooseConfirm newInstance(AutoInfo autoInfo)
	{
		Bundle args = new Bundle();

		// With a null car no key is written, so onCreateView reads null and leaves autoInfo unset.
		if (autoInfo != null)
		{
			String autoInfoJson = null;

			ObjectMapper mapper = new ObjectMapper();
			try
			{
				autoInfoJson = mapper.writeValueAsString(autoInfo);
			} catch (Exception e)
			{
				ErrorLogger.getInstance().error("error searialization to json", e);
			}
			args.putString(autoInfoArgKey, autoInfoJson);
		}

		frmSearchingForAutoChooseConfirm frm = new frmSearchingForAutoChooseConfirm();
		frm.setArguments(args);

		return frm;
	}

	public static String chooseStackName = "choosestack";

	private AutoInfo autoInfo;

	@Bind(R.id.ivOrder)
	ImageView ivOrder;
	@Bind(R.id.tvDistance)
	TextView tvDistance;
	@Bind(R.id.svContainer)
	ScrollView svContainer;

	/**
	 * Set once the auto-cache picture is shown, so later image-task updates don't replace it; the
	 * order-photo fallback never sets it.
	 */
	private boolean imageLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.frmautochooseconfirm, container, false);
		ButterKnife.bind(this, root);

		String autoInfoJson = getArguments().getString(autoInfoArgKey);
		if (autoInfoJson != null)
		{
			try
			{
				ObjectMapper mapper = new ObjectMapper();
				autoInfo = mapper.readValue(autoInfoJson, AutoInfo.class);
			} catch (Exception e)
			{
				logger.error("error parsing json", e);
			}
		}

		// When this task reports back, onTaskUpdate calls loadOrderImage to read the caches again.
		submitTaskQuietly(new ImageSetTask(autoInfo.getIdx(), ivOrder, 2));

		AutoInfoViews.bindAutoInfo(autoInfo, root);

		tvDistance.setText(getString(R.string.autoconfirm_distance_tmpl, autoInfo.getDistance()));

		// Shows whatever is already cached, without waiting for the image task.
		loadOrderImage();

		// Only a fresh view scrolls down; a view recreated from saved state skips the listener.
		if (savedInstanceState == null)
			svContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					// Only the first layout scrolls, so the user may scroll up afterwards.
					svContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					svContainer.post(new Runnable()
					{
						@Override
						public void run()
						{
							// The posted runnable can run after the fragment stops being visible,
							// and the scroll is skipped in that case.
							if (isVisible())
								svContainer.scrollTo(0, 100000); // scroll to bottom once layout is finished
						}
					});
				}
			});

		return root;
	}

	private void loadOrderImage()
	{
		// The auto image cache wins; the order image cache, keyed by the same car index, is only a
		// fallback and is shown on every call while the auto image is missing.
		Bitmap autoImage = OrderManager.decodeBitmap(getServices().getAutoImageCache().get(autoInfo.getIdx()));
		if (autoImage == null)
		{
			// seaching for this auto image in orders
			Bitmap orderPhoto = OrderManager.decodeBitmap(getServices().getOrderImageCache().get(autoInfo.getIdx()));
			if (orderPhoto != null)
				ivOrder.setImageBitmap(orderPhoto);
		} else
		{
			if (!imageLoaded)
				ivOrder.setImageBitmap(autoImage);
			imageLoaded = true;
		}
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.frmsearchingforautochooseconfirm_title);
	}

	@OnClick(R.id.btnConfirmOrder)
	void onConfirmClick(View v)
	{
		ComposingOrderData data = getServices().getOrderState().composingState.getComposingOrder();
		// The shared composing order is changed in place, so it already carries the chosen car id
		// when the task reads it.
		data.setToAutoId(new Integer(autoInfo.getIdx()));

		submitTaskWithMessage(new CreateAndConfirmOrderTask(data), getString(R.string.autoconfirm_progress));
	}

	@Override
	public void onTaskUpdate(int taskId, Runnable task)
	{
		if (task instanceof ImageSetTask)
		{
			loadOrderImage();
		}

		if (task instanceof CreateAndConfirmOrderTask)
		{
			ParamRespSucces result = ((CreateAndConfirmOrderTask) task).result;
			// A null result shows nothing, and only the base class handles the update. A failed
			// response shows its message in a snackbar over this fragment's view.
			if (result != null)
			{
				// A successful response shows the dialog, and its OK pops the back stack to
				// chooseStackName inclusive.
				if (result.isSuccess())
				{
					new android.support.v7.app.AlertDialog.Builder(getActivity())
							.setTitle(R.string.autoconfirm_rejectbyauto_title)
							.setMessage(R.string.autoconfirm_rejectbyauto_desc)
							.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
									getFragmentManager().popBackStack(chooseStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							}).show();

					getServices().notifyUser(1);
				} else
					SnackbarUtils.showSnackbar(getView(), result.getMsg());
			}
		}

		// Runs for every task, after this class's own handling.
		super.onTaskUpdate(taskId, task);
	}
}
