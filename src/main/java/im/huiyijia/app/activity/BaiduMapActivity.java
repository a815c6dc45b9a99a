/*
 * Shows a marked location on Baidu's web marker page inside a WebView instead of a native map.
 * onCreate reads location, title and content from the launching intent's extras, builds the page
 * request, loads it and shows the progress dialog. MyWebViewClient posts to handler when a page
 * finishes, and handler hides the dialog. Back presses, from the key or the back(View) click
 * handler, first step back through WebView history and only close the activity when there is none.
 * Umeng page analytics start in onResume and end in onPause.
 */
package im.huiyijia.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;

/**
 * 百度地图
 *
 */
public class BaiduMapActivity extends BaseFragmentActivity implements OnGetGeoCoderResultListener {
    private static final String NAME_ACTIVITY = "地图";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;
    private WebView webView;
    private Handler handler;
    private String location;
    private String title;
    private String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialised before super.onCreate and before the layout is inflated.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap);
        Bundle b = getIntent().getExtras();

        // Without extras there is nothing to show, so the activity toasts and closes; the return
        // keeps the reads below from using a null bundle.
        if (b==null){
            toastShort("抱歉，定位失败！");
            finish();
            return;
        }

        location=b.getString("location");
        title=b.getString("title");
        content=b.getString("content");

        // Created on the main thread, so messages posted from the WebView callbacks run on the UI
        // thread; the message content is ignored and any message hides the dialog.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Skips hiding the dialog while the activity is already being torn down.
                if(!(isFinishing())){
                    cancelPd();
                }
            }
        };
        StringBuffer url=new StringBuffer();
        url.append("http://api.map.baidu.com/marker?");
        // location is appended as given, while title and content are encoded, so a title such as
        // "A&B" becomes "A%26B" and cannot split the query into extra parameters.
        url.append("location="+location);
        url.append("&title="+Uri.encode(title));
        url.append("&content="+Uri.encode(content));
        url.append("&output=html&src=示例应用");
        Log.e("地图发送数据","location:"+location+";title:"+title+";content:"+ content+";url:"+url.toString());

        webView=(WebView)findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings=webView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every visit fetch the marker page from the network again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Keeps link navigation inside this WebView and reports page completion to handler.
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url.toString());
        // The dialog is shown after loadUrl and stays up until onPageFinished posts to handler.
        showPd();
    }

    /**
     * Click handler that closes the screen outright, ignoring WebView history; the transition is
     * set right after finish so it applies to this exit.
     */
    public void close(View view){
        finish();
        baceActivityAnimal();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_ACTIVITY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_ACTIVITY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }else{
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marka)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLng(result.getLocation()));
        }
    }
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }else{
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marka)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLng(result.getLocation()));
        }
    }
    /**
     * Returning true after loading the URL in the same view keeps every followed link in this
     * WebView's history, which back() and onKeyDown use to step back.
     */
    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Can fire for each page loaded; later calls are harmless because cancelPd only acts
            // on a dialog that is showing.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Same history-first logic as onKeyDown, for a back button in the layout.
     */
    public void back(View v){
        if(webView.canGoBack()){
            webView.goBack();
            Log.d("anqisxwx", "返回");
        }else {
            finish();
            baceActivityAnimal();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            // WebView.goBack()和WebView.goForward() 则分别为回退和前进
            Log.d("anqisxwx", "可以返回："+webView.canGoBack());
            if(webView.canGoBack()){
                webView.goBack();
                Log.d("anqisxwx", "返回");
            }else {
                finish();
                baceActivityAnimal();
            }
            // Consuming the back key means BaseFragmentActivity.onBackPressed is not reached from
            // here; other keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
