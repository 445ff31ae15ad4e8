/*
 * Drives MainActivity under Robolectric, with one behaviour per test: the spinner and error panel,
 * the scripts and image swaps kept to the index site, how links and new windows are routed, the
 * back key, the JavaScript bridge and two layout tweaks. Each test calls start to build a fresh
 * activity and capture its platform WebView and client. It then sends the WebView callbacks by
 * hand and reads the results from the last loaded URL, the started intents, toasts and logs.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.util.JS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String OTHER_URL = "http://other.example/page.html";
    private static final String MALL_URL = "https://www.expert-mall.example/m-Wap/Expert/UIndex";

    /**
     * Each start call replaces these, so after a second start in the same test they refer only to
     * the new activity.
     */
    private MainActivity activity;
    private android.webkit.WebView inner;
    private WebViewClient client;

    private void start(String url) {
        start(new Intent().putExtra("url", url));
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView webView = activity.findViewById(R.id.webview);
        // The SDK view's getView() is cast to the platform WebView so that its Robolectric shadow
        // can report loads, clients and interfaces.
        inner = (android.webkit.WebView) webView.getView();
        client = shadowOf(inner).getWebViewClient();
    }

    /**
     * This also records javascript: URLs, which is how the tests see the injected scripts.
     */
    private String lastUrl() {
        return shadowOf(inner).getLastLoadedUrl();
    }

    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void loadsTheGivenPageWithJavaScriptAndLocalObj() {
        start(OTHER_URL);
        assertEquals(OTHER_URL, lastUrl());
        assertTrue(inner.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(inner).getJavascriptInterface("local_obj") instanceof MainActivity.InJavaScriptLocalObj);
    }

    @Test
    public void spinnerAndErrorPanelFollowThePageLoad() {
        start(OTHER_URL);
        View spinner = activity.findViewById(R.id.spin_kit);
        View panel = activity.findViewById(R.id.net_error);
        String page = "http://other.example/broken.html";

        client.onPageStarted(inner, page, null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());

        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP, and it arrives before onPageFinished
        // as in a failed load; after both, the spinner is hidden and the panel is shown.
        client.onReceivedError(inner, -2, "net::ERR_NAME_NOT_RESOLVED", page);
        client.onPageFinished(inner, page);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Clicking the panel reloads the failed page by its URL.
        panel.performClick();
        assertEquals(page, lastUrl());

        // A new start and a finish with no error between them hide the panel again, so the error
        // state does not carry over to the next load.
        client.onPageStarted(inner, page, null);
        client.onPageFinished(inner, page);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void cleanUpScriptsRunOnlyOnTheIndexSite() {
        start(MainActivity.indexUrl);
        client.onPageFinished(inner, MainActivity.indexUrl);
        // Finishing the index page loads the hiding script that JS builds.
        assertEquals(JS.getHideNodeByClassName("j-get-consignee-one", "flow-checkout-adr", 0), lastUrl());

        client.onPageFinished(inner, MainActivity.indexUrl + "?m=onlinepay&order_sn=42");
        // An index URL carrying m=onlinepay gets the button-text script; the second string is
        // replaced by the third, as JSTest shows.
        assertEquals(JS.getReplaceInnerHTMLByClassName("btn-submit", "选择支付方式", "微信支付"), lastUrl());

        start(OTHER_URL);
        // The same query on another site loads no script, so the last URL is still that page.
        client.onPageFinished(inner, OTHER_URL + "?m=onlinepay&order_sn=42");
        assertEquals(OTHER_URL, lastUrl());
    }

    @Test
    public void linksRouteToTheSystemOrTheWebView() {
        start(OTHER_URL);
        // A non-http scheme is handed to the system as ACTION_VIEW and is not loaded, so the
        // WebView stays on its page.
        assertTrue(client.shouldOverrideUrlLoading(inner, "weixin://wap/pay?id=1"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://wap/pay?id=1", view.getDataString());
        assertEquals(OTHER_URL, lastUrl());
        assertFalse(shadowOf(inner).wasClearHistoryCalled());
        // History is cleared from a delayed main-thread post, not at once; 500 ms of looper time
        // is enough for it to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(inner).wasClearHistoryCalled());

        // Plain https links load in the same WebView and start no activity, yet the method still
        // returns true.
        assertTrue(client.shouldOverrideUrlLoading(inner, "https://other.example/next"));
        assertEquals("https://other.example/next", lastUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serviceMallOpensInItsOwnScreenOnlyFromTheIndexSite() {
        start(MainActivity.indexUrl);
        // From the index site the mall URL starts ServiceMallActivity instead of loading in place.
        client.shouldOverrideUrlLoading(inner, MALL_URL);
        Intent mall = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceMallActivity.class.getName(), mall.getComponent().getClassName());

        ServiceMallActivity mallActivity = Robolectric.buildActivity(ServiceMallActivity.class, mall).setup().get();
        com.tencent.smtt.sdk.WebView mallView = (com.tencent.smtt.sdk.WebView)
                ((android.view.ViewGroup) mallActivity.findViewById(android.R.id.content)).getChildAt(0);
        android.webkit.WebView mallInner = (android.webkit.WebView) mallView.getView();
        assertEquals(MALL_URL, shadowOf(mallInner).getLastLoadedUrl());
        assertTrue(mallInner.getSettings().getJavaScriptEnabled());
        // The mall screen's own client returns false, so its links stay inside that WebView.
        assertFalse(shadowOf(mallInner).getWebViewClient().shouldOverrideUrlLoading(mallInner, MALL_URL + "?p=2"));

        start(OTHER_URL);
        client.shouldOverrideUrlLoading(inner, MALL_URL);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(MALL_URL, lastUrl());
    }

    @Test
    public void backKeyOnIndexAsksForASecondPress() {
        start(MainActivity.indexUrl);
        // On the index page, back returns true and only shows the press-again toast, leaving the
        // activity open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyGoesBackReloadsOrFinishes() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        start(OTHER_URL);
        shadowOf(inner).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(inner).getGoBackInvocations());

        // Once this URL is loaded, back reloads the original URL instead of going back, so goBack
        // stays at one call.
        inner.loadUrl("https://u.jd.com/7dDMJB");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(inner.getOriginalUrl(), lastUrl());
        assertEquals(1, shadowOf(inner).getGoBackInvocations());

        // With no history on a page other than the index, back returns false and the activity
        // finishes.
        shadowOf(inner).setCanGoBack(false);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newWindowLinksOpenInTheSystem() {
        start(OTHER_URL);
        // The client fills the transport and sends this message to the main looper, so idle has to
        // run before the window can be read.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        android.webkit.WebView.WebViewTransport transport = inner.new WebViewTransport();
        message.obj = transport;
        // The arguments mean: not a dialog, opened by a user gesture. True means the client
        // supplies the new window.
        assertTrue(shadowOf(inner).getWebChromeClient().onCreateWindow(inner, false, true, message));
        shadowOf(Looper.getMainLooper()).idle();

        android.webkit.WebView window = transport.getWebView();
        // Links followed in the new window go to the system, https ones included.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://pay.example/x"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://pay.example/x", view.getDataString());

        // With activity checking on, starting an intent that nothing can handle throws; the call
        // still returns true, so that failure does not escape it.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "unhandled://x"));
    }

    @Test
    public void sslErrorsAreCancelled() {
        start(OTHER_URL);
        final boolean[] cancelled = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() { cancelled[0] = true; }
        };
        client.onReceivedSslError(inner, handler, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, OTHER_URL));
        assertTrue(cancelled[0]);
    }

    @Test
    public void localObjWritesToTheLog() {
        start(OTHER_URL);
        MainActivity.InJavaScriptLocalObj localObj =
                (MainActivity.InJavaScriptLocalObj) shadowOf(inner).getJavascriptInterface("local_obj");
        localObj.showSource("<html>x</html>");
        localObj.showLog("from page");
        // The logged text uses a full-width colon, and the match must keep it exactly.
        assertTrue(ShadowLog.getLogsForTag("ssssssss").stream().anyMatch(l -> l.msg.equals("showSource： <html>x</html>")));
        // get(0) relies on showLog's line being the first entry under that tag in this test.
        assertEquals("from page", ShadowLog.getLogsForTag("webLog").get(0).msg);
    }

    @Test
    public void gotoqqClearsTheWebViewMargins() {
        // Setting the gotoqq extra to true removes both vertical margins of the WebView; without
        // it, the layout's margins stay above zero.
        start(new Intent().putExtra("url", OTHER_URL).putExtra("gotoqq", true));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.webview).getLayoutParams();
        assertEquals(0, params.topMargin);
        assertEquals(0, params.bottomMargin);

        start(OTHER_URL);
        params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.webview).getLayoutParams();
        assertTrue(params.topMargin > 0 && params.bottomMargin > 0);
    }

    @Test
    public void qqBrowserHintIsHiddenAtTheNextLayout() {
        start(OTHER_URL);
        // A TextView with this exact text, added after start, is expected to be hidden once the
        // main looper runs the pending layout work.
        TextView hint = new TextView(activity);
        hint.setText("正在使用QQ浏览器内核");
        activity.addContentView(hint, new RelativeLayout.LayoutParams(100, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void bundledImagesReplaceTheSiteImagesOnTheIndexSite() throws Exception {
        start(MainActivity.indexUrl);
        // On the index site these two image URLs are answered from bundled assets. The asset paths
        // are read relative to the test's working directory, which must be the module root.
        WebResourceResponse logo = client.shouldInterceptRequest(inner, request("http://img.example/Plat/Site/logo.png"));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/logo.png")), logo.getData().readAllBytes());
        WebResourceResponse banner = client.shouldInterceptRequest(inner, request("http://img.example/6366128523792774893508342.jpg"));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/banner01.jpg")), banner.getData().readAllBytes());
        // Null means no interception, so the image loads from the network as usual.
        assertNull(client.shouldInterceptRequest(inner, request("http://img.example/other.png")));

        start(OTHER_URL);
        assertNull(client.shouldInterceptRequest(inner, request("http://img.example/Plat/Site/logo.png")));
    }
}
