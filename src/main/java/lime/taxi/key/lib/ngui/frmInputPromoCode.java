/*
 * Activity where the user types a promo code and sends it for registration. onCreate prefills the
 * field from a code stored in settings and shows bonus texts from the current config. OK and the
 * keyboard's Go action call submitPromoCode, and Cancel finishes the activity. submitPromoCode
 * checks the text and runs a RegisterPromoCodeTask with progress. onRequestFinished hands the
 * task's result to onPromoResponse, which either confirms and closes the activity or shows the
 * returned error.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.RegisterPromoCodeTask;
import lime.taxi.key.lib.ngui.feedback.ErrorDialogs;
import lime.taxi.taxiclient.webAPIv2.BonusInfoRef;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class frmInputPromoCode extends BaseActivity  {
    @Bind(R.id.edPromoCode ) EditText edPromoCode ;
    @Bind(R.id.layPromoCode ) TextInputLayout layPromoCode;
    @Bind(R.id.btnOK) Button btnOK;

    @Bind(R.id.btnCancel) Button btnCancel;
    @Bind(R.id.tvRegisterPromoCodeInfo) TextView tvRegisterPromoCodeInfo;
    @Bind(R.id.tvTitle) TextView tvTitle;

    /**
     * Taken once at construction and used only for the bonus texts in onCreate.
     */
    OrderManager orderManager = OrderManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frminputpromocode);
        ButterKnife.bind(this,this);
        edPromoCode.setImeOptions(EditorInfo.IME_ACTION_GO);
        edPromoCode.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action submits; returning false for other actions lets the view
                // handle them normally.
                if (actionId==EditorInfo.IME_ACTION_GO) {
                    submitPromoCode();
                    return true;
                }
                return false;
            }
        });
        // Prefill happens only on first creation, so after recreation the field keeps the text the
        // system restored. The stored code is used up here so it is offered only once, shown in
        // upper case with the cursor at the end.
        if (savedInstanceState==null) {
            String promo=getService().getSettings().getPromoCode();
            getService().getSettings().setPromoCode(null);
            if (!TextUtils.isEmpty(promo)) {
                edPromoCode.setText(promo.toUpperCase());
                edPromoCode.setSelection(edPromoCode.length());
            }
        }
        btnOK.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                submitPromoCode();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BonusInfoRef bonusInfoRef = orderManager.getSettings().getCurrentConfig().getBonusInfoRef();
        // Without bonus info in the config, both texts stay as the layout defines them.
        if (bonusInfoRef != null) {
            tvRegisterPromoCodeInfo.setText(Html.fromHtml(bonusInfoRef.getRefBonusFriendInfo()));
            tvTitle.setText(Html.fromHtml(bonusInfoRef.getRefBonusInviteInfoSubj()));
        }
    }

    private void submitPromoCode() {
        // The stored code is cleared and saved before the check below, so it is dropped even when
        // validation fails.
        getService().getSettings().setPromoCode(null);
        getService().getSettings().savePromoSettings();

        String code=edPromoCode.getText().toString();
        // The trimmed code needs at least 3 characters: " ab " trims to "ab" and is rejected,
        // while " abc1 " is sent as "ABC1".
        if (code==null ||  code.trim().length()<3) {
            layPromoCode.setError(getString(R.string.frminputpromocode_incorrectpromocode));
            return;

        } else layPromoCode.setError(null);
        hideKeyboard(edPromoCode);
        code=code.trim().toUpperCase();
        RegisterPromoCodeTask task=new RegisterPromoCodeTask(code);
        runWithProgress(task);
    }


    void onPromoResponse(ParamRespSucces resp) {
        // An empty success message falls back to a default string; pressing OK in the dialog also
        // finishes the activity.
        if (resp.isSuccess()) {
            String msg=resp.getMsg();
            if (TextUtils.isEmpty(msg)) msg=getString(R.string.frminputpromocode_registeredsuccessful);
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.frminputpromocode_registeredsucessful_title))
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        } else ErrorDialogs.showError(this, resp.getMsg());
    }


    @Override
    public void onRequestFinished(int requestCode, Runnable task) {
        // Only RegisterPromoCodeTask results are handled; the task's result field holds the
        // response passed on.
        if (task instanceof RegisterPromoCodeTask) {
            onPromoResponse( ((RegisterPromoCodeTask)task).result);
        }
    }
}
