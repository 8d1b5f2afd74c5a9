package com.norriren.twenty.three;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, as a phone would from its launcher, and prints what the
 * welcome screen shows once the word book has loaded. No test: run it with
 * mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		Activity0welcome welcome = AppHost.launchWelcome();
		System.out.println("unexplored words:   " + AppHost.text(welcome, R.id.a0_text1));
		System.out.println("unremembered words: " + AppHost.text(welcome, R.id.a0_text2));
		System.out.println("remembered words:   " + AppHost.text(welcome, R.id.a0_text3));
	}
}
