/*
 * Book whose word list comes from the cet4_word.txt asset, with all behaviour inherited.
 */
package com.norriren.twenty.three;

import android.content.Context;

public class EntityBookCet4 extends EntityBook{
	private static String file = "cet4_word.txt";

    public EntityBookCet4(Context context) {
    	super(context,file);
    }
    
}
