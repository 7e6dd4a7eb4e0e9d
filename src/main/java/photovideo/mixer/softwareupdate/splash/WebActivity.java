package photovideo.mixer.softwareupdate.splash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import photovideo.mixer.softwareupdate.global.Globals;

/**
 * Shows the privacy policy page (Globals.privacyPolicy) in a WebView built in code.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (Globals.privacyPolicy != null) {
            webView.loadUrl(Globals.privacyPolicy);
        }
    }
}
