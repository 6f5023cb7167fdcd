/*
 * Holds app-wide settings: storage paths for downloaded music, the online cache, album pictures,
 * lyrics and the home folder, plus sound, colour and player-mode values. One instance is built
 * when the class loads, and its constructor takes the starting paths from static fields of
 * Preferences, so those fields must be filled before this class is first used. setSsd replaces the
 * shared object that both instance() and getSsd() return.
 */
package com.ixdaria.android.datastore.model;

import com.ixdaria.android.util.Preferences;

/**
 * 功能描述: 系统参数设置实体
 */
public class SystemSetData
{
	private static SystemSetData ssd = new SystemSetData();
	
	private String downLoadMusicPath;//下载路径
	
	private String onlineCache;//播放缓存路径
	
	private String downLoadAlbumPath;//下载专辑图片的路径
	
	private String downLoadLyricPath;//下载歌词的路径
	
	private String homePath;//主目录路径
	
	/**
	 * Two slots; setSoundsettings writes one by index and throws ArrayIndexOutOfBoundsException
	 * for any index other than 0 or 1, and getSoundsettings returns the array itself, not a copy.
	 */
	private int[] soundsettings=new int[2];
	
	private String motionPicturesPath;//动画路径的配置
	
	private int alpha=0;//透明度
	
	private int color=0;//颜色
		
	/**
	 * red, blue and yellow are stored separately from color; nothing here derives one from the
	 * others.
	 */
	private int red=0;
	
	private int blue=0;
	
	private int yellow=0;
	
	private int drawableID =0;
		
	/**
	 * Starts null, as do the path fields whose Preferences sources are null.
	 */
	private String uri=null;
	
	/**
	 * Both flags start false until their setters are called.
	 */
	private boolean isMiniPlayer;
	
	private boolean isKaraOK;

	public static SystemSetData instance()
	{
		return ssd;
	}

	public static SystemSetData getSsd()
	{
		return ssd;
	}

	public static void setSsd(SystemSetData ssd)
	{
		SystemSetData.ssd = ssd;
	}

	public String getDownLoadMusicPath()
	{
		return downLoadMusicPath;
	}

	public void setDownLoadMusicPath(String downLoadMusicPath)
	{
		this.downLoadMusicPath = downLoadMusicPath;
	}

	public String getOnlineCache()
	{
		return onlineCache;
	}

	public void setOnlineCache(String onlineCache)
	{
		this.onlineCache = onlineCache;
	}

	public String getDownLoadAlbumPath()
	{
		return downLoadAlbumPath;
	}

	public void setDownLoadAlbumPath(String downLoadAlbumPath)
	{
		this.downLoadAlbumPath = downLoadAlbumPath;
	}

	public String getDownLoadLyricPath()
	{
		return downLoadLyricPath;
	}

	public void setDownLoadLyricPath(String downLoadLyricPath)
	{
		this.downLoadLyricPath = downLoadLyricPath;
	}

	public int[] getSoundsettings()
	{
		return soundsettings;
	}

	public void setSoundsettings(int index, int value)
	{
		this.soundsettings[index] = value;
	}

	public String getMotionPicturesPath()
	{
		return motionPicturesPath;
	}

	public void setMotionPicturesPath(String motionPicturesPath)
	{
		this.motionPicturesPath = motionPicturesPath;
	}	
	

	public int getAlpha()
	{
		return this.alpha;
	}

	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	public int getColor()
	{
		return this.color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public int getRed()
	{
		return this.red;
	}

	public void setRed(int red)
	{
		this.red = red;
	}

	public int getBlue()
	{
		return this.blue;
	}

	public void setBlue(int blue)
	{
		this.blue = blue;
	}

	public int getYellow()
	{
		return this.yellow;
	}

	public void setYellow(int yellow)
	{
		this.yellow = yellow;
	}

	public int getDrawableID()
	{
		return drawableID;
	}

	public void setDrawableID(int drawableID)
	{
		this.drawableID = drawableID;
	}
	
	public String getUri()
	{
		return uri;
	}

	public void setUri(String uri)
	{
		this.uri = uri;
	}

	public boolean getIsMiniPlayer()
	{
		return isMiniPlayer;
	}

	public void setIsMiniPlayer(boolean isMiniPlayer)
	{
		this.isMiniPlayer = isMiniPlayer;
	}
	
	public boolean getIsKaraOK()
	{
		return isKaraOK;
	}

	public void setIsKaraOK(boolean isKaraOK)
	{
		this.isKaraOK = isKaraOK;
	}
	
	/**
	 * Copies the Preferences values once; later reassignment of those static fields does not reach
	 * this object, whose setters must be used instead.
	 */
	private SystemSetData()
	{
		downLoadMusicPath=Preferences.downLoadMusicPath;
		onlineCache= Preferences.onlineCache;
		downLoadAlbumPath=Preferences.downLoadAlbumPath;
		downLoadLyricPath=Preferences.downLoadLyricPath;
		homePath=Preferences.homePath;
		motionPicturesPath=Preferences.mLocalExternalPath;
	}

	public String getHomePath()
	{
		return homePath;
	}

	public void setHomePath(String homePath)
	{
		this.homePath = homePath;
	}
}
