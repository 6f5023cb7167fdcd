/*
 * Loads the cover, lyrics, album details and singer details for the song in sit. It tries local
 * files and the AdditionDao cache first and the network otherwise, and reports each result to the
 * player UI through mHandler. refreshAlbumAndLyric drives the work: it shows a cached ".big" cover
 * or clears the cover, then shows a local lyric file or falls back to getLyricFromNet, which hands
 * the response to parseLyric. It then refreshes the album and singer rows, and posts SONG_INFO
 * only if no lookup cleared its flag. isLocalHasLyric fills the path and additionData fields that
 * getPath and isAlbumPic read, so it must run first. Lyric lines are split to the screen width
 * before posting, and isEqual drops bitmaps and lyrics for a song that is no longer current.
 */
package com.ixdaria.android.media.player;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixdaria.android.datastore.dao.AdditionDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.RadioDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.AdditionData;
import com.ixdaria.android.datastore.model.RadioHistory;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.ProtocolParser;
import com.ixdaria.android.util.ProtocolRequest;
import com.ixdaria.android.util.ThreeTuple;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

//歌词、封面类
public class LyricAndAlbum implements PlayerActivity.MThr{

	private static final String TAG = "LyricAndAlbum";
	
	/**
	 * The song being handled (aSong) and its play status; isEqual compares both against the
	 * activity's current entry.
	 */
	PlayerActivity.SongInfoTrans sit;
	/**
	 * Receives every result: message 5 carries a cover Bitmap, message 6 a Lyric, and the rest use
	 * the MThr constants.
	 */
	Handler mHandler;
	
	private String path;	//本地专辑图片路径
	/**
	 * The cache row for the song's sid, set by isLocalHasLyric and read by isAlbumPic.
	 */
	private AdditionData additionData;
	
	/**
	 * Valid only after isLocalHasLyric; the stored path lacks the ".big" suffix that the image
	 * file carries.
	 */
	public String getPath() {
		return path;
	}

	public LyricAndAlbum(PlayerActivity.SongInfoTrans sit, Handler mHandler){
		this.sit = sit;
		this.mHandler = mHandler; 
	}
	
	/**
	 * Despite its name, this checks the album cover. It returns true when a cover must still be
	 * fetched, and false only when the cached row has a path and path + ".big" exists. Example: a
	 * stored "/sd/album/ab12" is satisfied by "/sd/album/ab12.big".
	 */
	public boolean isLocalHasLyric(Context ctx) {	

		AdditionDao ad = AdditionDao.instance(ctx);
		additionData = ad.queryAdditionData(sit.aSong.getsId());
		
		boolean isNeed = true;
		
		//先从本地查找
		if(additionData != null){
			path = additionData.getAlbumPicPath();
			Log.d(TAG, ">>>>>path>>>>>true>>>" + path);
			
			if(path != null && new File(path + ".big").exists()){
				Log.d(TAG, ">>>>>path>>>>>withfileexist" + path);					
				isNeed = false;
			
			}	
		}
		
		return isNeed;
	}
	
	/**
	 * Returns the cached row only when album URL, local path and sid are all set, so getAlbumPic
	 * gets every argument; otherwise null, including when isLocalHasLyric has not run.
	 */
	public AdditionData isAlbumPic(){
		
		if( additionData != null &&
			additionData.getAlbumPicUrl() != null &&
			additionData.getAlbumPicPath() != null &&
			additionData.getsId() != null) {
			
			return additionData;
			
		} else {
			return null;
		}
		
	}
	
	public void requestLyric() {
	}
	
