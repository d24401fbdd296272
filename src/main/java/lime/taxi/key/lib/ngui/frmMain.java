/*
 * Main order-composition screen. It renders the composing order, held in the shared order state,
 * as address rows, time, tariff option, features, cost and payment rows. updateDisplayState
 * rewrites those rows when the fragment receives ComposingOrderChangedEvent or
 * CurrentConfigChangedEvent, and after local edits. Tapping an address row stores its ident in
 * searchIdent and opens a search fragment; on resume applySelectedAddress copies the provider's
 * result into the order. The create button runs a chain of checks, may wait for an estimate
 * through EstimateWaitTask and re-enter via onTaskUpdate, then either opens a nearest-autos choice
 * or submits ComposeOrderTask.
 */
package lime.taxi.key.lib.ngui;

import android.animation.LayoutTransition;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.dao.AddressMapHelper;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.base.AddressHistoryStore;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.feedback.ErrorDialogs;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.ngui.widgets.AddressItemView;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.CheckConfigTask;
import lime.taxi.key.lib.service.background.ComposeOrderTask;
import lime.taxi.key.lib.service.background.EstimateWaitTask;
import lime.taxi.taxiclient.webAPIv2.BonusInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

/**
 * Relies on inherited helpers such as getServices, openFragment, submitTask, submitTaskQuietly,
 * isStarted, logger and formatters, which every section below uses.
 */
public class frmMain extends BaseFragment {
    /**
     * These widgets are filled by ButterKnife.bind in onCreateView and nulled again by the
     * binder's unbind, so they are valid only between those calls.
     */
    @Bind(R.id.liOption)
    ListItemWidget liOption;

    @Bind(R.id.liFeatures)
    ListItemWidget liFeatures;

    @Bind(R.id.liTime)
    ListItemWidget liTime;

    @Bind(R.id.tvCostVal)
    TextView tvCostVal;
    @Bind(R.id.tvCostCaption)
    TextView tvCostCaption;

    @Bind(R.id.edOrderComment)
    EditText edOrderComment;
    @Bind(R.id.svContainer)
    ScrollView svContainer;
    @Bind(R.id.btnCreateOrder)
    Button btnCreateOrder;
    @Bind(R.id.llCost)
    LinearLayout llCost;
    /**
     * Holds one AddressItemView per address, with child index i-1 matching the i-th ident;
     * addAddress, updateAddresses and deleteAddressListener keep that alignment.
     */
    @Bind(R.id.llAddreses)
    LinearLayout llAddreses;
    @Bind(R.id.llAfterAddresParent)
    LinearLayout llAfterAddresParent;
    @Bind(R.id.ivCircleAdd)
    ImageView ivCircleAdd;
    /**
     * Its visibility is also an input to updateAddresses, which gives rows the isLast flag only
     * while this add button is shown.
     */
    @Bind(R.id.llAddAdress)
    LinearLayout llAddAdress;

    @Bind(R.id.liPayType)
    ListItemWidget liPayType;




    /**
     * Read by applySelectedAddress after the user returns to this screen, and reset once the
     * address is consumed and in isCacheable.
     */
    private AddressSearchProvider addressProvider;

    /**
     * Ident of the address row whose search is in progress. It is set in addressClickListener,
     * saved across recreation under searchIdentKey, and decides which address receives the result.
     */
    private String searchIdent;
    private final String searchIdentKey = "search_ident";
    /**
     * Assigned only in onCreateView. It decides once which bar exists, and updateDisplayState
     * branches on the same flags to refresh that bar.
     */
    private ParamRespConfig currentConfig;
    /**
     * Request code returned by submitTask for an estimate wait started from the bonus dialog;
     * btnCreateOrderClick shows that dialog only while this is null.
     */
    private Integer pendingRequestCode;

    /**
     * At most one of the two bars is created, with coupon taking priority; the other stays null.
     */
    private BonusBarController bonusBar;
    private CouponBarController couponBar;

