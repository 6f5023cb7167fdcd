/*
 * Builds small XML-like request bodies for the music service and posts them as UTF-8 through
 * Networker to the URL from SystemDao.getModelUrl(3). Lyric requests return the raw reply text.
 * The radio, song, singer and album requests hand the reply to ProtocolParser. radioRequest goes
 * further: depending on the parsed reply it replaces the player's current songs, the radio history
 * and the relative radios, or the stored recommended radios, and reports which case happened
 * through a flag. The remaining helpers only fill a Bundle and start a media activity, and all
 * shared state lives in the DAOs.
 */
package com.ixdaria.android.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.RadioDao;
import com.ixdaria.android.datastore.dao.RadioNameDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.AdditionData;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.Radio;
import com.ixdaria.android.datastore.model.RadioHistory;
import com.ixdaria.android.datastore.model.RelativeRadio;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.media.FindMusicSecondActivity;
import com.ixdaria.android.media.PlayListOnLineActivity;
import com.ixdaria.android.media.RadioListActivity;
import com.ixdaria.android.net.Networker;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Holds only static methods; each network method blocks its calling thread until
 * Networker.httpPost returns a string.
 */
public class ProtocolRequest {



    /**
	 * 按歌曲id获取歌词
	 * 
	 * @param songName
	 * @param c
	 * @return
	 */
	public static String getLyric(String songName,Context c) {
		SystemDao sd = SystemDao.instance(c);
		// The system data is loaded before getModelUrl(3) is read; the other lyric overload does
		// the same.
		sd.loadSystemData();
		String xmlData = "";
		StringBuffer request = new StringBuffer();
		// The song name goes into <w> exactly as given, without KXTUtil.encode, and <pid> carries
		// a single space.
		request.append("<k>lyric</k><t>m</t><w>")
				.append(songName).append("").append("</w><pid>")
				.append(" ").append("</pid>");
		try {
			xmlData = Networker.httpPost(c, sd.getModelUrl(3),
					"utf-8", request.toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return xmlData;
	}
	
	/**
	 * 获取歌词
	 * 
	 * @param type
	 * @param songName
	 * @param Singer
	 * @param filename
	 * @param c
	 * @return
	 */
	public static String getLyric(String type, String songName, String Singer, String filename, Context c) {
		SystemDao sd = SystemDao.instance(c);
		sd.loadSystemData();
		String xmlData = "";
		StringBuffer request = new StringBuffer();
		// Each optional field is appended only when it is non-null, and its value passes through
		// KXTUtil.encode. For example, type "m", songName "A" and nulls for the rest give
		// <k>lyric</k><t>m</t><nm>enc(A)</nm><pid> </pid>.
		request.append("<k>lyric</k><t>").append(type).append("</t>");
		if (songName != null) {
			request.append("<nm>").append(KXTUtil.encode(songName)).append("</nm>");
		}
		if (Singer != null) {
			request.append("<s>").append(KXTUtil.encode(Singer)).append("</s>");
		}
		if (filename != null) {
			request.append("<fn>").append(KXTUtil.encode(filename)).append("</fn>");
		}
		request.append("<pid>").append(" ").append("</pid>");
		try {
			xmlData = Networker.httpPost(c, sd.getModelUrl(3),
					"utf-8", request.toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return xmlData;
	}
	
    /**
     * 搜索
     */
    public static void search(Context context, String searchType, String searchWord,String title,String onlineTypeName,int isNeedHotwords) { 
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 4);
        bundle.putString("searchType", searchType);
        bundle.putInt("isNeedPopularWords", isNeedHotwords);
        bundle.putString("word", searchWord);
        // The shown title is built from the search word, so the word "rain" gives "搜索 rain 的结果".
        bundle.putString("title", "搜索 " + searchWord + " 的结果");
        bundle.putString("t", onlineTypeName);
        	it.putExtras(bundle);
			// The target activity is named by an explicit package and class name.
			it.setClassName("com.ixdaria.android", PlayListOnLineActivity.class.getName());
			context.startActivity(it);
    }
	
    /**
     * 当前列表为默认列表且歌曲数加一等于pageSize时返回true
     * @param context
     * @param pageSize
     * @return
     */
    private static boolean isAddToDefaultSonglist(Context context, int pageSize) {
        PlayerDao pDao = PlayerDao.instance(context);
        // This is true only when the current list id is 1 and one more song would reach pageSize;
        // for example, 29 songs with pageSize 30 gives true.
        return pDao.getCurrentListId() == 1 && (pDao.getCountCurrentList() + 1) == pageSize;
    }
    
    /**
     * 三元素结构体 
     * Integer flag:-1代表已获取节目详情，1代表重新获取了推荐列表，2代表没有数据，3代表网络错误
     * 仅当flag为-1时firstSong和secondParam才会被赋值
     * Song firstSong:获取的Song
     * PlayerListStatus secondParam :PlayerListStatus对象
     * 
     * @param isCreate
     * @param keyword
     * @param type
     * @param context
     * @param zid
     * @param rid
     * @param radioPosition
     * @param songPosition
     * @param isCheckHistory
     * @return
     */
    public static ThreeTuple<Integer, Song, PlayerListStatus> radioRequest(boolean isCreate,
            String keyword, String type, Context context, String zid, String rid,
            int radioPosition, String songPosition, boolean isCheckHistory) {
        /*** 三元信息组 ****/
        int flag = -1;
        Song song = null;
        PlayerListStatus songList = null;
        /*** 三元信息组 ****/
        String xmlData = "";
        StringBuffer request = new StringBuffer();
        // The singer-radio setting is read once and sent as <op>1</op> or <op>0</op> in every
        // branch.
        boolean op = SystemDao.instance(context).isOtherInSingerRadio();
        String opStr = "<op>"+(op ? "1" : "0")+"</op>";
        // There are three request shapes. A self-built radio sends the encoded keyword with
        // position and song 1. A history check resumes or starts the radio by rid. Otherwise the
        // caller's radioPosition and songPosition are used as given. Every shape asks for a page
        // size of 30.
        if (isCreate) {
            //自建节目
            request.append("<k>rdetail</k>")
            .append("<zid> </zid><t>")
            .append(type)
            .append("</t><v1>")
            .append(KXTUtil.encode(keyword))
            .append("</v1><f>1</f><mid>1</mid><g>")
            .append(30)
            .append("</g>")
            .append(opStr)
            .append("<pid> </pid>");
        } else if (isCheckHistory) {
            //历史记录
            RadioDao rd = RadioDao.inctance(context);
            RadioHistory radioHistory = rd.queryRadioHistoryByRID(rid);
            // With a stored history for rid, the request resumes at the saved position and song,
            // and the type is forced to "rmf".
            if (radioHistory != null) {
                Log.d("RADIOREUQEST", "songname>>>>>>>>>" + radioHistory.getRadioNAME());
                Log.d("RADIOREUQEST", "songid>>>>>>>>>" + radioHistory.getSongSID());
                request.append("<k>rdetail</k>")
                .append("<zid>")
                .append(zid)
                .append("</zid><t>")
                .append("rmf")
                .append("</t><v1>")
                .append(rid)
                .append("</v1><f>");
                request.append(radioHistory.getRadioPOSITION())
                .append("</f><mid>");
                String songId = radioHistory.getSongSID();
                // A blank or whitespace-only stored song id falls back to mid 1.
                if (songId == null || "".equals(songId.trim())) {
                    request.append("1") ;
                } else {
                    request.append(songId);
                }
                 request.append("</mid><g>")
                .append(30)
                .append("</g>")
                .append(opStr)
                .append("<pid>");
            } else {
                // Without history, the radio starts at position 1 and song 1 with the caller's
                // type.
                request.append("<k>rdetail</k>")
                        .append("<zid>")
                        .append(zid)
                        .append("</zid><t>")
                        .append(type)
                        .append("</t><v1>")
                        .append(rid)
                        .append("</v1><f>");
                request.append("1</f><mid>1</mid><g>")
                        .append(30)
                        .append("</g>")
                        .append(opStr)
                        .append("<pid>");
            }
            // Both history sub-branches leave <pid> open; the keyword fills it if present,
            // otherwise a single space.
            if (keyword != null) {
              request.append(keyword)
                     .append("</pid>");
            } else {
                request.append(" </pid>");
            }
        } else {
            //自选和推荐
            request.append("<k>rdetail</k><zid>")
            .append(" ")
            .append("</zid><t>rmf</t><v1>")
            .append(rid)
            .append("</v1><f>")
            .append(radioPosition)
            .append("</f><mid>")
            .append(songPosition)
            .append("</mid><g>")
            .append(30)
            .append("</g>")
            .append(opStr)
            .append("<pid> </pid>");
        }
        String url = SystemDao.instance(context).getModelUrl(3);
        try {
            xmlData = Networker.httpPost(context, url, "utf-8", request.toString());
            // The fields used below are: first, a name saved as the recommend name; second,
            // recommended radios; third, the radio history; fourth, its songs; fifth, a relative
            // name; sixth, relative radios.
            SixTuple<String, ArrayList<Radio>, RadioHistory, ArrayList<Song>, String, ArrayList<RelativeRadio>> parseData = ProtocolParser.getRadioDetail(context, xmlData, zid);
            // This is the detail case: a history was parsed and first is null or blank, so flag
            // stays -1.
            if (parseData.third != null && (parseData.first == null || parseData.first.trim().length() <= 0)) {
                /***--------------拿到节目历史播放列表记录-----------------***/
                String name = "";
                String radioId = "";
                if (parseData.third != null) {
                    name = parseData.third.getRadioNAME();
                    radioId = parseData.third.getRadioID();
                }
                // The list status takes the history's radio id and name, plus the song count from
                // fourth.
                songList = new PlayerListStatus(radioId, 0, name,
                        parseData.fourth.size(), 3);
                PlayerDao pDao = PlayerDao.instance(context);
                // The current songs are replaced before position 0 is queried, so the returned
                // song comes from the new list.
                pDao.setCurrentSongs(parseData.fourth);
                song = pDao.queryRadioSongListPos(0);
                String tmpId = parseData.third.getRadioID();
                RadioDao rd = RadioDao.inctance(context);
                // This upserts by radio id: an existing row's id is copied onto the parsed history
                // so the update targets that row; otherwise the history is inserted.
                RadioHistory rHistory = rd.queryRadioHistoryByRID(tmpId);
                if (rHistory != null) {
                    parseData.third.setId(rHistory.getId());
                    rd.updateRadioHistory(parseData.third);
                } else {
                    rd.insertRadioHistory(parseData.third);
                }
                // Relative radios are replaced wholesale, not merged.
                rd.deleteAllRalavtiveRadio();
                rd.insertBulkRelativeRadio(parseData.sixth);
                RadioNameDao rrd = new RadioNameDao(context);
                rrd.saveRelativeName(parseData.fifth);
            } else if (parseData.second != null && parseData.second.size() > 0) {
                // With no detail, a non-empty recommended list replaces the rows deleted under
                // "recommend", first is stored as the recommend name, and flag becomes 1.
                RadioDao rd = RadioDao.inctance(context);
                rd.delete("recommend");
                rd.insertBulkRadio(parseData.second);
                RadioNameDao rnd = new RadioNameDao(context);
                rnd.saveRecommendName(parseData.first);
                flag = 1;
            } else {
                // When there is neither detail nor recommendations, flag is 2 and song and
                // songList stay null.
                flag = 2;
            }

        } catch (URISyntaxException e) {
            // URI and IO failures both map to flag 3, while unchecked exceptions from parsing or
            // the DAOs reach the caller.
            flag = 3;
            e.printStackTrace();
        } catch (IOException e) {
            flag = 3;
            e.printStackTrace();
        }
        // song and songList are assigned only on the flag -1 path.
        ThreeTuple<Integer, Song, PlayerListStatus> tt = new ThreeTuple<Integer, Song,PlayerListStatus>(flag, song, songList);
        return tt;
    }

    /**
     * 推荐的节目跳转
     */
    public static void radioMainRequest(Context context, String rlstId, String name) {
        Intent it = new Intent();
        it.setClassName("com.ixdaria.android", RadioListActivity.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("radiolist", rlstId);
        bundle.putString("radiolistname", name);
        // RadioListActivity receives the list id, the list name and TYPE 2.
        bundle.putInt("TYPE", 2);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    /**
     * 推荐的歌曲列表
     */
    public static void musicList(Context context, String lid,int type,String title,String onlineType) {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("listid", lid);
        bundle.putInt("TYPE",type);
        bundle.putString("title", title);
        bundle.putString("t", onlineType);
        it.putExtras(bundle);
        // Unlike the other launchers, this one resolves the class against the given context, and
        // TYPE comes from the caller.
        it.setClass(context, PlayListOnLineActivity.class);
        context.startActivity(it);
    }

    
    /**
     * 发现好音乐 跳转
     */
    public static void findMusicList(Context context, String lid, String listName) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            // This launcher uses the lowercase key "type" with value 3, not "TYPE".
            bundle.putInt("type",3);
            bundle.putString("listid", lid);
            bundle.putString("listname", listName);
            it.putExtras(bundle);
            it.setClassName("com.ixdaria.android", FindMusicSecondActivity.class.getName());
            context.startActivity(it);
    }


    /**
     * 获取节目列表的歌曲
     */
    public static ArrayList<Song> getRadioSong(Context context, String radioId, int position,
            String SongId, String plistId) throws IOException {
        ArrayList<Song> songlist = null;
        String xmlData = "";
        StringBuffer request = new StringBuffer();
        SystemDao sd = SystemDao.instance(context);
        boolean op = sd.isOtherInSingerRadio();
        // The request continues the radio at position and SongId with a page size of 30, and
        // plistId is placed in <pid> unencoded.
        request.append("<k>rmlst</k>")
        .append("<v1>")
        .append(radioId)
        .append("</v1><f>")
        .append(position)
        .append("</f>")
        .append("<mid>")
        .append(SongId)
        .append("</mid><g>")
        .append(30)
        .append("</g>")
        .append("<op>")
        .append(op ? "1" : "0")
        .append("</op>")
        .append("<pid>")
        .append(plistId)
        .append("</pid>");
        String url = sd.getModelUrl(3);
        Log.d("ProtocolRequest", "getRadioSong():xmlData:" + request.toString());
        try {
            xmlData = Networker.httpPost(context, url, "utf-8", request.toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // Parsing runs outside the try, so any parser exception reaches the caller.
        songlist = ProtocolParser.parseRadioSong(context, xmlData);
        return songlist;
    }
      /**
     * 获取歌曲扩展信息
     */
    public static AdditionData getMusicExpend(Context context, String sid) {
        AdditionData additionData = null;
        // A null, empty or whitespace-only sid returns null without a request.
        if (sid == null || "".equals(sid.trim())) {
            return additionData;
        }
        StringBuffer request = new StringBuffer();
        request.append("<k>mext</k>")
               .append("<w>").append(sid).append("</w>")
               .append("<pid>")
               .append(" ").append("</pid>");
        try {
            String xmlData = Networker.httpPost(context, 
                             SystemDao.instance(context).getModelUrl(3), 
                             "utf-8", request.toString());
            additionData = ProtocolParser.parseMusicExpend(xmlData);
            // The requested sid is set on any non-null parsed result.
            if (additionData != null) {
                additionData.setsId(sid);
            }
        } catch (URISyntaxException e) {
            // Failures are printed and leave additionData null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return additionData ;
    }
    
    /**
     * 获取歌手
     */

    public static AdditionData getSingerInfo(Context context, String sid) {
        AdditionData additionData = null;
        // Unlike getMusicExpend, this check does not trim, so a whitespace-only sid is still sent.
        if (sid == null || "".equals(sid)) {
            return null;
        }
        StringBuffer request = new StringBuffer();
        request.append("<k>singer</k>")
        .append("<w>").append(sid).append("</w>")
        .append("<pid>")
        .append(" ").append("</pid>");
        try {
            String xmlData = Networker.httpPost(context, 
                           SystemDao.instance(context).getModelUrl(3), 
                           "utf-8", request.toString());
            // The parsed result is returned without an id set on it, and any URI or IO failure
            // yields null.
            additionData = ProtocolParser.parseSingerInfo(context, xmlData);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return additionData ;
    }
  
    /**
     * 获取专辑
     */

    public static AdditionData getAlbumInfo(Context context, String aId) {
        AdditionData additionData = null;
        // A null or empty album id returns null without a request, while whitespace is still sent.
        if (aId == null || "".equals(aId)) {
            return null;
        }
        StringBuffer request = new StringBuffer();
        request.append("<k>album</k>")
        .append("<w>").append(aId).append("</w>")
        .append("<pid>")
        .append(" ").append("</pid>");
        try {
            String xmlData = Networker.httpPost(context, 
                           SystemDao.instance(context).getModelUrl(3), 
                           "utf-8", request.toString());
            additionData = ProtocolParser.parseAlbumInfo(context, xmlData);
            // The requested album id is set on any non-null parsed result.
            if (additionData != null) {
                additionData.setsAlbumId(aId);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return additionData;
    }

   

  
}
