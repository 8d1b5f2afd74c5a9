/*
 * Shows the remembered words from Activity0welcome.book as a read-only list. An empty list gets an
 * animated placeholder. Otherwise setList turns each non-null word into a map of mark, name and
 * meaning, and setAdapter binds those maps to rows. It uses the same row layout and ids as
 * Activity2Unrem but sets no listeners and shows no help page.
 */
package com.norriren.twenty.three;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity3Rem extends ListActivity
{
	private ImageView image_null;
	/**
	 * The list is taken from the book when the instance is built, so words remembered later appear
	 * only in a newly created screen.
	 */
	private ArrayList<EntityWord> remlist = Activity0welcome.book.getRemList();
	private ArrayList<HashMap<String, Object>> adaptlist = null;
	private BaseAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity3);
		getView();
		// Only an empty list shows the placeholder, and in that case no adapter is attached.
		if (remlist != null && remlist.size() == 0)
		{
			setNullImage();
		} else
		{
			setList();
			setAdapter();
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
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation);
		image_null.startAnimation(anim);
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
					convertView = LayoutInflater.from(Activity3Rem.this)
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
				// The row count comes from adaptlist, so it covers only the non-null words.
				return adaptlist.size();
			}
		};
		setListAdapter(adapter);
	}

	private void setList()
	{
		adaptlist = new ArrayList<HashMap<String, Object>>();
		for (EntityWord word : remlist)
		{
			// Null entries are dropped, so a row's position can differ from the word's index in
			// remlist.
			if (word != null)
			{
				String name = word.getName();
				String meaning = word.getMeaning();
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Each row gets its own drawable fetched from the resources.
				map.put("mark", getResources().getDrawable(R.drawable.cet_mark));
				map.put("name", name);
				map.put("meaning", meaning);
				adaptlist.add(map);
			}
		}
	}

	private void getView()
	{
		image_null = (ImageView) findViewById(R.id.a3_imageview_null);
	}
}
