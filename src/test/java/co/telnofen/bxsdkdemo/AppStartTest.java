/*
 * Runs the app's real start path under Robolectric. It resolves the manifest's launcher activity,
 * builds it, then builds whichever activity that one started, and checks that the result is
 * MainActivity showing the index page. It then fires the page-finished callback by hand and checks
 * that the first clean-up script is loaded.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.telnofen.bxsdkdemo.ui.util.JS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the manifest's launcher activity, then the activity it opens.
 * The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheIndexPageInLocalAppMode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the test would then
        // fail at getComponent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        com.tencent.smtt.sdk.WebView webView = shown.findViewById(R.id.webview);
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        System.out.println("Started " + shown.getClass().getName() + " showing " + shadowOf(inner).getLastLoadedUrl());
        assertEquals(MainActivity.class, shown.getClass());
        assertEquals(MainActivity.indexUrl, shadowOf(inner).getLastLoadedUrl());

        // Robolectric's WebView loads nothing and fires no callbacks, so the finished event goes
        // straight to the registered client.
        shadowOf(inner).getWebViewClient().onPageFinished(inner, MainActivity.indexUrl);
        assertEquals(JS.getHideNodeByClassName("j-get-consignee-one", "flow-checkout-adr", 0), shadowOf(inner).getLastLoadedUrl());
    }
}
