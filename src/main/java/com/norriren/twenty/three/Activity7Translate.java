/*
 * Translation screen: text typed or dictated into the top field is sent with the current language
 * pair to a web translation service on a background AsyncTask. The reply, stripped of its XML
 * tags, fills the bottom field. The pair starts as en to zh-CN; the swap button flips it, moves
 * the last output up as new input and translates again. The bottom output can be spoken through a
 * text-to-speech URL that MediaPlayer streams, with a Handler carrying the outcome back to the UI
 * thread, or it can be sent on by SMS or mail.
 */
package com.norriren.twenty.three;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class Activity7Translate extends Activity {
	private TextView topInput, bottomOutput;
	private ImageView bottomVoice, imageFrom, imageTo;
	private ProgressBar bottomVoiceProgress, bottomTranslateProgress;
	private String currentLanFrom, currentLanTo;
	/**
	 * Request code given to startActivityForResult and matched in onActivityResult to pick out the
	 * recognizer's reply.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	/**
	 * Message codes that SpeechTask sends to mHandler to report how playback setup ended.
	 */
	private static final int SOUND_DOWNLOAD_COMPLETE = 1134;
	private static final int SOUND_DOWNLOAD_ERROR = 1135;
	private static final int SET_EDITTEXT_NOW = 1136;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * SpeechTask posts to it from its worker thread because views may only be touched on the UI
	 * thread. Both outcomes restore the speaker icon; only an error adds a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SOUND_DOWNLOAD_COMPLETE) {
				showSoundView();
			} else if (msg.what == SOUND_DOWNLOAD_ERROR) {
				showSoundView();
				Toast.makeText(
						Activity7Translate.this,
						Activity7Translate.this
								.getString(R.string.main_pronounce_error),
						Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		// Views must be inflated before getViews looks them up by id.
		this.setContentView(R.layout.activity7);
		getViews();
		initVariable();
		super.onCreate(savedInstanceState);
	}

	private void initVariable() {
		currentLanFrom = "en";
		currentLanTo = "zh-CN";
	}

	private void getViews() {
		topInput = (TextView) findViewById(R.id.a7_top_input);
		bottomVoice = (ImageView) findViewById(R.id.a7_bottom_voice);
		bottomVoiceProgress = (ProgressBar) findViewById(R.id.a7_bottom_progressbar_circle);
		bottomOutput = (TextView) findViewById(R.id.a7_bottom_output);
		bottomTranslateProgress = (ProgressBar) findViewById(R.id.a7_bottom_progressbar_bar);
		imageFrom = (ImageView) findViewById(R.id.a7_middle_from);
		imageTo = (ImageView) findViewById(R.id.a7_middle_to);
	}

	public void onTopVedioClicked(View v) {

		// The checks run in order, so a device with no speech recognizer gets its own message
		// before the network is tested.
		if (!isRecognizerAvailable()) {
			Toast.makeText(this, R.string.a7_recognizerNotFound,
					Toast.LENGTH_LONG).show();
		} else if (!this.isConnectInternet()) {
			Toast.makeText(this,
					this.getResources().getString(R.string.internet_not_connected),
					Toast.LENGTH_SHORT).show();
		} else {
			startVoiceRecognizerActivity();
		}
	}

	private void startVoiceRecognizerActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.a7_startVoice));
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	private boolean isRecognizerAvailable() {
		PackageManager pm = getPackageManager();
		Intent recognizerIntent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// An empty list means no installed activity handles the speech intent, so launching it
		// would fail.
		List<ResolveInfo> activities = pm.queryIntentActivities(
				recognizerIntent, 0);
		return activities.size() != 0;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
			// Only a successful reply carries data. Each candidate transcription is joined with a
			// trailing space, e.g. ["good day", "good bay"] becomes "good day good bay ".
			if (resultCode == RESULT_OK) {
				ArrayList<String> resultlist = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String resultString = "";
				for (String item : resultlist) {
					resultString += item + " ";
				}
				topInput.setText(resultString);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Order matters: swapImage reads the already swapped currentLanFrom, and swapView must copy
	 * the output into the input before doTranslate reads it.
	 */
	public void onMiddleSwapClicked(View v) {
		swapLanguage();
		swapImage();
		swapView();
		doTranslate();
	}

	private void swapLanguage() {
		String temp = currentLanFrom;
		currentLanFrom = currentLanTo;
		currentLanTo = temp;
	}

	private void swapView() {
		String outputValue = bottomOutput.getText().toString();
		topInput.setText(outputValue);
		bottomOutput.setText("");
	}

	private void swapImage() {
		// Runs after swapLanguage, so this tests the new source language; any code other than en
		// puts the Chinese badge on the source side.
		if (currentLanFrom.equals("en")) {
			imageFrom.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cet_a7_button_english));
			imageTo.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cet_a7_button_chinese));
		} else {
			imageFrom.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cet_a7_button_chinese));
			imageTo.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cet_a7_button_english));
		}
	}

	public void onMiddleTranslateClicked(View v) {
		doTranslate();
	}

	private void doTranslate() {
		if (!this.isConnectInternet()) {
			Toast.makeText(this, this.getResources().getString(R.string.internet_not_connected),
					Toast.LENGTH_LONG).show();
		} else {
			// The input is trimmed, and an empty field is still sent.
			String input = topInput.getText().toString().trim();
			new TranslateTask().execute(new String[] { input });
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the bar is
	 * shown while the request is out. The language pair is read from the activity fields when the
	 * URL is built on the worker thread.
	 */
	class TranslateTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			bottomTranslateProgress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... input) {
			String result = getTranslatedResult(input[0]);
			// A null from a failed request skips formatting and reaches onPostExecute unchanged.
			if (result == null)
				return null;
			return format(result);
		}

		@Override
		protected void onPostExecute(String result) {
			bottomTranslateProgress.setVisibility(View.INVISIBLE);
			bottomOutput.setText(result);
			super.onPostExecute(result);
		}

		// Strips the XML tags wrapping the translated text
		private String format(String result) {
			String formattedResult = result;
			// Each pass removes every copy of the span from the first < to the first >, e.g.
			// "<a>hi</a>" loses "<a>" and then "</a>", leaving "hi".
			while (formattedResult.indexOf("<") != -1) {
				int begin = formattedResult.indexOf("<");
				int end = formattedResult.indexOf(">") + 1;
				String remove = formattedResult.substring(begin, end);
				formattedResult = formattedResult.replaceAll(remove, "");
			}
			return formattedResult;
		}

		/**
		 * The text is URL-encoded as UTF-8, so "good morning" is sent as "good+morning". Returns
		 * null on any exception, otherwise the body with line breaks dropped.
		 */
		private String getTranslatedResult(String input) {
			try {
				input = URLEncoder.encode(input, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = "http://api.microsofttranslator.com/v2/Http.svc/Translate?"
					+ "appId="
					+ "YOUR_APP_ID"
					+ "&text="
					+ input + "&from=" + currentLanFrom + "&to=" + currentLanTo;
			StringBuffer result = new StringBuffer();

			DefaultHttpClient client = new DefaultHttpClient();
			HttpUriRequest request = new HttpGet(url);
			HttpResponse response;
			try {
				response = client.execute(request);
				HttpEntity entity = response.getEntity();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						entity.getContent()));
				String line;
				while ((line = br.readLine()) != null)
					result.append(line);

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// Runs on success and on failure alike and releases the connections of this call's
				// own client.
				client.getConnectionManager().shutdown();
			}

			return result.toString();
		}
	}

	public void onBottomVoiceClicked(View v) {
		if (!this.isConnectInternet()) {
			Toast.makeText(this, this.getResources().getString(R.string.internet_not_connected),
					Toast.LENGTH_SHORT).show();
		} else {
			// Swaps the speaker icon for a spinner until mHandler receives the outcome.
			hideSoundView();
			SpeechTask task = new SpeechTask();
			// Speaks the current output in the target language, the one the text was translated
			// into.
			task.execute(new String[] { generateGoogleApiURL(bottomOutput
					.getText().toString(), currentLanTo) });
		}
	}

	public class SpeechTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			doMediaPlay(params);
			return null;
		}

		private void doMediaPlay(String[] params) {
			MediaPlayer mediaPlayer = new MediaPlayer();
			if (mediaPlayer != null)
				mediaPlayer.stop();
			try {
				mediaPlayer.setDataSource(params[0]);
				// prepare blocks while the stream is fetched, which is why playback is set up on
				// this worker thread.
				mediaPlayer.prepare();
				// The player is released when playback ends; on failure the catch releases it
				// instead.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mediaPlayer.start();
				// Sent as soon as playback starts, not when it finishes.
				Message msg = mHandler.obtainMessage();
				msg.what = SOUND_DOWNLOAD_COMPLETE;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				mediaPlayer.release();
				Message msg = mHandler.obtainMessage();
				msg.what = SOUND_DOWNLOAD_ERROR;
				mHandler.sendMessage(msg);
			}
		}
	}

	public void onBottomMsgClicked(View v) {
		// Shared text takes the form "input -> output".
		String content = topInput.getText().toString() + " -> "
				+ bottomOutput.getText().toString();
		// smsto: with no number opens a message composer with only the body filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", content);
		startActivity(intent);
	}

	public void onBottomMailClicked(View v) {
		String content = topInput.getText().toString() + " -> "
				+ bottomOutput.getText().toString();
		// An empty mailto address leaves the recipient to the user; the subject is a fixed label
		// followed by the current time in GMT.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "", null));
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.putExtra(Intent.EXTRA_SUBJECT,
				"翻译结果 (" + new Date().toGMTString() + ")");
		startActivity(intent);
	}

	private void hideSoundView() {
		bottomVoice.setVisibility(View.GONE);
		bottomVoiceProgress.setVisibility(View.VISIBLE);
	}

	private void showSoundView() {
		bottomVoiceProgress.setVisibility(View.GONE);
		bottomVoice.setVisibility(View.VISIBLE);
	}

	public boolean isConnectInternet() {
		ConnectivityManager conManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnected();
		}
		return false;
	}

	/**
	 * Fills tl with the language code and q with the UTF-8 URL-encoded text, e.g. ("good morning",
	 * "zh-CN") gives ...tl=zh-CN&&q=good+morning.
	 */
	private String generateGoogleApiURL(String s, String language) {
		String url = "http://translate.google.com/translate_tts?ie=UTF-8&&tl=%s&&q=%s";
		Object[] args = new Object[2];
		args[0] = language;
		try {
			args[1] = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.format(url, args);
	}
}
