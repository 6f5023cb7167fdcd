/*
 * Keeps the process-wide SystemData and SystemSetData objects in step with three private
 * SharedPreferences files: "SYSTEM_PREFERENCE" for system and account data,
 * "SYSTEM_SET_PREFERENCE" for user settings, and "SYSTEM_IPC_PREFERENCE" for the mini-player flag.
 * The load methods copy stored values into the in-memory objects, and the save methods write them
 * back in a single commit. Some setters change only memory, so their values reach disk only
 * through a later save call; the login, remind and update counts, user id, token, server kid and
 * karaoke flag are written to disk at once. Music, network and module settings are passed to
 * PlayerDao or PlayLogDao by column name. Construction also reads a channel code from the asset
 * td.txt into SystemData.
 */
package com.ixdaria.android.datastore.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.model.SystemData;
import com.ixdaria.android.datastore.model.SystemSetData;
import com.ixdaria.android.datastore.skeleton.SystemSetStru;
import com.ixdaria.android.datastore.skeleton.SystemStru;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.Preferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

public class SystemDao extends ADao {
	
	/**
	 * Created by the first instance() call; later calls return this object whatever Context they
	 * pass.
	 */
	private static SystemDao sd = null;
	private SystemData sysData;
	private SystemSetData ssd;
	/**
	 * Kept in a field because SharedPreferences holds change listeners only weakly; without this
	 * reference the listener could be garbage-collected and stop firing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener ipcListener;
	
	private SystemDao(Context inCr){
		super(inCr);
		sysData=SystemData.instance();
		ssd=SystemSetData.instance();
		if(cr!=null){
			// The returned objects are discarded; these two calls only make the framework open the
			// files before the later reads.
			cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
			cr.getSharedPreferences("SYSTEM_SET_PREFERENCE", Context.MODE_PRIVATE);
			SharedPreferences pref_ipc = cr.getSharedPreferences("SYSTEM_IPC_PREFERENCE", Context.MODE_PRIVATE);
			// Fires for every change to the IPC file, but logs only for the TAG_IS_MINI_PLAYER
			// key, which setIsMiniPlayer writes.
			pref_ipc.registerOnSharedPreferenceChangeListener(ipcListener=new SharedPreferences.OnSharedPreferenceChangeListener() {
				
				@Override
				public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
					if(TAG_IS_MINI_PLAYER.equals(key)){
						Log.d("SystemDao", "set key >>>"+key+">value>>"+sharedPreferences.getBoolean(key, false));
					}
				}
			});
		}
		// Runs after sysData is assigned because initChannelCode writes the code into it.
		initChannelCode();
	}

	private static final String TAG_IS_MINI_PLAYER="TAG_IS_MINI_PLAYER";
	/**
	 * 单例模式
	 */
	public static SystemDao instance(Context inCr){
		if(sd==null){
			sd=new SystemDao(inCr.getApplicationContext());
		}
		return sd;
	}
	
