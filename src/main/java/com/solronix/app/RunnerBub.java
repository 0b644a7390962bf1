/*
 * Shows the site's bub.php page in a JavaScript-enabled WebView under a toolbar whose up arrow
 * leaves the screen. onCreate sets baseurl before loading, and PageClient reads that same field on
 * every navigation. It keeps addresses under baseurl in the WebView and hands any other address to
 * an outside app through an ACTION_VIEW Intent.
 */
package com.solronix.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RunnerBub extends AppCompatActivity{
	private WebView webView;
	private String baseurl;

	private Toolbar toolbar;
	private ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npro);
		toolbar=findViewById(R.id.toolbar_reg);
		setSupportActionBar(toolbar);
		// getSupportActionBar is not null here because setSupportActionBar has just installed the
		// toolbar.
		actionBar=getSupportActionBar();
		// The up arrow's clicks reach onOptionsItemSelected as android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		webView=findViewById(R.id.pro_web);
		webView.getSettings().setJavaScriptEnabled(true);
		baseurl="https://app-server.example/mc2/wp-admin/jss/";
		webView.loadUrl(baseurl+"bub.php");
		webView.setWebViewClient(new PageClient());
	}

	class PageClient extends WebViewClient{
		// Pages outside the site open in an external app
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// This is a plain prefix test, so an address on another host fails it even when
			// baseurl appears later in it, as in a query, and that address goes outside.
			if(url.startsWith(baseurl)){
				// Returning false lets the WebView load the page itself.
				return false;
			}else{
				Intent in=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// If no app can open the link, it is dropped silently but still reported as
				// handled, so the WebView stays on its page.
				try {
					startActivity(in);
				} catch (ActivityNotFoundException e) {}
				return true;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			// The up arrow acts like Back, which finishes this screen.
			case android.R.id.home:
				onBackPressed();
				break;
		}
		// True is returned for every item, so each menu click counts as consumed.
		return true;
	}
}
