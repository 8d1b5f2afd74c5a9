/*
 * Help screen for the unremembered list. When the back key is pressed with the checkbox ticked, it
 * stores "page2" = "false" in the "help" preferences, so Activity2Unrem.dealHelpPage stops opening
 * it. It then finishes.
 */
package com.norriren.twenty.three;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

public class Activity2helper extends Activity 
{

	private CheckBox checkbox;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity2helper);
		checkbox=(CheckBox) findViewById(R.id.a2_help_checkbox);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(checkbox.isChecked())
			{
				SharedPreferences sharedPre = getSharedPreferences("help", MODE_PRIVATE);
				SharedPreferences.Editor editor=sharedPre.edit();
				editor.putString("page2", "false");
				// commit writes the preference synchronously, before finish runs.
				editor.commit();			
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