	/**
	 * If the asset is missing or unreadable, the exception is printed and the DiffusionID already
	 * in SystemData is left as it was.
	 */
	private void initChannelCode(){
		if(sysData==null) return;
		InputStream ins=null;
		try{
			ins=cr.getAssets().open("td.txt");
			byte[] buffer=new byte[512];
			StringBuffer sb=new StringBuffer();
			int count=0;
			while((count=ins.read(buffer))!=-1){
				sb.append(new String(buffer,0,count));
			}
			if(sb.length()>0){
				// Trims, then removes every CR and LF, including ones inside the text; for example
				// "ab\r\ncd\n" becomes "abcd". An empty result leaves DiffusionID unchanged.
				String code=sb.toString().trim().replace("\r","").replace("\n", "");
				if(code.length()>0)
					sysData.setDiffusionID(code);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(ins!=null){
				try {
					ins.close();
				} catch (IOException e) {}
			}
		}
	}
	
	/**
	 * 读取手机设备信息
	 */
	public void getPhoneSet(){
		try{
			TelephonyManager tm=(TelephonyManager) cr.getSystemService(Context.TELEPHONY_SERVICE);
			//设备号
			if(sysData.getImei()==null)
				sysData.setImei("");
			// An IMEI of 21 or more characters is kept. Because loadSystemData restores the saved
			// one, the padded value stays the same across launches once it has been saved.
			if(sysData.getImei().length()<21){
				StringBuffer imei=new StringBuffer();
				String deviceId=tm.getDeviceId();
				if(deviceId!=null)
					imei.append(deviceId);
				// Pads to exactly 21 characters: a 15-digit device id gets 6 random digits, and a
				// null id gives 21 random digits.
				if(imei.length()<21){
					imei.append(complementRandomNum(21-imei.length()));
				}
				sysData.setImei(imei.toString());
			}
			//手机号
			sysData.setPhoneNumber(tm.getLine1Number());
			if(KXTUtil.isEmpty(sysData.getPhoneNumber()))
				sysData.setPhoneNumber(" ");//默认回填
			//imsi
			sysData.setImsi(tm.getSubscriberId());
			// The IMSI gets the same single-space fallback when it is null or empty.
			if(sysData.getImsi()==null || (sysData.getImsi()!=null && sysData.getImsi().length()==0))
				sysData.setImsi(" ");//默认回填
			//手机型号
			sysData.setPhoneModel(android.os.Build.MODEL);
			if(KXTUtil.isEmpty(sysData.getPhoneModel()))
				sysData.setPhoneModel(" ");
			
			Log.d("SystemDao", " system imei: "+sysData.getImei()+" tel: "+sysData.getPhoneNumber());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 生成指定位数的随机数字串
	 */
	private String complementRandomNum(int inamount){
		StringBuffer imei=new StringBuffer();
		Random random=new Random();
		while(imei.length()<inamount){
			imei.append(Math.abs(random.nextInt()%10));
		}
		return imei.toString();
	}
	
	
	/**
	 * 从本地读取系统配置数据到SystemSetData
	 */
	public void getSystemSetData(){
		SharedPreferences pref_configure = cr.getSharedPreferences("SYSTEM_SET_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_configure!=null){
			ssd.setDownLoadMusicPath(pref_configure.getString(SystemSetStru.SYSTEM_SET_MUSICSETTING_downLoadMusicPath, Preferences.downLoadMusicPath));
			ssd.setDownLoadAlbumPath(pref_configure.getString(SystemSetStru.SYSTEM_SET_MUSICSETTING_downLoadAlbumPath, Preferences.downLoadAlbumPath));
			ssd.setDownLoadLyricPath(pref_configure.getString(SystemSetStru.SYSTEM_SET_MUSICSETTING_downLoadLyricPath, Preferences.downLoadLyricPath));
			ssd.setSoundsettings(0, pref_configure.getInt(SystemSetStru.SYSTEM_SET_SOUNDSETTING_stereo, 1));
			ssd.setSoundsettings(1, pref_configure.getInt(SystemSetStru.SYSTEM_SET_SOUNDSETTING_surround_sound_effects, 1));
			// The default is the current in-memory path, so a missing key leaves
			// motionPicturesPath unchanged instead of resetting it.
			ssd.setMotionPicturesPath(pref_configure.getString(SystemSetStru.SYSTEM_SET_OTHERSETTING_motionPicturesPath, ssd.getMotionPicturesPath()));
			ssd.setAlpha(pref_configure.getInt(SystemSetStru.SYSTEM_SET_BACKGROUND_ALPHA, 0));
			ssd.setColor(pref_configure.getInt(SystemSetStru.SYSETEM_SET_BACKGROUND_COLOR, 0));
			ssd.setRed(pref_configure.getInt(SystemSetStru.SYSTEM_SET_BACKGROUND_RED, 0));
			ssd.setBlue(pref_configure.getInt(SystemSetStru.SYSTEM_SET_BACKGROUND_BLUE, 0));
			ssd.setYellow(pref_configure.getInt(SystemSetStru.SYSTEM_SET_BACKGROUND_YELLOW, 0));
			ssd.setDrawableID(pref_configure.getInt(SystemSetStru.SYSTEM_SET_BACKGROUND_DRAWABLEID, R.drawable.common_backgroud));
			ssd.setUri(pref_configure.getString(SystemSetStru.SYSTEM_SET_BACKGROUND_URI, ""));
			ssd.setIsKaraOK(pref_configure.getBoolean(SystemSetStru.SYSTEM_SET_ISKARAOK, true));
		}
	}
	
	/**
	 * 加载系统数据
	 */
	public void loadSystemData() {
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			this.sysData.setHaveToUpdate(pref_sys.getBoolean(SystemStru.SYSTEM_PREFERENCES_haveToUpdate, false));
			this.sysData.setHostUrl(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_hostUrl, "hostUrl"));
			this.sysData.setImei(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_imei, ""));
			this.sysData.setImsi(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_imsi, " "));
			this.sysData.setLoginNum(pref_sys.getInt(SystemStru.SYSTEM_PREFERENCES_loginNum, 0));
			this.sysData.setRemindNum(pref_sys.getInt(SystemStru.SYSTEM_PREFERENCES_remindNum, 0));
			this.sysData.setUpdateNum(pref_sys.getInt(SystemStru.SYSTEM_PREFERENCES_updateNum, 0));
			this.sysData.setPhoneModel(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_phoneModel, " "));
			this.sysData.setRegMessageNum(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_regMessageNum, "12300000000"));
			this.sysData.setServerKid(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_serverKid, " "));
			this.sysData.setServerToken(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_serverToken, " "));
			this.sysData.setUpdateURL(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_updateURL, ""));
			this.sysData.setUpdateVer(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_updateVer, ""));
			this.sysData.setUserId(pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_userId, " "));
			// The counter is static on SystemData, not held per instance.
			SystemData.setCounter(pref_sys.getInt(SystemStru.SYSTEM_PREFERENCES_haveToUpdate_counter, 0));
			getPhoneSet();
		}
	}
	
	/**
	 * 加载系统进程间通信相关数据
	 */
	public void getSystemIpcData(){
		SharedPreferences pref_ipc = cr.getSharedPreferences("SYSTEM_IPC_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_ipc!=null){
			ssd.setIsMiniPlayer(pref_ipc.getBoolean(SystemSetStru.SYSTEM_SET_MUSICSETTING_mini_player, false));
		}
	}
	
	/**
	 * 保存系统进程间通信相关数据
	 */
	public void saveSystemIpcData(){
		SharedPreferences pref_ipc = cr.getSharedPreferences("SYSTEM_IPC_PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref_ipc.edit();
		editor.putBoolean(SystemSetStru.SYSTEM_SET_MUSICSETTING_mini_player, ssd.getIsMiniPlayer());
		// commit() writes synchronously, so another process reading the file afterward sees the
		// value.
		editor.commit();
	}
	
	public boolean getIsMiniPlayer(){
		return ssd.getIsMiniPlayer();
	}

	/**
	 * Updates memory and writes TAG_IS_MINI_PLAYER at once; that key is what the constructor's
	 * listener logs.
	 */
	public void setIsMiniPlayer(boolean isMini){
		ssd.setIsMiniPlayer(isMini);
		SharedPreferences pref_ipc = cr.getSharedPreferences("SYSTEM_IPC_PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref_ipc.edit();
		editor.putBoolean(TAG_IS_MINI_PLAYER, isMini);
		editor.commit();
	}
	
	public boolean getIsKaraOK(){
		return ssd.getIsKaraOK();
	}
	
	/**
	 * Writes through: memory and the settings file change together, so no saveSystemSetData call
	 * is needed for this flag.
	 */
	public void setIsKaraOK(boolean isKaraOK){
		SharedPreferences pref_configure = cr.getSharedPreferences("SYSTEM_SET_PREFERENCE", Context.MODE_PRIVATE);
		ssd.setIsKaraOK(isKaraOK);
		SharedPreferences.Editor editor=pref_configure.edit();
		editor.putBoolean(SystemSetStru.SYSTEM_SET_ISKARAOK, isKaraOK);
		editor.commit();
	}
	
	/**
	 * 保存系统数据
	 */
	public void saveSystemData() {
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			SharedPreferences.Editor editor=pref_sys.edit();
			editor.putString(SystemStru.SYSTEM_PREFERENCES_clientVersion, this.sysData.getClientVersion());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_diffusionID, this.sysData.getDiffusionID());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_displayClientVersion, this.sysData.getDisplayClientVersion());
			editor.putBoolean(SystemStru.SYSTEM_PREFERENCES_haveToUpdate, this.sysData.isHaveToUpdate());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_hostUrl, this.sysData.getHostUrl());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_imei, this.sysData.getImei());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_imsi, this.sysData.getImsi());
			editor.putInt(SystemStru.SYSTEM_PREFERENCES_loginNum, this.sysData.getLoginNum());
			editor.putInt(SystemStru.SYSTEM_PREFERENCES_remindNum, this.sysData.getRemindNum());
			editor.putInt(SystemStru.SYSTEM_PREFERENCES_updateNum, this.sysData.getUpdateNum());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_modelUrls, this.sysData.getModelUrls());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_phoneModel, this.sysData.getPhoneModel());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_phoneNumber, this.sysData.getPhoneNumber());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_regMessageNum, this.sysData.getRegMessageNum());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_serverKid, this.sysData.getServerKid());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_serverToken, this.sysData.getServerToken());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_updateURL, this.sysData.getUpdateURL());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_updateVer, this.sysData.getUpdateVer());
			editor.putString(SystemStru.SYSTEM_PREFERENCES_userId, this.sysData.getUserId());
			editor.putInt(SystemStru.SYSTEM_PREFERENCES_haveToUpdate_counter, SystemData.getCounter());
			editor.commit();
		}
	}
	
	/**
	 * 保存系统配置数据
	 */
	public void saveSystemSetData(){
		SharedPreferences pref_configure = cr.getSharedPreferences("SYSTEM_SET_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_configure!=null){
			SharedPreferences.Editor editor=pref_configure.edit();
			editor.putString(SystemSetStru.SYSTEM_SET_MUSICSETTING_downLoadMusicPath, ssd.getDownLoadMusicPath());
			editor.putString(SystemSetStru.SYSTEM_SET_MUSICSETTING_downLoadAlbumPath, ssd.getDownLoadAlbumPath());
			editor.putString(SystemSetStru.SYSTEM_SET_MUSICSETTING_downLoadLyricPath, ssd.getDownLoadLyricPath());
			editor.putInt(SystemSetStru.SYSTEM_SET_SOUNDSETTING_stereo, ssd.getSoundsettings()[0]);
			editor.putInt(SystemSetStru.SYSTEM_SET_SOUNDSETTING_surround_sound_effects, ssd.getSoundsettings()[1]);
			editor.putString(SystemSetStru.SYSTEM_SET_OTHERSETTING_motionPicturesPath, ssd.getMotionPicturesPath());
			editor.putInt(SystemSetStru.SYSTEM_SET_BACKGROUND_ALPHA, ssd.getAlpha());
			editor.putInt(SystemSetStru.SYSETEM_SET_BACKGROUND_COLOR, ssd.getColor());
			editor.putInt(SystemSetStru.SYSTEM_SET_BACKGROUND_RED, ssd.getRed());
			editor.putInt(SystemSetStru.SYSTEM_SET_BACKGROUND_BLUE, ssd.getBlue());
			editor.putInt(SystemSetStru.SYSTEM_SET_BACKGROUND_YELLOW, ssd.getYellow());
			editor.putInt(SystemSetStru.SYSTEM_SET_BACKGROUND_DRAWABLEID, ssd.getDrawableID());
			editor.putString(SystemSetStru.SYSTEM_SET_BACKGROUND_URI, ssd.getUri());
			editor.putBoolean(SystemSetStru.SYSTEM_SET_ISKARAOK, ssd.getIsKaraOK());
			editor.commit();
		}
	}
	
	/**
	 * 获取登陆次数
	 */
	public int getLoginNum(){
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		return pref_sys==null?0:pref_sys.getInt(SystemStru.SYSTEM_PREFERENCES_loginNum, 0);
	}
	
	/**
	 * 获取客户端提醒升级的次数
	 */
	public int getRemindNum(){
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		return pref_sys==null?0:pref_sys.getInt(SystemStru.SYSTEM_PREFERENCES_remindNum, 0);
	}
	
	/**
	 * 获取客户端升级的次数
	 */
	public int getUpdateNum(){
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		return pref_sys==null?0:pref_sys.getInt(SystemStru.SYSTEM_PREFERENCES_updateNum, 0);
	}
	
	public String getOnlineCache(){
		return ssd.getOnlineCache();
	}

	public String getHomePath(){
		return ssd.getHomePath();
	}

	/**
	 * Network and module settings live in PlayerDao's storage, not in these preference files.
	 */
	public String getOnlineMusicPath(){
		PlayerDao pDao=PlayerDao.instance(cr);
		return pDao.getOnlineMusicPath();
	}
	public String getDownLoadLyricPath(){
		return ssd.getDownLoadLyricPath();
	}
	/**
	 * Indexes 0 to 3 map to autosave, automatic lyric download, lyric search and mini mode; any
	 * other index throws.
	 */
	public int getMusicsettings(int index){
		PlayerDao pDao=PlayerDao.instance(cr);
		int ret=0;
		switch(index){
		case 0:ret= pDao.getAutoSaved(); break;
		case 1:ret= pDao.getAutoLyricDown(); break;
		case 2:ret= pDao.getAutoLyricSearch(); break;
		case 3:ret= pDao.getOpenMini(); break;
		default:throw new IllegalStateException(" music setting not surpport the setting:"+index);
		}
		return ret;
	}
	/**
	 * Rejects negative pic and any pic above MODLES.length, then passes pic unchanged to
	 * PlayerDao; the trans-URL methods below pass pic + 1 instead.
	 */
	public String getModelUrl(int pic){
		PlayerDao pDao=PlayerDao.instance(cr.getApplicationContext());
		if(pic<0 || pic>Preferences.MODLES.length) throw new IllegalStateException(" music setting not surpport the setting:"+pic);
		return pDao.getModuleUrl(pic);
	}
	public String getUpdateURL() {
		return sysData.getUpdateURL();
	}

	public String getUpdateVer() {
		return sysData.getUpdateVer();
	}
	public String getDisplayClientVersion() {
		return sysData.getDisplayClientVersion();
	}	
	
	/**
	 * Queries the device only when the cached number is empty. A missing number or the literal
	 * text "null", in any case, is stored as a single space.
	 */
	public String getPhoneNumber(){
		if(KXTUtil.isEmpty(sysData.getPhoneNumber())){
			TelephonyManager tm=(TelephonyManager) cr.getSystemService(Context.TELEPHONY_SERVICE);
			//手机号
			String phone=tm.getLine1Number();
			if(KXTUtil.isEmpty(phone) || "null".equalsIgnoreCase(phone)){
				sysData.setPhoneNumber(" ");//默认回填
			}else{
				sysData.setPhoneNumber(phone);
			}
		}
		return sysData.getPhoneNumber();
	}
	public Object getDiffusionID() {
		return sysData.getDiffusionID();
	}
	public String getImsi() {
		return sysData.getImsi();
	}
	public String getImei() {
		return sysData.getImei();
	}
	public String getClientVersion() {
		return sysData.getClientVersion();
	}
	
	public String getRegMessageNum() {
		return sysData.getRegMessageNum();
	}
	/**
	 * ipx selects the column (0 = ipx, 1 = hql, 2 = lql) and the row is pic + 1, so pic 0 reads
	 * row 1.
	 */
	public String getModleTransUrl(int pic, int ipx) {
		PlayerDao pDao=PlayerDao.instance(cr);
		if(pic>Preferences.MODLES.length) throw new IllegalStateException(" music setting not surpport the setting1:"+pic);
		String colName="";
		switch(ipx){
		case 0:colName="ipx";break;
		case 1:colName="hql";break;
		case 2:colName="lql";break;
		default:throw new IllegalStateException(" music setting not surpport the setting2:"+ipx);
		}
		return pDao.getModuleTransUrl(colName,pic+1);
	}
	/**
	 * Reads Build.MODEL directly instead of the sysData copy, with a single space when it is
	 * empty.
	 */
	public String getPhoneModel() {
		return KXTUtil.isEmpty(Build.MODEL)?" ":Build.MODEL;
	}
	/**
	 * 获取userid
	 */
	public String getUserId(){
		if(KXTUtil.isEmpty(sysData.getUserId())){
			SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
			if(pref_sys!=null){
				return pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_userId, sysData.getUserId());
			}
		}
		return sysData.getUserId();
	}
	/**
	 * Uses the same fallback to the file as getUserId, but the return type is Object.
	 */
	public Object getServerToken() {
		if(KXTUtil.isEmpty(sysData.getServerToken())){
			SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
			if(pref_sys!=null){
				return pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_serverToken, sysData.getServerToken());
			}
		}
		return sysData.getServerToken();
	}
	public int getAlpha(){
		return ssd.getAlpha();
	}
	public int getColor(){
		return ssd.getColor();
	}
	public int getRed(){
		return ssd.getRed();
	}
	public int getBlue(){
		return ssd.getBlue();
	}
	public int getYellow(){
		return ssd.getYellow();
	}
	public String getDownLoadAlbumPath(){
		return ssd.getDownLoadAlbumPath();
	}
	public String getDownLoadMusicPath(){
		return ssd.getDownLoadMusicPath();
	}
	/**
	 * position indexes the sound-settings array directly; an index outside it throws.
	 */
	public int getSoundsettings(int position){
		return ssd.getSoundsettings()[position];
	}
	/**
	 * Memory only; saveSystemSetData persists slots 0 and 1.
	 */
	public void setSoundsettings(int position,int value){
		ssd.setSoundsettings(position, value);
	}
	public String getMotionPicturesPath(){
		return ssd.getMotionPicturesPath();
	}
	/**
	 * Position 0 reads the lyric-light value; positions 1 and 2 both read tip_on_quit, and both
	 * keys default to 1. Any other position returns 0.
	 */
	public int getOthersetting(int position){
		int ret=0;
		SharedPreferences pref_configure = cr.getSharedPreferences("SYSTEM_SET_PREFERENCE", Context.MODE_PRIVATE);
		switch(position){
			case 0:ret=pref_configure.getInt(SystemSetStru.SYSTEM_SET_OTHERSETTING_lyric_light, 1);break;
			case 1:
			case 2:ret=pref_configure.getInt(SystemSetStru.SYSTEM_SET_OTHERSETTING_tip_on_quit, 1);break;
		}
		return ret;
	}
	/**
	 * Only positions 0 and 1 store anything; any other position commits an empty edit.
	 */
	public void setOthersetting(int position,int value){
		SharedPreferences pref_configure = cr.getSharedPreferences("SYSTEM_SET_PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref_configure.edit();
		switch(position){
		case 0:editor.putInt(SystemSetStru.SYSTEM_SET_OTHERSETTING_lyric_light, value);break;
		case 1:editor.putInt(SystemSetStru.SYSTEM_SET_OTHERSETTING_tip_on_quit, value);break;
		}
		editor.commit();
	}
	public String getUri(){
		return ssd.getUri();
	}
	public int getDrawableID(){
		return ssd.getDrawableID();
	}
	
	/**
	 * Writes the file first and then memory, so getServerKid returns the new value by either path.
	 */
	public void setServerKid(String skid) {
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			SharedPreferences.Editor edit=pref_sys.edit();
			edit.putString(SystemStru.SYSTEM_PREFERENCES_serverKid, skid);
			edit.commit();
		}
		sysData.setServerKid(skid);
	}
	public String getServerKid() {
		if(KXTUtil.isEmpty(sysData.getServerKid())){
			SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
			if(pref_sys!=null){
				return pref_sys.getString(SystemStru.SYSTEM_PREFERENCES_serverKid, sysData.getServerKid());
			}
		}
		return sysData.getServerKid();
	}
	/**
	 * Index 0 to 4 selects a PlayerDao column, and the first element of the returned array is
	 * used.
	 */
	public int getNetsettings(int index) {
		PlayerDao pDao=PlayerDao.instance(cr);
		if(index<0 || index>4) throw new IllegalStateException(" net setting not surpport the setting:"+index);
		String colName="";
		switch(index){
		case 0:colName="isconn";break;
		case 1:colName="port";break;
		case 2:colName="bsize";break;
		case 3:colName="times";break;
		case 4:colName="otime";break;
		}
		return pDao.getNetsettings(colName)[0];
	}
	public boolean isHaveToUpdate() {
		return sysData.isHaveToUpdate();
	}
	public void setLoginNum(int loginNum) {
		sysData.setLoginNum(loginNum);
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			SharedPreferences.Editor editor=pref_sys.edit();
			editor.putInt(SystemStru.SYSTEM_PREFERENCES_loginNum, loginNum);
			editor.commit();
		}
	}
	public void setRemindNum(int remindNum) {
		sysData.setRemindNum(remindNum);
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			SharedPreferences.Editor editor=pref_sys.edit();
			editor.putInt(SystemStru.SYSTEM_PREFERENCES_remindNum, remindNum);
			editor.commit();
		}
	}
	public void setUpdateNum(int updateNum) {
		sysData.setUpdateNum(updateNum);
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			SharedPreferences.Editor editor=pref_sys.edit();
			editor.putInt(SystemStru.SYSTEM_PREFERENCES_updateNum, updateNum);
			editor.commit();
		}
	}
	/**
	 * The short is widened to int for storage; getHasScanLocalTimes narrows it back, with 0 when
	 * no key exists.
	 */
	public void setHasScanLocalTime(short time) {
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			SharedPreferences.Editor editor=pref_sys.edit();
			editor.putInt("HASSCANLOCAL", time);
			editor.commit();
		}
	}
	public short getHasScanLocalTimes() {
		short times=0;
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			 times=(short) pref_sys.getInt("HASSCANLOCAL", 0);
		}
		return times;
	}
	/**
	 * Memory only, and not written until saveSystemData runs.
	 */
	public void setPhoneNumber(String phoneNumber) {
		sysData.setPhoneNumber(phoneNumber);
	}
	
	public void setUserId(String uid) {
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			SharedPreferences.Editor edit=pref_sys.edit();
			edit.putString(SystemStru.SYSTEM_PREFERENCES_userId, uid);
			edit.commit();
		}
		sysData.setUserId(uid);
	}
	public void setServerToken(String token) {
		SharedPreferences pref_sys = cr.getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE);
		if(pref_sys!=null){
			SharedPreferences.Editor edit=pref_sys.edit();
			edit.putString(SystemStru.SYSTEM_PREFERENCES_serverToken, token);
			edit.commit();
		}
		sysData.setServerToken(token);
	}
	/**
	 * This and the setters down to setModelUrls change memory only; saveSystemData persists them.
	 */
	public void setUpdateVer(String ver) {
		sysData.setUpdateVer(ver);
	}
	public void setUpdateURL(String updateUrl) {
		sysData.setUpdateURL(updateUrl);
	}
	public void setHaveToUpdate(boolean b) {
		sysData.setHaveToUpdate(b);
	}
	public void setRegMessageNum(String regMessageNum) {
		sysData.setRegMessageNum(regMessageNum);
	}
	
	public void setModelUrls(String modelUrls) {
		sysData.setModelUrls(modelUrls);
	}
	/**
	 * updateDes is not among the keys saveSystemData writes, so it lasts only as long as the
	 * process.
	 */
	public void setUpdateDes(String updateDes) {
//设置描述
		sysData.setUpdateDes(updateDes);
	}
	
	public String getUpdateDes() {
		return sysData.getUpdateDes();
	}
	/**
	 * Writes column "vurl" at row pic + 1; getModelUrl passes pic without the offset.
	 */
	public void setModelUrl(int pic,String url) {
		PlayerDao pDao=PlayerDao.instance(cr);
		if(pic>Preferences.MODLES.length) throw new IllegalStateException(" music setting not surpport the setting1:"+pic);
		String colName="vurl";
		pDao.saveModuleTransUrl(colName,url,pic+1);
	}
	public void setModelVersion(int pic,String version) {
		PlayerDao pDao=PlayerDao.instance(cr);
		if(pic>Preferences.MODLES.length) throw new IllegalStateException(" music setting not surpport the setting1:"+pic);
		String colName="version";
		pDao.saveModuleTransUrl(colName,version,pic+1);
	}
	/**
	 * ipx 0 to 2 store value in a module column at row pic + 1. ipx 3 and 4 go to PlayLogDao
	 * instead and return before that write. The pic check runs first even for these two, which do
	 * not use pic.
	 */
	public void setModleTransUrl(int pic, int ipx, String value) {
		PlayerDao pDao=PlayerDao.instance(cr);
		if(pic>Preferences.MODLES.length) throw new IllegalStateException(" music setting not surpport the setting1:"+pic);
		String colName="";
		switch(ipx){
		case 0:colName="ipx";break;
		case 1:colName="hql";break;
		case 2:colName="lql";break;
		case 3:
				PlayLogDao pld=PlayLogDao.instance(cr);
				HashMap<String,String> map=new HashMap<String,String>();
				String startPt="0";
				String startTotal="0";
				String playBlock="0";
				String playTotal="0";
				// Each of the first four characters becomes one field, and missing ones default to
				// "0"; for example "12" gives startpt "1", starttotal "2", playblock "0",
				// playtotal "0". Characters after the fourth are ignored.
				if(value!=null && value.length()>0)
					startPt=value.substring(0, 1);
				if(value!=null && value.length()>1)
					startTotal=value.substring(1, 2);
				if(value!=null && value.length()>2)
					playBlock=value.substring(2, 3);
				if(value!=null && value.length()>3)
					playTotal=value.substring(3, 4);
						map.put("startpt", startPt);
						map.put("starttotal", startTotal);
						map.put("playblock", playBlock);
						map.put("playtotal", playTotal);
					pld.savePlayCommand(map);
				return;
		case 4:
				PlayLogDao pldy=PlayLogDao.instance(cr);
				HashMap<String,String> lmap=new HashMap<String,String>();
						// The whole value is stored as starttimelimit, or "0" when it is null or
						// empty.
						lmap.put("starttimelimit", value!=null && value.length()>0?value:"0");
					pldy.savePlayCommand(lmap);
				return;
		default:throw new IllegalStateException(" music setting not surpport the setting:"+ipx);
		}
		pDao.saveModuleTransUrl(colName,value,pic+1);
	}

	/**
	 * These path, URI, drawable and colour setters change memory only; saveSystemSetData persists
	 * them.
	 */
	public void setDownLoadAlbumPath(String path){
		ssd.setDownLoadAlbumPath(path);
	}
	
	public void setDownLoadLyricPath(String path){
		ssd.setDownLoadLyricPath(path);
	}
	public void setDownLoadMusicPath(String path){
		ssd.setDownLoadMusicPath(path);
	}
	public void setMotionPicturesPath(String path){
		ssd.setMotionPicturesPath(path);
	}

	public void setUri(String uri){
		ssd.setUri(uri);
	}
	
	public void setDrawableID(int i){
		ssd.setDrawableID(i);
	}
	
	public void setAlpha(int i){
		ssd.setAlpha(i);
	}
	public void setColor(int color){
		ssd.setColor(color);
	}
	public void setRed(int i){
		ssd.setRed(i);
	}
	public void setBlue(int i){
		ssd.setBlue(i);
	}
	public void setYellow(int i){
		ssd.setYellow(i);
	}

	/**
	 * Uses the same index-to-column mapping as getNetsettings and returns the result from
	 * PlayerDao.saveConfigSettings.
	 */
	public int setNetsettings(int index, int value) {
		PlayerDao pDao=PlayerDao.instance(cr);
		if(index<0 || index>4) throw new IllegalStateException(" net setting not surpport the setting:"+index);
		String colName="";
		switch(index){
		case 0:colName="isconn";break;
		case 1:colName="port";break;
		case 2:colName="bsize";break;
		case 3:colName="times";break;
		case 4:colName="otime";break;
		}
		return pDao.saveConfigSettings(colName,value);
	}
	
	/**
	 * Uses the index order of getMusicsettings, but writes column names that differ from the
	 * PlayerDao getter names used there.
	 */
	public void setMusicsettings(int index, int p) {
		Log.d("setMusicsettings", "setMusicsettings()i:"+index+" p:"+p);
		PlayerDao pDao=PlayerDao.instance(cr);
		String colName="";
		switch(index){
		case 0:colName="PS_autosave";break;
		case 1:colName="lauto";break;
		case 2:colName="lsearch";break;
		case 3:colName="mini";break;
		default:throw new IllegalStateException(" music setting not surpport the setting:"+index);
		}
		pDao.saveConfigSettings(colName, p);
	}

	/**
	 * Stored as 0 or 1 by setOtherInSingerRadio; any nonzero value reads as true, and a missing
	 * key as false.
	 */
	public boolean isOtherInSingerRadio(){
		int i=cr.getSharedPreferences("SYSTEM_SET_PREFERENCE", Context.MODE_PRIVATE).getInt("radio_singer_other", 0);
		return i==0?false:true;
	}
	
	public void setOtherInSingerRadio(boolean b){
		SharedPreferences pref_configure = cr.getSharedPreferences("SYSTEM_SET_PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=pref_configure.edit();
		edit.putInt("radio_singer_other",b?1:0 );
		edit.commit();
	}
	
}
