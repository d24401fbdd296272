/*
 * Lists the payment choices for the order being composed (cash, an optional contract, each saved
 * card and an add-card link) and, when the config enables coupons, a coupon list with promo-code
 * and invite links. A click writes the chosen payment type or coupon id into ComposingOrderData
 * and the last variant into UserInfo, then rebuilds the list so the tick follows the choice.
 * Background tasks report back through onTaskUpdate, where card tasks redraw payments, config
 * checks redraw coupons, and a cost estimate may drop a rejected coupon or close the screen.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.CheckConfigTask;
import lime.taxi.key.lib.service.background.DeleteCardBindTask;
import lime.taxi.key.lib.service.background.CardListTask;
import lime.taxi.key.lib.service.background.EstimateWaitTask;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.BonusInfo;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmChoosePayment extends BaseFragment {

	@Bind(R.id.llPaymentVariant)
	LinearLayout llPaymentVariant;
	@Bind(R.id.llCoupons)
	LinearLayout llCoupons;
	@Bind(R.id.tvCoupon)
	TextView tvCoupon;

	private List<CouponInfo> coupons = new ArrayList<>();
	private ComposingOrderData orderData;
	private UserInfo userInfo;
	private ParamRespConfig respConfig;
	/**
	 * When true, the fragment pops itself off the back stack after a cost estimate finishes
	 * without a coupon problem.
	 */
	private boolean closeWhenChoose;

	/**
	 * The flag goes into the arguments bundle under is_close_when_choose, and onCreateView reads
	 * it back with false as the default.
	 */
	public static frmChoosePayment newInstance(boolean isCloseWhenChoose) {
		frmChoosePayment fragment = new frmChoosePayment();
		Bundle args = new Bundle();
		args.putBoolean("is_close_when_choose", isCloseWhenChoose);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frmchoosepayment, container, false);
		ButterKnife.bind(this, view);
		Bundle bundle = getArguments();
		// This relies on the arguments bundle that newInstance sets, because a fragment created
		// without arguments has no bundle to read here.
		if (bundle.containsKey("is_close_when_choose")) closeWhenChoose = bundle.getBoolean("is_close_when_choose", false);
		// The card list is fetched only on first creation, not after a state restore, and its
		// completion redraws the payment rows in onTaskUpdate.
		if (savedInstanceState == null) submitTaskQuietly(new CardListTask());
		orderData = getServices().getOrderState().composingState.getComposingOrder();
		userInfo = getServices().getSettings().getUserInfo();
		respConfig = getServices().getSettings().getCurrentConfig();
		// These two links are replaced when refreshCoupons runs from onResume, which clears the
		// container before adding them again, so they never appear twice.
		if (respConfig.isCouponEnabled()) {
			llCoupons.addView(createPromoCodeWidget());
			llCoupons.addView(createInviteWidget());
		} else {
			// With coupons off, both coupon views are hidden, and refreshCoupons leaves them alone
			// because it checks the same respConfig flag.
			llCoupons.setVisibility(View.GONE);
			tvCoupon.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshPaymentVariants();
		refreshCoupons();
		submitTaskQuietly(new CheckConfigTask());
	}


	public void onEventMainThread(Settings.CardBindListChangedEvent event) {
		refreshPaymentVariants();
	}

	@Override
	public String getTitle() {
		return getString(R.string.frmchoosepayment_title);
	}

	/**
	 * Rebuilds the payment rows from scratch in a fixed order. Cash comes first. The contract row
	 * follows only when the check-order response carries a predlagdogovorid. Saved cards come
	 * next, sorted by formattedPan. The add-card link comes last, and only when the current config
	 * has pay-by-card info.
	 */
	protected void refreshPaymentVariants() {
		llPaymentVariant.removeAllViews();
		PaymentVariantHelper.fixPaymentVariant();
		llPaymentVariant.addView(createCashWidget());
		if (orderData.getRespCheckOrder() != null) {
			if (orderData.getRespCheckOrder().getPredlagdogovorid() != null) {
				llPaymentVariant.addView(createContractWidget());
			}
		}
		List<CardBindInfo> list = getServices().getSettings().getListCardBinds();
		// The list from settings is sorted in place, and cards whose formatted PANs compare equal
		// keep their relative order because Collections.sort is stable.
		Collections.sort(list, new Comparator<CardBindInfo>() {
			@Override
			public int compare(CardBindInfo lhs, CardBindInfo rhs) {
				return lhs.formattedPan().compareTo(rhs.formattedPan());
			}
		});
		for (CardBindInfo cb : list) {
			llPaymentVariant.addView(createCardWidget(cb));
		}
		if (getServices().getSettings().getCurrentConfig().getPayByCardInfo() != null)
			llPaymentVariant.addView(createAddCardWidget());
	}

	private ListItemWidget createCashWidget() {
		ListItemWidget widget = new ListItemWidget(getActivity(), null);
		if ((userInfo.getLastPaymentVariant() == 1) || (userInfo.getLastPaymentVariant() == 0)) {
			widget.setChevronIcon(getResources().getDrawable(R.drawable.ic_check));
			widget.setIvChevronColorFilter(getResources().getColor(R.color.theme_accent));
		} else widget.setChevronIcon(null);
		widget.setFirstLine(getResources().getString(R.string.cash));
		widget.setOnClickListener(paymentClickListener);
		widget.setIcon(getResources().getDrawable(R.drawable.cash));
		return widget;
	}

	private ListItemWidget createContractWidget() {
		ListItemWidget widget = new ListItemWidget(getActivity(), null);
		if (userInfo.getLastPaymentVariant() == 2) {
			widget.setChevronIcon(getResources().getDrawable(R.drawable.ic_check));
			widget.setIvChevronColorFilter(getResources().getColor(R.color.theme_accent));
		} else widget.setChevronIcon(null);
		widget.setFirstLine(orderData.getRespCheckOrder().getPredlagdogovorname());
		widget.setSecondLine(getResources().getString(R.string.pay_under_contract));
		widget.setOnClickListener(paymentClickListener);
		// paymentClickListener recognises a contract row by an Integer tag, so this value decides
		// whether the click is treated as a contract choice.
		widget.setTag(orderData.getRespCheckOrder().getPredlagdogovorid());
		widget.setIcon(getResources().getDrawable(R.drawable.ic_work_grey600_24dp));
		return widget;
	}

	private ListItemWidget createCardWidget(CardBindInfo cb) {
		ListItemWidget widget = new ListItemWidget(getActivity(), null);
		widget.setFirstLine(cb.formattedPan());
		widget.setOnLongClickListener(cardLongClickListener);
		widget.setOnClickListener(paymentClickListener);
		// A card row is ticked only when the order has a card, the last variant is 3 and the
		// last-used card has this row's binding id. With no card on the order, no chevron call is
		// made.
		if (orderData.getCard() != null) {
			if ((userInfo.getLastPaymentVariant() == 3) && (userInfo.getLastCardUsed() != null) &&
					(userInfo.getLastCardUsed().getBindingId().equals(cb.getBindingId()))) {
				widget.setChevronIcon(getResources().getDrawable(R.drawable.ic_check));
				widget.setIvChevronColorFilter(getResources().getColor(R.color.theme_accent));
			} else widget.setChevronIcon(null);
		}
		widget.setIcon(getResources().getDrawable(R.drawable.credit_card));
		widget.setTag(cb);
		return widget;
	}

	private ListItemWidget createAddCardWidget() {
		ListItemWidget w = createLinkWidget(getResources().getString(R.string.paytypehelper_addcard));
		w.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterCard3dsFragment.showConfirmDialog(frmChoosePayment.this);
			}
		});
		return w;
	}

	/**
	 * Link rows get no tag, icon or chevron. Their callers attach their own click listeners
	 * instead of paymentClickListener, so these rows never change the payment.
	 */
	private ListItemWidget createLinkWidget(String first) {
		ListItemWidget widget = new ListItemWidget(getActivity(), null);
		widget.setFirstLine(first);
		widget.setChevronIcon(null);
		widget.setIcon(null);
		widget.setFirstLineTextColor(getResources().getColor(R.color.theme_accent));
		return widget;
	}

	/**
	 * A long press asks whether to delete the card and passes the row's CardBindInfo tag to
	 * DeleteCardBindTask, whose result arrives in onTaskUpdate. Returning true consumes the long
	 * press, so the row's normal click does not also fire.
	 */
	private View.OnLongClickListener cardLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(final View view) {
			new AlertDialog.Builder(getActivity())
					.setTitle(getResources().getString(R.string.question_delete_card))
					.setPositiveButton(R.string.dialog_button_delete, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							submitTask(new DeleteCardBindTask((CardBindInfo) view.getTag()));
						}
					})
					.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).
					show();
			return true;
		}
	};

	/**
	 * Chooses the payment by the type of the row's tag: null means cash, Integer means contract
	 * and CardBindInfo means card. Cash and card keep the order's bonus flag and coupon id, while
	 * the contract type is built without them. An estimate is requested only when the order has
	 * none, so closeWhenChoose takes effect from this click only through that estimate.
	 */
	private View.OnClickListener paymentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Settings s = OrderManager.getInstance().getSettings();
			if (v.getTag() == null) {
				// Cash
				userInfo.setLastPaymentVariant(1);
				orderData.setPaymentType(new PaymentTypeCash(orderData.getWithbonus(), orderData.getCouponId()));
			}

			if (v.getTag() instanceof Integer) {
				// Contract
				userInfo.setLastPaymentVariant(2);
				orderData.setPaymentType(new PaymentTypeContract());
			}

			if (v.getTag() instanceof CardBindInfo) {
				// Card
				userInfo.setLastPaymentVariant(3);
				orderData.setPaymentType(new PaymentTypeCard(orderData.getWithbonus(), orderData.getCouponId(),
						(CardBindInfo) v.getTag()));
			}
			s.setAndSaveUserInfo(userInfo);
			// saveLastCard stores orderData.getCard(), so it must run after the payment type has
			// been set above.
			saveLastCard();
			refreshPaymentVariants();
			if (orderData.getEstimCostInfo() == null) {
				submitTask(new EstimateWaitTask());
			}
		}
	};

	private View.OnClickListener couponClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (userInfo.getLastPaymentVariant() != 2) {
				// The tag is the row's CouponInfo, and the no-coupon row has a null idx, so
				// choosing that row clears the order's coupon.
				Long couponid = ((CouponInfo) v.getTag()).getIdx();
				// The list is redrawn after the new coupon id is set, so the tick moves to it.
				orderData.setCouponId(couponid);
				refreshCoupons();
				if (orderData.getEstimCostInfo() == null) {
					submitTask(new EstimateWaitTask());
				}
			} else {
				SnackbarUtils.showSnackbarResource(getView(), R.string.not_allowed_coupon_with_contract);
			}
		}
	};

	@Override
	public void onTaskUpdate(int taskId, Runnable task) {
		if (task instanceof DeleteCardBindTask) {
			DeleteCardBindTask cardBindTask = (DeleteCardBindTask) task;
			// A missing result and an unsuccessful result both count as failure and show the
			// logged error snackbar.
			if (cardBindTask.result != null && cardBindTask.result.isSuccess()) {
				// When the order's own card is deleted, the payment falls back to cash so the order
				// no longer points at the card.
				if (orderData != null && orderData.getCard() != null
						&& orderData.getCard().getBindingId().equals(cardBindTask.cardBindInfo.getBindingId()))
					orderData.setPaymentType(new PaymentTypeCash(orderData.getWithbonus(), orderData.getCouponId()));
				SnackbarUtils.showSnackbarResource(getView(), R.string.card_delete_success);
				refreshPaymentVariants();
			} else {
				SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.card_delete_error);
			}
		}
		if (task instanceof CardListTask) {
			refreshPaymentVariants();
		}
		// A timed-out estimate only shows a generic error, and in that case the coupon list is not
		// redrawn and the screen stays open.
		if (task instanceof EstimateWaitTask) {
			if (((EstimateWaitTask) task).timedOut) {
				SnackbarUtils.showSnackbarResource(getView(), R.string.app_error_common);
			} else {
				BonusInfo bonusInfo = orderData.getEstimCostInfo().getBonusInfo();
				// When the estimate reports bonus payment disabled with an error message while a
				// coupon is set, the coupon is cleared, the message is shown on one line, and the
				// screen stays open even if closeWhenChoose is set. In every other case the screen
				// closes when the flag is set.
				if (bonusInfo != null && !bonusInfo.getBonusPayEnabled() &&
						bonusInfo.getBonusPayErrorMsg() != null && orderData.getCouponId() != null) {
					orderData.setCouponId(null);
					getServices().getSettings().setAndSaveUserInfo(userInfo);
					SnackbarUtils.showSnackbar(getView(), bonusInfo.getBonusPayErrorMsg().replace("\n", ""));
				} else {
					if (closeWhenChoose) getFragmentManager().popBackStack();
				}
				refreshCoupons();
			}
		}
		if (task instanceof CheckConfigTask) {
			if (((CheckConfigTask) task).available) refreshCoupons();
		}
		super.onTaskUpdate(taskId, task);
	}

	/**
	 * This placeholder row has a null idx, and createCouponWidget ticks it when the order has no
	 * coupon id and gives it the cancel icon and its plain name.
	 */
	private CouponInfo createNoCouponInfo() {
		CouponInfo c = new CouponInfo();
		c.setIdx(null);
		c.setName(getString(R.string.coupon_not_selected));
		return c;
	}

	/**
	 * Rebuilds the coupon rows from the current config's list using CouponInfo's own ordering. The
	 * no-coupon row is put first only when at least one coupon exists, and the two links come
	 * last, so an empty list leaves just the links. The enabled flag comes from the respConfig
	 * captured at view creation, while the list is read fresh on each call.
	 */
	private void refreshCoupons() {
		PaymentVariantHelper.clearMissingCoupon();
		coupons.clear();
		coupons.addAll(getServices().getSettings().getCurrentConfig().getCouponList());
		if (respConfig.isCouponEnabled()) {
			Collections.sort(coupons, new Comparator<CouponInfo>() {
				@Override
				public int compare(CouponInfo lhs, CouponInfo rhs) {
					return lhs.compareTo(rhs);
				}
			});
			if (coupons.size() > 0) coupons.add(0, createNoCouponInfo());
			llCoupons.removeAllViews();
			for (CouponInfo cb : coupons) {
				llCoupons.addView(createCouponWidget(cb));
			}
			llCoupons.addView(createPromoCodeWidget());
			llCoupons.addView(createInviteWidget());
		}
	}

	private ListItemWidget createCouponWidget(CouponInfo c) {
		DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
		FormatHolder fh = OrderManager.getInstance().getSettings().getFormatters();
		ListItemWidget widget = new ListItemWidget(getActivity(), null);
		widget.setFirstLine(fh.currencyFormatter.formatFull(c.getNominal()) + ". " + c.getName());
		widget.setOnClickListener(couponClickListener);
		// && binds tighter than ||, so a row is ticked when both ids are null (the no-coupon row
		// with no coupon chosen) or when both ids are set and equal.
		if ((c.getIdx() == null) && (orderData.getCouponId() == null) ||
				(c.getIdx() != null) && (orderData.getCouponId() != null) && (c.getIdx().equals(orderData.getCouponId()))) {
			widget.setChevronIcon(getResources().getDrawable(R.drawable.ic_check));
			widget.setIvChevronColorFilter(getResources().getColor(R.color.theme_accent));
		} else widget.setChevronIcon(null);
		if (c.getIdx() != null) {
			widget.setIcon(getResources().getDrawable(R.drawable.ic_gift));
			if (c.getDateEnd() != null) {
				widget.setSecondLine(getResources()
						.getString(R.string.coupon_best_before, formatter.format(c.getDateEnd())));
			}
		} else {
			widget.setIcon(getResources().getDrawable(R.drawable.ic_cancel));
			widget.setFirstLine(c.getName());
		}

		try {
			if (c.getDateEnd() != null) {
				// whole days left until the coupon's end date
				Date startDate = formatter.parse(formatter.format(c.getDateEnd()));
				Date todayDate = formatter.parse(formatter.format(new Date()));
				// Formatting and re-parsing both dates drops the time of day, so partial days
				// don't count. An end date three days after today gives 3 × 86,400,000 /
				// 86,400,000 = 3, and an expired coupon gives a negative number.
				int diff = (int) ((startDate.getTime() - todayDate.getTime()) / (24 * 60 * 60 * 1000));
				// Below the days_before_expiry_coupon threshold, the second line turns the error
				// colour and shows the days-left text ahead of the best-before text. Otherwise the
				// best-before line set above stays.
				if (diff < getResources().getInteger(R.integer.days_before_expiry_coupon)) {
					widget.setSecondLineTextColor(getResources().getColor(R.color.theme_text_color_error));
					widget.setSecondLine(
							getResources().getString(R.string.coupon_expires_through, String.valueOf(diff)) + " "
									+ getResources().getString(R.string.coupon_best_before, formatter.format(c.getDateEnd())
									));
				}
			} else widget.setSecondLineTextColor(getResources().getColor(R.color.theme_primary));
		} catch (ParseException ex) {
			ErrorLogger.getInstance().logException("frmCouponWidget parse", ex);
		}
		widget.setTag(c);
		return widget;
	}

	private ListItemWidget createInviteWidget() {
		ListItemWidget w = createLinkWidget(getResources().getString(R.string.how_get_coupon));
		w.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), frmInviteFriends.class);
				startActivity(intent);
			}
		});
		return w;
	}

	private ListItemWidget createPromoCodeWidget() {
		ListItemWidget w = createLinkWidget(getResources().getString(R.string.menu_input_promocode));
		w.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), frmInputPromoCode.class);
				startActivity(intent);
			}
		});
		return w;
	}

	private void saveLastCard() {
		userInfo.setLastCardUsed(orderData.getCard());
		getServices().getSettings().setAndSaveUserInfo(userInfo);
	}

}
