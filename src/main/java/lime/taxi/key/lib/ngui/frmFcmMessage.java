/*
 * Shows a pushed message passed in the launch intent's extras, either as plain title and body text
 * or as web content in a WebView. The payloadtype extra chooses which layout part is visible and
 * how the payload is loaded. The cancel handler just closes the activity.
 */
package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lime.taxi.key.id106.R;

public class frmFcmMessage extends Activity {
    WebView webView;
    TextView titleView;
    TextView bodyView;
    LinearLayout textLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmfcmmessage);

        textLayout = (LinearLayout) findViewById(R.id.llText);
        titleView = (TextView) findViewById(R.id.tvTitle);
        bodyView = (TextView) findViewById(R.id.tvBody);
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is enabled before any content is loaded, so it applies to both the URL and
        // the inline HTML case.
        webView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        String title = null;
        String body = null;
        String payload = null;
        String payloadType =  null;
        // Without extras nothing is filled in and the layout stays as inflated.
        if (b != null) {
            title = b.getString("title");
            body = b.getString("body");
            payload = b.getString("payload");
            payloadType = b.getString("payloadtype");

            // A null, empty or "0" type selects text mode; any other value hides the text and
            // shows the WebView.
            if (payloadType == null || "".equals(payloadType) || String.valueOf(0).equals(payloadType) ){
                textLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                titleView.setText(title);
                bodyView.setText(body);
            }else {
                textLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // A non-numeric type makes parseInt throw. Type 2 treats the payload as a URL, and
                // type 1 as base64-encoded HTML. Any other number leaves an empty WebView.
                if( Integer.parseInt(payloadType) == 2) {
                    webView.loadUrl(payload);
                }
                if( Integer.parseInt(payloadType) == 1) {
                    webView.loadData(payload, "text/html; charset=utf-8", "base64");
                }
            }
        }

    }

    /**
     * Closes the activity; it takes a View so it matches a click handler signature.
     */
    public void onClickBtnCansel(View v){
        finish();
    }
}
