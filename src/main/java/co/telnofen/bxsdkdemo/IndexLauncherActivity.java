/*
 * Starts MainActivity on the index address, passed as the "url" extra, then closes itself so that
 * back does not return to an empty screen.
 */
package co.telnofen.bxsdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动入口: 用首页地址打开MainActivity
 */
public class IndexLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", MainActivity.indexUrl);
        startActivity(intent);
        finish();
    }
}
