/*
 * Names three preference stores and the keys used in them. These cover device identity, user login
 * data, server URLs, the client version and the update flow. The values are plain key strings;
 * what each key stores and its type are left to the code that reads and writes it.
 */
package com.ixdaria.android.datastore.skeleton;

public class SystemStru {

	/**
	 * Names of three separate preference stores. A key identifies a value only together with the
	 * store it is looked up in.
	 */
	public static final String SYSTEM_PREFERENCES = "SYSTEM_PREFERENCE";
	public static final String SYSTEM_IPC_PREFERENCES = "SYSTEM_IPC_PREFERENCE";
	public static final String SYSTEM_SET_PREFERENCES = "SYSTEM_SET_PREFERENCE";
	// 系统版本信息
	public static final String SYSTEM_PREFERENCES_version = "ref_version";
	public static final String SYSTEM_PREFERENCES_modle_Trans_Url = "modle_Trans_Url";
	public static String SYSTEM_PREFERENCES_imei = "imei";// imei
	public static String SYSTEM_PREFERENCES_imsi = "imsi";// imsi
	public static String SYSTEM_PREFERENCES_phoneNumber = "phoneNumber";// 手机号
	public static String SYSTEM_PREFERENCES_serverKid = "serverKid";// 服务器上记录的id
	// 用户信息
	public static String SYSTEM_PREFERENCES_userId = "userId";// 用户Id
	public static String SYSTEM_PREFERENCES_serverToken = "serverToken";
	
	public static String SYSTEM_PREFERENCES_modelUrls = "modelUrls";
	public static String SYSTEM_PREFERENCES_hostUrl="hostUrl";
	public static String SYSTEM_PREFERENCES_phoneModel = "phoneModel";// 手机版本信息：品牌+机型
	public static String SYSTEM_PREFERENCES_clientVersion = "clientVersion";// 客户端版本
	public static String SYSTEM_PREFERENCES_displayClientVersion = "displayClientVersion";// 客户端版本
	public static String SYSTEM_PREFERENCES_diffusionID = "diffusionID";	
	/* 是否接收注册信息:1 0*/
	public static String SYSTEM_PREFERENCES_regMessageNum = "regMessageNum";	
	/* 是否接收登录信息:1 0*/
	public static String SYSTEM_PREFERENCES_loginNum = "loginNum";
	public static String SYSTEM_PREFERENCES_remindNum = "remindNum";
	/* 更新地址:通过更新地址，为用户提供最新版的客户端下载服务 */
	public static String SYSTEM_PREFERENCES_updateURL = "updateURL";
	/* 当前使用的最新的客户端版本信息 */
	public static String SYSTEM_PREFERENCES_updateVer = "updateVer";
	/* 0:软件更新：提示   1:强制更新：提示 ,直到下载完成*/
	public static String SYSTEM_PREFERENCES_haveToUpdate = "haveToUpdate";
	
	public static String SYSTEM_PREFERENCES_updateNum = "updateNum";
	/* update events count */
	public static String SYSTEM_PREFERENCES_haveToUpdate_counter = "counter";
	
	/**
	 * Both light keys hold the string light, so in a single store they read and write the same
	 * entry.
	 */
	public static String SYSTEM_PREFERENCES_light = "light";
	public static String SYSTEM_SET_light = "light";

}