	/**
	 * Requests lyrics only when music setting 1 equals 1 and a song is set; otherwise it tells the
	 * UI there is none. The response goes to parseLyric with count 0, and type is used only by the
	 * name-based request.
	 */
	private void getLyricFromNet(PlayerActivity ctx,int width ,SystemDao sysDao,String type) {

		Log.d("PlayerActivity", "startgetLyricFromNet"+System.currentTimeMillis());
		String xmlData;
		sysDao.getSystemSetData();
		Song song = sit.aSong;
		if(sysDao
				.getMusicsettings(1)==1 && song != null){
			String sid = song.getsId();
			// A null or blank sid queries by name, singer and file name; otherwise the sid
			// is used.
			if(sid == null || sid.trim().equals(""))
			{
				// Takes the text after the last "/"; with no "/", lastIndexOf gives -1, so the
				// whole path is used.
				String filename = song.getPath().substring(song.getPath().lastIndexOf("/") + 1);					
				xmlData = ProtocolRequest.getLyric(type, song.getName(), song.getSinger(), filename, ctx);
				parseLyric(ctx, width, sysDao, xmlData, 0);
			}else{
				xmlData = ProtocolRequest.getLyric(song.getsId(), ctx);
				parseLyric(ctx, width, sysDao, xmlData, 0);	
			}
		}else
		{
			//发送事件到Handel
			mHandler.sendEmptyMessage(PlayerActivity.MThr.LYRIC_NULL);
		}
		
	}
	
	/**
	 * True only when the activity's current song has the same id and play-status type, so a
	 * request that finishes after the user switches tracks does not show stale results.
	 */
	private boolean isEqual(PlayerActivity ctx) {
		if (ctx != null
				&& ctx.current != null
				&& ctx.current.aSong.getId() == sit.aSong.getId()
				&& ctx.current.plStatus.getType() == sit.plStatus.getType())
			return true;
		return false;
	}
	
	/**
	 * Clears the cover without animation and then the lyric; ctx is not used.
	 */
	public void clearAlbumAndLyric(PlayerActivity ctx) {
		mHandler.sendEmptyMessage(PlayerActivity.MThr.ALBUMPIC_NULL_NO_ANIM);
		mHandler.sendEmptyMessage(PlayerActivity.MThr.LYRIC_CLEAR);
	}
	
