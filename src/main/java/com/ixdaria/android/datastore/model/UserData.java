/*
 * Carries one user's profile: nickname, sex, birth date text, icon by id, local path or URL, and
 * rate and usage counts. The no-argument constructor keeps the field defaults, and the
 * ten-argument one sets every field from its arguments.
 */
package com.ixdaria.android.datastore.model;

public class UserData
{
	public static final int sex_girl = 0;

	public static final int sex_boy = 1;

	private String nickname = "kxt";

	/**
	 * Holds sex_girl (0) or sex_boy (1); setSex stores any int without checking.
	 */
	private int sex = sex_boy;

	/**
	 * The birth date is kept as text and is not parsed or checked here.
	 */
	private String bir = "1987-02-02";

	private int iconID = 0;

	private String iconPath = "";

	private String iconUrl = "";

	/**
	 * rate_tip starts at 100 and current_rate at 0; the class does not compare or limit them.
	 */
	private int rate_tip = 100;

	private int current_rate = 0;

	private int listen_num = 0;

	private int download_num = 0;

	public UserData()
	{
	}

	public UserData(String nickname, int sex, String bir, int iconId, String localpath, String url, int rate_tip, int current_rate, int listen_num, int download_num)
	{
		this.nickname = nickname;
		this.sex = sex;
		this.bir = bir;
		this.iconID = iconId;
		this.iconPath = localpath;
		this.iconUrl = url;
		this.rate_tip = rate_tip;
		this.current_rate = current_rate;
		this.listen_num = listen_num;
		this.download_num = download_num;
	}

	/**
	 * Pairs with getNickName, whose name differs in case.
	 */
	public void setNickname(String nickName)
	{
		this.nickname = nickName;
	}

	public String getNickName()
	{
		return this.nickname;
	}

	public int getSex()
	{
		return this.sex;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	public String getBir()
	{
		return this.bir;
	}

	public void setBir(String bir)
	{
		this.bir = bir;
	}

	public int getIconId()
	{
		return this.iconID;
	}

	public void setIconId(int iconId)
	{
		this.iconID = iconId;
	}

	public String getIconLocalPath()
	{
		return this.iconPath;
	}

	public void setIconLocalPath(String path)
	{
		this.iconPath = path;
	}

	public String getIconUrl()
	{
		return this.iconUrl;
	}

	public void setIconUrl(String url)
	{
		this.iconUrl = url;
	}

	public int getRateTip()
	{
		return this.rate_tip;
	}

	public void setRateTip(int rate_tip)
	{
		this.rate_tip = rate_tip;
	}

	public int getCurrentRate()
	{
		return this.current_rate;
	}

	public void setCurrentRate(int rate)
	{
		this.current_rate = rate;
	}

	/**
	 * Returns listen_num, the same value as getListenNum.
	 */
	public int getListenRate()
	{
		return this.listen_num;
	}

	public void setListenNum(int num)
	{
		this.listen_num = num;
	}

	public int getListenNum()
	{
		return listen_num;
	}

	public void setDownloadNum(int num)
	{
		this.download_num = num;
	}

	public int getDownloadNum()
	{
		return download_num;
	}
}
