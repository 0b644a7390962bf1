/*
 * Robolectric tests that reach each sub-screen the way the app does. openFromHome runs a home-page
 * bridge call, takes the Intent that call started and builds the named activity with that very
 * Intent, so any extras the home page adds are present. Helpers find each screen's WebView and
 * bridge by id. The looped tests run the same page-load, link and error checks over the five
 * screens from pageScreens, and RunnerBub and Time also get tests of their own.
 */
package com.solronix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

// The site's sub-screens, each started as the app starts it; the page's part is played through
// the screen's WebViewClient and its Android bridge.
@RunWith(RobolectricTestRunner.class)
public class SiteScreensTest {

	/**
	 * The two roots differ only in host. The task list and profile load from HOST_SITE, while
	 * withdraw, history and RunnerBub load from SITE.
	 */
	private static final String SITE = "https://app-server.example/mc2/wp-admin/jss/";
	private static final String HOST_SITE = "https://app-host.example/mc2/wp-admin/jss/";

	// Starts the screen that a home page bridge call opens, from the Intent the home page built.
	private static AppCompatActivity openFromHome(Consumer<MainActivity.WebAppInterface> pageCall) throws Exception {
		// A fresh home screen is built per call, so its started queue holds only the Intent from
		// this call.
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		pageCall.accept((MainActivity.WebAppInterface) shadowOf((WebView) home.findViewById(R.id.web_main)).getJavascriptInterface("Android"));
		Intent intent = shadowOf(home).getNextStartedActivity();
		// asSubclass turns a non-Activity target into a ClassCastException before the build.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (AppCompatActivity) Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static WebView web(Activity screen) {
		// Only TaskMain uses task_main_web. Every other screen here is expected to use pro_web, so
		// a screen with another id needs its own branch.
		return screen.findViewById(screen instanceof TaskMain ? R.id.task_main_web : R.id.pro_web);
	}

	/**
	 * The bridge is returned untyped. Each test casts it to the screen's own WebAppInterface, and
	 * a wrong cast fails that test.
	 */
	private static Object bridge(Activity screen) {
		return shadowOf(web(screen)).getJavascriptInterface("Android");
	}

	/**
	 * Delivers a menu click with android.R.id.home to the activity through its shadow, as a tap on
	 * the up arrow would.
	 */
	private static void home(Activity screen) {
		shadowOf(screen).clickMenuItem(android.R.id.home);
	}

	/**
	 * The order matters: linksInsideEachSiteStayAndOthersOpenOutside pairs index i with sites[i],
	 * so the task list, profile, withdraw, history and Time must stay in this order.
	 */
	private static AppCompatActivity[] pageScreens() throws Exception {
		return new AppCompatActivity[] {openFromHome(p -> p.jtask_main()), openFromHome(p -> p.jprofile()),
				openFromHome(p -> p.jpayment()), openFromHome(p -> p.jhistory()), Robolectric.setupActivity(Time.class)};
	}