	/**
	 * Returns the song's lyric file path, not its text; any exception from the getter yields null,
	 * which the caller treats as no local lyric.
	 */
	private String getLocalLyric(Song song) {
		if(song != null){
			try{
				return song.getLyricPath();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 便哟经过保存其中一样的信息，以减少对ContentValues的更新 。
	 * @param ctx 上下文
	 * @param cv 信息的保存值
	 * @param sid 新的sid
	 * @param picUrl 新的专辑图片路径
	 * @param tmpath 当前的专辑图片路径
	 * @param sysDao 数据库访问对象
	 */
	private void getAlbumPic(PlayerActivity ctx, ContentValues cv,String sid,String picUrl,String tmpath,SystemDao sysDao,int width){
		Log.d("PlayerActivity", "albumpic is getting>>"+System.currentTimeMillis());
		// A null or blank URL does nothing.
		if(picUrl != null && picUrl.trim().length() >0)
		{
			String url;
			try {
				// A window exactly 240 pixels wide gets the 240 image variant; every other width
				// gets the 320 one.
				if (KXTUtil.getWindowswidth(ctx) == 240) {
					url = KXTUtil.productPicUrl240(ctx, picUrl);
				} else {
					url = KXTUtil.productPicUrl320(ctx, picUrl);
				}
				String path = sysDao.getDownLoadAlbumPath();
				// The file is named by the MD5 of the source URL, so the same cover maps to the
				// same file whichever song requests it.
				String filename = KXTUtil.getMd5(picUrl);
				
				Log.d(TAG, "sid>>>>>>>>" + sid);
				Log.d(TAG, "getAlbumPic>>>>>url>>>" + url);
				Log.d(TAG, "getalbumPic>>>>>path>>>" + path);
				Log.d(TAG, "getAlbumPic>>>>>filename>>>" + filename);
				Log.d("PlayerActivity", "getRemoteAlbumBitmap befroe>>"+System.currentTimeMillis());
				// The file is downloaded with the ".big" suffix, which isLocalHasLyric appends
				// when it checks; storePath below is kept without the suffix.
				Bitmap bitmapTmp = Networker.getRemoteAlbumBitmap(url,".big", path, filename, ctx);
				Log.d("PlayerActivity", "getRemoteAlbumBitmap after>>"+System.currentTimeMillis());
				if (bitmapTmp != null) {
					try {
						String storePath = path + "/" + filename;
						// Screens wider than 320 pixels show the reflected version.
						if (width > 320)
							bitmapTmp = KXTUtil.createReflectedImage(bitmapTmp);
						// The bitmap is posted only if this song is still current, but the cache
						// row below is written either way.
						if (isEqual(ctx)) {
							Message msg = mHandler.obtainMessage(
									5, bitmapTmp);
							mHandler.sendMessage(msg);
							Log.d("PlayerActivity", "albumpic message is send>>"+System.currentTimeMillis());
						}
						// The row is written only when the stored path changes; parseLyric passes
						// "", so its call always writes.
						if (tmpath == null || (! tmpath.equals(storePath))) {
							if (cv == null) {
								cv = new ContentValues();
								cv.put("album_path", storePath);
								cv.put("s_songid", sid);
							} else {
								// A passed-in cv is reused, keeping its other columns, only if it
								// belongs to the same sid; otherwise a fresh cv holds just path
								// and sid. Example: parseLyric's cv for the same sid keeps its
								// album_pic URL in the save.
								String songId = (String) cv.get("s_songid");
								if (sid.equals(songId)) {
									Log.d(TAG,
											"savedadditionstru>>>cv is not null >> with the same sid"
													+ sid);
									cv.put("album_path", storePath);
								} else {
									cv = new ContentValues();
									cv.put("album_path", storePath);
									cv.put("s_songid", sid);
								}
							}

							AdditionDao.instance(ctx).saveAdditionData(cv);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e1) {
				// An IOException from the URL or download step ends the method with nothing posted
				// or saved.
				e1.printStackTrace();
			}
			
		}
		
	}
	
	//没有歌词、没有封面、本地都没有，则从网络获取
	public void refreshAlbumAndLyric(PlayerActivity ctx, int width, SystemDao sysDao) {
	
		Song song = sit.aSong;
		if(song != null){
			
			// isNeed records that the cover is missing locally. It is acted on only after a local
			// lyric is shown, because the network lyric path fetches the cover through parseLyric
			// instead.
			boolean isNeed = false;
			if(isLocalHasLyric(ctx)) {
				Log.d(TAG, ">>>>>path>>>>>false>>>" + getPath());
				isNeed = true;
				// Clears the previous song's cover while the new one is pending.
				mHandler.sendEmptyMessage(PlayerActivity.MThr.ALBUMPIC_NULL_NO_ANIM);
			} else {
				//显示本地封面
				Bitmap bitmapTmp = BitmapFactory.decodeFile(
						getPath() + ".big");

				// Uses the same width rule as getAlbumPic.
				if (width > 320)
					bitmapTmp = KXTUtil.createReflectedImage(bitmapTmp);

				if (isEqual(ctx)) {
					Message msg = mHandler.obtainMessage(
							5, bitmapTmp);
					mHandler.sendMessage(msg);
				}
			}

			//显示本地歌词
			String lyricContent = getLocalLyric(song);
			
				if(lyricContent != null && lyricContent.length() > 0){
					
					// lyricContent is a file path; a null or blank text read from that file falls
					// back to the network.
					String lyrictext = KXTUtil.getStringFromFile(lyricContent);
					if (lyrictext == null || "".equals(lyrictext.trim())) {
						getLyricFromNet(ctx, width, sysDao, "s");
					}else{
						Log.d(TAG, "lyricContent>>>" + lyricContent + ">>>" + lyrictext.length());

						Lyric lrc = new Lyric(lyrictext);

						// Lines are split before posting so the UI receives lines that fit the
						// width.
						adjustLRC(ctx,width,lrc,song);

						if (isEqual(ctx)) {
							Message msg = mHandler.obtainMessage(
									6, lrc);
							
							// The duration is attached only when positive; otherwise the receiver
							// gets no "time" key.
							int t = sit.aSong.getDurationTime();
							Log.d(TAG, "time of the song is>>" + t);
							if(t > 0){
								Bundle bundle = new Bundle();
								bundle.putInt("time", t);
								msg.setData(bundle);
							}
							mHandler.sendMessage(msg);
						}

						if(isNeed){
							// Only a complete cached row can drive the download; its stored path
							// is passed as tmpath, so an unchanged path is not rewritten.
							AdditionData adata = isAlbumPic();
							if(adata != null){
								getAlbumPic(ctx, null, adata.getsId(), adata.getAlbumPicUrl(), adata.getAlbumPicPath(), sysDao, width);
							}
						}
					}

					
				} else {
					getLyricFromNet(ctx,width,sysDao,"s");
				}
			
			// Any failed radio, album or singer lookup clears this flag, and SONG_INFO is posted
			// at the end only while it stays true.
			boolean flag = true;
			
			int type = sit.plStatus.getType();
			String sid;
			RadioDao rd;
			// Type 3 looks up a radio history by the play list id and maintains its picture file
			// instead of album data.
			if (type == 3) {
				rd = RadioDao.inctance(ctx);
				String rid = sit.plStatus.getListId();
				RadioHistory rHistory = rd.queryRadioHistoryByRID(rid);
				
				if (rHistory != null) {

					String url = KXTUtil.productPicUrl80(ctx, rHistory.getRadioPIC());
					String path = rHistory.getRadioPATH();
					String name = "";
					// An empty stored path means the picture was never saved, so it is downloaded
					// into the album folder under the radio id and the history row gets that path.
					if (path.equals("")) {
						path = sysDao.getDownLoadAlbumPath();
						name = rHistory.getRadioID();
						flag = getRadioPic(ctx, rHistory, rd, url, path, name, true);
					} else {
						File file = new File(path);
						// A recorded path whose file is gone is split at the last "/" and
						// downloaded again there, leaving the history row unchanged. Example:
						// "/sd/album/r7" gives folder "/sd/album" and name "r7". If the file
						// exists, nothing is fetched and flag stays true.
						if (file == null || !file.exists()) {
							int len = path.lastIndexOf("/");

							if (len > -1) {
								name = path.substring(len + 1);
								path = path.substring(0, len);
							}
							flag = getRadioPic(ctx, rHistory, rd, url, path, name, false);
						}
					}
				} else {
					flag = false;
				}
			} else {
				
				/** 更新专辑信息 **/
				AdditionDao ad = AdditionDao.instance(ctx);
				
				// Songs without a server sid get no album lookup and clear flag.
				sid = song.getsId();	
				if (sid != null && sid.trim().length() > 0) {
					
					AdditionData additionData = ad.queryAdditionData(sid);
					if (additionData != null && additionData.getsAlbumId() != null && additionData.getsAlbumId().trim().length() > 0) {

						// Album info is fetched again only while the description is missing.
						if(TextUtils.isEmpty(additionData.getAlbumDesc())){
							additionData = ProtocolRequest.getAlbumInfo(ctx,additionData.getsAlbumId());
	
							if (additionData != null) {
								additionData.setsId(sid);
								ContentValues cv = new ContentValues();
								cv.put("album_sid", additionData.getsAlbumId());
								cv.put("album_pic", additionData.getAlbumPicUrl());
								cv.put("album_name", additionData.getAlbumName());
								cv.put("album_desc", additionData.getAlbumDesc());
								cv.put("s_songid", additionData.getsId());

								ad.saveAdditionData(cv);
							} else {
								flag = false;
							}
						}
						
					} else {
						// With no album id cached, the expanded song info supplies the singer id,
						// the album id and two flags, which are saved before album info is
						// requested with that id.
						additionData = ProtocolRequest.getMusicExpend(ctx, sid);
						
						ContentValues cv = new ContentValues();
						
						if(additionData != null && !TextUtils.isEmpty(additionData.getsAlbumId())) {

							cv.put("is_saliva", additionData.getHaveSalivaSong() + "");
							cv.put("is_radio", additionData.getHaveSingerRadio() + "");
							cv.put("singerid", additionData.getSingerId());							
							cv.put("album_sid", additionData.getsAlbumId());
							cv.put("s_songid", sid);

							ad.saveAdditionData(cv);

							//存储完之后，再根据ID,获取albuminfo,然后继续存储
							additionData = ProtocolRequest.getAlbumInfo(ctx,additionData.getsAlbumId());

							// The same cv is extended, so the second save writes the expend
							// columns again together with the album columns.
							if (additionData != null) {
								additionData.setsId(sid);
								cv.put("album_sid", additionData.getsAlbumId());
								cv.put("album_pic", additionData.getAlbumPicUrl());
								cv.put("album_name", additionData.getAlbumName());
								cv.put("album_desc", additionData.getAlbumDesc());
								cv.put("s_songid", additionData.getsId());

								ad.saveAdditionData(cv);
							} 	
						} else {
							flag = false;
						}
					}
				} else {
					flag = false;
				}

			}
			
			/** 更新歌手信息 **/
			
			sid = song.getsId();
			// The singer step runs for every play type, radio included; songs without a sid clear
			// flag.
			if(sid != null && sid.trim().length() > 0){
				
				String singerId;
				ContentValues cv = new ContentValues();
				
				cv.put("s_songid", sid);
				
				AdditionDao ad = AdditionDao.instance(ctx);
				
				AdditionData additionData = ad.queryAdditionData(sid);
				// With no cached row, singerId is "", which sends control to the expend lookup
				// below.
				singerId = additionData == null ? "" : additionData.getSingerId();
				
				
				if(additionData != null && singerId != null && singerId.trim().length() > 0){
					
					// With no singer description, info and picture are both fetched, and
					// getSingerPic saves the row.
					if(TextUtils.isEmpty(additionData.getSingerDesc())) {
						additionData = ProtocolRequest.getSingerInfo(ctx, singerId);
						if(additionData != null) {
							cv = getSingerInfo(cv, additionData);
							getSingerPic(ctx, sysDao, cv, singerId);
						} else {
							flag = false;
						}
					} else {
					
						// With a description but no local picture, only the picture step runs.
						if(TextUtils.isEmpty(additionData.getSingerPicPath())){
							getSingerPic(ctx, sysDao, cv, singerId);
						}
					}
				} else {

					// With no cached singer id, the expend info supplies it, and its album id and
					// flags go into the same cv before singer info and picture are fetched.
					additionData = ProtocolRequest.getMusicExpend(ctx, sid);
					
					if (additionData != null && !TextUtils.isEmpty(additionData.getSingerId())) {
						cv.put("is_saliva", additionData.getHaveSalivaSong() + "");
						cv.put("is_radio", additionData.getHaveSingerRadio() + "");
						cv.put("singerid", additionData.getSingerId());
						cv.put("album_sid", additionData.getsAlbumId());
						singerId = additionData.getSingerId();

						additionData = ProtocolRequest.getSingerInfo(ctx, singerId);
						if (additionData != null) {
							
							cv = getSingerInfo(cv, additionData);
							getSingerPic(ctx, sysDao, cv, singerId);
						
						} else {
							flag = false;
						}

					} else {
						flag = false;
					}
				}
			} else {
				flag = false;
			}
			

			/**
			 * 更新界面信息 
			 */

			if(flag){
				// Sent only when no step cleared flag.
				Message msg = mHandler.obtainMessage(PlayerActivity.MThr.SONG_INFO);
				Bundle bundle = new Bundle();
				bundle.putBoolean("flag", true);
				msg.setData(bundle);
				mHandler.sendMessage(msg);				
			}

		}
}

	//把超出显示宽度的歌词拆成多行，并按比例分配每行的时间
	private void adjustLRC(PlayerActivity ctx, int width, Lyric lrc, Song song) {
		try{
			// Both lists are edited in place and index-aligned: texts[i] is shown from times[i].
			ArrayList<String> texts = lrc.getLRCTexts();
			ArrayList<Integer> times = lrc.getLRCtimes();
			if(texts != null && times != null){
				// texts.size() is re-read each pass, so fragments inserted after i are visited by
				// later iterations and get their own span and measurement.
				for(int i = 0; i < texts.size(); i ++){
					if(lrc != null && lrc.getLRCTexts() != null && lrc.getLRCtimes() != null) {
						int timeSpan;
						// The last line lasts until the song ends; other lines last until the next
						// timestamp. Example: lines at 10000 and 16000 give the first one a span
						// of 6000.
						if (i == texts.size()-1) {
								timeSpan = song.getDurationTime() - lrc.getLRCtimes().get(i);
						} else {
							timeSpan = lrc.getLRCtimes().get(i+1) - lrc.getLRCtimes().get(i);						
						}
						
						ArrayList<String> lyricsTmp = new ArrayList<String>();
						ArrayList<Integer> lyricsTimes = new ArrayList<Integer>();
						
						boolean flag = measuredLyric(ctx, width, texts.get(i),
								times.get(i), timeSpan, lyricsTmp, lyricsTimes);
						
						if(flag) {
							for(int j = 0; j < lyricsTmp.size(); j ++){
								if(j == 0){
									// The first piece replaces the original line and the rest are
									// inserted after it with their start times, keeping both lists
									// the same length. Example: a 6000 span cut in two starts at
									// 10000 and 13000, and the inserted line is then measured with
									// span 16000 − 13000 = 3000.
									texts.set(i, lyricsTmp.get(0));
								} else {
									texts.add(i+j, lyricsTmp.get(j));
									times.add(i+j, lyricsTimes.get(j));
								}
							}
						}
					} else {
						return;
					}
				}
			}
			lrc.setLRCTexts(texts);
			lrc.setLRCTimes(times);
		} catch(Exception e) {
			// Any failure is only logged, and the set-back calls above are skipped.
			Log.d(TAG, ">>>adjustLRC error>>>", e);
		}
	}

	/**
	 * Downloads the radio picture with the ".big" suffix into path/name and returns whether a
	 * bitmap came back; it also returns false on IOException. Only when need is set does the
	 * history row get path/name, without the suffix.
	 */
	private boolean getRadioPic(Context ctx, RadioHistory rHistory, RadioDao rd, String url, String path,
			String name,boolean need) {
		
		try {
			if(Networker.getRemoteAlbumBitmap(url, ".big", path, name, ctx) != null){
				if (need) {
					rHistory.setRadioPATH(path + "/" + name);
					rd.updateRadioHistory(rHistory);
				}
				
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Copies singer name, description and picture URL into cv and returns the same object, so the
	 * caller's cv holds them too.
	 */
	private ContentValues getSingerInfo(ContentValues cv, AdditionData additionData) {

		cv.put("singer_name", additionData.getSingerName());
		cv.put("singer_desc", additionData.getSingerDesc());
		cv.put("singer_pic", additionData.getSingerPicUrl());
		
		return cv;
	}

	/**
	 * When text is wider than width − 10 pixels at the activity's text size, adds the pieces and
	 * their start times and returns true; otherwise it adds nothing and returns false.
	 */
	private boolean measuredLyric(PlayerActivity ctx, int width,
			String text, int timeStart, int timeSpan,
			ArrayList<String> lyricsTmp, ArrayList<Integer> lyricsTimes) {

		final int lineWidth = width - 10;
		boolean flag = false;

		Paint paint = new Paint();
		paint.setTextSize(ctx.getTextSize());
		int totalLength = (int) paint.measureText(text);
		if (totalLength > lineWidth) {
			flag = true;
			
			Log.d(TAG, "startTime>>>>>>>>>>>>>>>>>>>>>>>" + timeStart);
			Log.d(TAG, "TimeSpan>>>>>>>>>>>>>>>>>>>>>>>" + timeSpan);

			// The piece count comes from pixel width but the cut point from character count, so
			// pieces are equal in characters, not pixels. Example: lineWidth 320 and totalLength
			// 700 give 3 pieces, 30 characters give numPreLine 10, and a 6000 span gives timeBlock
			// 2000, so pieces start at +0, +2000 and +4000. An exact multiple such as 640 still
			// gives 3.
			int lines = totalLength / lineWidth + 1;
			int numPreLine = text.length() / lines; // 每行的字符个数
			int num = 0;
			float timeBlock = 1.0f * timeSpan / lines;
			for (int i = 0; i < lines; i++) {
				// The last piece takes all remaining text, so no characters are dropped when the
				// length does not divide evenly.
				if(lines == (i + 1)){
					lyricsTmp.add(text);
					lyricsTimes.add((int)(timeStart + (i * timeBlock)));
					return flag;
				}
				// A non-letter at the cut point allows a plain cut there.
				if (!isChars(text.charAt(numPreLine))) {
					lyricsTmp.add(text.substring(0, numPreLine));
					text = text.substring(numPreLine);
				} else {
					// 不在英文单词中间断行
					num = numPreLine;
					// Walks back to the nearest non-letter, and the piece ends with that
					// character. Example: a cut inside "world" in "hello world" ends the piece
					// after the space.
					while (num > 0 && isChars(text.charAt(num))) {
						num--;
					}

					// A run of letters reaching index 0, such as one long word, falls back to the
					// fixed cut; index 0 itself is never checked.
					if (num == 0) {
						lyricsTmp.add(text.substring(0, numPreLine));
						text = text.substring(numPreLine); // 剩余的字符串
					} else {
						lyricsTmp.add(text.substring(0, num + 1));
						text = text.substring(num + 1);
					}
					
				}

				lyricsTimes.add((int)(timeStart + (i * timeBlock)));
			}
		}
		return flag;
	}
		
	/**
	 * Only ASCII A–Z and a–z count as word letters, so digits, accented letters and CJK characters
	 * are all break points.
	 */
	private boolean isChars(char c) {
		
		boolean flag;
		
		flag = ((c >= 97 && c <= 122) || (c <= 90 && c >= 65)) ? true : false;  //为英文字母
		
		return flag;
	}

	/**
	 * When cv has a singer_pic URL, downloads the 120-size picture, names the file by the MD5 of
	 * the singer id with no suffix, and records singer_path only on success. cv is saved in every
	 * case, so the singer columns are stored even without a picture.
	 */
	private void getSingerPic(Context ctx, SystemDao sysDao, ContentValues cv,
			String singerId) {
		String url;
		String albumSingerP = (String)cv.get("singer_pic");
		if(albumSingerP != null && albumSingerP.length() >0)
		{
			String path = sysDao.getDownLoadAlbumPath();
			String filename = singerId;
			filename = KXTUtil.getMd5(filename);
			Bitmap bitThums = null;
			
			Log.d(TAG, "singerpic>>" + albumSingerP);
			url = KXTUtil.productPicUrl120(ctx,albumSingerP);
			
			Log.d(TAG, "singerpic>>after" + url);
			
			try {
				bitThums = Networker.getRemoteAlbumBitmap(url, "", path, filename, ctx);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(bitThums != null)
			{
				cv.put("singer_path", path + "/" + filename);
			}
								
		}						

		AdditionDao.instance(ctx).saveAdditionData(cv);
		
	}

	/**
	 * 解析歌词数据，必要时递归检查
	 * @param xmlData 歌词XML文件数据
	 * @param count 检查次数
	 */
	void parseLyric(PlayerActivity ctx,int width ,SystemDao sysDao,String xmlData,int count) {
		
		Log.d("PlayerActivity", "start parseLyric >>"+System.currentTimeMillis());
		Song songNew = null;
		Song song = sit.aSong;
		// The parser returns the matched song with its lyric, album values as ContentValues, and a
		// list of candidate songs when the match is ambiguous.
		ThreeTuple<Song,ContentValues,ArrayList<Song>> res = ProtocolParser.parseLyric(ctx, xmlData,song);
		
		ArrayList<Song> slist = res.third;
			
		// Candidates take priority over any lyric in first.
		if(slist != null && slist.size() > 0)
		{
			
			// With music setting 2 equal to 1, the first candidate is taken automatically;
			// recursion stops once count reaches 2.
			if(sysDao
					.getMusicsettings(2)==1){
				xmlData = ProtocolRequest.getLyric(slist.get(0).getsId(), ctx);
				if(count<2)
					parseLyric(ctx,width,sysDao,xmlData,count+1);
			}else
			{
				// Otherwise the user is asked to choose: name holds "title-singer" labels and sids
				// the matching ids, index-aligned.
				String[] name = new String[slist.size()];
				String[] sids = new String[slist.size()];
				for(int i = 0;i < name.length;i ++)
				{
					name[i] = slist.get(i).getName() + "-" + slist.get(i).getSinger();
					sids[i] = slist.get(i).getsId(); 
				}
				Bundle bundle = new Bundle();
				bundle.putStringArray("sids", sids);
				bundle.putStringArray("name", name);
				Message msg = new Message();
				msg.what = PlayerActivity.MThr.LYRIC_ALERT;
				msg .setData(bundle);
				if(isEqual(ctx)){
					mHandler.sendMessage(msg);
				}
			}
			
		
		} else {
			if (res.first != null) {
				
				String lyricStr = "";
				if(res.first == null)
					lyricStr = "";
				else
					lyricStr = res.first.getlyric();
				if(lyricStr != null && lyricStr.trim().length() > 0){
					Lyric lrc = new Lyric(lyricStr);
					if (lrc != null && lrc.getLRCTexts() != null && lrc.getLRCtimes() != null) {
						
						adjustLRC(ctx,width,lrc,song);

						if (isEqual(ctx)) {
								Message msg = mHandler.obtainMessage(
										6, lrc);
								
								int t = sit.aSong.getDurationTime();
								Log.d(TAG, "time of the song is>>" + t);
								if(t > 0){
									Bundle bundle = new Bundle();
									bundle.putInt("time", t);
									msg.setData(bundle);
								}
								mHandler.sendMessage(msg);
						}
						
						String path = sysDao.getDownLoadLyricPath();

						String fileName = song.getName();
						// The ".lrc" file is written only when the song has a name and the path,
						// resolved canonically, stays inside the lyric folder, so a name with
						// "../" segments cannot write elsewhere. Otherwise the lyric is shown but
						// neither saved nor recorded on the song.
						if(fileName != null && !"".equals(fileName)
								&& isInFolder(path, path + "/" + fileName + ".lrc")){
							fileName = path + "/" + fileName + ".lrc";
							KXTUtil.wirteFile(path, fileName, lyricStr);
							// Both the parsed song and the playing song get the new path, so
							// getLocalLyric finds it on later refreshes.
							res.first.setLyricPath(fileName);
							song.setLyricPath(fileName);
							
							songNew = res.first;
							saveSongInfo(ctx, songNew, true, sit.plStatus.getType());
						}
					}else
					{
						//发送事件到Handel
						mHandler.sendEmptyMessage(PlayerActivity.MThr.LYRIC_NULL);
						songNew = res.first;
						saveSongInfo(ctx, songNew, false, sit.plStatus.getType());
					}
				}else
				{
					//发送事件到Handel
					mHandler.sendEmptyMessage(PlayerActivity.MThr.LYRIC_NULL);
					songNew = res.first;
					String sId = songNew.getsId();
					Log.d(TAG, "is update song!!" + sId);
					// With a blank lyric, the song row is updated only when the parsed song
					// carries a non-blank sid.
					if(sId != null && !TextUtils.isEmpty(sId.trim())) {
						Log.d(TAG, "is update >>>" + sId);

						saveSongInfo(ctx, songNew, false, sit.plStatus.getType());					
					}
				}

				ContentValues cv = res.second;
				if(cv != null)
				{
					String picUrl = (String)cv.get("album_pic");
					String sid = (String)cv.get("s_songid");
					
					// A song without a sid takes the one from the response, so the album and
					// singer steps that follow in refreshAlbumAndLyric can use it.
					if (song.getsId() == null || TextUtils.isEmpty(song.getsId().trim())) {
						song.setsId(sid);
					}
					
					// tmpath "" forces the cover path to be saved together with cv's other
					// columns.
					getAlbumPic(ctx, cv,sid,picUrl,"",sysDao,width);
				}
			} else {
				mHandler.sendEmptyMessage(PlayerActivity.MThr.LYRIC_NULL);
			}
		}
		
	}

	/**
	 * Returns true only when fileName resolves canonically inside folder. The trailing separator
	 * stops a sibling like "/sd/lrc2/a.lrc" from matching "/sd/lrc", while "/sd/lrc/../a.lrc"
	 * resolves to "/sd/a.lrc" and fails. I/O errors give false.
	 */
	private boolean isInFolder(String folder, String fileName) {
		try {
			String base = new File(folder + "/").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(fileName).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes album id, mood, server sid and, when isLyricPath is set, the lyric path to the row
	 * with this id, skipping ids below 0. Type 2 updates the song table and any other type the
	 * current-play table.
	 */
	private void saveSongInfo(PlayerActivity ctx, Song songs, boolean isLyricPath, int type) {
		
		long id = songs.getId();
		if(id >= 0){
			Log.d(TAG, "saveSongInfo>>id>>" + id);
			ContentValues cv = new ContentValues();
			cv.put("albumid", songs.getAlbumId());
			cv.put("mood", songs.getMood());
			cv.put("kxtsongid", songs.getsId());
			if(isLyricPath){
				Log.d(TAG, "saveSongInfo>>lyricpath>>" + songs.getLyricPath());
				cv.put("lyricpath", songs.getLyricPath());
			} 
			if (type == 2) {
				SongDao.instance(ctx).updateSong(cv, id);
			} else {
				PlayerDao.instance(ctx).updateCurrSong(cv, id);
			}
		}
	}
}
