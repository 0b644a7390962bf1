/*
 * Robolectric tests of Task, each started with the Intent that TaskMain's taskView bridge call
 * produces. The active network can be removed before setup so the ad load fails. Time moves by
 * idling the paused main looper, which runs the countdowns and InterstitialAd's posted load
 * answers. The private fields textToSpeech and web are read by reflection, so renaming them breaks
 * these tests.
 */
package com.solronix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

// The reading task between ads, started as the task list starts it; time moves with the looper.
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	/**
	 * The network is cut on the built controller before setup, so the alert shown during setup and
	 * every later ad load see no network.
	 */
	private static Task start(boolean online) {
		TaskMain list = Robolectric.setupActivity(TaskMain.class);
		((TaskMain.WebAppInterface) shadowOf((WebView) list.findViewById(R.id.task_main_web)).getJavascriptInterface("Android")).taskView();
		ActivityController<Task> task = Robolectric.buildActivity(Task.class, shadowOf(list).getNextStartedActivity());
		if (!online) {
			shadowOf((ConnectivityManager) task.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		return task.setup().get();
	}

	/**
	 * Moves the main looper's clock forward, running every message that falls due within the span.
	 */
	private static void pass(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Throws ClassCastException if the id does not name a TextView.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void nextCountsShowsTheNextLineAndWaitsNineSeconds() {
		Task task = start(true);
		// The expected lines come from a fresh Topic, so step n must show title[n]: step 1 shows
		// title[1] and step 2 shows title[2].
		Topic topic = new Topic();
		assertEquals(topic.title[1], text(task, R.id.text_question));
		assertEquals("1", text(task, R.id.level_count_textview));

		Button next = task.findViewById(R.id.btn_next_one);
		next.performClick();
		// idle runs the posted messages, including the ad's load answer, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", text(task, R.id.level_count_textview));
		assertEquals(topic.title[2], text(task, R.id.text_question));
		// A single digit is expected, so the wait shown must be under ten seconds.
		assertTrue(next.getText().toString().matches("Wait [0-9]"));
		assertFalse(next.isEnabled());
		pass(9);
		assertEquals("Next", next.getText().toString());
		assertTrue(next.isEnabled());
	}

	@Test
	public void aLoadedAdIsShownAndItsOpeningCountsDownInToasts() {
		Task task = start(true);
		task.findViewById(R.id.btn_next_one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, task.findViewById(R.id.btn_retry).getVisibility());
		// The pattern accepts only 0 to 4, so a countdown starting above 4 fails here.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("Wait [0-4]"));
	}

	@Test
	public void withNoNetworkTheAlertClosesTheTaskAndAFailedAdOffersRetry() {
		Task task = start(false);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());

		task.findViewById(R.id.btn_next_one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View retry = task.findViewById(R.id.btn_retry);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals("Bad Connection", ShadowToast.getTextOfLatestToast());
		// Robolectric's shadow keeps the last text passed to speak.
		TextToSpeech speech = ReflectionHelpers.getField(task, "textToSpeech");
		assertEquals("ads failed to load please click on the reload button", shadowOf(speech).getLastSpokenText());
		// Retry hides itself at once. The idle then delivers another failed load, which shows it
		// again.
		retry.performClick();
		assertEquals(View.GONE, retry.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, retry.getVisibility());

		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(task.isFinishing());
	}

	@Test
	public void leavingTheAppThroughTheAdLoadsTheInvalidPage() {
		Task task = start(true);
		task.findViewById(R.id.btn_next_one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The event is fired by hand because InterstitialAd here never calls onAdLeftApplication.
		task.new InterstitialListener().onAdLeftApplication();
		WebView hidden = ReflectionHelpers.getField(task, "web");
		assertEquals("https://app-host.example/mc2/wp-admin/jss/invalid.php", shadowOf(hidden).getLastLoadedUrl());
		assertEquals("Invalid Click", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterTheFifteenthStepFinishOpensTheWaitScreen() {
		Task task = start(true);
		View next = task.findViewById(R.id.btn_next_one);
		View finish = task.findViewById(R.id.btn_finish);
		// There are fourteen clicks, each followed by 10 seconds, longer than the 9-second wait,
		// so every click lands on an enabled Next.
		for (int step = 1; step < 15; step++) {
			next.performClick();
			pass(10);
		}
		assertEquals(View.GONE, finish.getVisibility());
		// The fifteenth click swaps Next for Finish.
		next.performClick();
		assertEquals(View.VISIBLE, finish.getVisibility());
		assertEquals(View.GONE, next.getVisibility());

		finish.performClick();
		assertTrue(task.isFinishing());
		Intent wait = shadowOf(task).getNextStartedActivity();
		assertEquals(HC.class.getName(), wait.getComponent().getClassName());
	}
}
