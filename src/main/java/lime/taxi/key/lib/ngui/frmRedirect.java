/*
 * Hosts the main screen: a navigation drawer and one fragment container whose content follows the
 * order state held by the service's StateManager. onCreate and onNewIntent call redirectToForm. It
 * either starts another activity for setup, registration or outdated-API states, or puts the
 * fragment for the current order state on the back stack under the name "top". Drawer menu clicks
 * push further fragments or start activities above it. updateAll recomputes the toolbar title,
 * drawer lock and visible menu entries on back-stack changes, drawer open or close, resume and bus
 * events. Two Handlers run a one-second connection-label loop and a delayed promo launch, and
 * onPause cancels both.
 */
package lime.taxi.key.lib.ngui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.PromoScheduler;
import lime.taxi.key.lib.service.state.ArrivingState;
import lime.taxi.key.lib.service.state.ComposingState;
import lime.taxi.key.lib.service.state.InProgressState;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.key.lib.service.state.OrderStatusState;
import lime.taxi.key.lib.service.state.RegisterPinState;
import lime.taxi.key.lib.service.state.SearchingAutoState;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.taxiclient.webAPIv2.UrlAddInfo;

public class frmRedirect extends BaseActivity {

	/**
	 * Runs updateConnErrorTask on the main thread. onPause clears it, which ends the loop while
	 * the activity is not in the foreground.
	 */
	private Handler handler = new Handler();

	@Bind(R.id.drawer_layout)
	DrawerLayout drawerLayout;

	@Bind(R.id.connErrorMsg)
	View tvConnErrorMsg;

	@Bind(R.id.llAddItems)
	LinearLayout llAddItems;

	/**
	 * The task reposts itself 1000 ms after each run. One direct call from onResume starts a loop
	 * that lasts until onPause removes the pending post or the activity is destroyed.
	 */
	Runnable updateConnErrorTask = new Runnable() {
		@Override
		public void run() {
			// Checking isDestroyed stops the loop and keeps it from touching tvConnErrorMsg after
			// the views are gone.
			if (!isDestroyed()) {
				// each second update state of label
				if (getService().isNetworkAvailable()) {
					tvConnErrorMsg.setVisibility(View.VISIBLE);
				} else {
					tvConnErrorMsg.setVisibility(View.GONE);
				}

				// timer
				handler.postDelayed(updateConnErrorTask, 1000);
			}
		}
	};

