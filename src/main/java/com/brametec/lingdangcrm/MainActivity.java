/*
 * Hosts the CRM web page and holds the login values that other screens read through the static
 * thisobj. onCreate copies the login extras from the launching intent and loads dataurl when it is
 * given, or else the web URL. It also registers a screen off/on receiver that onDestroy
 * unregisters.
 */
package com.brametec.lingdangcrm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    public static MainActivity thisobj;
    public String crmweb_url, Login_userid, Login_pwd, Web_URL, App_Version;
    private OnePixelReceiver onePixelReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so screens started later, such as the user chooser, read the newest
        // instance's login fields.
        thisobj = this;
        Intent intent = getIntent();
        crmweb_url = intent.getStringExtra("crmurl");
        Login_userid = intent.getStringExtra("userid");
        Login_pwd = intent.getStringExtra("loginpwd");
        Web_URL = intent.getStringExtra("weburl");
        App_Version = intent.getStringExtra("version");
        String dataurl = intent.getStringExtra("dataurl");

        WebView webView = new WebView(this);
        setContentView(webView);
        // An empty or absent dataurl falls back to Web_URL, so a page passed in by a notification
        // replaces the home page.
        webView.loadUrl(dataurl != null && !dataurl.isEmpty() ? dataurl : Web_URL);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        onePixelReceiver = new OnePixelReceiver();
        registerReceiver(onePixelReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate and must be given the same receiver object.
        unregisterReceiver(onePixelReceiver);
        super.onDestroy();
    }
}
