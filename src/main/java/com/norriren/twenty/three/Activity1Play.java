/*
 * Base screen for stepping through words one at a time. It looks up the shared views, shows the
 * head of playList as the current word and its meaning, and can play the word's pronunciation
 * fetched over the network. Subclasses set the layout, call getView and the set...Listener
 * methods, fill playList and may override notifyEmpty. A click on the sound icon swaps it for a
 * progress bar and starts a SpeechTask; the background thread prepares and starts a MediaPlayer,
 * then a message to mHandler swaps the icon back, adding a toast on failure.
 */
package com.norriren.twenty.three;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Activity1Play extends Activity{

	/**
	 * Runs doMediaPlay on a background thread, because preparing a player from a URL blocks until
	 * the audio is loaded.
	 */
	public class SpeechTask extends AsyncTask<String, Void, Void> {
    	@Override
		protected Void doInBackground(String... params) {
			doMediaPlay(params);
			return null;
		}
    }  
	
	/**
	 * Message codes sent from the playback thread to mHandler.
	 */
	private static final int SOUND_DOWNLOAD_COMPLETE = 1134;
	private static final int SOUND_DOWNLOAD_ERROR = 1135;
	private static final int SET_EDITTEXT_NOW = 1136;
	private final int vibrateDuration = 40;//震动持续时间
	protected TextView tv_word;
	protected TextView tv_wordmeaning;
	
	protected  Button buttonL;
	protected  Button buttonR;
	protected ImageView pronounce;
	protected ProgressBar progress;
	protected ImageView arrowL;
	protected ImageView arrowR;
	protected ImageView arrowL_over;
	protected ImageView arrowR_over;
	private View[] views = null;
	
	/**
	 * Copied from the static field when this object is built, so the welcome screen must have
	 * finished loading the book by then.
	 */
	protected  EntityBook book = Activity0welcome.book;
	protected  ArrayList<EntityWord> playList = new ArrayList<EntityWord>();
	protected  EntityWord currentWord = null;

	/**
	 * Created on the main thread, so the view changes made here run on the main thread even though
	 * the messages come from the playback thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SOUND_DOWNLOAD_COMPLETE) {
				clearHide();
			} else if (msg.what == SOUND_DOWNLOAD_ERROR) {
				clearHide();
				Toast.makeText(Activity1Play.this,
						getString(R.string.main_pronounce_error),
						Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
	};
	
	
	private void hideSound() {
		pronounce.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	private void clearHide() {
		progress.setVisibility(View.GONE);
		pronounce.setVisibility(View.VISIBLE);
	}

	//------------------- init views -----------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass may not have set its layout yet at this point. Activity1Play0 sets it after
		// super.onCreate and calls getView again, so the fields end up holding the inflated views.
		getView();
	}

	protected void setPronounceListener() {
		pronounce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//无网络时不可发音
				if(!isConnectInternet())
				{
					Toast.makeText(Activity1Play.this,
							"~~~~(>_<)~~~~ \n发音功能不可用：无法连接网络...",Toast.LENGTH_SHORT).show();
					return;
				}
				// The icon is GONE while the task runs, so it can't be tapped again until mHandler
				// restores it.
				hideSound();
				SpeechTask task = new SpeechTask();
				task.execute(generateGoogleApiURL(currentWord.getName()));
			}
		});
	}
	/**
	 * 手机是否可联网
	 */
	public boolean isConnectInternet(){
        ConnectivityManager conManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=conManager.getActiveNetworkInfo();
        if(networkInfo != null){  //有网络连接情况处理
            return networkInfo.isConnected();
        }else{  //无网络情况处理
            return false;
        }
     }
	public void doMediaPlay(String[] voiceLink) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		try {
			// prepare blocks while the audio is fetched. On any failure the player is released and
			// the error message restores the icon.
			mediaPlayer.setDataSource(voiceLink[0]);
			mediaPlayer.prepare();
			// Each tap creates a new player, and each player releases itself when its audio ends.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
			
			// Sent only after start, so the progress bar stays up for the whole download.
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
	
	/**
	 * Fills the two %s slots with the language "en" and the UTF-8 URL-encoded word, so "ice cream"
	 * goes in as "ice+cream". Java always supports UTF-8, so the catch is not reached in practice.
	 */
	public String generateGoogleApiURL(String text) {
		String url = "http://translate.google.com/translate_tts?ie=UTF-8&&tl=%s&&q=%s";
		String lang = "en";
		String encodeRes = null;
		try {
			encodeRes = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.format(url, lang, encodeRes);
	}
	protected void dealHelpPage() {
		SharedPreferences sp = getSharedPreferences("help", MODE_PRIVATE);
		// Help for this page opens unless the "help" preferences store the string "false" under
		// page1; that key is not written in this class.
		boolean isShowHelp = Boolean.valueOf(sp.getString("page1", "true"));
		if(isShowHelp)
		{
			Intent intent = new Intent();
			intent.setClass(Activity1Play.this, Activity1helper.class);
			startActivity(intent);
		}
	}
	
	protected void getView() {
		tv_word = (TextView)findViewById(R.id.a1_textview_word);
		tv_wordmeaning = (TextView)findViewById(R.id.a1_textview_wordmeaning);
		buttonL = (Button)findViewById(R.id.a1_buttonL);
		buttonR = (Button)findViewById(R.id.a1_buttonR);
		pronounce = (ImageView)findViewById(R.id.a1_imageview_sound);
		progress = (ProgressBar)findViewById(R.id.a1_progressBar);
		arrowL = (ImageView)findViewById(R.id.a1_arrowl);
		arrowR = (ImageView)findViewById(R.id.a1_arrowr);
		arrowL_over = (ImageView)findViewById(R.id.a1_arrowl_over);
		arrowR_over = (ImageView)findViewById(R.id.a1_arrowr_over);
		
		// These are the views that clearViews hides when the list runs out.
		views = new View[]{
				tv_word,
				tv_wordmeaning,
				buttonL,
				buttonR,
				pronounce,
				progress,
				arrowL,
				arrowR,
				arrowL_over,
				arrowR_over
		};
	
	}
	
	protected void setButtonOnTouchListener() {
		View.OnTouchListener l = new View.OnTouchListener() {
			Vibrator vib = (Vibrator) Activity1Play.this.getSystemService(Context.VIBRATOR_SERVICE);
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press shows the matching overlay arrow and vibrates for vibrateDuration (40
				// ms); a release hides the arrow. Returning false lets the buttons' click
				// listeners still fire.
				if(v == buttonL && event.getAction() == MotionEvent.ACTION_DOWN)
				{
					arrowL_over.setVisibility(View.VISIBLE);
					vib.vibrate(vibrateDuration);
				}
				else if(v == buttonL && event.getAction() == MotionEvent.ACTION_UP)
				{
					arrowL_over.setVisibility(View.INVISIBLE);
				}
				else if(v == buttonR && event.getAction() == MotionEvent.ACTION_DOWN)
				{
					arrowR_over.setVisibility(View.VISIBLE);
					vib.vibrate(vibrateDuration);
				}
				else if(v == buttonR && event.getAction() == MotionEvent.ACTION_UP)
				{
					arrowR_over.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		};
		buttonL.setOnTouchListener(l);
		buttonR.setOnTouchListener(l);
	}
	protected void setTextMeaningListener() {
		View.OnTouchListener l = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each press toggles the meaning. INVISIBLE keeps the view's space, so the layout
				// doesn't shift.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					int state = tv_wordmeaning.getVisibility();
					if(state == View.VISIBLE)
					{
						tv_wordmeaning.setVisibility(View.INVISIBLE);
					}
					else
						tv_wordmeaning.setVisibility(View.VISIBLE);
				}
				return false;
			}
		};
		tv_word.setOnTouchListener(l);
	}
	protected void clearViews() {
		for(View view:views)
		{
			view.setVisibility(View.INVISIBLE);
		}
	}
	protected void setView() {
		notifyTextView();
	}
	protected void notifyTextView() {
		// The head of playList is always the word on screen. To move on, callers remove the head
		// before calling this.
		if(playList.size() == 0)
			notifyEmpty();
		else
		{
			currentWord = playList.get(0);
			tv_word.setText(currentWord.getName());
			tv_wordmeaning.setText(currentWord.getMeaning());
		}
	}
	protected void notifyEmpty() {
		// Hides every view, including the meaning; subclasses override this to show a closing
		// message.
		clearViews();
	}
}