	@Test
	public void taskListLoadsItsPageOpensTaskAndClosesOnTheHomeArrow() throws Exception {
		AppCompatActivity list = openFromHome(p -> p.jtask_main());
		// TaskMain loads from HOST_SITE, not from SITE.
		assertEquals(HOST_SITE + "task.php", shadowOf(web(list)).getLastLoadedUrl());
		assertEquals("Start Earn", list.getSupportActionBar().getTitle());
		((TaskMain.WebAppInterface) bridge(list)).taskView();
		assertEquals(Task.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		home(list);
		assertTrue(list.isFinishing());
	}

	@Test
	public void profileLoadsItsPageAndClosesFromThePageOrTheHomeArrow() throws Exception {
		AppCompatActivity profile = openFromHome(p -> p.jprofile());
		assertEquals(HOST_SITE + "profile.php", shadowOf(web(profile)).getLastLoadedUrl());
		assertEquals("Profile", profile.getSupportActionBar().getTitle());
		((Pro.WebAppInterface) bridge(profile)).jfinish();
		assertTrue(profile.isFinishing());

		// A second profile is opened because the first is already finishing, so the up arrow is
		// checked on a live screen.
		AppCompatActivity again = openFromHome(p -> p.jprofile());
		home(again);
		assertTrue(again.isFinishing());
	}

	@Test
	public void withdrawLoadsItsPageAndClosesFromThePage() throws Exception {
		AppCompatActivity withdraw = openFromHome(p -> p.jpayment());
		assertEquals(SITE + "wi.php", shadowOf(web(withdraw)).getLastLoadedUrl());
		assertEquals("Withdraw", withdraw.getSupportActionBar().getTitle());
		((NPW.WebAppInterface) bridge(withdraw)).jfinish();
		assertTrue(withdraw.isFinishing());
	}

	@Test
	public void historyLoadsItsPageAndClosesFromThePage() throws Exception {
		AppCompatActivity history = openFromHome(p -> p.jhistory());
		assertEquals(SITE + "history.php", shadowOf(web(history)).getLastLoadedUrl());
		// The leading space is part of the expected title.
		assertEquals(" Withdraw History", history.getSupportActionBar().getTitle());
		((HisName.WebAppInterface) bridge(history)).jfinish();
		assertTrue(history.isFinishing());
	}

	@Test
	public void runnerBubShowsItsPageAndClosesOnTheHomeArrow() throws Exception {
		AppCompatActivity bub = openFromHome(p -> p.jbub());
		assertEquals(SITE + "bub.php", shadowOf(web(bub)).getLastLoadedUrl());
		assertTrue(web(bub).getSettings().getJavaScriptEnabled());
		home(bub);
		assertTrue(bub.isFinishing());
	}

	@Test
	public void timeShowsSuccessWhoseConfirmReturnsToAFreshHome() throws Exception {
		Time time = Robolectric.setupActivity(Time.class);
		// Time is started directly, with no Intent from the home page, and loads from a third
		// host.
		assertEquals("https://app.example/mc2/wp-admin/jss/timber.php", shadowOf(web(time)).getLastLoadedUrl());
		// The WebView calls the bridge on a thread of its own.
		Thread page = new Thread(((Time.WebAppInterface) bridge(time))::task_suc);
		// Starting and joining a real thread runs task_suc off the main thread. The idle below
		// then runs what it posted to the main looper, where the dialog appears.
		page.start();
		page.join();
		shadowOf(Looper.getMainLooper()).idle();
		SweetAlertDialog success = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(SweetAlertDialog.SUCCESS_TYPE, success.getAlerType());
		assertEquals("Successs", success.getTitleText());
		// A non-cancelable dialog ignores Back, so its confirm button is the way out.
		assertFalse(shadowOf(success).isCancelable());

		// The confirm button is found by the SweetAlert library's own id, not one of this app's.
		success.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(success.isShowing());
		assertTrue(time.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(time).getNextStartedActivity().getComponent().getClassName());

		// A second Time checks jfinish on its own, since the first is already finishing.
		Time again = Robolectric.setupActivity(Time.class);
		((Time.WebAppInterface) bridge(again)).jfinish();
		assertTrue(again.isFinishing());
	}

	@Test
	public void progressShowsWhileEachPageLoads() throws Exception {
		for (AppCompatActivity screen : pageScreens()) {
			WebViewClient page = shadowOf(web(screen)).getWebViewClient();
			// The URL "page" is not a real address, so the screens must show progress without
			// depending on the URL.
			page.onPageStarted(web(screen), "page", null);
			Dialog progress = ShadowDialog.getLatestDialog();
			// The screen's toString in the message tells which of the five failed.
			assertTrue(screen + " progress", progress instanceof ProgressDialog && progress.isShowing());
			page.onPageFinished(web(screen), "page");
			assertFalse(screen + " progress", progress.isShowing());
		}
	}

	@Test
	public void linksInsideEachSiteStayAndOthersOpenOutside() throws Exception {
		AppCompatActivity[] screens = pageScreens();
		// These run parallel to pageScreens: index 4 is Time, whose links stay on a third host.
		String[] sites = {HOST_SITE, HOST_SITE, SITE, SITE, "https://app.example/mc2/wp-admin/jss/"};
		for (int i = 0; i < screens.length; i++) {
			WebViewClient page = shadowOf(web(screens[i])).getWebViewClient();
			assertFalse(sites[i], page.shouldOverrideUrlLoading(web(screens[i]), sites[i] + "next.php"));
			assertNull(shadowOf(screens[i]).getNextStartedActivity());
			// The site root appears only after "from=", so a prefix test on the whole URL rejects
			// it.
			String foreign = "https://example.org/news?from=" + sites[i];
			assertTrue(sites[i], page.shouldOverrideUrlLoading(web(screens[i]), foreign));
			Intent out = shadowOf(screens[i]).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, out.getAction());
			assertEquals(Uri.parse(foreign), out.getData());
		}
		// RunnerBub is checked outside the loop because pageScreens does not include it.
		AppCompatActivity bub = openFromHome(p -> p.jbub());
		WebViewClient page = shadowOf(web(bub)).getWebViewClient();
		assertFalse(page.shouldOverrideUrlLoading(web(bub), SITE + "next.php"));
		assertTrue(page.shouldOverrideUrlLoading(web(bub), "https://example.org/news?from=" + SITE));
		assertEquals(Uri.parse("https://example.org/news?from=" + SITE), shadowOf(bub).getNextStartedActivity().getData());
	}

	@Test
	public void aLoadErrorShowsTheFailureViewAndTheConnectionAlert() throws Exception {
		for (AppCompatActivity screen : pageScreens()) {
			WebView web = web(screen);
			// ERROR_HOST_LOOKUP is passed through the deprecated four-argument onReceivedError.
			// The failing URL is not a real address.
			shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "page");
			assertEquals(View.GONE, web.getVisibility());
			// TaskMain's failure view has its own id. The other four screens share
			// lyt_failed_register.
			int failed = screen instanceof TaskMain ? R.id.lyt_failed_tm : R.id.lyt_failed_register;
			assertEquals(screen + " failure view", View.VISIBLE, screen.findViewById(failed).getVisibility());
			// The newest dialog must be the support AlertDialog opened by the error, or the cast
			// fails.
			AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(alert.isShowing());
			// Support AlertDialog shows its message in the view with android.R.id.message.
			assertEquals("Internet Connection Problem!", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		}
	}
}
