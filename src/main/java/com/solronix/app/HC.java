/*
 * Shows an interstitial ad as soon as it loads and, once the user leaves the app through that ad,
 * counts down one minute before moving on to the Time screen. onCreate requests the ad and
 * registers InterstitialListener, whose callbacks call showInterstitial and start the shared
 * WaitTimer. The timer's ticks update the LoadToast text, and its finish closes this activity and
 * opens Time. onDestroy cancels the timer so it cannot fire after the activity is gone.
 */
package com.solronix.app;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.steamcrafted.loadtoast.LoadToast;

public class HC extends Activity {
    
    private ProgressBar progressBar;
    private LoadToast loadToast;
    
    private CountDownTimer counterTimer;
    
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hc);
        mInterstitialAd = new InterstitialAd(this);
        
        progressBar=findViewById(R.id.hcProgressBar1);
        
       mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
       AdRequest adRequest = new AdRequest.Builder().build();
       mInterstitialAd.loadAd(adRequest);
       loadToast=new LoadToast(this);
       // 1000 * 60 = 60000 ms with a 1000 ms interval gives about sixty ticks before onFinish.
       long milisInFuture=1000*60;
       long countDownInterval=1000;
       // Started only once the user leaves the app through the ad
       counterTimer=new WaitTimer(milisInFuture,countDownInterval);
       mInterstitialAd.setAdListener(new InterstitialListener());
       
   }
    
    class InterstitialListener extends AdListener{
		@Override
		public void onAdLoaded() {
			// The ad is shown as soon as the request made in onCreate completes, with no user
			// action needed.
			showInterstitial();
		}

		@Override
		public void onAdFailedToLoad(int i) {
			Toast.makeText(getApplicationContext(), "Ad failed to load! error code: " + i, Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onAdLeftApplication() {
			counterTimer.start();
			Toast.makeText(getApplicationContext(), "Wait Until Finish", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onAdOpened() {
			Toast.makeText(getApplicationContext(), "Click on This Ads", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		 public void onAdClosed() {
		}
    }
    private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
		mInterstitialAd.show();		
		}
	}
    
    class WaitTimer extends CountDownTimer{

		public WaitTimer(long milisInFuture, long countDownInterval) {
			super(milisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			progressBar.setVisibility(ProgressBar.GONE);
			loadToast.success();
            Toast.makeText(HC.this, "Go Back", Toast.LENGTH_LONG).show();
            // This activity is finished before Time starts, so pressing back from Time does not
            // come back here.
            finish();
            
            Intent time=new Intent(HC.this,Time.class);
            startActivity(time);
		}

		@Override
		public void onTick(long millis) {
			// Integer division truncates, so 59999 ms remaining is displayed as Wait 59.
			loadToast.setText("Wait "+(millis/1000)).show();
		}
    	
    }
    
    @Override
    protected void onDestroy() {
		counterTimer.cancel();
		super.onDestroy();
	}
    
}
