/*
 * Saves the ten fields of a UserData under fixed keys in private SharedPreferences and rebuilds a
 * UserData from those keys. The key strings written in savePreferencesUserData must match those
 * read in getUserData.
 */
package com.ixdaria.android.datastore.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdaria.android.datastore.model.UserData;
import com.ixdaria.android.datastore.skeleton.UserStru;

public class UserDao extends ADao{
	SharedPreferences prefs;
	public UserDao(Context inCr) {
		super(inCr.getApplicationContext());
		if(cr!=null){
			prefs = cr.getSharedPreferences(UserStru.USERDATA_PREFERENCES, Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * Each value replaces the one stored under its key; commit writes synchronously before
	 * returning.
	 */
	public void savePreferencesUserData(UserData user){
		if(prefs != null){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("nickname", user.getNickName());
			editor.putInt("sex", user.getSex());
			editor.putString("bir", user.getBir());
			editor.putInt("iconid", user.getIconId());
			editor.putString("iconpath", user.getIconLocalPath());
			editor.putString("iconurl", user.getIconUrl());
			editor.putInt("rate_tip", user.getRateTip());
			editor.putInt("current_rate", user.getCurrentRate());
			editor.putInt("listen_num", user.getListenNum());
			editor.putInt("download_num", user.getDownloadNum());
			editor.commit();
		}
	}
	
	/**
	 * Returns null only when the preferences are missing; with nothing saved it returns defaults,
	 * such as rate_tip 100 and all counts 0.
	 */
	public UserData getUserData(){
		UserData user =null;
		if(prefs != null){
			String nickname = prefs.getString("nickname", "kxt");
			int sex = prefs.getInt("sex", 0);
			String bir =prefs.getString("bir", "1987-02-02"); 
			int iconId = prefs.getInt("iconid", 0);
			String iconPath = prefs.getString("iconpath", "");
			String iconUrl =prefs.getString("iconurl", "");
			int rate_tip =prefs.getInt("rate_tip", 100);
			int current_rate =prefs.getInt("current_rate", 0);
			int listen_num =prefs.getInt("listen_num", 0);
			int download_num =prefs.getInt("download_num", 0);
			user =new UserData(nickname, sex, bir, iconId, iconPath, iconUrl, 
					rate_tip, current_rate, listen_num, download_num);
		}
		return user;
	}

}
