/*
 * Steps the user through question titles from Topic, one per Next click, and gates each step
 * behind ads and countdowns. Each Next click loads a new interstitial and recreates
 * text-to-speech. It also advances num and q_itemIndex, locks Next for 9 seconds and reloads two
 * banners. InterstitialListener reacts to each stage of the ad. A loaded ad is shown and the lock
 * restarts, and an opened ad starts a toast countdown. A failed load speaks a message and shows
 * Retry, and an ad click that leaves the app requests a URL in an off-screen WebView. Once num
 * passes 15, Finish replaces Next and leads to HC.
 */
package com.solronix.app;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class Task extends AppCompatActivity {

	
	/**
	 * Level counter shown in level_countText. It starts at 1 and each Next click raises it before
	 * the limit check.
	 */
	int num=1;
	private InterstitialAd mInterstitialAd;
	private TextToSpeech textToSpeech;
	private WebView web;
	private Topic topic_list;
	private TextView level_countText, questionText;
	private Button btn_next;
    private Button btn_finish; 
	private Button btn_retry;
	private CountDownTimer nextButtonTimer;
	private CountDownTimer toastTimer;
	
	/**
	 * Index into topic_list.title. onCreate pre-increments it, so the first title shown is
	 * title[1], not title[0].
	 */
	int q_itemIndex=0;
	
	protected void onCreate(Bundle savedInstanceState) {
		 ADRTLogCatReader.onContext(this, "com.aide.ui"); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task);
		
		
		
		// Built in code and not added to any layout here, so pages loaded in it never appear on
		// screen.
		web = new WebView(this);
		web.addJavascriptInterface(new WebAppInterface(this), "Android");
		web.setWebViewClient(new NoOpWebViewClient());
		
		
		topic_list = new Topic();
		
		// Runs 4000 ms with 1000 ms ticks and is started when an interstitial opens.
		toastTimer=new ToastCountdownTimer(4000, 1000);
		level_countText = findViewById(R.id.level_count_textview);
		questionText = findViewById(R.id.text_question);
		btn_next = findViewById(R.id.btn_next_one);
		btn_finish = findViewById(R.id.btn_finish);

		btn_retry = findViewById(R.id.btn_retry);
		btn_retry.setOnClickListener(new RetryClickListener());
		
		
		
		
		
		btn_finish.setOnClickListener(new FinishClickListener());
		
			// The pre-increment moves q_itemIndex from 0 to 1 before the lookup.
			questionText.setText(topic_list.title[++q_itemIndex]);
		// 9000 ms lock with 1000 ms ticks. It is not started here, only by a Next click or a
		// loaded ad.
		nextButtonTimer = new NextButtonCountdownTimer(9000, 1000);
		btn_next.setOnClickListener(new NextClickListener());

		
		
			// The network is checked once, at start-up. With no active network, noAlert offers
			// only Close, which finishes this activity.
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	
			if (networkInfo == null) {
				noAlert();
			}

	}
	

	
	@Override
	protected void onDestroy() {
		// Releases the speech engine created in inter_load. The null check covers the case where
		// Next was never pressed.
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Builds a fresh interstitial for the given unit and starts loading it. It also replaces any
	 * earlier TextToSpeech. textToSpeech is created before the listener is attached, so
	 * onAdFailedToLoad can always speak through it.
	 */
	public void inter_load(String adUnitId){
		mInterstitialAd = new InterstitialAd(this);
		
		mInterstitialAd.setAdUnitId(adUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
		textToSpeech = new TextToSpeech(this, new TtsInitListener());
		
				
		mInterstitialAd.setAdListener(new InterstitialListener());
	}
	
	/**
	 * show is called only once loading has completed. Otherwise nothing happens.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready.
		
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			
		}
		
		
	}
	

	
	/**
	 * Close handler for noAlert. It finishes only this activity.
	 */
	private class ExitDialogClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			Task.this.finish();
		}
	}

	public void noAlert() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Internet Connection Problem!");
		
		dialog.setCancelable(false);
		
		
			dialog.setPositiveButton("Close",new ExitDialogClickListener());
		
		
		AlertDialog alert = dialog.create();
		// show it
		alert.show();
	}
	

	 /**
	  * Registered on the off-screen web view as window.Android. Page script there can close this
	  * activity.
	  */
	 public class WebAppInterface {
			Context mContext;

			/** Instantiate the interface and set the context */
			WebAppInterface(Context c) {
				mContext = c;
			}

			@JavascriptInterface
			public void finish() {
				Task.this.finish();
			}

			
		}
	 
	 
	   class ToastCountdownTimer extends CountDownTimer {

			public ToastCountdownTimer(long startTime, long interval) {
				super(startTime, interval);
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Example: with 2500 ms left the toast reads "Wait 2", because integer division
				// drops the remainder.
				Toast.makeText(getApplicationContext(), "Wait "+ millisUntilFinished / 1000, Toast.LENGTH_SHORT).show();
			}

		}
	 
	 class NoOpWebViewClient extends WebViewClient {
		 
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// let the WebView load every link itself
				return false;
			}
		}
		

	/**
	 * Shows "Wait N" on Next while it counts down, and re-enables the button when it finishes.
	 */
	class NextButtonCountdownTimer extends CountDownTimer {

		public NextButtonCountdownTimer(long startTime, long interval) {
			super(startTime, interval);

		}

		@Override
		public void onFinish() {
			btn_next.setText("Next");
			btn_next.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			btn_next.setText("Wait "+ millisUntilFinished / 1000);
			// Set on every tick, so the button stays disabled from the first tick until onFinish.
			btn_next.setEnabled(false);

		}
	}

	class FinishClickListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			// finish only schedules closing, so the startActivity that follows still opens HC.
			Task.this.finish();
			Intent finishintent = new Intent(Task.this, HC.class);
			startActivity(finishintent);
		}
		
	}

	
	class InterstitialListener extends AdListener{
		
		@Override
		public void onAdClosed() {
			
		}
		
		@Override
		public void onAdLeftApplication() {
			// Fires when an ad click opens another app. The URL is requested in the off-screen web
			// view, so the user sees only the toast.
			web.loadUrl("https://app-host.example/mc2/wp-admin/jss/invalid.php");
			Toast.makeText(getApplicationContext(), "Invalid Click", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onAdLoaded() {
			// A successful load hides Retry, shows the ad and starts the Next lock again.
			btn_retry.setVisibility(View.GONE);
			showInterstitial();
			nextButtonTimer.start();
		}
		
		@Override
		public void onAdOpened() {
			toastTimer.start();

		}
		
		@Override
		public void onAdFailedToLoad(int paramInt) {
			// cancel stops further ticks. Next keeps the label and enabled state from its last
			// tick.
			nextButtonTimer.cancel();
			// Uses the instance created in inter_load. QUEUE_FLUSH drops any speech still queued.
			textToSpeech.speak("ads failed to load please click on the reload button", TextToSpeech.QUEUE_FLUSH, null);
			btn_retry.setVisibility(View.VISIBLE);
			Toast.makeText(Task.this.getApplicationContext(), "Bad Connection", Toast.LENGTH_SHORT).show();

		}
		
	}
	
	class RetryClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View arg0) {
			// Reuses the interstitial from the last inter_load, so a Next click must have happened
			// first. The result arrives through the same InterstitialListener.
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
			btn_retry.setVisibility(View.GONE);
			
		}
		
	}
	
	class NextClickListener implements View.OnClickListener{
		private AdView bannerView;
		@Override
		public void onClick(View arg0) {
			// Runs first, so every click starts an ad load before the counters move.
			inter_load("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			
			num++;

		level_countText.setText(Integer.toString(num));

		// Example: on the 15th click num goes from 15 to 16, so Finish replaces Next.
		if (num>15) {
			btn_finish.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.GONE);
		}
		

			// Stops the index at the last title while num keeps rising, so later clicks leave the
			// last question in place.
			if (q_itemIndex + 1 < topic_list.title.length) {
				questionText.setText(topic_list.title[++q_itemIndex]);
			}
		
	// Locks Next for 9 s right away. A later onAdLoaded starts the lock again.
	nextButtonTimer.start();

		// The views bump and bananat each get a fresh banner request on every click.
		AdView mAdView = findViewById(R.id.bump);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        
        bannerView = findViewById(R.id.bananat);
		AdRequest bdRequest = new AdRequest.Builder().build();
		bannerView.loadAd(bdRequest);
		}

		
		
	}
	
	/**
	 * Called once the engine binds. On any status other than ERROR it sets UK English on whichever
	 * instance inter_load created last.
	 */
	class TtsInitListener implements TextToSpeech.OnInitListener{
		@Override
		public void onInit(int status) {
			if (status != TextToSpeech.ERROR) {
				textToSpeech.setLanguage(Locale.UK);
			}
			
		}
		
	}
}