    public static frmMain newInstance() {
        Bundle args = new Bundle();
        frmMain fragment = new frmMain();
        fragment.setArguments(args);
        return fragment;
    }

    public frmMain() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container. ButterKnife.bind must run before any bound
        // field is touched below.
        View view = inflater.inflate(R.layout.frmmain, container, false);
        ButterKnife.bind(this, view);

        addressProvider = getServices().getSettings().getAddressProvider();

        // Every edit of the comment box is copied straight into the composing order, so the order
        // holds the current text without an explicit save.
        edOrderComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getServices().getOrderState().composingState.getComposingOrder().setCommentRaw(s.toString());
            }
        });

        // The payment row's second line is drawn in the theme's error color; updatePayTypeRow
        // later clears and fills that line.
        liPayType.setSecondLineTextColor(getResources().getColor(R.color.theme_text_color_error));


        currentConfig = getServices().getSettings().getCurrentConfig();
        // If both coupons and bonuses are enabled, only the coupon bar is built.
        if (currentConfig.isCouponEnabled())
            couponBar = new CouponBarController(getActivity(), inflater, container);
        else if (currentConfig.isBonusEnabled())
            bonusBar = new BonusBarController(getActivity(), inflater, container);



        // The LayoutTransition calls need API 16; older devices change rows without these
        // animations. getLayoutTransition is dereferenced directly, so each of these three views
        // needs a transition from the layout.
        if (Build.VERSION.SDK_INT >= 16) {
            // A zero delay lets the remaining rows close the gap as soon as a deleted address row
            // starts to disappear.
            llAddreses.getLayoutTransition().setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
            liPayType.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            llAfterAddresParent.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }

        // Rows are built here already because updateDisplayState returns early until the fragment
        // is started.
        updateAddresses();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending search target, so applySelectedAddress still knows where to put the
        // result after the fragment is recreated.
        outState.putString(searchIdentKey, searchIdent);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            searchIdent = savedInstanceState.getString(searchIdentKey);
        }
    }

    @Override
    public View getHeaderView() {
        // Supplies the coupon or bonus bar as header only while the fragment is visible; null
        // means no header.
        if (isVisible()) {
            if (couponBar != null)
                return couponBar.bar;
            else if (bonusBar != null)
                return bonusBar.bar;
            else
                return null;

        } else
            return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the address chosen on the search screen is merged into the order first,
        // so the redraw that follows already shows it.
        applySelectedAddress();
        updateDisplayState();

        // A config check is started on every resume.
        submitTaskQuietly(new CheckConfigTask());
    }

    @Override
    public boolean isCacheable() {
        // Clears any pending address result whenever caching is queried, so a reused instance does
        // not apply an old selection.
        addressProvider.reset();
        return super.isCacheable();
    }

    /**
     * The main-thread delivery lets this handler update views directly.
     */
    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent event) {
        updateDisplayState();
    }

    public void onEventMainThread(Settings.CurrentConfigChangedEvent event) {
        updateDisplayState();
    }

    //region =================== TIME form =======================

    TimeMenuListener timeMenuListener = new TimeMenuListener();

    @OnClick(R.id.liTime)
    public void showTimeForm() {
        // Two-entry popup anchored on the time row. "Now" clears the end time, and the other entry
        // starts the date-then-time picker chain in TimeMenuListener.
        MenuBuilder chooseArrivalTypePopupMenu = new MenuBuilder(getActivity());
        chooseArrivalTypePopupMenu.add(getString(R.string.time_now)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Clearing the end time is how the "now" choice is stored in the order.
                getServices().getOrderState().composingState.getComposingOrder().setEndTime(null);
                return true;
            }
        });
        chooseArrivalTypePopupMenu.add(getString(R.string.time_specify_at)).setOnMenuItemClickListener(timeMenuListener);
        MenuPopupHelper popupMenu = new MenuPopupHelper(getActivity(), chooseArrivalTypePopupMenu, liTime);
        popupMenu.setGravity(Gravity.RIGHT);
        popupMenu.show();
    }

    /**
     * Runs the scheduling flow in three steps on one object. The menu click opens a date picker,
     * and onDateSet opens a time picker carrying the chosen date in its arguments. onTimeSet then
     * validates the combined moment and stores it as the order's end time.
     */
    class TimeMenuListener implements MenuItem.OnMenuItemClickListener,
            CalendarDatePickerDialogFragment.OnDateSetListener, RadialTimePickerDialogFragment.OnTimeSetListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The date picker starts on the already chosen end time, or on today when none is set.
            Calendar defaultCalendar = Calendar.getInstance();
            ComposingOrderData orderModel = getServices().getOrderState().composingState.getComposingOrder();
            if (orderModel.getEndTime() != null)
                defaultCalendar.setTime(orderModel.getEndTime());

            // The selectable range runs from now to now plus Settings.MAX_PREDVAR_DAYS_IN_FUTURE
            // days.
            Calendar c = Calendar.getInstance();
            long dateFrom = c.getTimeInMillis(); // сегодня
            c.add(Calendar.DATE, Settings.MAX_PREDVAR_DAYS_IN_FUTURE);
            long dateTo = c.getTimeInMillis(); // через 2 недели

            CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();
            cdp.setThemeCustom(R.style.bpDialogs);
            cdp.setOnDateSetListener(this);
            cdp.setDateRange(new MonthAdapter.CalendarDay(dateFrom), new MonthAdapter.CalendarDay(dateTo));
            cdp.setPreselectedDate(defaultCalendar.get(Calendar.YEAR), defaultCalendar.get(Calendar.MONTH), defaultCalendar.get(Calendar.DAY_OF_MONTH));
            cdp.show(frmMain.this.getFragmentManager(), "fragment_date_picker_name");
            return true;
        }

        @Override
        public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int month, int day) {
            Calendar defaultCalendar = Calendar.getInstance();
            ComposingOrderData orderModel = getServices().getOrderState().composingState.getComposingOrder();
            // Default clock position is the existing end time, otherwise the next hour with
            // minutes zeroed; for example, 14:37 plus one hour is 15:37, which becomes 15:00.
            if (orderModel.getEndTime() != null) {
                defaultCalendar.setTime(orderModel.getEndTime());
            } else {
                defaultCalendar.add(Calendar.HOUR, 1); // default value = now plus one hour
                defaultCalendar.set(Calendar.MINUTE, 0);
            }

            RadialTimePickerDialogFragment ctp = new RadialTimePickerDialogFragment();
            ctp.setThemeCustom(R.style.bpDialogs);
            ctp.setOnTimeSetListener(this);
            ctp.setStartTime(defaultCalendar.get(Calendar.HOUR_OF_DAY), defaultCalendar.get(Calendar.MINUTE));
            // The date travels in the time picker's arguments because onTimeSet receives only hour
            // and minute. Fragment arguments also survive the dialog's recreation. These keys must
            // match the ones read back in onTimeSet.
            Bundle args = new Bundle();
            args.putInt("x_year", year);
            args.putInt("x_month", month);
            args.putInt("x_day", day);
            ctp.setArguments(args);
            ctp.show(frmMain.this.getFragmentManager(), "timePickerDialogFragment");
        }

        @Override
        public void onTimeSet(RadialTimePickerDialogFragment dialog, int hour, int minute) {
            Date now = Calendar.getInstance().getTime();

            Calendar dateAndTime = Calendar.getInstance();
            Bundle curvalues = dialog.getArguments();
            // set replaces only year through minute, so seconds and milliseconds stay those of the
            // current moment.
            dateAndTime.set(curvalues.getInt("x_year"), curvalues.getInt("x_month"), curvalues.getInt("x_day"), hour, minute);
            Date specifyedDate = dateAndTime.getTime();

            // Rejects a moment already past: choosing today 09:00 at 10:15 shows the warning and
            // leaves the end time unchanged.
            if (now.after(specifyedDate)) {
                SnackbarUtils.showSnackbarResource(getView(), R.string.frmtime_warning_dateinpast);
                return;
            }

            // The upper bound is 15 days from now and is checked separately from the picker's date
            // range. A moment equal to or beyond that bound is refused.
            Calendar laterDate = Calendar.getInstance();
            laterDate.add(Calendar.DATE, 15);

            if (!laterDate.getTime().after(specifyedDate)) {
                SnackbarUtils.showSnackbarResource(getView(), R.string.frmtime_warning_datetoofar);
                return;
            }

            ComposingOrderData order = getServices().getOrderState().composingState.getComposingOrder();
            order.setEndTime(specifyedDate);
        }

    }

    //endregion

    //region =================== Options form =======================

    @OnClick(R.id.liOption)
    public void showOptinForm() {
        ComposingOrderData order = getServices().getOrderState().composingState.getComposingOrder();

        // Options need the estimate, the check-order response and its cost list. If any of them is
        // missing, a generic error is shown instead of opening OptionsFragment.
        if (order.getEstimCostInfo() == null || order.getRespCheckOrder() == null || order.getRespCheckOrder().getEstimCostList() == null) {
            SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.app_error_common);
        } else {
            openFragment(new OptionsFragment());
        }
    }

    //endregion

    //region =================== Features form =======================

    @OnClick(R.id.liFeatures)
    public void showFeaturesForm() {
        ComposingOrderData order = getServices().getOrderState().composingState.getComposingOrder();
        // Features wait only for the estimate; until it exists, a "calculating" message is shown
        // instead.
        if (order.getEstimCostInfo() == null) {
            SnackbarUtils.showLoggedSnackbar(getView(), getString(R.string.frmmain_calculating));
        } else {
            openFragment(new FeaturesFragment());
        }
    }

    //endregion

    //region =================== Payment Type =======================

    @OnClick(R.id.liPayType)
    public void showPayTypePopup() {
        openFragment(frmChoosePayment.newInstance(true));
    }

    //endregion

    //region =================== Main Button =======================

    @OnClick(R.id.btnCreateOrder)
    public void btnCreateOrderClick() {

        ComposingOrderData orderData = getServices().getOrderState().composingState.getComposingOrder();

        if (getServices().isNetworkAvailable()) {
            SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.app_error_common);
            return;
        }


        // Without an estimate the order cannot be checked yet, so EstimateWaitTask is started.
        // When it finishes without timing out, onTaskUpdate calls this method again from the top.
        if (orderData.getEstimCostInfo() == null) {
            submitTask(new EstimateWaitTask());
            return;
        }

        // When getWithdogovor is set and the check-order response reports getPredlagdogovorblock,
        // the response's comment is shown and creation stops.
        if (orderData.getRespCheckOrder() != null && orderData.getWithdogovor()) {
            if (orderData.getRespCheckOrder().getPredlagdogovorblock()) {
                SnackbarUtils.showLoggedSnackbar(getView(), getString(R.string.frmmain_cantdogovor, orderData.getRespCheckOrder().getPredlagdogovorcomment()));
                return;
            }
        }

        // Identity comparison with Address.EMPTY. A missing pickup marks the check as failed in
        // the order before the redraw, and creation stops.
        if (orderData.getAddressFrom() == Address.EMPTY) {
            SnackbarUtils.showSnackbar(getView(), getString(R.string.frmmain_needspecifyfrom));
            orderData.setAddressFromCheckFailed(true);
            updateDisplayState();
            return;
        }


        // The address map is compacted before the destination check, so that check sees the shrunk
        // map.
        orderData.shrinkAddressMap();

        // The destination check runs only when the estimate requires a destination; &&
        // short-circuits otherwise, so no failed flag is set.
        if (orderData.getEstimCostInfo().isRequiredAddressTo()
                && orderData.checkAddressToAndSetCheckFailed())
        {
            SnackbarUtils.showSnackbar(getView(), getString(R.string.frmmain_needspecifyto));
            updateDisplayState();
            return;
        }


        if (currentConfig.isCouponEnabled()) {
            PaymentVariantHelper.clearMissingCoupon();

            // The coupon prompt appears only when coupons exist, none is selected, the last
            // payment variant is not 2, and the estimate's bonus info enables bonus payment.
            if (getServices().getSettings().getCurrentConfig().getCouponList().size()> 0
                    && orderData.getCouponId() == null
                    && getServices().getSettings().getUserInfo().getLastPaymentVariant() != 2
                    && orderData.getEstimCostInfo().getBonusInfo() != null
                    && orderData.getEstimCostInfo().getBonusInfo().getBonusPayEnabled()) {

                BonusInfo bi = null;
                if (orderData.getEstimCostInfo() != null
                        && orderData.getEstimCostInfo().getBonusInfo() != null)
                    bi = orderData.getEstimCostInfo().getBonusInfo();
                // The message is the bonus pay info with any bonus pay error text appended, or an
                // empty suffix when there is none.
                String msg;
                String bonusPayError = "";
                if (bi != null && bi.getBonusPayErrorMsg() != null) {
                    bonusPayError = bi.getBonusPayErrorMsg();
                }
                if (bi == null)
                    msg = getResources().getString(R.string.app_error_common);
                else {
                    msg = orderData.getEstimCostInfo().getBonusInfo().getBonusPayInfo();
                }

                msg += bonusPayError;
                // Continue creates the order as it is. The other button opens payment choice so a
                // coupon can be picked, after which creation must be started again from the
                // button.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getResources().getString(R.string.coupon_use_dialog_title))
                        .setMessage(msg)
                        .setPositiveButton(R.string.app_continue, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                tryCreateOrder();
                            }
                        })
                        .setNegativeButton(R.string.coupon_select, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //переход на форму выбора купона
                                openFragment(frmChoosePayment.newInstance(true));
                            }
                        })
                        .show();
            } else {
                tryCreateOrder();
            }
        } else {
            // Bonus path: the dialog's confirming button checks the estimate again. It starts an
            // estimate wait if the estimate is gone, otherwise it creates the order.
            if (BonusDialogs.isBonusUsable() && pendingRequestCode == null) {
                BonusDialogs.showUseBonusDialog(getContext(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getServices().getOrderState().composingState.getComposingOrder().getEstimCostInfo() == null) {
                            pendingRequestCode = submitTask(new EstimateWaitTask());
                        } else {
                            tryCreateOrder();
                        }
                    }
                });
            } else {
                tryCreateOrder();
            }
            pendingRequestCode = null;
        }
    }

    private void tryCreateOrder() {
        // Final creation step. With a check-order response whose getIspredvar is false and auto
        // choice enabled, the user picks a car in NearestAutosFragment. Otherwise ComposeOrderTask
        // sends the order.
        logger.init();
        logger.info("frmMain tryCreateOrder");
        ParamRespCheckOrder rco = getServices().getOrderState().composingState.getComposingOrder().getRespCheckOrder();
        if (rco != null && currentConfig.isChooseAutoEnabled() && !rco.getIspredvar()) {
            logger.info("frmMain there are nearest autos");
            openFragment(new NearestAutosFragment());
        } else {
            logger.init();
            logger.info("frmMain tryCreateOrderOnServer");
            ComposingOrderData order = getServices().getOrderState().composingState.getComposingOrder();
            // The target auto is cleared, so a car picked in an earlier attempt is not sent with
            // this order.
            order.setToAutoId(null);
            submitTask(new ComposeOrderTask(order));
        }
    }

    //endregion

    //region =================== Add adress =======================

    @OnClick(R.id.llAddAdress)
    public void addAddress() {
        ComposingOrderData orderData = getServices().getOrderState().composingState.getComposingOrder();

        // A null result from the order adds no row. Otherwise the new row is inserted at index
        // size-1, which places it after the existing address rows.
        AddressMapHelper.AddressForMainForm newAddress = orderData.addAddress();
        if (newAddress != null) {
            EstimCostInfo eci = null;
            if (orderData.getRespCheckOrder() != null)
                eci = orderData.getEstimCostInfo();

            // The new row's ident is the n-th ident, where n is the new map size; for example, the
            // third address gets getNthIdent(3).
            String ident = orderData.getNthIdent(orderData.getAddressMap().size());

            boolean isLast = OrderManager.getInstance().getSettings().getCurrentConfig().isManyAddresesEnabled();
            AddressItemView aiv = AddressItemView.create(getActivity(), newAddress, ident, addressClickListener, deleteAddressListener, eci != null && eci.isRequiredAddressTo(), isLast);
            llAddreses.addView(aiv, orderData.getAddressMap().size() - 1);
            updateDisplayState();
        }
    }


    /**
     * The delete button's tag holds its row view. The address is removed from the order by ident
     * and the row from the container. The redraw then rebinds the remaining rows to idents by
     * position through updateAddresses.
     */
    public View.OnClickListener deleteAddressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddressItemView aiv = (AddressItemView) v.getTag();
            String ident = aiv.getIdent();
            OrderManager.getInstance().getOrderState().composingState.getComposingOrder().deleteAddress(ident);
            llAddreses.removeView(aiv);
            updateDisplayState();
        }
    };


    public View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An address row's tag is its ident string, unlike the delete button, whose tag is the
            // row view.
            String clickedIdent = (String) v.getTag();

            ComposingOrderData orderData = OrderManager.getInstance().getOrderState().composingState.getComposingOrder();
            AddressMapHelper.AddressForMainForm ar = orderData.getAddressByIdent(clickedIdent);

            if (ar != null) {
                logger.init();
                logger.info("ar - " + ar);
                // Remembered so that applySelectedAddress, run on resume, writes the search result
                // to this row.
                searchIdent = clickedIdent;
                if (clickedIdent.equals(orderData.getNthIdent(1))) {
                    // это адрес подачи
                    frmFromPre fragment = frmFromPre.newInstance("frmMain");
                    openFragment(fragment);
                } else {
                    // в других случаях - это адрес промежуточного или конечного пункта
                    frmToPre fragment = frmToPre.newInstance(clickedIdent);
                    openFragment(fragment);
                }
            }
        }
    };

    /**
     * Reconciles rows with the order by position. For i from 1 up to the larger of the row count
     * and map size, an existing row is rebound and a missing row is created at i-1. A row whose
     * ident has no address is left untouched. With two rows and three addresses, rows 1 and 2 are
     * rebound and a third is appended. getChildAt returns null past the end, which is what
     * triggers creation.
     */
    protected void updateAddresses() {
        logger.info("call updateAddreses");
        ComposingOrderData orderData = getServices().getOrderState().composingState.getComposingOrder();
        EstimCostInfo eci = null;
        if (orderData.getRespCheckOrder() != null)
            eci = orderData.getEstimCostInfo();

        Map<String, AddressMapHelper.AddressForMainForm> addresses = orderData.getAddressMap();
        int viewCount = llAddreses.getChildCount();

        // isLast is true only when many addresses are allowed and the add button is visible, so
        // updateDisplayState must set that visibility first.
        boolean isLast = false;
        if (OrderManager.getInstance().getSettings().getCurrentConfig().isManyAddresesEnabled() &&
                llAddAdress.getVisibility() == View.VISIBLE)
            isLast = true;

        for (int i = 1; i <= viewCount || i <= addresses.size(); i++) {
            String ident = orderData.getNthIdent(i);
            AddressItemView aiv = (AddressItemView) llAddreses.getChildAt(i - 1);

            AddressMapHelper.AddressForMainForm adr = orderData.getAddressByIdent(ident);
            if (adr != null && aiv != null) {
                aiv.bind(adr, ident, addressClickListener, deleteAddressListener, eci != null && eci.isRequiredAddressTo(), isLast);
            } else if (adr != null && aiv == null) {
                aiv = AddressItemView.create(getActivity(), adr, ident, addressClickListener, deleteAddressListener, eci != null && eci.isRequiredAddressTo(), isLast);
                llAddreses.addView(aiv, i - 1);
            }
        }
        logger.info("end updateAddreses");
    }

    //endregion

    //region =================== update display state =======================

    protected void updateDisplayState() {
        logger.info("call onUpdateDisplayState (this.isStarted()=" + isStarted() + ")");

        // onResume calls this method again once the fragment is started, so a dropped update is
        // redone then.
        if (!isStarted()) {
            // drop updates if fragment is not started
            return;
        }

        ComposingOrderData orderData = getServices().getOrderState().composingState.getComposingOrder();
        EstimCostInfo eci = null;
        if (orderData.getRespCheckOrder() != null)
            eci = orderData.getEstimCostInfo();

        // The add button stays visible while many addresses are enabled and the map has fewer
        // entries than adr_title_idents has characters. For example, a 4-character string allows 4
        // addresses.
        if (currentConfig.isManyAddresesEnabled()
                && orderData.getAddressMap().size() < getString(R.string.adr_title_idents).length())
            llAddAdress.setVisibility(View.VISIBLE);
        else
            llAddAdress.setVisibility(View.GONE);
        updateAddresses();

        if (orderData.isPredvar())
            liTime.setFirstLine(formatters.dateTimeFormat.format(orderData.getEndTime()));
        else {
            liTime.setFirstLine(getString(R.string.main_nopredvar));
        }

        // The estimate counts only when a check-order response exists; otherwise the option row
        // shows the calculating text and features are hidden.
        if (eci != null) {
            liOption.setFirstLine(eci.getOptionname());
            String secondLine = null;
            // The bonus accrual text becomes the option row's second line only when non-empty;
            // otherwise null clears the line.
            if (eci != null
                    && eci.getBonusInfo() != null
                    && eci.getBonusInfo().getBonusAccInfo() != null
                    && !eci.getBonusInfo().getBonusAccInfo().equals("")
                    )
                secondLine = eci.getBonusInfo().getBonusAccInfo();
            liOption.setSecondLine(secondLine);

            // The order's saved feature choices are synced against the estimate's feature list
            // before the row text is built from them.
            orderData.syncFeaturesSavedValues(FeatureInfo.createCopy(eci.getFeatureInfoList()));

            if (eci.getFeatureInfoList() != null && eci.getFeatureInfoList().size() > 0) {
                liFeatures.setVisibility(View.VISIBLE);
                liFeatures.setSecondLine(orderData.getChoosedOptionsAsText());
            } else {
                liFeatures.setVisibility(View.GONE);
            }
        } else {
            liOption.setFirstLine(getString(R.string.frmmain_calculating));
            liOption.setSecondLine(null);

            liFeatures.setVisibility(View.GONE);
        }

        // The cost box is hidden during a cost list update, without an estimate, or when the cost
        // is 0. Otherwise the caption and value distinguish an estimated cost from a fixed one.
        if (!orderData.isEstimCostListUpdateInProggress() && eci != null) {
            if (eci.getCost() != 0) {
                FormatHolder fh = getServices().getSettings().getFormatters();
                if (!eci.isFixedCost()) {
                    tvCostCaption.setText(R.string.cost_estimate_caption);
                    tvCostVal.setText(getString(R.string.cost_estimate, fh.currencyFormatter.formatFull(eci.getCost())));
                } else {
                    tvCostCaption.setText(R.string.cost_exact_caption);
                    tvCostVal.setText(getString(R.string.cost_exact, fh.currencyFormatter.formatFull(eci.getCost())));
                }
                llCost.setVisibility(View.VISIBLE);
            } else {
                llCost.setVisibility(View.GONE);
            }
        } else {
            llCost.setVisibility(View.GONE);
        }

        // Same branch order as in onCreateView, so the bar refreshed here is the one that was
        // built.
        if (currentConfig.isCouponEnabled())
            couponBar.updateCouponBar();
        else if (currentConfig.isBonusEnabled())
            bonusBar.updateBonusBar();

        updatePayTypeRow();

        // The text is written back only when it differs, so typing keeps its cursor; writing fires
        // the TextWatcher, which stores the same comment again.
        if (!TextUtils.equals(edOrderComment.getText(), orderData.getComment()))
            edOrderComment.setText(orderData.getComment());
        logger.info("end onUpdateDisplayState");
    }

    private void updatePayTypeRow() {
        // The row is reset to visible with no second line, and then exactly one of three bind
        // helpers fills it according to the user's last payment variant.
        PaymentVariantHelper.fixPaymentVariant();

        liPayType.setVisibility(View.VISIBLE);
        liPayType.setSecondLine(null);

        ComposingOrderData orderData = getServices().getOrderState().composingState.getComposingOrder();

        UserInfo ui = getServices().getSettings().getUserInfo();

        // определение купона для вставки в строчку liPayType
        List<CouponInfo> cList = getServices().getSettings().getCurrentConfig().getCouponList();
        CouponInfo selectedCoupon = null;
        // Finds the coupon whose getIdx equals the order's coupon id. The loop keeps the last
        // match and leaves null when there is none.
        if (orderData.getCouponId() != null && cList.size() > 0) {
            for (CouponInfo c : cList) {
                if (orderData.getCouponId() != null && c.getIdx() != null && orderData.getCouponId().equals(c.getIdx())) {
                    selectedCoupon = c;
                }
            }
        }

        // Variant 2 binds the check-order response only when it carries getPredlagdogovorid.
        // Otherwise variant 2 falls through to the cash binding, as does every variant other than
        // 3.
        if (ui.getLastPaymentVariant() == 2 &&
                orderData.getRespCheckOrder() != null && orderData.getRespCheckOrder().getPredlagdogovorid() != null) {
            PaymentVariantHelper.bindOrderItem(liPayType, orderData.getRespCheckOrder());
        } else if (ui.getLastPaymentVariant() == 3) {
            PaymentVariantHelper.bindCardItem(liPayType, orderData.getCard(), selectedCoupon);
        } else {
            PaymentVariantHelper.bindCashItem(liPayType, selectedCoupon);
        }
    }

    //endregion

    @Override
    public void onTaskUpdate(int requestCode, Runnable job) {
        // For ComposeOrderTask, a failed result shows its message in an error dialog and a null
        // result shows a generic snackbar; other outcomes go only to the base class.
        if (job instanceof ComposeOrderTask) {
            ParamRespSucces result = ((ComposeOrderTask) job).result;
            if (result != null && !result.isSuccess()) {
                ErrorDialogs.showError(getActivity(), result.getMsg());
            }
            if (result == null) {
                SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.app_error_common);
            }
        }
        // An estimate wait that finishes in time re-runs btnCreateOrderClick, continuing the
        // creation that was waiting for the estimate.
        if (job instanceof EstimateWaitTask) {
            if (((EstimateWaitTask) job).timedOut) {
                SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.app_error_common);
            } else {
                btnCreateOrderClick();
            }
        }
        super.onTaskUpdate(requestCode, job);
    }

    //region address selection

    private void applySelectedAddress() {
        ComposingOrderData orderData = getServices().getOrderState().composingState.getComposingOrder();

        // A non-null provider address goes to the pickup when searchIdent is the first ident,
        // otherwise to the address with that ident. Non-empty addresses are recorded in the
        // history. The provider is then reset so the result is applied only once.
        if (addressProvider.getAddress() != null) {
            if (searchIdent.equals(orderData.getNthIdent(1))) {
                orderData.setAddressFrom(addressProvider.getAddress());
            } else {
                orderData.setAddressByIdent(addressProvider.getAddress(), searchIdent);
            }

            if (!addressProvider.getAddress().equals(Address.EMPTY))
                AddressHistoryStore.getInstance().replaceAddress(new AddressSearchParams(addressProvider.getAddress()));
            addressProvider.reset();
        }
    }

    //endregion
}