	private ActionBarDrawerToggle drawerToggle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmredirect);

		ButterKnife.bind(this, this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Both drawer callbacks refresh the toolbar and the menu entries, so the drawer shows
		// current config values whenever it is opened.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				updateMenuItems();
				updateAll();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				updateMenuItems();
				updateAll();
			}
		};

		// syncState matches the indicator to the drawer's current open or closed state.
		// Registering the toggle as the listener afterwards lets it follow later slides.
		drawerToggle.syncState();
		drawerLayout.setDrawerListener(drawerToggle);

		StateManager stateManager = getService().getOrderState();

		logger.info("frmRedirect savedInstanceState=" + savedInstanceState + ", state=" + stateManager.getCurrentState());

		// In restoreState (logged as EXIT), the whole back stack is cleared and the state manager
		// is asked to restore. No redirect happens in that case; in every other state,
		// redirectToForm picks the screen.
		if (stateManager.getCurrentState() == stateManager.restoreState) {
			logger.info("frmRedirect restored within EXIT state. Emulating standard app run...");

			// Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry.
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			getService().getOrderState().onRestoreState();
		} else {
			redirectToForm();
		}

		// Fragment commits run later on the main thread, so this listener still sees the
		// back-stack change that redirectToForm queued above.
		getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		updateAll();

		// Calling run directly sets the label at once and starts the one-second loop.
		updateConnErrorTask.run();

		// Only order-status states force an immediate update, using a zero delay.
		if (getService().getOrderState().getCurrentState() instanceof OrderStatusState) {
			// check order status now
			getService().scheduleUpdateLoop(0);
		}

		// The promo waits 6000 ms, or 0 ms when settings hold a promo code. onPause drops the
		// pending task, so leaving the screen within 6 s means no promo is shown.
		long delay = 6000;
		if (getService().getSettings().getPromoCode()!=null){
			delay=0;
		}

		promoHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startPromoActivity();
			}
		}, delay);
	}

	private Handler promoHandler = new Handler();
	/**
	 * Recomputes the toolbar and drawer after every push or pop. It is added in onCreate and
	 * removed in onDestroy.
	 */
	private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			updateAll();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Passing null clears every pending task on each handler: the promo launch and the next
		// label update.
		promoHandler.removeCallbacksAndMessages(null);

		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * A promo is considered only in composing, searching, arriving or in-progress states.
	 * selectNextPromo returning null means there is nothing to start.
	 */
	private void startPromoActivity(){
		if (getService().getOrderState().getCurrentState() instanceof ComposingState ||
				getService().getOrderState().getCurrentState() instanceof SearchingAutoState ||
				getService().getOrderState().getCurrentState() instanceof ArrivingState ||
				getService().getOrderState().getCurrentState() instanceof InProgressState) {
			// it is time to start promo

			PromoScheduler.PromoSlot slot = PromoScheduler.selectNextPromo();
			if (slot != null) {
				startActivity(new Intent(this, slot.targetActivity));
			} // else - nothing to show - go on
		}
	}

	@OnClick(R.id.liNewOrder)
	void menuNewOrderClick() {
		drawerLayout.closeDrawers();

		// In composingState the dialog uses the asknewordernotwork text; every other state uses
		// the default text.
		int message = R.string.app_askneworderwork_desc;
		if (getService().getOrderState().getCurrentState() == getService().getOrderState().composingState) {
			message = R.string.app_asknewordernotwork_desc;
		}

		// onNewOrder runs only after the user confirms. The cancel button has no listener, so it
		// only dismisses the dialog.
		new android.support.v7.app.AlertDialog.Builder(this)
				.setTitle(R.string.app_askneworder_title)
				.setMessage(message)
				.setPositiveButton(R.string.app_askneworder_yes_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						getService().getOrderState().onNewOrder();
					}
				})
				.setNegativeButton(R.string.app_cancel, null).show();
	}

	@OnClick(R.id.liFavorites)
	void menuFavoritesClick() {
		// This entry goes on the back stack as "favorite_address". The one-argument showFragment
		// names entries "frmRedirect" instead.
		showFragment(new frmFavoriteAddress(), "favorite_address");
		drawerLayout.closeDrawers();
	}

	@OnClick(R.id.liHistory)
	void menuTripHistoryClick() {
		showFragment(new TripHistoryFragment());
		drawerLayout.closeDrawers();
	}

	@OnClick(R.id.liBonusAccount)
	void menuBonusAccountClick() {
		BonusDialogs.showBonusInfo(this);
		drawerLayout.closeDrawers();
	}

	@OnClick(R.id.liBonusInviteFriends)
	void menuBonusIviteFriendClick() {
		openInviteFriends();
		drawerLayout.closeDrawers();
	}

	@OnClick(R.id.liCardsInfo)
	void menuCardsInfoClick() {
		showFragment(frmChoosePayment.newInstance(false));
		drawerLayout.closeDrawers();
	}

	@OnClick(R.id.liBonusRegisterPromocode)
	void menuBonusRegisterPromocodeClick() {
		openPromoCode();
		drawerLayout.closeDrawers();
	}

	@OnClick(R.id.liCoupons)
	void menuCouponsClick() {
		showFragment(frmChoosePayment.newInstance(false));
		drawerLayout.closeDrawers();
	}

	@OnClick(R.id.liAboutTarrifs)
	void menuAboutTarrifsClick() {
		// The drawer closes first. If the config has no tariff URL, that is the only effect of the
		// click.
		drawerLayout.closeDrawers();

		if (getService().getSettings().getCurrentConfig().getUrl_abouttarrifs()!=null) {
			showFragment(BrowserFragment.newInstance(
					getString(R.string.frmredirect_abouttarifs), getService().getSettings().getCurrentConfig().getUrl_abouttarrifs()));
		}
	}

	@OnClick(R.id.liFeedback)
	void menuFeedbackClick() {
		Settings settings = getService().getSettings();

		// Without a feedback address in the config, the click only closes the drawer.
		String feedbackEmail = settings.getCurrentConfig().getFeedback_email();
		if (feedbackEmail != null) {
			// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
			// addresses.
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", feedbackEmail, null));

			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_subject));

			// Phone, account name, app version and device model fill the template's placeholders
			// in that order.
			String body = getString(R.string.feedback_email_body_template,
					settings.getUserInfo().getPhone(),
					settings.getAccountName(),
					settings.getAppVersion(),
					settings.getDeviceModel());

			intent.putExtra(Intent.EXTRA_TEXT, body);
			// If no app can handle the intent, ActivityNotFoundException is caught and nothing
			// happens.
			try {
				startActivity(Intent.createChooser(intent,
						getString(R.string.feedback_choose_app_title)));
			} catch (ActivityNotFoundException e) {
				// ignore.
			}
		}
		drawerLayout.closeDrawers();
	}

	@OnClick(R.id.liPreferences)
	void menuPreferencesClick() {
		showFragment(new PrefsFragment());
		drawerLayout.closeDrawers();
	}

	@OnClick(R.id.liExit)
	void menuExitClick() {
		drawerLayout.closeDrawers();

		// Exit calls start on the state manager and does not finish this activity.
		getService().getOrderState().start();
	}

	private void openInviteFriends() {
		Intent intent = new Intent(this, frmInviteFriends.class);
		startActivity(intent);
		drawerLayout.closeDrawers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// When this activity receives a new intent while already running, the redirect runs again
		// so the screen matches the current order state.
		redirectToForm();
	}

	private void openPromoCode() {
		Intent intent = new Intent(this, frmInputPromoCode.class);
		startActivity(intent);
		drawerLayout.closeDrawers();
	}

	/**
	 * Maps the current order state to a screen. The first four states start or end activities; the
	 * rest select one fragment for the container.
	 */
	private void redirectToForm() {

		StateManager stateManager = getService().getOrderState();

		OrderState stateInfo = stateManager.getCurrentState();
		logger.log(true, "call redirectToForm, stateInfo = " + stateInfo);

		// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity forward
		// instead of stacking a second copy.
		if (stateInfo == stateManager.readConfState) {
			// just start
			Intent intent = new Intent(this, FirstRunActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else if (stateInfo == stateManager.registerPinState) {
			// first start - we need to register account

			Intent intent = new Intent(this, frmRegister.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else if (stateInfo == stateManager.idleState) {
			// this happen if mobile api version is expired

			Intent intent = new Intent(this, WrongApiVersionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else if (stateInfo == stateManager.restoreState) {
			finish();
		} else {
			// Each check keeps newFragment null when the right fragment class is already shown.
			// For example, composingState with frmFromMap already in the container commits
			// nothing, and any state not listed leaves it null too.
			BaseFragment newFragment = null;

			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment oldFragment = fragmentManager.findFragmentById(R.id.fragment_content);

			boolean doAnimation = true;

			if (stateInfo == stateManager.composingState) {
				if (oldFragment == null || oldFragment.getClass() != frmFromMap.class) {
					newFragment = frmFromMap.newInstance();
				}
			}

			if (stateInfo == stateManager.searchingState) {
				if (oldFragment == null || oldFragment.getClass() != SearchingFragment.class) {
					newFragment = new SearchingFragment();
				}
			}

			if (stateInfo == stateManager.confirmAutoState) {
				if (oldFragment == null || oldFragment.getClass() != frmAutoConfirm.class) {
					newFragment = new frmAutoConfirm();
				}
			}

			// Arriving and arrived share one screen.
			if (stateInfo == stateManager.arrivingState || stateInfo == stateManager.arrivedState) {
				if (oldFragment == null || oldFragment.getClass() != AutoArriveFragment.class) {
					newFragment = new AutoArriveFragment();
				}
			}

			if (stateInfo == stateManager.inProgressState) {
				if (oldFragment == null || oldFragment.getClass() != TripProgressFragment.class) {
					newFragment = new TripProgressFragment();
				}
			}

			if (stateInfo == stateManager.assignedState) {
				if (oldFragment == null || oldFragment.getClass() != frmCheckTrip.class) {
					newFragment = new frmCheckTrip();
				}
			}

			if (stateInfo == stateManager.paymentState) {
				if (oldFragment == null || oldFragment.getClass() != frmCheckTripAskPayment.class) {
					newFragment = new frmCheckTripAskPayment();
				}
			}

			if (stateInfo == stateManager.finishedState) {
				if (oldFragment == null || oldFragment.getClass() != frmCheckTripPaymentSuccess.class) {
					newFragment = new frmCheckTripPaymentSuccess();
					// The payment-success screen replaces the previous one without a slide.
					doAnimation = false;
				}
			}

			if (stateInfo == stateManager.startedState) {
				if (oldFragment == null || oldFragment.getClass() != CancelOrderFragment.class) {
					newFragment = new CancelOrderFragment();
				}
			}

			logger.info("oldFragment=" + oldFragment + ", newFragment=" + newFragment);

			if (newFragment != null) {

				// Popping "top" inclusively removes the previous state fragment and any menu
				// fragments above it. The stack therefore holds one state entry, with later menu
				// screens on top. This pop is queued before the transaction below and runs first.
				getSupportFragmentManager().popBackStack("top", FragmentManager.POP_BACK_STACK_INCLUSIVE);

				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				// The first fragment shown has nothing to slide away from, so it is not animated.
				// The animations are set before the replace, as they apply to later operations only.
				if (doAnimation && oldFragment != null) {
					fragmentTransaction.setCustomAnimations(
							R.anim.fragment_slide_left_enter,
							R.anim.fragment_slide_left_exit,
							R.anim.fragment_slide_right_enter,
							R.anim.fragment_slide_right_exit);
				}
				fragmentTransaction.replace(R.id.fragment_content, newFragment)
						.addToBackStack("top");

				// commitAllowingStateLoss does not throw after onSaveInstanceState, which lets
				// this run from onNewIntent. The change can be lost if the activity is then
				// restored.
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// With more than one entry, home pops one screen. A single entry is never popped, so the
		// state fragment stays.
		if ((item.getItemId() == android.R.id.home) &&
				getSupportFragmentManager().getBackStackEntryCount() > 1 &&
				getSupportFragmentManager().popBackStackImmediate()) {
			return true;
		}

		// Handle your other action bar items...
		return super.onOptionsItemSelected(item);
	}

	/**
	 * super is not called, so back never finishes the activity directly. A cacheable BaseFragment
	 * ignores back. Otherwise back pops one entry, or, with one entry left, restarts the order
	 * state through start.
	 */
	@Override
	public void onBackPressed() {

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_content);

		if (currentFragment instanceof BaseFragment) {
			if (!((BaseFragment) currentFragment).isCacheable()) {
				// this is BACK press event

				if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
					getSupportFragmentManager().popBackStack();
				} else {
					getService().getOrderState().start();
				}
			}
		} else {
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				getSupportFragmentManager().popBackStack();
			} else {
				getService().getOrderState().start();
			}

		}
	}

	private void updateAll() {
		updateToolbarAndDrawer();
		updateMenuItems();
	}

	/**
	 * The title defaults to the app name. A BaseFragment in the container supplies its own title
	 * and optional header view.
	 */
	public void updateToolbarAndDrawer() {
		ActionBar ab = getSupportActionBar();

		String title = getString(R.string.config_app_name);
		View headerView = null;

		boolean topLevel = false;

		FragmentManager fm = getSupportFragmentManager();

		StringBuilder sb = new StringBuilder();
		// Logs the entries from the bottom of the back stack to the top.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			sb.append(" > " + fm.getBackStackEntryAt(i).toString());
		}

		logger.info("frmRedirect backstack: " + sb.toString());

		if (fm.getBackStackEntryCount() >= 1) {
			Fragment fragment = fm.findFragmentById(R.id.fragment_content);

			if (fragment instanceof BaseFragment) {
				title = ((BaseFragment) fragment).getTitle();
				headerView = ((BaseFragment) fragment).getHeaderView();
			}

			if (fragment instanceof frmMain) {
				topLevel = true;
			}
		}

		// Deeper than one entry and not on frmMain, the drawer is locked closed and the indicator
		// turns into Up. For example, a state fragment plus Favorites makes two entries, so the
		// drawer locks.
		if (fm.getBackStackEntryCount() > 1 && !topLevel) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}

		drawerToggle.setDrawerIndicatorEnabled(fm.getBackStackEntryCount() <= 1 || topLevel);

		// The custom view is shown only when the fragment supplies one.
		ab.setCustomView(headerView);
		ab.setDisplayShowCustomEnabled(headerView != null);
		ab.setTitle(title);
	}

	/**
	 * Sets drawer entry visibility from the current config. With bonus enabled and bonusInfoRef
	 * set, the account, promocode and invite entries show. With coupons enabled, the account entry
	 * is hidden at the end whatever the bonus flags say.
	 */
	public void updateMenuItems() {
		FormatHolder formatters = getService().getSettings().getFormatters();

		ListItemWidget liBonusAccount = (ListItemWidget) drawerLayout.findViewById(R.id.liBonusAccount);
		ListItemWidget liBonusInviteFriends = (ListItemWidget) drawerLayout.findViewById(R.id.liBonusInviteFriends);
		ListItemWidget liBonusRegisterPromocode = (ListItemWidget) drawerLayout.findViewById(R.id.liBonusRegisterPromocode);
		View vDividerBonus = drawerLayout.findViewById(R.id.vDividerBonus);
		if (getService().getSettings().getCurrentConfig().isBonusEnabled()) {
			// The bonus balance is formatted by the currency formatter into the menu_bonus_balance
			// text.
			liBonusAccount.setFirstLine(String.format(getString(R.string.menu_bonus_balance), formatters.currencyFormatter.formatNumber(getService().getSettings().getCurrentConfig().getClientInfo().getBonusSum())));
			liBonusAccount.setVisibility(View.VISIBLE);
			if (getService().getSettings().getCurrentConfig().getBonusInfoRef() != null) {
				liBonusRegisterPromocode.setVisibility(View.VISIBLE);
				liBonusInviteFriends.setVisibility(View.VISIBLE);
			} else {
				liBonusRegisterPromocode.setVisibility(View.GONE);
				liBonusInviteFriends.setVisibility(View.GONE);
			}
			vDividerBonus.setVisibility(View.VISIBLE);
		} else {
			// With bonus off and coupons on, the account entry and divider are left as they were
			// here, and the coupon check below then hides the account entry.
			if (getService().getSettings().getCurrentConfig().isCouponEnabled()) {
				liBonusInviteFriends.setVisibility(View.VISIBLE);
			} else {
				liBonusAccount.setVisibility(View.GONE);
				liBonusInviteFriends.setVisibility(View.GONE);
				vDividerBonus.setVisibility(View.GONE);
			}
			liBonusRegisterPromocode.setVisibility(View.GONE);
		}

		if (getService().getSettings().getCurrentConfig().isCouponEnabled()) {
			liBonusAccount.setVisibility(View.GONE);
		}

		ListItemWidget liCardsInfo = (ListItemWidget) drawerLayout.findViewById(R.id.liCardsInfo);
		if (getService().getSettings().getCurrentConfig().getPayByCardInfo() != null) {
			liCardsInfo.setVisibility(View.VISIBLE);
		} else {
			liCardsInfo.setVisibility(View.GONE);
		}

		ListItemWidget liCoupons = (ListItemWidget) drawerLayout.findViewById(R.id.liCoupons);
		if (getService().getSettings().getCurrentConfig().isCouponEnabled()) {
			liCoupons.setVisibility(View.VISIBLE);
		} else {
			liCoupons.setVisibility(View.GONE);
		}

		// Extra link entries are rebuilt only for a non-empty list; a null or empty list leaves
		// llAddItems as it was.
		if (getService().getSettings().getCurrentConfig().getUrlAddInfoList() != null &&
				getService().getSettings().getCurrentConfig().getUrlAddInfoList().size() > 0) {

			// Clearing first stops each refresh from adding the links a second time.
			llAddItems.removeAllViews();

			for (final UrlAddInfo urlAddInfo : getService().getSettings().getCurrentConfig().getUrlAddInfoList()) {
				// Only the subtitle carries data, namely the link name. The title is empty, and
				// the icon and extra are null.
				ListItemWidget liw = ListItemWidget.create(this, new AddressView() {
					@Override
					public Integer getIcon() {
						return null;
					}

					@Override
					public String getTitle() {
						return "";
					}

					@Override
					public String getSubtitle() {
						return urlAddInfo.getName();
					}

					@Override
					public String getExtra() {
						return null;
					}
				});
				liw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The link name becomes the browser title, and the link's URL is loaded.
						showFragment(BrowserFragment.newInstance(urlAddInfo.getName(), urlAddInfo.getUrl()));
					}
				});
				liw.setFirstLineTextColor(getResources().getColor(R.color.theme_text_secondary));
				llAddItems.addView(liw);
			}
		}

	}

	/**
	 * EventBus delivers onEventMainThread methods on the main thread.
	 */
	public void onEventMainThread(RegisterPinState.RegistrationMarker regEvent) {
		showRegisterSuccess();
		// After the success snackbar, the sticky event is removed from the bus.
		de.greenrobot.event.EventBus.getDefault().removeStickyEvent(regEvent);
	}

	public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent changeEvent) {
		updateAll();
	}

	public void onEventMainThread(Settings.CurrentConfigChangedEvent changeEvent) {
		updateAll();
	}

	private void showRegisterSuccess(){
		SnackbarUtils.showSnackbarResource(drawerLayout, R.string.register_complete_succ);
	}

	/**
	 * The back-stack entry takes this activity's simple class name.
	 */
	public void showFragment(Fragment fragment) {
		showFragment(fragment, getClass().getSimpleName());
	}

	/**
	 * Uses plain commit, which throws if called after the activity state has been saved.
	 */
	public void showFragment(Fragment fragment, String id) {
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(
						R.anim.fragment_slide_left_enter,
						R.anim.fragment_slide_left_exit,
						R.anim.fragment_slide_right_enter,
						R.anim.fragment_slide_right_exit)
				.replace(R.id.fragment_content, fragment)
				.addToBackStack(id)
				.commit();
	}

	/**
	 * Finds an entry named "frmMain" and pops back to it, keeping it. If the last index is reached
	 * without a match, the stack is popped to "top" and a new frmMain is pushed. For example,
	 * [top, frmRedirect] checks index 0, then index 1 as the last, so it pops to top and pushes
	 * frmMain. On an empty stack nothing happens.
	 */
	public void showMainFragment() {
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			if (fm.getBackStackEntryAt(i).getName().equals("frmMain")) {
				fm.popBackStack("frmMain", 0);
				break;
			}
			if (i==fm.getBackStackEntryCount()-1) {// not found
				fm.popBackStack("top", 0);
				showFragment(frmMain.newInstance(), "frmMain");
				break;
			}
		}
	}

	/**
	 * popBackStackImmediate returns false when nothing lies above "top" or "top" is absent. In
	 * that case the existing frmFromMap, matched by simple class name, gets onResume called on it
	 * directly.
	 */
	public void resumeMapFragment() {
		FragmentManager fm = getSupportFragmentManager();

		if(!fm.popBackStackImmediate("top", 0)){
			for (Fragment frag : fm.getFragments()) {
				if (frag != null && frag.getClass().getSimpleName().equals(frmFromMap.class.getSimpleName())) {
					frag.onResume();
					break;
				}
			}
		}
	}

	/**
	 * Pops every entry above the named one and keeps the named entry. The pop runs asynchronously.
	 */
	public void popBackStackTo(String tag) {
		getSupportFragmentManager().popBackStack(tag,0);
	}

}
