/*
 * Builds one-line text descriptions of a car from an AutoInfo, and fills an order screen's views
 * with that text, the plate number, a driver line and the rating. The describe helpers share
 * appendYear, which reads its year template through the ClientApplication instance, so that
 * instance must exist before they run. bindAutoInfo fills the text views and inflates a plate
 * layout into an optional stub. It then calls bindRating on the same root, so that root must also
 * hold the rating bar and the count view.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.ImageLoader;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;

public class AutoInfoViews {
	/**
	 * Joins the model, then ", color" only when the color is non-empty, then the formatted year;
	 * bindAutoInfo uses it for the main car line.
	 */
	private static String describeAuto(AutoInfo info) {
		StringBuffer sb = new StringBuffer();
		sb.append(info.getAuto_model());
		if (!TextUtils.isEmpty(info.getAuto_color())) {
			sb.append(", ");
			sb.append(info.getAuto_color());
		}
		appendYear(sb, info.getYear());
		return sb.toString();
	}

	/**
	 * Keeps describeAuto's order and adds ", number" and ", driver name", each skipped when empty;
	 * a car with no color but a number yields the model, the year text, then ", " and the number.
	 */
	public static String describeAutoFull(AutoInfo info) {
		StringBuffer sb = new StringBuffer();


		sb.append(info.getAuto_model());
		if (!TextUtils.isEmpty(info.getAuto_color())) {
			sb.append(", ");
			sb.append(info.getAuto_color());
		}
		appendYear(sb, info.getYear());
		if(!TextUtils.isEmpty(info.getAuto_number())) {
			sb.append(", ");
			sb.append(info.getAuto_number());
		}
		if (!TextUtils.isEmpty(info.getVoditelname())) {
				sb.append(", ");
				sb.append(info.getVoditelname());
		}

		return sb.toString();
	}
	/**
	 * A year of 0 is treated as absent and adds nothing; otherwise the R.string.autoinfo_year
	 * template is formatted with the year, so any separator has to live in that template.
	 */
	private static void appendYear(StringBuffer sb, int year) {
		Context context = ClientApplication.getInstance();
		if (year != 0) {
			String template = context.getString(R.string.autoinfo_year);
			sb.append(String.format(template, year));
		}
	}

	/**
	 * Unlike the other two, the color and the comma before it are appended without an emptiness
	 * check, so a blank color still leaves ", " after the model.
	 */
	public static String describeAutoShort(AutoInfo info) {
		StringBuffer sb = new StringBuffer();
		sb.append(info.getAuto_model());
		sb.append(", ");
		sb.append(info.getAuto_color());
		appendYear(sb, info.getYear());
		return sb.toString();
	}

	public static void bindAutoInfo(AutoInfo info, View root) {
		TextView autoinfo = (TextView) root.findViewById(R.id.tvAutoInfo);
		TextView driverinfo = (TextView) root.findViewById(R.id.tvDriverInfo);
		ViewStub autoNumberView = (ViewStub) root.findViewById(R.id.stub_autonum);
		Resources res = root.getResources();

		// Only when the config_country integer resource equals 1 is the plate split into number
		// and region; every other value takes the plain single-field layout.
		if (res.getInteger(R.integer.config_country) == 1) {
			// an 8-character number ends with a two-digit region code,
			// which is shown separately
			String number = info.getAuto_number();
			String region = "";
			// An 8-character plate "AB123C45" becomes number "AB123C" and region "45"; any other
			// length keeps the whole string with an empty region. A null plate throws here, the
			// exception is swallowed and region stays empty.
			try {
				if (number.length() == 8) {
					region = number.substring(6);
					number = number.substring(0, 6);
				}
			} catch (Exception e) {
				// ignore
			}
			View numberView;
			// When the stub is found it is inflated with the layout that matches whether a region
			// exists. When it is not found, as after an earlier inflate replaced it, the number
			// views are looked up directly in root.
			if (autoNumberView != null) {
				if (!TextUtils.isEmpty(region)) {
					autoNumberView.setLayoutResource(R.layout.autonum_rus);
				} else {
					autoNumberView.setLayoutResource(R.layout.autonum_rus_noreg);
				}
				numberView = autoNumberView.inflate();
			} else {
				numberView = root;
			}
			TextView tbnum = (TextView)numberView.findViewById(R.id.tvNumber);
			TextView tbreg = (TextView)numberView.findViewById(R.id.tvRegion);


			tbnum.setText(number);
			// The no-region layout may lack a region view, hence the null check.
			if (tbreg != null) {
				tbreg.setText(region);
			}
		} else {
			View numberView;
			if (autoNumberView != null) {
				autoNumberView.setLayoutResource(R.layout.autonum_simple);
				numberView = autoNumberView.inflate();
			} else {
				numberView = root;
			}
			TextView tbnum = (TextView)numberView.findViewById(R.id.tvNumber);
			tbnum.setText(info.getAuto_number());
		}

		autoinfo.setText(describeAuto(info));
		// With no driver name the driver line is removed from the layout with GONE rather than
		// left blank.
		if (!TextUtils.isEmpty(info.getVoditelname())) {
			driverinfo.setVisibility(View.VISIBLE);
			driverinfo.setText(res.getString(R.string.autoconfirm_driver_tmpl, info.getVoditelname()));
		} else {
			driverinfo.setVisibility(View.GONE);
		}

		bindRating(root, info);
	}

	public static void bindRating(View root, AutoInfo info) {
		Resources res = ClientApplication.getInstance().getResources();

		RatingBar ratingBar = (RatingBar)root.findViewById(R.id.ratingBar);
		TextView ratingCountText = (TextView)root.findViewById(R.id.tvRatingCnt);
		LayerDrawable drawable = (LayerDrawable)ratingBar.getProgressDrawable();
		drawable.getDrawable(2).setColorFilter(res.getColor(R.color.theme_accent), PorterDuff.Mode.SRC_ATOP);
		boolean hasRating = (info.getRating() > 0);
		if (hasRating) {
			ratingBar.setRating((float) info.getRating());
		} else {
			ratingBar.setRating(5.0f);
		}
		String ratingCounts = res.getQuantityString(R.plurals.autoinfo_rating_cnt, info.getRatingcnt(), info.getRatingcnt());
		ratingCountText.setText(ratingCounts);
	}

	public static void setWaitingText(String waitingText, View root) {
		TextView tbwt = (TextView)root.findViewById(R.id.tvWaiting);
		tbwt.setText(waitingText);
	}

	public static void loadOrderImage(View root, String imageRequest) {
		String url = OrderManager.getInstance().getOrderImageUrl(imageRequest);
		ImageView ivOrder = (ImageView) root.findViewById(R.id.ivOrder);
		ImageLoader.getInstance()
				.load(url)
				.placeholder(R.drawable.carstub)
				.into(ivOrder);
	}
}
