/*
 * Invite-friends screen: shows the HTML bonus description and the user's referral code taken from
 * the current server config. Tapping the code copies the invite text to the clipboard. The invite
 * button opens a system share chooser. Both actions build that text through buildInviteText, which
 * fills the config's body template with the code. The share subject is re-read through getService,
 * while the other texts come from the config captured in the appConfig field.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.PromoScheduler;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmInviteFriends extends BaseActivity {

	@Bind(R.id.tvInfoInvite)
	TextView tvInfoInvite;
	@Bind(R.id.tvPromoCode)
	TextView tvPromoCode;
	@Bind(R.id.llInviteTitle)
	LinearLayout llInviteTitle;
	@Bind(R.id.btnCancel)
	Button btnCancel;
	@Bind(R.id.btnInvite)
	Button btnInvite;

	OrderManager sessionManager = OrderManager.getInstance();
	/**
	 * Field initializers run when the activity object is constructed, before onCreate. This config
	 * is therefore fixed for the activity instance's lifetime.
	 */
	ParamRespConfig appConfig = sessionManager.getSettings().getCurrentConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frminvitefriends);
		// Must follow setContentView so the bound ids are found in the inflated layout.
		ButterKnife.bind(this, this);
		tvInfoInvite.setText(Html.fromHtml(appConfig.getBonusInfoRef().getRefBonusInviterInfo()));
		// Declared final so the anonymous click listener below can capture it for the snackbar
		// message.
		final String promoCode = appConfig.getClientInfo().getRefInviterCode();
		tvPromoCode.setText(promoCode);

		tvPromoCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				// The clipboard gets the whole invite text, not just the code, while the snackbar
				// message names only the code.
				clipboard.setText(buildInviteText());

				SnackbarUtils.showSnackbar(llInviteTitle,
						getString(R.string.frminvitefriends_promocodecopiedtoclipboard, promoCode));
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setupShareButton();

		// The state bundle is null only on a fresh start, so recreating the activity from saved
		// state does not record a second form opening.
		if (savedInstanceState == null){
			getService().getAnalyticsTracker().trackInviteFormOpened();
		}
	}

	/**
	 * Настраивает кнопку Поделиться. При тапе на кнопку открывает окно поделиться
	 */
	private void setupShareButton() {
		View.OnClickListener shareListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each share tap is tracked with the "other" label before the chooser opens.
				getService().getAnalyticsTracker().trackInviteSubmit("other");
				PromoScheduler.skipToLastPromo();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, getService().getSettings().getCurrentConfig().
						getBonusInfoRef().getRefBonusInviteInfoSubj());
				intent.putExtra(Intent.EXTRA_TEXT, buildInviteText());
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, getString(R.string.frminvitefriends_invitefriends_title)));
			}
		};
		Drawable icon = getResources().getDrawable(R.drawable.share);
		// SRC_IN keeps the icon's shape and replaces its colour with the inverse primary text
		// colour. The tinted icon is then placed on the right side of the button.
		icon.setColorFilter(getResources().getColor(R.color.theme_text_primary_inverse), PorterDuff.Mode.SRC_IN);
		btnInvite.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
		btnInvite.setOnClickListener(shareListener);
	}

	/**
	 * Создаёт текст приглашения на основе данных с сервера. Содержит промо-код несколько раз.
	 * @return Текст приглашения
	 */
	private String buildInviteText() {
		// The template is formatted with the code supplied four times. Placeholders beyond the
		// fourth would lack an argument, and unused extra arguments are ignored. For example, body
		// "Use %s" with code ABC gives "Use ABC".
		return String.format(appConfig.getBonusInfoRef().getRefBonusInviteInfoBody(),
				appConfig.getClientInfo().getRefInviterCode(),
				appConfig.getClientInfo().getRefInviterCode(),
				appConfig.getClientInfo().getRefInviterCode(),
				appConfig.getClientInfo().getRefInviterCode());
	}
}
