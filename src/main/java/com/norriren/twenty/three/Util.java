/*
 * Keeps one static Activity, set by setCurrentActivity, for the other methods to act on; each does
 * nothing, or returns null, until it is set.
 */
package com.norriren.twenty.three;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import net.youmi.android.AdView;

public class Util
{
	//当前的Activity
	private static Activity currentActivity = null;
	
	//设置当前的Activity
	public static void setCurrentActivity(Activity activity)
	{
		currentActivity = activity;
	}
	
	//设置无标题
	public static void setNoTitle()
	{		
		// requestWindowFeature must run before the activity's content view is set, so call this
		// early.
		if(currentActivity != null)
		{
			currentActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
	}

	@SuppressWarnings("deprecation")
	protected String getAbsoluteImagePath(Uri uri1) {
	     String imagePath = null;
	     if(currentActivity != null)
	     {
	    	 String[] proj = { MediaStore.Images.Media.DATA };
	    	 Cursor cursor =currentActivity.managedQuery(uri1, proj, null, null, null);
	    	 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    	 // The path comes from the DATA column of the first row; it stays null when the result
	    	 // has no rows.
	    	 if(cursor.moveToFirst())
	    		 imagePath = cursor.getString(column_index);
	     }
	     
	     return imagePath;
	}

	//About AdView
	public static void handleAdView()
	{
		if(currentActivity != null)
		{
			SharedPreferences sh=currentActivity.getSharedPreferences("ad", Context.MODE_PRIVATE);
			// Boolean.valueOf is true only for "true" in any case, so a missing key shows the ad
			// and any other stored value hides it.
			boolean addAd=Boolean.valueOf(sh.getString("addAd", "true"));

			if(!addAd)
			{
				AdView adView=(AdView) currentActivity.findViewById(R.id.adView);
				adView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
}
