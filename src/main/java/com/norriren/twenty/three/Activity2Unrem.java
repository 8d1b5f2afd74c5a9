/*
 * Shows the unremembered words from Activity0welcome.book as a list. An empty list gets an
 * animated placeholder image. Otherwise each word becomes a map of mark, name and meaning, a
 * BaseAdapter binds those maps to rows, and the goto button starts Activity1Play3 and closes this
 * screen. Every onCreate also opens Activity2helper until the "page2" preference is set to
 * "false".
 */
package com.norriren.twenty.three;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity2Unrem extends ListActivity
{
	private ImageView image_null = null;
	ImageView button_goto = null;
	ImageView button_goto_over = null;

	/**
	 * This initializer reads the shared book when the instance is built, before onCreate runs.
	 */
	ArrayList<EntityWord> unRemlist = Activity0welcome.book.getUnRemList();
	ArrayList<HashMap<String, Object>> adaptlist = null;

	BaseAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity2);
		getView();
		setButtonGoVisibility();
		// The placeholder appears only for an empty list. In every other case the rows, adapter
		// and goto listeners are set up.
		if (unRemlist != null && unRemlist.size() == 0)
		{
			setNullImage();
		} else
		{
			setList();
			setAdapter();
			setListener();
		}
		dealHelpPage();
	}

	protected void dealHelpPage()
	{
		SharedPreferences sharedPre = getSharedPreferences("help", MODE_PRIVATE);
		// The flag is stored as a string. When the key is missing the default "true" applies, and
		// Boolean.valueOf is true only for "true", ignoring case.
		boolean isShowHelp=Boolean.valueOf(sharedPre.getString("page2", "true"));
		if(isShowHelp)
		{
			Intent intent=new Intent();
			intent.setClass(this, Activity2helper.class);
			startActivity(intent);
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		Util.setCurrentActivity(this);
		Util.handleAdView();
	}

	private void setNullImage()
	{
		image_null.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.animation);
		image_null.startAnimation(anim);
	}

	private void setListener()
	{
		button_goto.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(Activity2Unrem.this, Activity1Play3.class);
				startActivity(intent);
				finish();
			}
		});
		// Pressing shows the overlay image and releasing hides it. Returning false passes the
		// event on, so the click listener above still fires.
		button_goto.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					button_goto_over.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					button_goto_over.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
	}

	private void setAdapter()
	{
		adapter = new BaseAdapter()
		{
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent)
			{
				// A recycled row view is reused, and a new one is inflated only when none is
				// supplied.
				if (convertView == null)
				{
					convertView = LayoutInflater.from(Activity2Unrem.this)
							.inflate(R.layout.listview_row, null);
				}
				HashMap<String, Object> map = adaptlist.get(position);
				ImageView iv_remembered = (ImageView) convertView
						.findViewById(R.id.a1_row_imageview_remembermark);
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.a1_row_textview_name);
				TextView tv_meaning = (TextView) convertView
						.findViewById(R.id.a1_row_textview_meaning);
				iv_remembered.setBackgroundDrawable((Drawable) map.get("mark"));
				tv_name.setText((String) map.get("name"));
				tv_meaning.setText((String) map.get("meaning"));
				return convertView;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public Object getItem(int position)
			{
				// The item is the boxed position, not the row map.
				return position;
			}

			@Override
			public int getCount()
			{
				// The row count comes from adaptlist, so it covers only the non-null words kept by
				// setList.
				return adaptlist.size();
			}
		};
		setListAdapter(adapter);
	}

	private void setList()
	{
		adaptlist = new ArrayList<HashMap<String, Object>>();
		for (EntityWord word : unRemlist)
		{
			// Null words are skipped, so a row's position can differ from that word's index in
			// unRemlist.
			if (word != null)
			{
				String name = word.getName();
				String meaning = word.getMeaning();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("mark", getResources().getDrawable(R.drawable.cet_mark));
				map.put("name", name);
				map.put("meaning", meaning);
				adaptlist.add(map);
			}
		}
	}

	private void getView()
	{
		image_null = (ImageView) findViewById(R.id.a2_imageview_null);
		button_goto = (ImageView) findViewById(R.id.a2_button_goto);
		button_goto_over = (ImageView) findViewById(R.id.a2_button_goto_over);
	}

	private void setButtonGoVisibility()
	{
		// The count is read from the book again, not from the unRemlist field.
		int size=Activity0welcome.book.getUnRemList().size();
		// INVISIBLE hides the button but still keeps its space in the layout.
		int visibility=(size>0)?View.VISIBLE:View.INVISIBLE;
		button_goto.setVisibility(visibility);
	}
}
