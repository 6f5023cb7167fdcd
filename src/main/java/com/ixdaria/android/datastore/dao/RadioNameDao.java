/*
 * Stores and returns two display labels, one for related radios and one for recommended radios, in
 * private SharedPreferences. Each getter returns the stored label or a built-in default, and each
 * saver overwrites it.
 */
package com.ixdaria.android.datastore.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdaria.android.datastore.skeleton.RadioNameStru;

public class RadioNameDao extends ADao {
	SharedPreferences prefs;
	public RadioNameDao(Context inCr) {
		super(inCr.getApplicationContext());
		if(cr!=null){
			prefs = cr.getSharedPreferences(RadioNameStru.RADIORELATIVE_NAME_PREFERENCES, Context.MODE_PRIVATE);
		}
	}
	
	public String getRelativeName(){
		// Stays "" when the context or preferences are missing; otherwise the result is the stored
		// label or the default.
		String name="";
		if(cr!=null){
			if(prefs != null){
				name = prefs.getString(RadioNameStru.RADIO_RELATIVE_NAME, "相关的电台");
			}
		}
		return name;
	}
	
	public void saveRelativeName(String name){
		if(cr!=null){
			if(prefs != null){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(RadioNameStru.RADIO_RELATIVE_NAME, name);
				// commit writes synchronously, so a getter called next sees the new name.
				editor.commit();
			}
		}
	}
	
	public String getRecommendName(){
		String name="";
		if(cr!=null){
			if(prefs != null){
				name = prefs.getString(RadioNameStru.RADIO_RECOMMEND_NAME, "推荐的电台");
			}
		}
		return name;
	}
	
	public void saveRecommendName(String name){
		if(cr!=null){
			if(prefs != null){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(RadioNameStru.RADIO_RECOMMEND_NAME, name);
				editor.commit();
			}
		}
	}

}
