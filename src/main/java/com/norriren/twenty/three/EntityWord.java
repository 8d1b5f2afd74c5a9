/*
 * Serializable word holding a name and meaning, as stored in EntityBook's saved lists.
 */
package com.norriren.twenty.three;

import java.io.Serializable;

public class EntityWord implements Serializable{
	private static final long serialVersionUID = 1L;	
	private String name;
	private String meaning;
	public EntityWord(String name, String meaning, Boolean remembered) {
		this.name = name;
		this.meaning = meaning;
	}
	
	public EntityWord(String name, String meaning) {
		this(name, meaning, false);
	}
	
	public String toString() {
		return name + " " + meaning;
	}
	
	/**
	 * Equality is by name only, which lets EntityBook's indexOf and removeAll match words whatever
	 * their meaning.
	 */
	public boolean equals(Object o) {
		EntityWord another = (EntityWord) o;
		return this.name.equals(another.getName());
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMeaning() {
		return meaning;
	}
	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

}
