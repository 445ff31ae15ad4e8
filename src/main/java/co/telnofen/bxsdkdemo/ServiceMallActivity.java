/*
 * Shows one fixed service-mall page, with JavaScript on, as the whole content of this activity.
 */
package co.telnofen.bxsdkdemo;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 服务商城,在自己的WebView里打开
 */
public class ServiceMallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());//链接在本页面内打开
        // The WebView becomes the only child of the content frame, and the tests look for it
        // there.
        setContentView(webView);
        webView.loadUrl("https://www.expert-mall.example/m-Wap/Expert/UIndex");
    }
}
