/*
 * Drives card registration through a web page. showConfirmDialog asks the user first and, on yes,
 * opens this fragment without info, which records analytics and starts a FetchCardTask. submitCard
 * opens it with info, whose form is posted at once. A successful fetch either hands off to
 * frmCardSetupAdd when extra data is present, or opens the returned URL, in the web view or in an
 * external browser. When the page loads, or the user returns from the browser, a CardListTask
 * finds the newly bound card, makes it the default and, while an order is being composed, puts it
 * on that order before the fragment closes.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.CardListTask;
import lime.taxi.key.lib.service.background.FetchCardTask;
import lime.taxi.key.lib.service.state.ComposingState;
import lime.taxi.key.lib.web.RegisterCard3dsInfo;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public class RegisterCard3dsFragment extends WebViewFragment
{
	private final static boolean useExternalBrowser;
	static {
		// On KitKat and older, pages are opened in an external browser instead of the web view.
		useExternalBrowser = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
	}

	public static void showConfirmDialog(final BaseFragment fragment){
        CharSequence msg = new SpannedString(ClientApplication.getInstance().getResources().getString(R.string.card_register_confirm_message));
        // A message from the config, when present, replaces the default text and is parsed as
        // HTML.
        if (OrderManager.getInstance().getSettings().getCurrentConfig().getPayByCardInfo().getMessageBeforeAddCard() != null) {
            msg = Html.fromHtml(OrderManager.getInstance().getSettings().getCurrentConfig().getPayByCardInfo().getMessageBeforeAddCard());
            Linkify.addLinks(new SpannableString(msg), Linkify.WEB_URLS);
        }
        TextView content = new TextView(fragment.getContext());
        content.setText(msg);
        //auto format links
        content.setMovementMethod(LinkMovementMethod.getInstance());
        //  Set padding to text
        float dpRatio = fragment.getResources().getDisplayMetrics().density;
        // 20 dp converted to pixels; at density 2.0 this gives 40 px on the sides and 20 px on
        // top.
        int textPadding = (int) (20 * dpRatio);
        content.setPadding(textPadding, textPadding / 2, textPadding, 0);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setTextColor(fragment.getResources().getColor(R.color.theme_text_primary));
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.card_register_confirm_title)
                .setView(content)
                .setPositiveButton(R.string.card_register_yes_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passing null info makes onCreateView start the card fetch.
                fragment.openFragment(newInstance(null));
            }
        })
        .setNegativeButton(R.string.app_cancel, null)
        .show();
	}
	public static void submitCard(BaseFragment fragment, RegisterCard3dsInfo info){
        fragment.openFragment(newInstance(info));
	}

	/**
	 * Info is held in a field, not in the arguments Bundle, so a fragment recreated by the system
	 * starts with info null.
	 */
	private static RegisterCard3dsFragment newInstance(RegisterCard3dsInfo info) {
		RegisterCard3dsFragment fragment = new RegisterCard3dsFragment();
		fragment.info = info;
		return fragment;
	}

	public RegisterCard3dsInfo info = null;
	private boolean externalBrowserOpened = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View res = super.onCreateView(inflater, container, savedInstanceState);

		// first load form
		if (info != null)
			loadPostForm(webView, info.url, info.params);
		else
			if (savedInstanceState == null){
				getServices().getAnalyticsTracker().trackCardAdd();
				submitTask(new FetchCardTask());
			}

		return res;
	}
    @Override
    public String getTitle(){
        return getString(R.string.registercardfragment_title);
    }

	protected void openUrl(String url){
		if (useExternalBrowser){
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Marks that control left for the browser, so onResume can treat the return as a
			// finished page.
			externalBrowserOpened = true;
		} else webView.loadUrl(url);
	}

	@Override
	public void onResume(){
		super.onResume();

		// here we emulate onLoadSuccess on return from external browser
		if (useExternalBrowser && externalBrowserOpened) {
			externalBrowserOpened = false;
			onLoadSuccess();
		}
	}

	@Override
	protected void onLoadSuccess(){
		submitTask(new CardListTask());
	}

	@Override
	protected void onLoadError(){
        SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.card_register_error);
		closeIfViewAlive();
	}

	@Override
	protected void onTaskUpdate(int taskId, Runnable task){
		if (task instanceof FetchCardTask){
			FetchCardTask t = (FetchCardTask)task;
			// Success needs a result, a successful inner result and a URL; a missing part counts
			// as failure.
			boolean success = (t.result != null && t.result.result != null
				&& t.result.result.isSuccess() && t.result.url != null);
			if (success){
				// On Jelly Bean and later, a non-empty ext hands the flow to frmCardSetupAdd and
				// closes this fragment first; otherwise the URL is opened here.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && t.result.ext != null && t.result.ext.size() > 0) {
					closeIfViewAlive();
					openFragment(frmCardSetupAdd.newInstance(t.result));
				} else {
					openUrl(t.result.url);
				}
			}
			else{
				// A missing result shows the common error; a result without success or URL shows
				// the registration error.
				if (t.result == null)
                    SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.app_error_common);
				else
                    SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.card_register_error);
				closeIfViewAlive();
			}
		}
		if (task instanceof CardListTask){
			CardListTask t = (CardListTask)task;
            if (t.extraCards == null){
                SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.app_error_common);
            } else {
                getServices().getAnalyticsTracker().trackCardAddSuccess();
                CardBindInfo newBinding = null;
                // The new binding is the first card in extraCards whose binding id is absent from
                // cards. For example, cards {A, B} and extraCards {A, B, C} give C. With cards
                // null, nothing is found and the registration error is shown.
                if (t.cards != null) {
                    for (CardBindInfo newCard : t.extraCards) {
                        if (getServices().getSettings().getCardByBindingId(t.cards, newCard.getBindingId()) == null) {
                            newBinding = newCard;
                            break;
                        }
                    }
                }
                if (newBinding != null) {
                    SnackbarUtils.showSnackbarResource(getView(), R.string.card_register_success);
                    //  set this card as by default
                    UserInfo currentUserInfo = getServices().getSettings().getUserInfo();
                    currentUserInfo.setLastCardUsed(newBinding);
                    getServices().getSettings().setAndSaveUserInfo(currentUserInfo);
                    // The order's card is replaced only while the order state is composing.
                    if (getServices().getOrderState().getCurrentState() instanceof ComposingState) {
                        getServices().getOrderState().composingState.getComposingOrder().setCard(newBinding);
                    }
                } else {
                    SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.card_register_error);
                }
            }

			// Any CardListTask result, success or error, ends by closing the fragment.
			closeIfViewAlive();
		}
		super.onTaskUpdate(taskId, task);
	}
}
