/*
 * Keeps two keyword lists, singers and categories, in private SharedPreferences as a stored length
 * plus one string per index, and loads them into the shared RadioKeywords instance. The get
 * methods fill RadioKeywords from storage, using built-in defaults, and the set methods write a
 * list back so that a later get returns it.
 */
package com.ixdaria.android.datastore.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdaria.android.datastore.model.RadioKeywords;
import com.ixdaria.android.datastore.skeleton.RadioKeywordStru;

import java.util.ArrayList;

public class RadioKeywordsDao extends ADao {
	/**
	 * Stays null when the base DAO has no context, and then every method does nothing.
	 */
	SharedPreferences prefs;
	public RadioKeywordsDao(Context inCr) {
		super(inCr.getApplicationContext());
		if(cr!=null){
			prefs = cr.getSharedPreferences(RadioKeywordStru.RADIO_KEYWORDS_PREFERENCES, Context.MODE_PRIVATE);
		}
	}
	
	public void getKeySingerData(){
		if(cr!=null){
			if(prefs != null){
				// With no stored length, 10 entries are read; each missing entry falls back to the
				// default array at i % 10, so index 13 takes the fourth default.
				int lenght = prefs.getInt(RadioKeywordStru.RADIO_SINGER_KEYWORDS_LENGTH, 10);
				RadioKeywords rkeywords = RadioKeywords.instance();
				String vals[]={"周杰伦","S.H.E","王力宏","刘德华","林俊杰","萧亚轩","张靓颖","孙燕姿","张学友","张婧"};
				ArrayList<String> list = new ArrayList<String>();
				
				for(int i = 0 ; i < lenght;i++){
					// Each entry's key is the keyword prefix followed by its index.
					list.add(prefs.getString(RadioKeywordStru.RADIO_SINGER_KEYWORDS+i, vals[i%10]));
				}
				rkeywords.setKeywordSinger(list);
			}
		}
	}
	
	public void setKeywordSingerData(ArrayList<String> list){
		if(prefs != null){
			SharedPreferences.Editor editor = prefs.edit();
			// A shorter list lowers the stored length but leaves keys at higher indexes, which the
			// get method never reads because it stops at the length; commit writes synchronously.
			editor.putInt(RadioKeywordStru.RADIO_SINGER_KEYWORDS_LENGTH, list.size());
			for(int i = 0 ; i < list.size();i++){
				editor.putString(RadioKeywordStru.RADIO_SINGER_KEYWORDS+i, list.get(i));
			}
			editor.commit();
		}
	}
	
	public void getKeyCategoryData(){
		if(cr!=null){
			if(prefs != null){
				// Uses the same length default and fallback array as the singer list.
				int lenght = prefs.getInt(RadioKeywordStru.RADIO_CATEGORY_KEYWORDS_LENGTH, 10);
				RadioKeywords rkeywords = RadioKeywords.instance();
				String vals[]={"周杰伦","S.H.E","王力宏","刘德华","林俊杰","萧亚轩","张靓颖","孙燕姿","张学友","张婧"};
				ArrayList<String> list = new ArrayList<String>();
				
				for(int i = 0 ; i < lenght;i++){
					list.add(prefs.getString(RadioKeywordStru.RADIO_CATEGORY_KEYWORDS+i, vals[i%10]));
				}
				rkeywords.setKeywordCategory(list);
			}
		}
	}
	
	public void setKeywordCategoryData(ArrayList<String> list){
		if(prefs != null){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(RadioKeywordStru.RADIO_CATEGORY_KEYWORDS_LENGTH, list.size());
			for(int i = 0 ; i < list.size();i++){
				editor.putString(RadioKeywordStru.RADIO_CATEGORY_KEYWORDS+i, list.get(i));
			}
			editor.commit();
		}
	}

}
