/*
 * Robolectric tests of the translate screen and of the welcome menu's share and ad-removal
 * entries. Translation goes over HTTP to TranslatorServer on this machine, which prefixes the
 * target language to the text and strips that prefix when it comes back as the source, so each
 * round trip can be checked without a real translator. Speech output relies on ShadowMediaPlayer
 * knowing the requested address, speech input on a recognizer registered with the shadow package
 * manager, and ad removal on points written straight into the "appoffers" preferences.
 */
package com.norriren.twenty.three;

import static com.norriren.twenty.three.AppHost.follow;
import static com.norriren.twenty.three.AppHost.launchWelcome;
import static com.norriren.twenty.three.AppHost.text;
import static com.norriren.twenty.three.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import translator.TranslatorServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateAndMenuTest {
	/**
	 * Opens the translate screen from the welcome menu, so each test starts with a freshly loaded
	 * book and a new screen.
	 */
	private static Activity7Translate openTranslate() {
		Activity0welcome welcome = launchWelcome();
		welcome.findViewById(R.id.a0_imageview7_translate).performClick();
		return follow(welcome, Activity7Translate.class);
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Returns the drawable resource the view's background was inflated from, which tells which
	 * language flag a button shows.
	 */
	private static int flag(Activity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void translatesTheInputAndSwapsTheLanguagesToTranslateItBack() throws Exception {
		Activity7Translate screen = openTranslate();
		// The server binds port 80 on loopback; it is stopped in finally so a later test can bind
		// the port again.
		HttpServer translator = TranslatorServer.start();
		try {
			type(screen, R.id.a7_top_input, "good morning");
			screen.findViewById(R.id.a7_middle_translate).performClick();
			// The request runs off the main thread, so the test idles the looper until the output
			// fills.
			waitUntil(() -> text(screen, R.id.a7_bottom_output).length() > 0);
			// The screen starts as English to Chinese: from is en and the text lacks an "en:"
			// prefix, so the server answers "zh-CN:" plus the text.
			assertEquals("zh-CN:good morning", text(screen, R.id.a7_bottom_output));
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.a7_bottom_progressbar_bar).getVisibility());

			// Swapping exchanges the two flags, moves the output into the input and translates
			// again.
			screen.findViewById(R.id.a7_middle_swap).performClick();
			assertEquals(R.drawable.cet_a7_button_chinese, flag(screen, R.id.a7_middle_from));
			assertEquals(R.drawable.cet_a7_button_english, flag(screen, R.id.a7_middle_to));
			assertEquals("zh-CN:good morning", text(screen, R.id.a7_top_input));
			waitUntil(() -> text(screen, R.id.a7_bottom_output).length() > 0);
			// Now from is zh-CN and the input starts with "zh-CN:", so the server strips that
			// prefix and returns the English text.
			assertEquals("good morning", text(screen, R.id.a7_bottom_output));

			// The ampersand, hash, plus and percent sign only arrive intact if the screen
			// URL-encodes the text: the server splits the raw query on "&" and URL-decodes each
			// value, where an unencoded "+" would become a space.
			type(screen, R.id.a7_top_input, "fish & chips #1 + 100%");
			// Clearing the output makes the wait below hold off until the new answer arrives.
			type(screen, R.id.a7_bottom_output, "");
			screen.findViewById(R.id.a7_middle_translate).performClick();
			waitUntil(() -> text(screen, R.id.a7_bottom_output).length() > 0);
			// The direction is still Chinese to English, so the answer carries the "en:" prefix.
			assertEquals("en:fish & chips #1 + 100%", text(screen, R.id.a7_bottom_output));
		} finally {
			// A delay of 0 stops the server at once.
			translator.stop(0);
		}

		ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen only shows a toast; the server is already stopped, so
		// a request could not have been answered.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		screen.findViewById(R.id.a7_middle_translate).performClick();
		assertEquals(screen.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceButtonSpeaksTheOutputInTheTargetLanguage() {
		Activity7Translate screen = openTranslate();
		// The spoken text comes from the output box and the target language, zh-CN here.
		type(screen, R.id.a7_bottom_output, "早上好");
		String address = "http://translate.google.com/translate_tts?ie=UTF-8&&tl=zh-CN&&q=%E6%97%A9%E4%B8%8A%E5%A5%BD";
		// The shadow player can only prepare a data source it has been told about; without this
		// entry the load fails, as the sound test in WordScreensTest shows.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records each media player the screen creates, so the test can inspect the one that
		// played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		View voice = screen.findViewById(R.id.a7_bottom_voice);
		voice.performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.a7_bottom_progressbar_circle).getVisibility());
		// Waiting for the voice button to show gives the background load time to reach the player.
		waitUntil(() -> voice.getVisibility() == View.VISIBLE);
		assertEquals(DataSource.toDataSource(address), players.get(0).getDataSource());
		assertSame(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void microphoneAsksTheRecognizerWhenThereIsOneAndFillsTheInput() {
		Activity7Translate screen = openTranslate();
		View microphone = screen.findViewById(R.id.a7_top_vedio);
		// No activity handles ACTION_RECOGNIZE_SPEECH yet, so the click only shows the not-found
		// toast.
		microphone.performClick();
		assertEquals(screen.getString(R.string.a7_recognizerNotFound), ShadowToast.getTextOfLatestToast());

		// A ResolveInfo with a package and class name is all the package manager needs to report a
		// recognizer for the speech intent.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech.recognizer";
		recognizer.activityInfo.name = "Recognizer";
		Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(speech, recognizer);
		microphone.performClick();
		// This time the screen starts the recognizer for a result instead of showing the toast.
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("good morning", "good mourning")));
		// Delivering RESULT_OK with two candidates puts both into the input, each followed by a
		// space: "good morning good mourning ".
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, result);
		assertEquals("good morning good mourning ", text(screen, R.id.a7_top_input));
	}

	@Test
	public void smsAndMailSendInputAndOutput() {
		Activity7Translate screen = openTranslate();
		type(screen, R.id.a7_top_input, "good");
		type(screen, R.id.a7_bottom_output, "好");
		// The SMS intent has the bare "smsto:" address, so the user picks the recipient, and its
		// body is the input, " -> ", then the output.
		screen.findViewById(R.id.a7_bottom_msg).performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("good -> 好", sms.getStringExtra("sms_body"));

		// The mail intent carries the same text and a subject of which only the fixed start up to
		// " (" is checked.
		screen.findViewById(R.id.a7_bottom_mail).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("good -> 好", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("翻译结果 ("));
	}

	@Test
	public void shareEntrySendsTheAppMessageBySms() {
		Activity0welcome welcome = launchWelcome();
		// Sharing sends the app's own msg string by SMS with no recipient.
		welcome.findViewById(R.id.a0_imageview4_share).performClick();
		Intent sms = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(welcome.getString(R.string.msg), sms.getStringExtra("sms_body"));
	}

	@Test
	public void removingAdsCosts28PointsAndHidesEveryScreensAd() {
		Activity0welcome welcome = launchWelcome();
		View removeAd = welcome.findViewById(R.id.a0_imageview5_removeAd);
		removeAd.performClick();
		assertTrue(message().contains("28积分，您当前积分为0"));

		// Points come from the points wall, which is not rebuilt: the test credits them.
		welcome.getSharedPreferences("appoffers", Context.MODE_PRIVATE).edit().putInt("points", 30).commit();
		// With 30 points credited the purchase succeeds: spending leaves 30 - 28 = 2, "addAd" in
		// the "ad" preferences becomes "false", the welcome banner hides and a success toast
		// shows.
		removeAd.performClick();
		assertEquals(View.INVISIBLE, welcome.findViewById(R.id.adView).getVisibility());
		assertEquals(2, welcome.getSharedPreferences("appoffers", Context.MODE_PRIVATE).getInt("points", -1));
		assertEquals("false", welcome.getSharedPreferences("ad", Context.MODE_PRIVATE).getString("addAd", null));
		assertEquals("应用已成功升级为纯净版", ShadowToast.getTextOfLatestToast());

		// A further click only reports that ads are already gone.
		removeAd.performClick();
		assertTrue(message().startsWith("您已经剔除所有广告啦"));
		// A screen created afterwards reads the same "ad" preference and hides its banner as well.
		Activity3Rem other = Robolectric.buildActivity(Activity3Rem.class).setup().get();
		assertEquals(View.INVISIBLE, other.findViewById(R.id.adView).getVisibility());
	}

	/**
	 * Reads the message of the most recent alert dialog, the one the ad-removal entry shows.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
