/*
 * Runs a review session over the words not yet remembered. onCreate fills playList from
 * Activity0welcome.book's unremembered list. If it has words, initOos opens rem.txt and rewrites
 * the remembered list into it before the buttons are wired; otherwise the empty notice is shown.
 * The right button moves the current word to the remembered list and appends it to that open
 * stream, while the left one only skips it. onPause rewrites unrem.txt from the book, and
 * onDestroy closes the rem stream.
 */
package com.norriren.twenty.three;

import android.os.Bundle;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Activity1Play3 extends Activity1PlaySensor
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity1);
		getView();		
		setButtonOnTouchListener();
		setTextMeaningListener();
		setPronounceListener();
		initPlayList();
		// The stream and button listeners exist only when there are words, so a right click can
		// rely on oosRem having been opened by initOos.
		if(playList.size()>0)
		{
			initOos();
			setView();
			setListener();
		}
		else
		{
			notifyEmpty();
		}
		dealHelpPage();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Util.setCurrentActivity(this);
		Util.handleAdView();
	}

	private ObjectOutputStream oosRem=null;
	private ObjectOutputStream oosUnRem=null;
	@Override
	protected void onPause()
	{
		super.onPause();
		//把生词列表写入文件
		ArrayList<EntityWord> unremList=book.getUnRemList();
		try
		{
			// MODE_PRIVATE replaces any existing file, so each pause writes the whole current list
			// from scratch rather than appending to it.
			oosUnRem =new ObjectOutputStream( new BufferedOutputStream(
					openFileOutput("unrem.txt", MODE_PRIVATE)));
			for(EntityWord entityWord:unremList)
			{
				oosUnRem.writeObject(entityWord);
				oosUnRem.flush();
			}
			oosUnRem.close();

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// oosRem stays open for the whole session so each right click can append to it, and it
			// is only closed here.
			if(oosRem!=null)
				oosRem.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	protected void setListener() 
	{
		buttonR.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Both buttons drop the head of the play list. Only this one also moves
					// currentWord to the remembered list and appends it to the open rem.txt
					// stream, before notifyTextView replaces it with the next word.
					playList.remove(0);
					book.addRemFromUnRem(currentWord);
					oosRem.writeObject(currentWord);
					oosRem.flush();
					notifyTextView();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});
		buttonL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A skipped word leaves this session's playList but stays in the book's
				// unremembered list.
				playList.remove(0);
				notifyTextView();
			}
		});
		
	}
	@Override
	protected void notifyEmpty() 
	{
		super.notifyEmpty();
		// The message depends on whether getUnExpList still holds words: if it does, the text
		// sends the user back to filter more; otherwise the finished string is shown.
		if(book.getUnExpList().size()!=0)
		{
			tv_wordmeaning.setText("good!生词本已空\n回到首页继续过滤其他的单词吧");
		}
		else
		{
			tv_wordmeaning.setText(getString(R.string.text_finish_all));	
		}
		tv_wordmeaning.setVisibility(View.VISIBLE);
	}
	
	protected void initOos()
	{
		try
		{
			// rem.txt is truncated and first refilled with every remembered word, so words
			// appended later by the right button land after them in the same object stream.
			oosRem =new ObjectOutputStream( new BufferedOutputStream(
					openFileOutput("rem.txt", MODE_PRIVATE)));
			ArrayList<EntityWord> remList=book.getRemList();
			for(EntityWord entityWord:remList)
			{
				oosRem.writeObject(entityWord);
			}
			
			oosRem.flush();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	protected void initPlayList()
	{
		// playList gets its own entries, so removing from or reordering it leaves the book's list
		// unchanged.
		playList.addAll(Activity0welcome.book.getUnRemList());
	}
}
