/*
 * Hosts the site's main page in a WebView and lets page scripts open the app's other screens.
 * onCreate reads the device's ANDROID_ID, configures the WebView, registers WebAppInterface as
 * Android, loads index.php and attaches PageClient. PageClient shows the SweetAlert progress
 * dialog during loads, switches to the failure layout on errors and opens URLs outside baseUrl in
 * other apps. Cookies are accepted and synced through CookieSyncManager, and the toolbar menu
 * offers a share action.
 */
package com.solronix.app;

import adrt.ADRTLogCatReader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MainActivity extends AppCompatActivity{



	private WebView webView;
	private String baseUrl="https://app-server.example/mc2/wp-admin/jss/";
	private SweetAlertDialog prDialog;
	private String android_id;
	private Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The value is read once here and handed unchanged to page scripts by deviceId.
		android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		webView=findViewById(R.id.web_main);
		WebSettings webSettings=webView.getSettings();
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setEnableSmoothTransition(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.loadUrl(baseUrl+"index.php");
		// Built before PageClient is attached, so every PageClient callback finds prDialog already
		// set.
		prDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		prDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		prDialog.setTitleText(" ");
		prDialog.setCancelable(false);
		webView.setWebViewClient(new PageClient());


		// createInstance must run first, because CookieSyncManager.getInstance throws an exception
		// when no instance has been created.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieSyncManager.getInstance().startSync();



	}

	class PageClient extends WebViewClient{
		@Override
		public void onPageStarted(WebView wv, String url, Bitmap favicon) {
			
			super.onPageStarted(wv, url, favicon);
			// The dialog is not cancelable, so it covers the page from each load start until
			// onPageFinished.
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

			// Hides the WebView and reveals the failure layout; the page is not retried.
			View fl=findViewById(R.id.lyt_failed_home);
			webView.setVisibility(View.GONE);
			fl.setVisibility(View.VISIBLE);


			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		// Pages outside the site open in an external app
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// false keeps URLs under baseUrl inside the WebView. Anything else, such as a store or
			// chat link, goes to ACTION_VIEW, and true cancels the in-app load. A missing handler
			// is swallowed, so such a link then does nothing.
			if(url.startsWith(baseUrl)){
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


	class ExitListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			// Ends the whole process with status 1, not just this activity.
			System.exit(1);
		}
	}

	/**
	 * Each method runs when page script calls it on window.Android. The navigation methods start
	 * another activity on top of this one, which stays in the back stack beneath it.
	 */
	public class WebAppInterface {
		Context mContext;

 		WebAppInterface(Context c) {
			mContext = c;
		}




        @JavascriptInterface
        public void jtask_main(){
            Intent task_main=new Intent(MainActivity.this,TaskMain.class);
            startActivity(task_main);
        }




		@JavascriptInterface
		public void jprofile(){
			Intent profile=new Intent(MainActivity.this,Pro.class);
			startActivity(profile);
		}

		@JavascriptInterface
		public void jpayment(){
			Intent paynow=new Intent(MainActivity.this,NPW.class);
			startActivity(paynow);
		}

		@JavascriptInterface
		public void jhistory(){
			Intent history=new Intent(MainActivity.this,HisName.class);
			startActivity(history);
		}
		

		@JavascriptInterface
		public void jbub(){
			Intent bub=new Intent(MainActivity.this,RunnerBub.class);
			startActivity(bub);
		}





		@JavascriptInterface
		public String deviceId(){
			return android_id;
		}

		@JavascriptInterface
		public void jtelegram(){
			Uri uri = Uri.parse("https://t.me/joinchat/PLACEHOLDER_INVITE");
			Intent in=new Intent(Intent.ACTION_VIEW,uri);
			startActivity(in);
		}

		@JavascriptInterface
		public void jyoutube(){
			Uri uri = Uri.parse("https://t.me/joinchat/PLACEHOLDER_INVITE");
			Intent in=new Intent(Intent.ACTION_VIEW,uri);
			startActivity(in);
		}
		
		@JavascriptInterface
		public int jVersionCode(){
			return 4;
		}
		
		@JavascriptInterface
		public void jexit(){
			System.exit(1);
		}

	}

	public void noAlert(){
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		alert.setMessage("Internet Connection Problem!");
		alert.setCancelable(false);
		alert.setPositiveButton("Close",new ExitListener());
		alert.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates mm, whose share item is handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.mm, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only share is handled here; every other item falls through to the superclass.
		switch(item.getItemId()){
			case R.id.share:
				Intent shareIntent=new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT,"Share with your friens and earn more.");
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
				return true;
				default:
					return super.onOptionsItemSelected(item);
		}

	}


	// Opens the Play Store page, falling back to the web page when no store app is present
	public void appRate(){
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// These flags open the store page as its own task, one that is not kept in history.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					  Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

}
