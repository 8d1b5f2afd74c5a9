/*
 * Robolectric tests that start the app at its welcome screen and check the word counts, the two
 * help screens and the app's crash handler. AppHost.launchWelcome clears the static book and waits
 * for the load thread, and AppHost.follow then opens each screen from the intent the previous one
 * started. The "help" shared preferences outlive single screens, so a later Activity1Play0 built
 * in the same test sees what an earlier help screen stored.
 */
package com.norriren.twenty.three;

import static com.norriren.twenty.three.AppHost.follow;
import static com.norriren.twenty.three.AppHost.launchWelcome;
import static com.norriren.twenty.three.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * Only the key code matters: Activity1helper.onKeyDown tests its keyCode argument, and this
	 * event just goes on to the superclass.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void welcomeLoadsTheBookBehindAProgressDialogAndShowsTheCounts() {
		// launchWelcome returns only once a0_text1 holds text, so the progress dialog that covered
		// the load is already dismissed.
		Activity0welcome welcome = launchWelcome();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Right after a load the book has 40 unexplored words and the unremembered and remembered
		// lists are both empty.
		assertEquals("40", text(welcome, R.id.a0_text1));
		assertEquals("0", text(welcome, R.id.a0_text2));
		assertEquals("0", text(welcome, R.id.a0_text3));

		View arrow = welcome.findViewById(R.id.a0_arrow7);
		assertEquals(View.INVISIBLE, arrow.getVisibility());
		// A bare ACTION_DOWN at (0, 0) is enough: the arrow shows on the press itself, before any
		// click.
		welcome.findViewById(R.id.a0_imageview7_translate)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, arrow.getVisibility());
	}

	@Test
	public void playHelpOpensUntilBackIsPressedWithItsBoxChecked() {
		Activity0welcome welcome = launchWelcome();
		welcome.findViewById(R.id.a0_imageview1_showAllWords).performClick();
		// The welcome screen starts Activity1Play0, and that screen starts Activity1helper on
		// creation while "page1" is not "false".
		Activity1helper help = follow(follow(welcome, Activity1Play0.class), Activity1helper.class);
		ViewFlipper pages = help.findViewById(R.id.a1_help_flipper);
		pages.performClick();
		assertEquals(1, pages.getDisplayedChild());

		// Back with the box unchecked finishes the screen but writes nothing, so "page1" stays
		// unset and help will open again.
		help.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(help.isFinishing());
		assertNull(help.getSharedPreferences("help", Context.MODE_PRIVATE).getString("page1", null));

		// Built directly rather than through the welcome screen, because the book is still loaded
		// and only the help check is under test.
		Activity1Play0 again = Robolectric.buildActivity(Activity1Play0.class).setup().get();
		help = follow(again, Activity1helper.class);
		((CheckBox) help.findViewById(R.id.a1_help_checkbox)).setChecked(true);
		help.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals("false", help.getSharedPreferences("help", Context.MODE_PRIVATE).getString("page1", null));

		Activity1Play0 third = Robolectric.buildActivity(Activity1Play0.class).setup().get();
		// With "page1" now "false", the third play screen starts nothing.
		assertNull(shadowOf(third).getNextStartedActivity());
	}

	@Test
	public void helpEntryShowsTheNextPageOnATap() {
		Activity0welcome welcome = launchWelcome();
		welcome.findViewById(R.id.a0_imageview6_help).performClick();
		ViewFlipper pages = follow(welcome, Activity6Helper.class).findViewById(R.id.a6_help_flipper);
		assertEquals(0, pages.getDisplayedChild());
		pages.performClick();
		assertEquals(1, pages.getDisplayedChild());
	}

	@Test
	public void crashHandlerOfTheAppLogsThreadAndMessageThenHandsTheCrashOn() {
		// The current default handler is swapped for a recorder so that the app's handler,
		// installed over it, has this recorder to hand crashes on to; finally puts the first
		// handler back for later tests.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> handedOn.add(crash));
		try {
			// Running onCreate again installs the app's handler over the recorder.
			RuntimeEnvironment.getApplication().onCreate();
			Thread thread = new Thread("loader");
			IllegalStateException broken = new IllegalStateException("broken");
			// The handler is called directly with a thread that never runs, so nothing really
			// crashes.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, broken);
			ShadowLog.LogItem item = ShadowLog.getLogsForTag("KApplication").get(0);
			// The logged line is the prefix, the thread id, the name in brackets and the message:
			// a thread with id 17 would give "uncaughtException.@thead:17(loader):broken".
			assertEquals("uncaughtException.@thead:" + thread.getId() + "(loader):broken", item.msg);
			// The very same throwable reaches the recorder, exactly once.
			assertEquals(Arrays.asList(broken), handedOn);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
