package com.norriren.twenty.three;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * The help entry of the welcome menu: help pages, a tap shows the next.
 */
public class Activity6Helper extends Activity
{
	private ViewFlipper flipper;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity6);
		flipper=(ViewFlipper) findViewById(R.id.a6_help_flipper);
		flipper.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				flipper.showNext();
			}
		});
	}
}
