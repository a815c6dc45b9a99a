package im.huiyijia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.common.LocalDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the page at "url" under "title". Without a title the page's own title is shown. The
 * "type" extra is an int (Type.value()) from the scene screen and the String "banner" from the
 * banner, so it is read untyped.
 */
public class WebViewActivity extends BaseFragmentActivity {

    private WebView webview;
    private ProgressBar pb_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        final String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : "详情");
        webview = (WebView) findViewById(R.id.webview);
        pb_webview = (ProgressBar) findViewById(R.id.pb_webview);

        webview.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_webview.setProgress(newProgress);
                pb_webview.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    ((TextView) findViewById(R.id.tv_title)).setText(pageTitle);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        Object type = getIntent().getExtras().get("type");
        // A vote is cast by the signed-in user, so the vote page gets the same access_token header
        // as every request of the app.
        if (Integer.valueOf(Type.VOTE.value()).equals(type)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("access_token", LocalDataManager.LoginManager.getLoginInfo(this).getAccessToken());
            webview.loadUrl(url, headers);
        } else {
            webview.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webview.destroy();
        super.onDestroy();
    }

    /**
     * The page kinds, sent as the "type" extra.
     */
    public static enum Type {
        /** 投票 */
        VOTE(1);

        Integer type;

        Type(Integer type) {
            this.type = type;
        }

        public int value() {
            return type;
        }
    }
}
