/*
 * Hosts the H5 game in a full-screen WebView and wires it to the SDK. onCreate creates the
 * callback, initialises the SDK, builds the view with its JavaScript bridge, and then resolves the
 * game address. requestUrl starts from a configured default and may replace it with an address
 * fetched from a config host. Whatever the outcome, reCreateUrl appends device and channel query
 * parameters and loads the page. The WebView stays hidden behind a splash image until progress
 * first reaches 100. Page events are reported to analytics through one shared map, and every
 * lifecycle callback is forwarded to the SDK helper.
 */
package com.evtalix.small;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dh.DALVADEXHelper;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHHttpUtils;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Set at the start of onCreate; most methods reach fields through it, so it always refers to
     * the latest created instance.
     */
    private static MainActivity activity = null;
    private  SDKCallback callback = null;
    /**
     * When true, the back key starts the SDK exit flow instead of closing the activity.
     */
    private boolean initSuc = false;

    private WebView webview = null;

    private String gameUrl = null;
    private String  appId = null;
    private String  channelId = null;
    private String  mainChannelId = null;
    private String  subChannelId = null;
    private String  deviceId = null;

    private ImageView loadingImg = null;
    /**
     * This keeps showGameView to a single run, so later pages reaching 100% progress do not toggle
     * views or log the finish event again.
     */
    private boolean isFirstLoadFinish = false;

    /**
     * This map is shared by all uploadLog calls. Keys put earlier, such as entryUrl and pageUrl,
     * stay in it and go out with every later event.
     */
    private Map<String, Object> uploadMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        // The callback must exist before init and initView, because both receive it and the bridge
        // keeps it. initView has to precede requestUrl so the webview is set when reCreateUrl
        // loads.
        if (null == callback){
            callback = new SDKCallback(activity);
        }
        DALVADEXHelper.getInstance().onCreate(activity);
        DALVADEXHelper.getInstance().init(activity, callback);
        initView();
        requestUrl();
    }

    private  void requestUrl(){
        // The default from the app conf stays in effect if anything below fails. Each failure path
        // still ends in reCreateUrl with this value.
        gameUrl = DHFramework.getInstance().getConf(activity).DATA.getString("h5_game_url");
        Log.d(Constant.GAMETAG,"默认gameurl："+gameUrl);
        try {
            String urlConfig = CacheManager.getString("urlConfig");
            Log.d(Constant.GAMETAG,"queryUrl urlConfig :"+urlConfig);
            String url = null;
            // The cached urlConfig must look like
            // {"hosts":{"configHost":{"release":...,"debug":...}}}. A null or malformed value
            // throws and falls to the outer catch.
            JSONObject config = new JSONObject(urlConfig);
            JSONObject configHostObj = config.getJSONObject("hosts").getJSONObject("configHost");
            String configUrl = configHostObj.getString("release");
            String dh_eng = CacheManager.getString("dh_eng");
            // Only the exact string "true" switches to the debug host.
            if ("true".equals(dh_eng)) {
                configUrl = configHostObj.getString("debug");
            }
            appId = DALVADEXHelper.query("dh_appId");
            channelId = DALVADEXHelper.query("dh_channelId");
            mainChannelId = DALVADEXHelper.query("dh_mainchannel");
            subChannelId = DALVADEXHelper.query("dh_secochannel");
            deviceId = DALVADEXHelper.query("dev_id");
            Log.d(Constant.GAMETAG,"devid:"+deviceId);
            // For example, with host H, app 10, channel 2, main 3 and sub 4, the request goes to
            // H/login/10/2/3/4/h5game.json.
            url = configUrl + "/login/" + appId + "/" + channelId + "/" + mainChannelId + "/" + subChannelId + "/h5game.json";
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
            // The current time is sent as parameter t, so each request carries a distinct value.
            params.put("t",""+System.currentTimeMillis());
            DHHttpUtils.get(activity, url, params, new DHHttpCallBack<String>(activity, false, false) {
                @Override
                public void onSuccess(String s) {
                    Log.d(Constant.GAMETAG,"请求配置成功："+s);
                    try {
                        JSONObject data = new JSONObject(s);
                        // If androidUrl is absent, getString throws before the assignment, so the
                        // default address is loaded instead.
                        gameUrl = data.getString("androidUrl");
                        reCreateUrl();
                    } catch (JSONException e) {
                        reCreateUrl();
                        Log.e(Constant.GAMETAG,"配置异常："+s);
                    }

                }

                @Override
                public void onFailure(Throwable throwable, int i, String s) {
                    Log.e(Constant.GAMETAG,"请求配置失败："+s);
                    reCreateUrl();
                }
            },3,0);
        } catch (Exception e) {
            Log.d(Constant.GAMETAG,"requestUrl exception:"+e.toString());
            reCreateUrl();
        }
    }

    /**
     * This appends the tracking parameters with "?" or "&" depending on whether a query already
     * exists. For example, a/b.html becomes a/b.html?h5Timestamp=…&h5NativePlatform=android…, and
     * a/b.html?x=1 becomes a/b.html?x=1&h5Timestamp=…. Unset ids concatenate as the text null. The
     * result overwrites gameUrl itself.
     */
    private void reCreateUrl(){
        // With no address at all, only a toast is shown; the page never loads and the splash stays
        // up.
        if (null == gameUrl){
            Toast.makeText(activity,"清单未配置h5_game_url",Toast.LENGTH_LONG).show();
            return;
        }
        if (gameUrl.contains("?")){
            gameUrl = gameUrl+"&h5Timestamp="+System.currentTimeMillis()+"&h5NativePlatform=android"+
                    "&h5DeviceId="+deviceId+"&h5AppId="+appId+"&h5FromCh="+channelId+"&h5MainCh="+mainChannelId+"&h5SubCh="+subChannelId;

        }else {
            gameUrl = gameUrl+"?h5Timestamp="+System.currentTimeMillis()+"&h5NativePlatform=android"+
                    "&h5DeviceId="+deviceId+"&h5AppId="+appId+"&h5FromCh="+channelId+"&h5MainCh="+mainChannelId+"&h5SubCh="+subChannelId;
        }
        Log.d(Constant.GAMETAG,"启动游戏："+gameUrl);
        // The entryUrl key and the load-start event are recorded only when a load was actually
        // issued.
        if (null != webview) {
            webview.loadUrl(gameUrl);
            uploadMap.put(Constant.KEY_GAME_ENTRY_URL,gameUrl);
            uploadLog(Constant.EVENT_SDK_H5GAME_LOAD_START);
        }
    }


    /**
     * This runs on the first 100% progress. It hides the splash, shows the game, and records
     * load-finish with whatever keys the map already holds.
     */
    private void showGameView(){
        isFirstLoadFinish = true;
        loadingImg.setVisibility(View.GONE);
        activity.webview.setVisibility(View.VISIBLE);
        uploadLog(Constant.EVENT_SDK_H5GAME_LOAD_FINISH);

    }

    private void uploadLog(String key){
        uploadMap.put("track_platform","log");
        uploadMap.put("log","dianun test");
        uploadMap.put("log_level","d");
        DALVADEXHelper.getInstance().getAnalysis().trackEvent(this,key,uploadMap);
    }

    /**
     * requestWindowFeature must run before setContentView, as Android requires. The WebView begins
     * hidden, leaving the splash image visible.
     */
    private void initView() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.h5_game_main);
        activity.webview = findViewById(R.id.game_webView);
        activity.webview.setVisibility(View.GONE);
        loadingImg = findViewById(R.id.h5_splash);

        WebSettings setting = activity.webview.getSettings();
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(false);
        setting.setAllowFileAccess(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        setting.setSaveFormData(true);
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 支持缓存
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setSavePassword(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setSupportMultipleWindows(true);
        String cacheDirPath = activity.getFilesDir().getAbsolutePath()+ Constant.CACHE_DIR;
        activity.webview.getSettings().setDatabasePath(cacheDirPath);
        activity.webview.getSettings().setAppCachePath(cacheDirPath);
        activity.webview.getSettings().setDatabaseEnabled(true);
        activity.webview.getSettings().setAppCacheMaxSize(8*1024*1024);
        activity.webview.getSettings().setAllowFileAccess(true);
        activity.webview.getSettings().setAppCacheEnabled(true);
        // Later calls override the earlier ones. The effective cache mode is cache-else-network
        // and password saving is off.
        activity.webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        activity.webview.getSettings().setAppCacheEnabled(true);
        activity.webview.getSettings().setSavePassword(false);

        // These override the earlier setAllowFileAccess(true), so file access ends up disabled.
        setting.setAllowFileAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        activity.webview.removeJavascriptInterface("searchBoxJavaBridge_");
        activity.webview.removeJavascriptInterface("accessibility");
        activity.webview.removeJavascriptInterface("accessibilityTraversal");
        setting.setDomStorageEnabled(true);
        // 设置H5调用的native方法
        activity.webview.addJavascriptInterface(new H5JS(activity, callback), Constant.H5_INSTANCE);
        activity.webview.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                String url = request.getUrl().toString();
                WebResourceResponse res = super.shouldInterceptRequest(webView,request);
                if (null != res) {
                    Log.d(Constant.GAMETAG, "监听请求："+url+",response:"+res.getStatusCode());
                }
                return res;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(Constant.GAMETAG, "shouldOverrideUrlLoading: " + url);
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(hitTestResult.getExtra())) {
                    hitTestResult.getType();
                }
                // http and https links are reloaded in this same view. Other schemes are not
                // loaded by this method. It returns false either way.
                if (url.startsWith("http://")
                        || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return false;
            }

            // Any SSL error cancels the load, so the page or resource fails instead of proceeding.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d (Constant.GAMETAG, "onReceiveSSLError: " + error);
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // This fires on every page finish, not only the first. Each call overwrites
                // pageUrl and logs another page-finish event.
                uploadMap.put(Constant.KEY_GAME_PAGE_URL,s);
                uploadLog(Constant.EVENT_SDK_H5GAME_URLPAGE_FINISH);
                Log.d (Constant.GAMETAG, "onPageFinished: " + s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                Log.d (Constant.GAMETAG, "onReceivedError: " + s1);
            }
        });



        activity.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Only the first time progress reaches 100 reveals the game. Later loads only log.
                if (i == 100){
                    if (!isFirstLoadFinish) {
                        showGameView();
                    }
                    Log.d (Constant.GAMETAG, "onProgressChanged: 加载完成");
                }
            }
        });
    }


    //初始化成功后才拦截返回键
    public void setInitSuc(boolean initSuc){
        activity.initSuc = initSuc;
    }

    public WebView getWebview() {
        return this.webview;
    }

    @Override
    public void onBackPressed() {
        // Until setInitSuc(true) is called, the back key keeps its default behaviour and finishes
        // the activity.
        if (initSuc){
            DALVADEXHelper.getInstance().exit(activity,callback);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        // Each lifecycle override calls super first and then forwards the same event to the SDK
        // helper. The order is the same for all those below.
        super.onStart();
        DALVADEXHelper.getInstance().onStart(activity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DALVADEXHelper.getInstance().onRestart(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DALVADEXHelper.getInstance().onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DALVADEXHelper.getInstance().onPause(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DALVADEXHelper.getInstance().onStop(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DALVADEXHelper.getInstance().onActivityResult(activity,requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DALVADEXHelper.getInstance().onNewIntent(activity,intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DALVADEXHelper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DALVADEXHelper.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DALVADEXHelper.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
    }
}
