/*
 * Keeps process-wide device, account, server and update-check values in one object, created when
 * the class loads and returned by every instance() call. The identity and token strings start as a
 * single space rather than null, while modelUrls, hostUrl and updateDes start null. A static
 * counter, separate from the instance, hands out increasing numbers through getCounter.
 */
package com.ixdaria.android.datastore.model;

/**
 * 系统数据的单实例
 */
public class SystemData
{
	private static SystemData sd = new SystemData();

	private static int counter = 0;

	private static String TAG = "SystemData";

	/**
	 * Sets the base that getCounter steps from; getCounter never returns this exact value, only
	 * the ones after it.
	 */
	public static void setCounter(int counter)
	{
		SystemData.counter = counter;
	}

	/**
	 * Increments before returning, so from the initial 0 the calls return 1, 2, 3, and after
	 * setCounter(10) the next call returns 11; past Integer.MAX_VALUE the value wraps to
	 * Integer.MIN_VALUE.
	 */
	public static int getCounter()
	{
		counter++;
		return counter;
	}

	public static SystemData instance()
	{
		return sd;
	}

	private SystemData()
	{
	}

	/**
	 * These seven strings default to a single space, which is neither null nor empty, so checks
	 * for either treat them as already set.
	 */
	private String imei = " ";

	private String imsi = " ";

	private String phoneNumber = " ";

	private String serverKid = " ";

	private String userId = " ";

	private String serverToken = " ";

	private String phoneModel = " ";

	/**
	 * clientVersion and displayClientVersion start with the same text but have separate setters,
	 * so they can differ later.
	 */
	private String clientVersion = "KXT1.8.8_A1.6_000X000_N";

	private String displayClientVersion = "KXT1.8.8_A1.6_000X000_N";

	private String regMessageNum = "10000000000";

	private String diffusionID = "GF60000";

	/**
	 * loginNum, remindNum and updateNum start at 0 and change only through their setters; nothing
	 * here counts them up.
	 */
	private int loginNum = 0;

	private int remindNum = 0;

	private String modelUrls;

	private String hostUrl;

	private String updateURL = "";

	private String updateVer = "";

	private int updateNum = 0;

	private String updateDes;

	private boolean haveToUpdate = false;

	/**
	 * Seven empty strings by default; the getter returns this array itself and the setter stores
	 * the caller's array, so writes through either reference change the shared value.
	 */
	private String[] modelVersion = { "", "", "", "", "", "", "" };

	public String getUpdateDes()
	{
		return updateDes;
	}

	public String getImei()
	{
		return imei;
	}

	public void setImei(String imei)
	{
		this.imei = imei;
	}

	public String getImsi()
	{
		return imsi;
	}

	public void setImsi(String imsi)
	{
		this.imsi = imsi;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public String getServerKid()
	{
		return serverKid;
	}

	public void setServerKid(String serverKid)
	{
		this.serverKid = serverKid;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getServerToken()
	{
		return serverToken;
	}

	public void setServerToken(String serverToken)
	{
		this.serverToken = serverToken;
	}

	public String getModelUrls()
	{
		return modelUrls;
	}

	public void setModelUrls(String modelUrls)
	{
		this.modelUrls = modelUrls;
	}

	public String getHostUrl()
	{
		return hostUrl;
	}

	public void setHostUrl(String hostUrl)
	{
		this.hostUrl = hostUrl;
	}

	public String getPhoneModel()
	{
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel)
	{
		this.phoneModel = phoneModel;
	}

	public String getClientVersion()
	{
		return clientVersion;
	}

	public void setClientVersion(String clientVersion)
	{
		this.clientVersion = clientVersion;
	}

	public String getDisplayClientVersion()
	{
		return displayClientVersion;
	}

	public void setDisplayClientVersion(String displayClientVersion)
	{
		this.displayClientVersion = displayClientVersion;
	}

	public String getRegMessageNum()
	{
		return regMessageNum;
	}

	public void setRegMessageNum(String regMessageNum)
	{
		this.regMessageNum = regMessageNum;
	}

	public String getDiffusionID()
	{
		return diffusionID;
	}

	public void setDiffusionID(String diffusionID)
	{
		this.diffusionID = diffusionID;
	}

	public int getLoginNum()
	{
		return loginNum;
	}

	public void setLoginNum(int loginNum)
	{
		this.loginNum = loginNum;
	}

	public String getUpdateURL()
	{
		return updateURL;
	}

	public void setUpdateURL(String updateURL)
	{
		this.updateURL = updateURL;
	}

	public String getUpdateVer()
	{
		return updateVer;
	}

	public void setUpdateVer(String updateVer)
	{
		this.updateVer = updateVer;
	}

	public boolean isHaveToUpdate()
	{
		return haveToUpdate;
	}

	public void setHaveToUpdate(boolean haveToUpdate)
	{
		this.haveToUpdate = haveToUpdate;
	}

	public String[] getModelVersion()
	{
		return modelVersion;
	}

	public void setModelVersion(String[] modelVersion)
	{
		this.modelVersion = modelVersion;
	}

	public void setUpdateDes(String updateDes)
	{
		this.updateDes = updateDes;
	}

	public void setRemindNum(int remindNum)
	{
		this.remindNum = remindNum;
	}

	public int getRemindNum()
	{
		return remindNum;
	}

	public void setUpdateNum(int updateNum)
	{
		this.updateNum = updateNum;
	}

	public int getUpdateNum()
	{
		return updateNum;
	}

}
