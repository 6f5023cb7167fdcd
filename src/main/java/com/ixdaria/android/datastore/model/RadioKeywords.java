/*
 * Shares two keyword lists, one of singers and one of categories, through a single instance
 * created on the first instance() call. Each list has its own length field, set separately, so
 * nothing keeps a length equal to its list's size.
 */
package com.ixdaria.android.datastore.model;

import java.util.ArrayList;

/**
 * 电台关键词的单实例
 */

public class RadioKeywords
{
	private static RadioKeywords keywords = null;
	
	private int keywords_singer_length=0;
	
	private int keywords_category_length=0;
	
	private ArrayList<String> keyword_singer = new  ArrayList<String>();
	
	private ArrayList<String> keyword_category = new  ArrayList<String>();
	
	public static RadioKeywords instance()
	{
		if (keywords == null)
			keywords = new RadioKeywords();
		return keywords;
	}

	private RadioKeywords(){
		
		
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes by the caller show through
	 * getKeywordSinger; the category setter works the same way.
	 */
	public void setKeywordSinger(ArrayList<String> keyword){
		keyword_singer = keyword;		
	}
	public void setKeywordCategory(ArrayList<String> keyword){
		keyword_category = keyword;
	}
	public ArrayList<String> getKeywordSinger(){
		return keyword_singer;	
	}
	public ArrayList<String> getKeywordCategory(){
		return keyword_category;
	}
	public void setKeywordSingerLength(int length){
		keywords_singer_length = length;		
	}
	public void setKeywordCategoryLength(int length){
		keywords_category_length = length;
	}
	public int getKeywordSingerLength(){
		return keywords_singer_length;	
	}
	public int getKeywordCategoryLength(){
		return keywords_category_length;
	}
}
