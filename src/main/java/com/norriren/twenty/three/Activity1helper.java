package com.norriren.twenty.three;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

/**
 * Help pages of the play screens; a tap shows the next page.
 */
public class Activity1helper extends Activity 
{

	private CheckBox checkbox;
	private ViewFlipper flipper;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity1helper);
		checkbox=(CheckBox) findViewById(R.id.a1_help_checkbox);
		flipper=(ViewFlipper) findViewById(R.id.a1_help_flipper);
		flipper.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				flipper.showNext();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// With the box checked, "page1" is stored as "false" so Activity1Play.dealHelpPage stops
		// opening this page.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(checkbox.isChecked())
			{
				SharedPreferences sharedPre = getSharedPreferences("help", MODE_PRIVATE);
				SharedPreferences.Editor editor=sharedPre.edit();
				editor.putString("page1", "false");
				editor.commit();			
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
