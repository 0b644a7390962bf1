/*
 * Robolectric tests of HC. Each test builds it, optionally with the active network removed, runs
 * setup and drains the main looper so that InterstitialAd's posted load answer arrives. The
 * ad-left event is fired by constructing HC's own InterstitialListener directly. pass moves the
 * looper clock forward so that HC's timers run without real waiting.
 */
package com.solronix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// The wait screen that Task's Finish opens; the user leaving through the ad is played
// by calling the screen's own ad listener as the ad SDK would.
@RunWith(RobolectricTestRunner.class)
public class HCTest {

	/**
	 * The network is cut before setup, so it is already gone when the ad load begun during setup
	 * is answered on the idle below.
	 */
	private static ActivityController<HC> start(boolean online) {
		ActivityController<HC> hc = Robolectric.buildActivity(HC.class);
		if (!online) {
			shadowOf((ConnectivityManager) hc.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		hc.setup();
		shadowOf(Looper.getMainLooper()).idle();
		return hc;
	}

	/**
	 * Moves the paused main looper's clock forward by the given seconds, running every message
	 * that falls due in that span.
	 */
	private static void pass(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void leavingThroughTheShownAdWaitsAMinuteThenOpensTime() {
		HC hc = start(true).get();
		assertEquals("Click on This Ads", ShadowToast.getTextOfLatestToast());

		hc.new InterstitialListener().onAdLeftApplication();
		pass(1);
		// Both 58 and 59 are accepted because the first countdown tick may or may not have fallen
		// within the one second passed.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("Wait 5[89]"));
		// After 1 + 58 = 59 seconds no activity has started yet. Two more seconds, 61 in total,
		// cross the minute.
		pass(58);
		assertNull(shadowOf(hc).getNextStartedActivity());
		pass(2);
		assertEquals(View.GONE, hc.findViewById(R.id.hcProgressBar1).getVisibility());
		assertEquals("Go Back", ShadowToast.getTextOfLatestToast());
		// The latest toast is "Go Back", so "Done" must have been shown earlier. showedToast
		// checks every toast shown, not only the last.
		assertTrue(ShadowToast.showedToast("Done"));
		assertTrue(hc.isFinishing());
		assertEquals(Time.class.getName(), shadowOf(hc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedAdToastsItsErrorCode() {
		start(false);
		// Error code 2 is what InterstitialAd passes to onAdFailedToLoad when no network is
		// active.
		assertEquals("Ad failed to load! error code: 2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheScreenEarlyCancelsTheWait() {
		ActivityController<HC> controller = start(true);
		HC hc = controller.get();
		hc.new InterstitialListener().onAdLeftApplication();
		pass(10);
		// The screen is torn down ten seconds into the wait. The 60 further seconds would pass the
		// minute, so an empty started queue shows the timer was cancelled.
		controller.pause().stop().destroy();
		pass(60);
		assertNull(shadowOf(hc).getNextStartedActivity());
	}
}
