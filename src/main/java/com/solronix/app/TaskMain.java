/*
 * Shows a "Start Earn" page, task.php under a fixed base URL, in a JavaScript-enabled WebView
 * below a toolbar with an up arrow. The page script gets a bridge named Android. Through it the
 * script can open the Task screen or end the process. PageClient shows a blocking progress dialog
 * during each page load. It keeps links that start with baseUrl in the WebView and sends all
 * others to an external app. On a load error it swaps the WebView for a failure layout and shows a
 * dialog whose Close button ends the process. The callbacks read webView and prDialog, which
 * onCreate sets.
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
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TaskMain extends AppCompatActivity {

	private WebView webView;
	private ProgressDialog prDialog;
	/**
	 * Set when the object is constructed, before onCreate. Both the first load and the link filter
	 * in PageClient build on it.
	 */
	private String baseUrl = "https://app-host.example/mc2/wp-admin/jss/";
	private android.support.v7.widget.Toolbar toolbar;
	private ActionBar actionBar;
	protected void onCreate(Bundle savedInstanceState) {
		 ADRTLogCatReader.onContext(this, "com.aide.ui"); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_main);

		toolbar = findViewById(R.id.toolbar_task_main);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		// Shows the up arrow. Its clicks reach onOptionsItemSelected as android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		

		
		actionBar.setTitle("Start Earn");

		
		webView = findViewById(R.id.task_main_web);
		WebSettings webSettings = webView.getSettings();
		
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// window.Android here offers taskView and jexit, so page script is what opens the Task
		// screen.
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webSettings.setSavePassword(true);
		webSettings.setEnableSmoothTransition(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.loadUrl(baseUrl + "task.php");
		 webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		prDialog = new ProgressDialog(this);
		prDialog.setMessage("Loading..");
		// The back key can't dismiss it, so only onPageFinished closes it.
		prDialog.setCancelable(false);
		
		webView.setWebViewClient(new PageClient());

		
	}
	 
	 public class WebAppInterface {
			Context mContext;

			/** Instantiate the interface and set the context */
			WebAppInterface(Context c) {
				mContext = c;
			}

			/** Starts a new Activity when invoked by JavaScript in HTML5 */
			@JavascriptInterface
			public void taskView() {
				// Starts Task on top without finishing this activity, so backing out of Task
				// returns here.
				Intent task = new Intent(TaskMain.this, Task.class);
				TaskMain.this.startActivity(task);
			}
			
			@JavascriptInterface
			public void jexit() {
				// Ends the whole process with status 1, not just this screen.
				System.exit(1);
			}

			
		}
	/**
	 * Close handler for noAlert. It ends the process instead of just closing the dialog.
	 */
	private class ExitClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			System.exit(1);
		}
	}

	/**
	 * The dialog can't be cancelled, so Close is the only way out of it.
	 */
	public void noAlert() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Internet Connection Problem!");
		
		dialog.setCancelable(false);
		
		
			dialog.setPositiveButton("Close",new ExitClickListener());
		
		
		AlertDialog alert = dialog.create();
		// show it
		alert.show();
	}

	class PageClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Runs for every page start, including in-site links that shouldOverrideUrlLoading
			// lets through.
			prDialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			prDialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
					
			// Each step has its own try, so one exception does not skip the view swap and the
			// dialog that follow.
			try {
				view.stopLoading();
			} catch (Exception e) {
			}

			try {
				view.clearView();
			} catch (Exception e) {
			}
			// lyt_failed_tm comes from this activity's layout and takes the place of the hidden
			// WebView.
			View failedLyt = findViewById(R.id.lyt_failed_tm);
			webView.setVisibility(View.GONE);
			failedLyt.setVisibility(View.VISIBLE);
			noAlert();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Example: baseUrl + "task.php" returns false and loads in place. A URL with another
			// host or path goes out as an ACTION_VIEW intent.
			if (url != null && url.startsWith(baseUrl)) {
				return false;
			}
			else {
				// links outside the site open in an external app
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
				// If no app can open the link, it is dropped silently. True still stops the
				// WebView from loading it.
				try {
					startActivity(launchBrowser);
				} catch (ActivityNotFoundException e) {}
				return true;
			}
		}

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Unlike Pro, the up arrow closes this activity directly. Every item is reported as
		// handled.
		if(id == android.R.id.home){
			finish();
		}
		return true;
	}
}
