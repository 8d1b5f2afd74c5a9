/*
 * Builds six praise messages around the given word name and returns one picked at random.
 */
package com.norriren.twenty.three;

import java.util.ArrayList;
import java.util.Random;

public class UtilNative
{
	public static String getPraise(String wordname)
	{
		ArrayList<String> array=new ArrayList<String>();
		array.add("咦，原来你连"+wordname+"都知道！好厉害！又消灭一个单词！");
		array.add(wordname+"你也知道啊...书真是越读越薄了！");
		array.add(wordname+"也删掉了...你离单词王不远啦！");
		array.add("加油加油，又删掉一个！（"+wordname+"）");
		array.add("你真是越来越厉害了，又消灭一个（"+wordname+"）");
		array.add("哈哈，"+wordname+"认识的人可不多哦，看来四级单词不在你话下啊！");
		
		Random r=new Random();
		// abs of the remainder gives an index in 0..5; for example, a draw of -13 gives index 1.
		int index=Math.abs(r.nextInt()%array.size());
		return array.get(index);
	}
}
