/*
 * Sorts word lists by name, or shuffles them by drawing random entries into a new list.
 */
package com.norriren.twenty.three;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class UtilList
{
	public static ArrayList<EntityWord> sort(ArrayList<EntityWord> wordlist)
	{
		// Sorts the passed list in place and returns that same list.
		Collections.sort(wordlist, new Comparator<EntityWord>() 
	    {
			@Override
			public int compare(EntityWord word1, EntityWord word2) 
			{
				return word1.getName().compareTo(word2.getName());
			}
	    });
		return wordlist;
	}
	
	public static ArrayList<EntityWord> breakUp(ArrayList<EntityWord> wordlist)
	{
		ArrayList<EntityWord> disorderedList=new ArrayList<EntityWord>();
		
		Random r=new Random();
		int removeIndex=0;
		int loop=wordlist.size();
		int currentSize=wordlist.size();
		for(int i=0;i<loop;i++)
		{			
			if(currentSize!=0)
			{
				// abs keeps the remainder in 0..currentSize-1; for example, nextInt -7 with size 3
				// gives index 1.
				removeIndex=Math.abs(r.nextInt()%currentSize);
				disorderedList.add(wordlist.get(removeIndex));
				// This empties the caller's list as entries move across.
				wordlist.remove(removeIndex);				
				currentSize--;
			}			
		}
		
		return disorderedList;
	}
	
}
