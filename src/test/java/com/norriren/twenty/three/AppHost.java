package com.norriren.twenty.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: does the host's part, starting the app's screens as the app itself joins them. */
final class AppHost {
	/** Starts the app as at a launch (the book not yet loaded) and waits for its load thread. */
	static Activity0welcome launchWelcome() {
		Activity0welcome.book = null;
		Activity0welcome welcome = Robolectric.buildActivity(Activity0welcome.class).setup().get();
		waitUntil(() -> text(welcome, R.id.a0_text1).length() > 0);
		return welcome;
	}

	/** Idles the main looper until done holds, giving background threads time. */
	static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!done.getAsBoolean()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Opens the screen that from last started, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
