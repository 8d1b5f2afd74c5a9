/*
 * Stand-in for the ad SDK's AdView, which no registry serves: a plain placeholder, a TextView that
 * the layout included_ad fills with the word for ad, in place of a served banner.
 */
package net.youmi.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
