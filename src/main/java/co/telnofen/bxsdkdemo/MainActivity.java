/*
 * Shows a web page in a Tencent SDK WebView and adjusts it for the app. onCreate reads the start
 * URL and the gotoqq flag from the intent and decides whether that URL is the home page
 * (isLocalApp), then MyWeb sets up the view and loads it. The WebViewClient's callbacks share the
 * net_err flag and the spinner and error views to show loading and failure. When isLocalApp is
 * true, the same client also rewrites the page with scripts and swaps in images from assets.
 * onKeyDown controls back navigation and exits only after a second press on the home page.
 */
package co.telnofen.bxsdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.telnofen.bxsdkdemo.ui.util.JS;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {

    private WebView webView;
    private WebSettings webSettings;
    private WebChromeClient webChromeClient;
    private RelativeLayout net_error;
    private SpinKitView spin_kit;

    //从QQ点链接进来置顶状态栏
    private boolean gotoqq = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String top_url = getIntent().getStringExtra("url");
        gotoqq = getIntent().getBooleanExtra("gotoqq", false);
        webView = findViewById(R.id.webview);
        net_error = findViewById(R.id.net_error);
        spin_kit = findViewById(R.id.spin_kit);
        // This has to be set before MyWeb, because every callback that injects scripts or replaces
        // images reads isLocalApp, and the first callbacks can arrive once loadUrl has started.
        isLocalApp = indexUrl.equals(top_url);
        MyWeb(top_url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only launches that pass the gotoqq extra zero the top and bottom margins of the web
        // view's layout params. Any exception, for example a cast failure, is printed and ignored.
        if (gotoqq) {
            try {
                RelativeLayout.LayoutParams webviewLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                webviewLayoutParams.topMargin = 0;
                webviewLayoutParams.bottomMargin = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 双击返回退出
     */
    private long mPressedTime = 0;

    /**
     * Fixed once in onCreate. It compares the start URL with indexUrl, so it holds for the whole
     * activity even after the user leaves the home page.
     */
    private boolean isLocalApp = false; //是否是APP本地列表,优化的方式不一样
    /**
     * Compared with the start URL in onCreate and with the current URL in onKeyDown to find the
     * home page.
     */
    static final String indexUrl = "http://new.shop-portal.example/mobile/index.php"; //首页地址

    /**
     * Called from both onPageFinished and onLoadResource when isLocalApp is set, so the same
     * scripts run many times per page. Each helper string is passed straight to loadUrl. The order
     * of the calls does not matter because none depends on another.
     */
    public void executeCommonJs(WebView view, String url) {
        /**
         * 隐藏顶部声明
         */
        webView.loadUrl(JS.getHideNodeByClassName("announcement"));//隐藏顶部通知
        webView.loadUrl(JS.getHideNodeByClassName("list-style2", "list", 9));//隐藏优惠券
        webView.loadUrl(JS.getHideNodeByClassName("list-style2", "list", 8));//二级会员等级
        webView.loadUrl(JS.getHideNodeByClassName("list-style2", "list", 7));//专属客服
        webView.loadUrl(JS.getHideNodeByClassName("list-style2", "list", 6));//专属客服
        webView.loadUrl(JS.getHideNodeByClassName("filter-btn-kefu"));//隐藏qq客服
        webView.loadUrl(JS.getHideNodeByClassName("j-sharing"));//隐藏分享
        webView.loadUrl(JS.getHideNodeByClassName("user-nav-box"));//隐藏公用底部切换 导航栏
        /*删除所有购物车提交页的地址修改功能*/
        webView.loadUrl(JS.getHideNodeByClassName("j-get-consignee-one", "flow-checkout-adr", 0));

        // The payment-button text is replaced only on URLs that contain the online-pay order
        // query. Other pages get only the hiding scripts above.
        if (url.contains("m=onlinepay&order_sn")) {
            //替换掉订单支付时,支付宝微信支付选项字符，只剩微信支付
            webView.loadUrl(JS.getReplaceInnerHTMLByClassName("btn-submit", "选择支付方式", "微信支付"));
        }
    }


    /**
     * Serves an asset as the response body, labelled image/png with utf-8 encoding. If the asset
     * can't be opened it returns null, and shouldInterceptRequest takes that to mean the request
     * should load normally.
     */
    public WebResourceResponse replaceImgByAssetResource(String imgName) {
        try {
            return new WebResourceResponse("image/png", "utf-8", getAssets().open(imgName));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Three cases. On the home page, two presses within 2000 ms exit. Elsewhere with history,
        // it goes back one step. Otherwise the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (indexUrl.equals(webView.getUrl())) {
                long mNowTime = System.currentTimeMillis();
                // Example: mPressedTime starts at 0, so a press at 10000 ms gives a gap of 10000,
                // which is more than 2000. The toast shows and 10000 is stored. A second press at
                // 11500 gives a gap of 1500, so the app finishes and the process exits.
                if ((mNowTime - mPressedTime) > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mPressedTime = mNowTime;
                } else {
                    finish();
                    System.exit(0);
                }
                return true;
            } else if (webView.canGoBack()) {
                // On this one short-link page, going back would return to the page that redirected
                // here. So it reloads the view's original URL instead.
                if ("https://u.jd.com/7dDMJB".equals(webView.getUrl())) {
                    webView.loadUrl(webView.getOriginalUrl());
                } else {
                    webView.goBack();
                }

                return true;
            }
            // With no history to go back to, the activity finishes, and the key is still passed on
            // as unhandled.
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by onReceivedError and reset by onPageStarted. It is read in onPageFinished, which
     * decides whether the error view stays up.
     */
    private boolean net_err = false;

    private void MyWeb(String top_url) {
        webView.setDrawingCacheEnabled(true);

        webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {//标题回调
                super.onReceivedTitle(view, title);

            }

            // Used because multiple windows are enabled below. The new window gets a WebView whose
            // first navigation is handed to the system as an ACTION_VIEW intent and never shown in
            // the app. Returning true tells the engine the window was supplied through resultMsg.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                //创建新窗口
                Log.e("ssssssss", "onCreateWindow");
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {//针对该WebView
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        //用本地app打开新页面
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                //把新窗口交给系统处理
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

        };
        webView.setWebChromeClient(webChromeClient);
        webSettings = webView.getSettings();

        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);// 设置保存表单数据
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置网页缓存
        webSettings.setSupportZoom(true);// 设置支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件
        webSettings.setDisplayZoomControls(false);
        webView.requestFocus();
        webView.setFocusable(true);// 设置可以获取焦点

        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setGeolocationEnabled(true);//启用地理定位

        webSettings.setDomStorageEnabled(true);//开启DOM storage API功能
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);                         //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);                                     //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");                                //设置编码格式
        webSettings.setDomStorageEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        //供网页调用的日志接口
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.setDrawingCacheEnabled(true);

        //布局变化时隐藏"QQ浏览器"提示
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> outView = new ArrayList<>();
                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器",
                        View.FIND_VIEWS_WITH_TEXT);
                if (outView.size() > 0) {
                    outView.get(0).setVisibility(View.GONE);
                }
            }
        });

        //WebViewClient主要帮助WebView处理各种和通知类事件的
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so every navigation is handled here and never by the default
            // loader.
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                //true表示由程序自己处理网页加载过程中的跳转。
                Log.e("ssssssss","shouldOverrideUrlLoading");
                // Any URL that does not start with http goes to the system. If no app can open it,
                // startActivity throws, and the reload and history clearing below are skipped.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        Log.e("ssssssss","clearHistory");
                        // 非http链接交给系统打开
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        webView.loadUrl(top_url);//重新加载首页,稍后清除历史
                        // The clear is posted 500 ms later on the main thread, not called right
                        // after the asynchronous loadUrl.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                webView.clearHistory();
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //所有正常网址,包括HTTP开头的
                    if (isLocalApp && "https://www.expert-mall.example/m-Wap/Expert/UIndex".equals(url)) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, ServiceMallActivity.class);
                        startActivity(intent);
                    }else{
                        webView.loadUrl(url);
                    }

                }
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("ssssssss","onPageStarted");
                //打开新页面时加载动画
                spin_kit.setVisibility(View.VISIBLE);
                net_error.setVisibility(View.GONE);
                net_err = false;
            }

            public void onPageFinished(WebView view, final String url) {
                Log.e("ssssssss","onPageFinished: " + url);
                super.onPageFinished(view, url);
                // If an error was reported during this load, the error view stays visible. Tapping
                // it reloads the URL that just finished.
                if (net_err) {
                    spin_kit.setVisibility(View.GONE);
                    net_error.setVisibility(View.VISIBLE);
                    net_error.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl(url);
                            Log.e("ssssssss","重新记载网页:" + url);
                        }
                    });
                } else {
                    spin_kit.setVisibility(View.GONE);
                    net_error.setVisibility(View.GONE);
                }
                if (isLocalApp)
                    executeCommonJs(view, url);
            }

            @Override
            //加载资源时也注入脚本
            public void onLoadResource(WebView webView, String url) {
                Log.e("ssssssss","onLoadResource: " + url);
                super.onLoadResource(webView, url);
                if (isLocalApp)
                    executeCommonJs(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Hides the spinner, shows the error view, and marks net_err so that the later
                // onPageFinished keeps the error view visible.
                Log.e("ssssssss","onReceivedError");
                super.onReceivedError(webView, errorCode, description, failingUrl);
                spin_kit.setVisibility(View.GONE);
                net_error.setVisibility(View.VISIBLE);
                net_err = true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                //更改图片
                WebResourceResponse webResourceResponse = null;

                // Replacements apply only when started on the home page. Two URL substrings map to
                // asset files. Anything else, or a null from a failed asset open, falls through to
                // normal loading.
                if (isLocalApp) {
                    String url = request.getUrl().toString();
                    if (url.contains("/Plat/Site/logo.png")) {
                        webResourceResponse = replaceImgByAssetResource("logo.png");
                    } else if (url.contains("/6366128523792774893508342.jpg")) {
                        webResourceResponse = replaceImgByAssetResource("banner01.jpg");
                    }

                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled and the error is only logged.
                // onReceivedError is not called here, so net_err is not set.
                handler.cancel();
                Log.e("ssssssss","onReceivedSslError: " + error);
            }


        });
        // The first load starts only after the clients and settings above are in place, so every
        // callback covers it.
        webView.loadUrl(top_url);
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            Log.e("ssssssss", "showSource： " + html);
        }
        @JavascriptInterface
        public void showLog(String log) {
            Log.d("webLog", log);
        }
    }


}
