/*
 * Displays the site's withdraw history page in a WebView, under a toolbar with an up button.
 * onCreate configures the WebView, exposes WebAppInterface to page scripts as Android, loads
 * history.php under baseurl and then attaches PageClient. PageClient shows prDialog while a page
 * loads and swaps in the failure layout plus a blocking alert on load errors. It also sends links
 * outside baseurl to other apps, while page scripts can close this screen or the whole process
 * through the bridge methods.
 */
package com.solronix.app;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HisName extends AppCompatActivity{
	private WebView webView;
	private String baseurl;
	private ProgressDialog prDialog;

	private Toolbar toolbar;
	private ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npro);
		toolbar=findViewById(R.id.toolbar_reg);
		setSupportActionBar(toolbar);
		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(" Withdraw History");


		webView=findViewById(R.id.pro_web);
		WebSettings webSettings=webView.getSettings();
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Page scripts reach only the JavascriptInterface-annotated methods of this object,
		// through window.Android.
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webSettings.setSavePassword(true);
		webSettings.setEnableSmoothTransition(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		baseurl="https://app-server.example/mc2/wp-admin/jss/";
		webView.loadUrl(baseurl+"history.php");


		prDialog = new ProgressDialog(HisName.this);
		prDialog.setMessage("Loading..");
		prDialog.setCancelable(false);
		webView.setWebViewClient(new PageClient());


	}

	class PageClient extends WebViewClient{
		@Override
		public void onPageStarted(WebView wv, String url, Bitmap favicon) {
			
			super.onPageStarted(wv, url, favicon);
			// The dialog is not cancelable, so the screen stays blocked until onPageFinished
			// dismisses it.
			prDialog.show();
		}

		@Override
		public void onPageFinished(WebView wv, String url) {
			
			prDialog.dismiss();
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			try {
				view.stopLoading();
			} catch (Exception e) {}

			try {
				view.clearView();
			} catch (Exception e) {}

			// Hides the WebView, shows the failure layout, then raises noAlert, whose only button
			// exits the process.
			View fl=findViewById(R.id.lyt_failed_register);
			webView.setVisibility(View.GONE);
			fl.setVisibility(View.VISIBLE);
			noAlert();

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		// Pages outside the site open in an external app
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load URLs under baseurl itself. Any other URL, even
			// one elsewhere on the same host, goes to an ACTION_VIEW intent, and true stops the
			// in-app load. If no app can handle it, the exception is swallowed and nothing opens.
			if(url.startsWith(baseurl)){
				return false;
			}else{
				Intent in=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(in);
				} catch (ActivityNotFoundException e) {}
				return true;
			}
			
		}
	}
	public void noAlert(){
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		alert.setMessage("Internet Connection Problem!");
		alert.setCancelable(false);
		alert.setPositiveButton("Close",new ExitListener());
		alert.show();
	}
	class ExitListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			System.exit(1);
		}
	}

	public class WebAppInterface {
		Context mContext;
		WebAppInterface(Context c) {
			mContext = c;
		}
		
		
		@JavascriptInterface
		public void jfinish(){
			finish();
		}
		
		
		
		@JavascriptInterface
		public void jexit(){
			System.exit(1);
		}
		
			
		
	}




	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled by returning true; only the up button acts, and it
		// behaves like back.
		switch(item.getItemId()){
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return true;
	}

}
