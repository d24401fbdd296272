/*
 * Post-trip screen that asks the rider to pay: by a bound card with an optional tip, or in cash
 * after a confirmation dialog. It builds on the trip summary from the base class, adds one tip
 * button per configured variant, and keeps the chosen tip index and card in two fields that the
 * click handlers share. Pay submits a CardPayBindTask built from the card's binding id and the tip
 * index, and its result comes back through onTaskUpdate. Each resume requests the card list, and
 * that task's update checks that the chosen card is still stored, clearing it otherwise.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.feedback.ErrorDialogs;
import lime.taxi.key.lib.service.background.CardListTask;
import lime.taxi.key.lib.service.background.CardPayBindTask;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.PayByCardInfo;

public class frmCheckTripAskPayment extends frmCheckTripBase {


    @Bind(R.id.llTipsList)
    LinearLayout llTipsList;

    @Bind(R.id.llTips)
    LinearLayout llTips;

    @Bind(R.id.btnPay)
    Button btnPay;

    @Bind(R.id.btnPayCash)
    Button btnPayCash;


    @Bind(R.id.liPayType)
    ListItemWidget liPayType;
    @Bind(R.id.llPay)
    LinearLayout llPay;

    /**
     * One-based index of the chosen tip button, matching the tags set in onCreateView; the default
     * 1 marks the first button. It is saved under "tip" across recreation and passed unchanged to
     * CardPayBindTask.
     */
    int selectedTipIndex = 1;
    /**
     * Card to charge; null means none is chosen, and Pay then only refreshes the row so it shows
     * the choose-card prompt.
     */
    CardBindInfo selectedCard = null;


    /**
     * Clears selected and pressed state on every child of the tips list, then marks the tapped
     * button and copies its tag into selectedTipIndex. The casts require each child of llTipsList
     * to be a TipButton.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < llTipsList.getChildCount(); i++) {
                TipButton tb = (TipButton) llTipsList.getChildAt(i);
                tb.setIsButtonSelected(false);
                tb.setPressed(false);
            }
            TipButton selected = ((TipButton) v);
            selected.setIsButtonSelected(true);
            selected.setPressed(true);
            selectedTipIndex = (Integer) selected.getTag();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the restored index is the one whose button gets
        // marked when the tips are built.
        if (savedInstanceState != null) {
            selectedTipIndex = savedInstanceState.getInt("tip");
        }


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt("tip", selectedTipIndex);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared layout and fills the summary; binding again on the same root then
        // fills this class's payment fields.
        View result = createBaseView(inflater, container);


        ButterKnife.bind(this, result);

        llPay.setVisibility(View.VISIBLE);
        // The order is read once and captured by the Pay listener, so the tracked cost is taken
        // from this order object.
        final ParamRespOrderInfo orderInfo = getServices().getOrderState().getCurrentOrder();

        String refId = orderInfo.getRefId();


        // The second line shows the "not chosen" prompt in the error color; a chosen card sets
        // that line to an empty string.
        liPayType.setSecondLineTextColor(getResources().getColor(R.color.theme_text_color_error));
        liPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardPicker();
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the pay sum before starting the card task; the cost is cut to a whole
                // number by the long cast.
                getServices().getAnalyticsTracker().trackPaymentCardSubmit((long) orderInfo.getTripInfo().getCostWithoutBonus());
                payWithSelectedCard();
            }
        });

        btnPayCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Yes reports cash payment to the order state; No just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.paycash_confirm_title)
                        .setMessage(R.string.paycash_confirm_descr)
                        .setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getServices().getOrderState().onPayByCash();
                            }
                        })
                        .setNegativeButton(R.string.app_no, null)
                        .show();
            }
        });

        PayByCardInfo pci = getServices().getSettings().getCurrentConfig().getPayByCardInfo();
        // No card-pay info or tip mode 0 hides the tips row; mode 1 shows percentages, and any
        // other nonzero mode shows currency amounts.
        if (pci == null || pci.getTipMode() == 0) {
            llTips.setVisibility(View.GONE);
        } else {
            llTips.setVisibility(View.VISIBLE);
            FormatHolder formatters = getServices().getSettings().getFormatters();
            boolean isPercentTips = pci.getTipMode() == 1;
            // The second loop reads variant i for child i, so every child of the list needs a
            // variant at its index.
            String[] tipVariants = pci.getTipVariants().split(",");

            // extra buttons are inserted before the last child of the tips list
            for (int i = 0; i < tipVariants.length - 2; i++) {
                TipButton tb = new TipButton(new ContextThemeWrapper(getActivity(), R.style.TipButton), null, 0);

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                tb.setLayoutParams(p);
                // Inserting at getChildCount() - 1 keeps the list's last child in last place.
                llTipsList.addView(tb, llTipsList.getChildCount() - 1, p);
            }


            for (int i = 0; i < llTipsList.getChildCount(); i++) {
                TipButton tb = (TipButton) llTipsList.getChildAt(i);
                // A non-numeric entry makes the BigDecimal constructor throw
                // NumberFormatException.
                BigDecimal tipVal = new BigDecimal(tipVariants[i]);
                if (isPercentTips) {
                    // The percent formatter gets a fraction, e.g. the variant "15" becomes 0.15.
                    tipVal = tipVal.divide(new BigDecimal(100));
                    tb.setText(formatters.percentFormat.format(tipVal));
                } else {
                    tb.setText(formatters.currencyFormatter.formatFull(tipVal));
                }
                tb.setTag(i + 1);
                tb.setOnClickListener(tipClickListener);

                // Marks the button whose one-based tag equals the saved or default index, e.g.
                // index 2 marks child 1.
                if (i == selectedTipIndex - 1) {
                    tb.setIsButtonSelected(true);
                    tb.setPressed(true);
                }
            }


        }


        // Preselects the last card stored in user info; it is checked against the stored card list
        // only when refreshCardSelection runs.
        selectedCard = getServices().getSettings().getUserInfo().getLastCardUsed();

        return result;

    }

    @Override
    public String getTitle() {
        return getString(R.string.frmchecktripaskpayment_title);
    }

    /**
     * Opens a popup anchored to the payment row with one item per stored card and an add-card
     * item. Choosing a card stores it as the last used and redraws the row; add-card opens the
     * card-registration confirmation dialog.
     */
    private void showCardPicker() {
        PaymentVariantHelper.CardMenuBuilder builder = new PaymentVariantHelper.CardMenuBuilder(getActivity());
        builder.addCardItems(getServices().getSettings().getListCardBinds(), new PaymentVariantHelper.CardMenuBuilder.OnCardSelectedListener() {
            @Override
            public void onCardSelected(CardBindInfo cardInfo) {
                selectedCard = cardInfo;
                saveLastCardUsed(cardInfo);
                refreshCardSelection();
            }
        });

        builder.addAddCardItem(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                RegisterCard3dsFragment.showConfirmDialog(frmCheckTripAskPayment.this);
                return true;
            }
        });

        MenuPopupHelper popup = new MenuPopupHelper(getActivity(), builder.getMenu(), liPayType);
        popup.setGravity(Gravity.RIGHT);
        popup.setForceShowIcon(true);

        popup.show();
    }

    /**
     * Reads the user info, replaces its last card (null clears it) and writes it back through
     * setAndSaveUserInfo.
     */
    private void saveLastCardUsed(CardBindInfo cardInfo) {
        Settings prefs = getServices().getSettings();
        UserInfo ui = prefs.getUserInfo();
        ui.setLastCardUsed(cardInfo);
        prefs.setAndSaveUserInfo(ui);
    }

    /**
     * Without a card nothing is charged; the refresh makes the row show the choose-card prompt.
     */
    private void payWithSelectedCard() {
        if (selectedCard != null) {
            submitTask(new CardPayBindTask(selectedCard.getBindingId(), selectedTipIndex));
        } else {
            refreshCardSelection();
        }
    }

    /**
     * Drops the chosen card when its binding id is not in the stored card list, also clearing the
     * saved last card, then redraws the row. E.g. a card removed since the last trip leaves the
     * row showing the prompt.
     */
    protected void refreshCardSelection() {
        if (selectedCard != null) {
            boolean hasSelected = false;
            for (CardBindInfo card : getServices().getSettings().getListCardBinds()) {
                // Matching is by binding id, since the chosen card may be a copy loaded from user
                // info rather than an element of this list.
                if (selectedCard.getBindingId().equals(card.getBindingId())) {
                    hasSelected = true;
                }
            }
            if (!hasSelected) {
                saveLastCardUsed(null);
                selectedCard = null;
            }
        }
        if (selectedCard != null) {

            PaymentVariantHelper.bindCardItem(liPayType, selectedCard, null);
            liPayType.setSecondLine("");
        } else {
            liPayType.setFirstLine(getString(R.string.frmchecktripaskpayment_choosecard));
            liPayType.setSecondLine(getString(R.string.frmchecktripaskpayment_notchoosed));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume asks for a fresh card list; its completion reaches refreshCardSelection
        // through onTaskUpdate.
        submitTask(new CardListTask());
    }

    // sends the app to the home screen
    @Override
    public boolean isCacheable() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);

        return true;
    }

    @Override
    public void onTaskUpdate(int taskId, Runnable task) {
        // The two checks are independent, and the base class still gets every update afterwards.
        if (task instanceof CardPayBindTask) {
            ParamRespPayCardBind result = ((CardPayBindTask) task).result;
            handleBindResult(result);
        }
        if (task instanceof CardListTask) {
            refreshCardSelection();
        }

        super.onTaskUpdate(taskId, task);
    }

    private void handleBindResult(ParamRespPayCardBind result) {
        // Only a non-null result with success 0 counts as paid; anything else shows an error.
        boolean isSuccess = result != null && result.success == 0;
        if (!isSuccess) {
            // A null result gives the common error, a result without a message gives the
            // bank-rejection text, otherwise the server's message is shown.
            String errMessage = result == null ? getString(R.string.app_error_common) :
                    result.errorMessage == null ? getString(R.string.frmchecktripaskpayment_rejectbybank_msg) :
                            result.errorMessage;
            ErrorDialogs.showError(getContext(), errMessage);

            // Re-checks the chosen card against the stored list after a failed charge.
            refreshCardSelection();

            // Records the failed charge; a later Pay tap starts over.
            getServices().getAnalyticsTracker().trackPaymentCardFail();
        }
    }

}
