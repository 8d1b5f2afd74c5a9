/*
 * Screen that sorts each not-yet-seen word into remembered or not remembered. onCreate fills
 * playList from the book. When the list has words, it rewrites rem.txt and unrem.txt with the
 * book's current lists, and each right or left button press then files the current word in the
 * book and appends it to the matching file. When the list is empty at start or runs out, the views
 * are hidden and a closing message is shown.
 */
package com.norriren.twenty.three;

import android.os.Bundle;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class Activity1Play0 extends Activity1PlaySensor {
	
	private ObjectOutputStream oosRem = null;
	private ObjectOutputStream oosUnRem = null;
	//------------------- init views -----------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set after super.onCreate, so getView must run again here for the view
		// fields to be found.
		setContentView(R.layout.activity1);
		getView();//获取视图控件
		setButtonOnTouchListener();
		setTextMeaningListener();
		setPronounceListener();
		//假如发现没有，就再抛出提示
		initPlayList();
		// Streams and button listeners are only set up when there are words to sort.
		if(playList.size() > 0)
		{
			initOos();
			setView();
			setListener();
		}
		else
		{
			notifyEmpty();
		}
		//显示帮助页面
		dealHelpPage();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Util.setCurrentActivity(this);//用于展示广告视图
		Util.handleAdView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The streams are still null when the list was empty at start.
		try {
			if(oosRem != null)
				oosRem.close();
			if(oosUnRem != null)
				oosUnRem.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void setListener() {
		buttonR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					playList.remove(0);
					// These must run before notifyTextView, which replaces currentWord with the
					// next word.
					book.addNewRem(currentWord);
					oosRem.writeObject(currentWord);
					oosRem.flush();
					notifyTextView();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		buttonL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The left button files the word as not remembered, in the same order of steps
					// as the right button.
					playList.remove(0);
					book.addUnRem(currentWord);
					oosUnRem.writeObject(currentWord);
					oosUnRem.flush();
					notifyTextView();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	protected void notifyEmpty() {
		super.notifyEmpty();
		// The message depends on whether any word is still in the not-remembered list.
		if(book.getUnRemList().size() != 0)
			tv_wordmeaning.setText("恭喜你，已筛选了所有单词，接下来把生词本里的内容记住就是四级单词达人了哟！");
		else
			tv_wordmeaning.setText(getString(R.string.text_finish_all));
		tv_wordmeaning.setVisibility(View.VISIBLE);
	}
	protected void initOos() {
		try {
			// MODE_PRIVATE truncates each file, so the loops below rewrite the full lists before
			// any new word is appended.
			oosRem = new ObjectOutputStream(new BufferedOutputStream(openFileOutput("rem.txt", MODE_PRIVATE)));
			oosUnRem = new ObjectOutputStream(new BufferedOutputStream(openFileOutput("unrem.txt", MODE_PRIVATE)));
			//初始化
			for (EntityWord word : book.getRemList()) {
				oosRem.writeObject(word);
			}
			for (EntityWord word : book.getUnRemList()) {
				oosUnRem.writeObject(word);
			}
			oosRem.flush();
			oosUnRem.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	protected void initPlayList() {
		// Copies the book's list into playList, so removals here leave the book's list as it is;
		// the result of UtilList.breakUp then replaces playList.
		playList.addAll(Activity0welcome.book.getUnExpList());
		playList = UtilList.breakUp(playList);
	}
}
