/*
 * Hosts a server page in a WebView and reacts to what that page does. `onCreate` wires everything
 * before loading starts: JavaScript and the "Android" bridge, the progress dialog, and the
 * `PageClient` that drives that dialog. The page can call the bridge to show a success dialog,
 * close this screen or end the process. `PageClient` keeps links under `baseurl` inside the
 * WebView, hands every other link to an external app, and swaps in a failure layout with an
 * exit-only alert when loading fails.
 */
package com.solronix.app;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class Time extends AppCompatActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private WebView webView;
    private ProgressDialog prDialog;
    private String baseurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npro);
        toolbar = findViewById(R.id.toolbar_reg);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        // Up navigation is turned off, and the title is a single space so the toolbar shows no
        // visible text.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setTitle(" ");
        webView = findViewById(R.id.pro_web);
        WebSettings settings = webView.getSettings();
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts on the page reach the inner class as `window.Android`, and only its
        // `@JavascriptInterface` methods are callable.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        settings.setSavePassword(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // `baseurl` serves two roles: it builds the start address, and `shouldOverrideUrlLoading`
        // uses it as the prefix that decides which links stay in the WebView.
        baseurl = "https://app.example/mc2/wp-admin/jss/";
        webView.loadUrl(baseurl + "timber.php");
        // The dialog is built before `PageClient` is attached, because `onPageStarted` shows it.
        // It is not cancelable, so it stays up until `onPageFinished` dismisses it.
        prDialog = new ProgressDialog(this);
        prDialog.setMessage("Loading..");
        prDialog.setCancelable(false);
        webView.setWebViewClient(new PageClient());
    }

    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void task_suc() {
            // Bridge methods run off the UI thread, so building the dialog is posted to the UI
            // thread.
            runOnUiThread(Time.this::task_succ);
        }

        @JavascriptInterface
        public void jfinish() {
            finish();
        }

        @JavascriptInterface
        public void jexit() {
            // Ends the whole process with status 1, not just this activity.
            System.exit(1);
        }

    }

    class ExitListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            System.exit(1);
        }
    }

    /**
     * The alert cannot be cancelled, so its Close button, which exits the process, is the only way
     * out.
     */
    public void noAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Internet Connection Problem!")
                .setCancelable(false)
                .setPositiveButton("Close", new ExitListener());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    class SuccessListener implements SweetAlertDialog.OnSweetClickListener {
        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.dismissWithAnimation();
            // `finishAffinity` closes this activity and those below it in the task before
            // `MainActivity` is started fresh.
            finishAffinity();
            Intent home = new Intent(Time.this, MainActivity.class);
            startActivity(home);
        }
    }

    public void task_succ() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Successs");
        pDialog.setContentText(" ");
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SuccessListener());
        pDialog.show();
    }

    class PageClient extends WebViewClient {

        /**
         * Every navigation inside the WebView, including links under `baseurl`, shows the dialog
         * again until that page finishes.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bp) {
            super.onPageStarted(webView, url, bp);
            prDialog.show();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            prDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Stopping and clearing sit in separate try blocks, so a failure in one still lets the
            // failure layout and alert appear.
            try {
                view.stopLoading();
            } catch (Exception e) {

            }
            try {
                view.clearView();
            } catch (Exception e) {

            }
            View lFailed = findViewById(R.id.lyt_failed_register);
            // Uses the activity's `webView` field rather than `view`; `PageClient` is attached
            // only to that WebView.
            webView.setVisibility(View.GONE);
            lFailed.setVisibility(View.VISIBLE);
            noAlert();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself, for example `baseurl` followed
            // by another `.php` name.
            if (url.startsWith(baseurl)) {
                return false;
            }
            // Any other URL goes to whichever app handles `ACTION_VIEW`. If none exists the
            // exception is ignored, and true is still returned, so the WebView never loads it.
            Intent ii = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(ii);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }
    }
}
