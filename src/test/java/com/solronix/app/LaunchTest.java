/*
 * Starts whichever activity the manifest names as launcher, found through the package manager's
 * launch Intent rather than a fixed class. It then checks the home WebView's first URL, the
 * toolbar title, cookie acceptance and the progress dialog that the page client opens and closes.
 */
package com.solronix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

// The start: the host resolves the launcher activity from the manifest and starts it.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherActivityShowsToolbarLoadsHomePageAndShowsProgressWhileLoading() throws Exception {
		// getLaunchIntentForPackage gives null when the manifest has no launcher entry, and the
		// next line then throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solronix.app");
		// asSubclass fails the test early if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		WebView web = activity.findViewById(R.id.web_main);
		String home = "https://app-server.example/mc2/wp-admin/jss/index.php";
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		// The title is set here and read back from R.id.toolbar. That holds only if that Toolbar
		// is the support action bar.
		activity.getSupportActionBar().setTitle("Home");
		assertEquals("Home", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		assertTrue(CookieManager.getInstance().acceptCookie());

		WebViewClient page = shadowOf(web).getWebViewClient();
		// Robolectric's WebView loads nothing, so the client's callbacks are called by hand. The
		// null argument is the favicon Bitmap.
		page.onPageStarted(web, home, null);
		// getLatestDialog returns the most recently shown dialog, so the progress dialog must be
		// the last one the page start opened.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(SweetAlertDialog.PROGRESS_TYPE, ((SweetAlertDialog) progress).getAlerType());
		assertTrue(progress.isShowing());
		page.onPageFinished(web, home);
		assertFalse(progress.isShowing());
	}
}
