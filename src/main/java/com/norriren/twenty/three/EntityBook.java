/*
 * Holds one vocabulary book as four lists of EntityWord. They are every word read from a
 * GBK-encoded asset file, the remembered and not-remembered words restored from serialized files
 * in the app's private storage, and the unexplored rest. The constructor loads and derives these
 * once; the add methods then move a word from one list to another in memory only. Matching goes
 * through EntityWord.equals, so words are compared by name alone.
 */
package com.norriren.twenty.three;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class EntityBook {
	protected ArrayList<EntityWord> wordList;
	protected ArrayList<EntityWord> remList;
	protected ArrayList<EntityWord> unRemList;
	protected ArrayList<EntityWord> unExpList;
	protected String bookname;

	
	public EntityBook(Context context, String bookname) {
		this.bookname = bookname;
		wordList = new ArrayList<EntityWord>();
		unExpList = new ArrayList<EntityWord>();
		remList = new ArrayList<EntityWord>();
		unRemList = new ArrayList<EntityWord>();
		// The saved lists must load before cal_unExpList, which subtracts them from wordList.
		init_wordlist(context, bookname);
		init_remList(context);
		init_unRemList(context);
		cal_unExpList();
	}

	/**
	 * Index of the first word with the same name, or -1.
	 */
	private int findWord(ArrayList<EntityWord> list, EntityWord word) {
		return list.indexOf(word);
	}
	
	/**
	 * Precondition: the word is in unExpList, since remove(-1) throws IndexOutOfBoundsException.
	 * remList takes the word without a duplicate check.
	 */
	public void addNewRem(EntityWord word) {
		remList.add(word);
		unExpList.remove(findWord(unExpList, word));
	}
	
	public void addUnRem(EntityWord word) {
		unRemList.add(word);
		unExpList.remove(findWord(unExpList, word));
	}
	
	/**
	 * The same precondition holds here for unRemList.
	 */
	public void addRemFromUnRem(EntityWord word) {
		remList.add(word);
		unRemList.remove(findWord(unRemList, word));
	}
	
	/**
	 * All four branches give wordList minus remList minus unRemList; removeAll with an empty list
	 * changes nothing, so the split only skips calls that do nothing.
	 */
	private void cal_unExpList() {
		if (remList.size() == 0 && unRemList.size() == 0){
			unExpList.addAll(wordList);
		}
		else if (remList.size() == 0 && unRemList.size() != 0){
			unExpList.addAll(wordList);
			unExpList.removeAll(unRemList);
		}
		else if (remList.size() != 0 && unRemList.size() == 0){
			unExpList.addAll(wordList);
			unExpList.removeAll(remList);
		}
		else if (remList.size() != 0 && unRemList.size() != 0){
			unExpList.addAll(wordList);
			unExpList.removeAll(remList);
			unExpList.removeAll(unRemList);
		}
	}

	
	/**
	 * A missing or empty file is skipped. Objects are read until a null entry or an exception; the
	 * EOFException at the end of the stream is an IOException, is caught, and keeps the words
	 * already read.
	 */
	private void init_unRemList(Context context) {
		File f = new File(context.getFilesDir(), "unrem.txt");
		if (f.exists() && f.length()!=0){
			InputStream is = null;
			try {
				is = context.openFileInput("unrem.txt");
				ObjectInputStream ois = new ObjectInputStream(
						new BufferedInputStream(is));
				EntityWord word;
				while (true) {
					word = (EntityWord) ois.readObject();
					if (word == null)
						break;
					unRemList.add(word);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same format and stopping rules as init_unRemList, applied to rem.txt.
	 */
	private void init_remList(Context context) {
		File f = new File(context.getFilesDir(), "rem.txt");
		if (f.exists()&& f.length()!=0) {
			InputStream is = null;
			try {
				is = context.openFileInput("rem.txt");
				ObjectInputStream ois = new ObjectInputStream(
						new BufferedInputStream(is));
				EntityWord word;
				while (true) {
					word = (EntityWord) ois.readObject();
					if (word == null)
						break;
					remList.add(word);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Each line is trimmed and split on single spaces. Token 0 is the word and token 1 its
	 * meaning, and later tokens are dropped, e.g. "abandon v.desert" gives name abandon and
	 * meaning v.desert. Any exception ends the load and keeps the words already added.
	 */
	private void init_wordlist(Context context, String bookname) {
		BufferedReader in = null;
		try {
			AssetManager assetManager = context.getAssets();
			in = new BufferedReader(new InputStreamReader(assetManager
					.open(bookname), "GBK"));
			String wordLine = "";
			while ((wordLine = in.readLine()) != null) {
				String[] breakLine = wordLine.trim().split(" ");

				String name = breakLine[0];
				String meaning = breakLine[1];

				if (meaning.indexOf("\n") != -1){
					meaning = meaning.substring(0, meaning.indexOf("\n"));
				}
				EntityWord word = new EntityWord(name, meaning);
				wordList.add(word);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The getters return the live lists, so a caller's changes show up in this book.
	 */
	ArrayList<EntityWord> getWordList() {
		return wordList;
	}

	void setWordList(ArrayList<EntityWord> wordList) {
		this.wordList = wordList;
	}

	ArrayList<EntityWord> getRemList() {
		return remList;
	}

	void setRemList(ArrayList<EntityWord> remList) {
		this.remList = remList;
	}

	ArrayList<EntityWord> getUnRemList() {
		return unRemList;
	}

	void setUnRemList(ArrayList<EntityWord> unRemList) {
		this.unRemList = unRemList;
	}

	ArrayList<EntityWord> getUnExpList() {
		return unExpList;
	}

	void setUnExpList(ArrayList<EntityWord> unExpList) {
		this.unExpList = unExpList;
	}
}
