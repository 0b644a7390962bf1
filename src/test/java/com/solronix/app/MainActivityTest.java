/*
 * Robolectric tests of MainActivity, started fresh before each test and driven the way its page
 * would drive it: through the object registered as "Android" and through its installed
 * WebViewClient. Started screens are read from the shadow's queue of started Intents, one
 * getNextStartedActivity per start. So each check takes the Intent of the call just before it, and
 * an unread Intent would shift every later check.
 */
package com.solronix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// The home page's jobs, with the page's part played through its WebViewClient and its Android bridge.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Refilled by startHome before each test, so no state carries over between tests.
	 */
	private MainActivity activity;
	private ShadowActivity shadow;
	private WebView web;

	@Before
	public void startHome() {
		activity = Robolectric.setupActivity(MainActivity.class);
		shadow = shadowOf(activity);
		web = activity.findViewById(R.id.web_main);
	}

	/**
	 * Takes the oldest unread started Intent and returns its target class name. It throws a
	 * NullPointerException if nothing was started or the Intent names no component.
	 */
	private String nextStartedScreen() {
		return shadow.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void bridgeOpensScreensAndLinksAndAnswersDeviceAndVersion() {
		// The cast fails unless the object added under "Android" is a
		// MainActivity.WebAppInterface.
		MainActivity.WebAppInterface page = (MainActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
		page.jtask_main();
		assertEquals(TaskMain.class.getName(), nextStartedScreen());
		page.jprofile();
		assertEquals(Pro.class.getName(), nextStartedScreen());
		page.jpayment();
		assertEquals(NPW.class.getName(), nextStartedScreen());
		page.jhistory();
		assertEquals(HisName.class.getName(), nextStartedScreen());
		page.jbub();
		assertEquals(RunnerBub.class.getName(), nextStartedScreen());
		page.jtelegram();
		Intent community = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, community.getAction());
		// jtelegram and jyoutube are expected to open the same address, so the second Intent's
		// data is compared with the first's.
		page.jyoutube();
		assertEquals(community.getData(), shadow.getNextStartedActivity().getData());

		// The device id must equal ANDROID_ID as read directly from Settings.Secure.
		assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), page.deviceId());
		assertEquals(4, page.jVersionCode());
	}

	@Test
	public void shareMenuItemSendsTheShareText() {
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		// The handler is called directly with the toolbar's share item. findItem only finds it if
		// the menu is already inflated onto R.id.toolbar once setup returns.
		activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.share));
		Intent share = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Share with your friens and earn more.", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheStorePageElseTheWebPage() {
		// With activity checks off, Robolectric records any started Intent without resolving it,
		// so the first call keeps the market: address.
		activity.appRate();
		assertEquals(Uri.parse("market://details?id=com.solronix.app"), shadow.getNextStartedActivity().getData());

		// With no store app on the device only the web page can be opened.
		Uri webPage = Uri.parse("http://play.google.com/store/apps/details?id=com.solronix.app");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// A browser is registered only for the web address. Once checkActivities is on, starting
		// the market Intent throws ActivityNotFoundException, and appRate must fall back to the
		// web page.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, webPage), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.appRate();
		assertEquals(webPage, shadow.getNextStartedActivity().getData());
	}

	@Test
	public void linksInsideTheSiteStayAndOthersOpenOutsideAndAnErrorShowsTheFailureView() {
		WebViewClient page = shadowOf(web).getWebViewClient();
		// False means the WebView keeps the in-site page, and nothing is started.
		assertFalse(page.shouldOverrideUrlLoading(web, "https://app-server.example/mc2/wp-admin/jss/task.php"));
		assertNull(shadow.getNextStartedActivity());
		// Another host's page stays outside even when its address carries the site's.
		String foreign = "https://example.org/news?from=https://app-server.example/mc2/wp-admin/jss/";
		assertTrue(page.shouldOverrideUrlLoading(web, foreign));
		Intent out = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(Uri.parse(foreign), out.getData());

		// The deprecated four-argument form of onReceivedError is the one called here.
		page.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://app-server.example/mc2/wp-admin/jss/index.php");
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_failed_home).getVisibility());
	}
}
