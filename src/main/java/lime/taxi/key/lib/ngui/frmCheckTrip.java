/*
 * Shows the finished trip through the base view and lets the user rate it on rbVoditel and add a
 * comment. OK passes the comment to submitRating. A rating above zero is sent with the comment and
 * the current order's id, a success message appears and the rating block is hidden. onNewOrder is
 * then called on the order state in every case. While the rating changes, a blacklist warning
 * shows for one or two stars.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class frmCheckTrip extends frmCheckTripBase {
    @Bind(R.id.llRating) LinearLayout llRating;
    @Bind(R.id.llRatingAndDone) LinearLayout llRatingAndDone;
    @Bind(R.id.tvBlackListWarn) View tvBlackListWarn;
    @Bind(R.id.rbVoditel) RatingBar rbVoditel;
    @Bind(R.id.edCommentTrip) EditText edCommentTrip;
    @Bind(R.id.btnOK) Button btnOK;

    @Override public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The base layout is created first so the rating views bound next exist inside it.
        View root = createBaseView(inflater, container);
        ButterKnife.bind(this, root);

        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRating(edCommentTrip.getText().toString());
            }
        });

        rbVoditel.setOnRatingBarChangeListener(ratingListener);

        llRatingAndDone.setVisibility(View.VISIBLE);

        return root;
    }

    @Override
    protected void onDataUpdated() {
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmchecktrip_title);
    }


    private void submitRating(String comment) {
        // The float rating is truncated, so 2.5 sends 2; zero means no rating is sent.
        int rating = (int) rbVoditel.getRating();
        ParamRespOrderInfo order = getServices().getOrderState().getCurrentOrder();
        String orderId = order.getRefId();
        if (rating > 0) {
            getServices().sendRating(rating, orderId, comment);
            SnackbarUtils.showSnackbarResource(getView(), R.string.rate_success);
            llRating.setVisibility(View.GONE);
        }
        // Runs whether or not a rating was sent, so pressing OK without rating still moves the
        // order state on.
        getServices().getOrderState().onNewOrder();
    }

    private final RatingBar.OnRatingBarChangeListener ratingListener = new RatingBar.OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                boolean fromUser) {
            // The 0.99 to 2.01 window covers ratings 1 through 2, with margins for float error, so
            // one or two stars show the warning and anything else hides it.
            if ( rating > 0.99 && rating < 2.01) {
                tvBlackListWarn.setVisibility(View.VISIBLE);
            } else {
                tvBlackListWarn.setVisibility(View.GONE);
            }

        }
    };
}
