package com.ixdaria.android.util;

import android.content.ContentValues;
import android.content.Context;

import com.ixdaria.android.HallActivity;
import com.ixdaria.android.datastore.dao.PlayOnLineListDao;
import com.ixdaria.android.datastore.dao.RadioDao;
import com.ixdaria.android.datastore.dao.RadioListDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.AdditionData;
import com.ixdaria.android.datastore.model.MusicCategoryData;
import com.ixdaria.android.datastore.model.MusicSearch;
import com.ixdaria.android.datastore.model.Radio;
import com.ixdaria.android.datastore.model.RadioHistory;
import com.ixdaria.android.datastore.model.RadioList;
import com.ixdaria.android.datastore.model.RelativeRadio;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.Struct;
import com.ixdaria.android.media.MusicDetailActivity;
import com.ixdaria.android.media.PlayListOnLineActivity;
import com.ixdaria.android.net.XmlReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Parses the server's answers. Every answer is <c><srsh><s1>0</s1><s3>0000</s3></srsh>...</c>; a
 * repeated element is a list item and sits directly under <c>, carrying all its fields.
 * S (a song) = <s><id>sid</id><nm>name</nm><sg>singer</sg><ab>album id</ab><du>ms</du><sz>bytes</sz>
 * <tp>.mp3</tp><pi>0-1000</pi><st>style</st><u>audio path</u><lk>display url</lk><pid>pid</pid></s>
 * R (a radio) = <r><id>..</id><nm>..</nm><ds>desc</ds><u>pic path</u><ht>hot</ht><l>its list id</l></r>
 * mds (login c.mds): <md><t>module type 1-8</t><v>url</v><n>version</n><ipx>..</ipx><hql>..</hql>
 * <lql>..</lql><dsc>4 flags</dsc><dsl>..</dsl></md>...; an empty value is not set.
 * home: <h><p>pic url</p><ct>ctrl</ct><nm>..</nm><sn>..</sn><v>..</v><sv>..</sv><u>..</u><pid>..</pid></h>...
 * <e><p>..</p><t>title</t><vt>vice title</vt><ct>..</ct>...same as h...</e>...
 * clst: <cl><id>..</id><nm>..</nm><ds>..</ds><pu>icon url</pu><pr>parent id, 0 = top</pr></cl>...
 * lst: <tt>total</tt><hw>hot word</hw>...(kk=1 only) S...
 * detail: <id>sid</id><ab>album id</ab><ap>album pic path</ap><v><n>label</n><x>value</x></v>...
 * lyric: <id>sid</id><ab>..</ab><mo>mood</mo><ap>..</ap><ly>lrc text</ly>, or candidates
 * <cs><id>..</id><nm>..</nm><sg>..</sg></cs>... (no <ly>)
 * mext: <ab>..</ab><si>singer id</si><hs>0|1</hs><hr>0|1</hr>; album: <an>name</an><ad>desc</ad><ap>pic</ap>;
 * singer: <sn>name</sn><sd>desc</sd><sp>pic path</sp>
 * rlst rhome: <rl><id>0,1,.. (its index)</id><nm>..</nm><u>..</u><ou>icon url</ou></rl>... R...
 * rlst rkey: <ks>singer</ks>... <kc>category</kc>...
 * rdetail: <rd><id>..</id><nm>..</nm><ds>..</ds><u>pic</u><f>position</f></rd> S... <rn>related title</rn>
 * <rr><id>..</id><nm>..</nm><ds>..</ds><u>..</u></rr>...; or, unresolved: <rt>recommend title</rt> R... (<l> unread)
 * rmlst: S...
 */
public class ProtocolParser {

	private static final String SONG = "s.id s.nm s.sg s.ab s.du s.sz s.tp s.pi s.st s.u s.lk s.pid";
	private static final String RADIO = "r.id r.nm r.ds r.u r.ht r.l";

	public static TwoTuple<ArrayList<TwoTuple<String, HallActivity.Command>>, ArrayList<ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>>> parseHome(
			String xml) {
		Vector<Object>[] r = read(xml, "h.p h.ct h.nm h.sn h.v h.sv h.u h.pid e.p e.t e.vt e.ct e.nm e.sn e.v e.sv e.u e.pid");
		ArrayList<TwoTuple<String, HallActivity.Command>> h = new ArrayList<TwoTuple<String, HallActivity.Command>>();
		ArrayList<ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>> e = new ArrayList<ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>>();
		for (int i = 0; i < r[0].size(); i++)
			h.add(new TwoTuple<String, HallActivity.Command>(s(r, 0, i), command(r, 1, i)));
		for (int i = 0; i < r[8].size(); i++)
			e.add(new ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>(s(r, 8, i),
					new HallActivity.ListDesc(s(r, 9, i), s(r, 10, i)), command(r, 11, i)));
		return new TwoTuple<ArrayList<TwoTuple<String, HallActivity.Command>>, ArrayList<ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>>>(h, e);
	}

	public static void setModelUrls(Context ctx, String mds) {
		SystemDao sd = SystemDao.instance(ctx);
		sd.setModelUrls(mds);
		Vector<Object>[] r = read("<c>" + mds + "</c>", "md.t md.v md.n md.ipx md.hql md.lql md.dsc md.dsl");
		for (int i = 0; i < r[0].size(); i++) {
			int t = n(s(r, 0, i));
			for (int k = 1; k < 8; k++) {
				String v = s(r, k, i);
				if (v.length() == 0)
					continue;
				// getModelUrl(t) reads row t, but these setters write row (argument + 1)
				if (k == 1)
					sd.setModelUrl(t - 1, v);
				else if (k == 2)
					sd.setModelVersion(t - 1, v);
				else // getModleTransUrl(t, ipx) reads row t + 1 too: its callers pass the type
					sd.setModleTransUrl(t, k - 3, v);
			}
		}
	}

	/**
	 * Mode 0 (audition) and 1 (download) give the same relative path: the quality prefix is added
	 * when it is played or downloaded. PID= is what KXTUtil.getPid reads back.
	 */
	public static String produceUrl(Context ctx, int mode, String url, String pid) {
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "PID=" + pid;
	}

	/**
	 * Returns the top-level rows and caches every row of the type ("b" rank, "f" find) in the
	 * background; a find parse waits for the cache, which FindMusicSecond reads right after.
	 */
	public static ArrayList<Struct> parseMusicCategoryList(String xml, Context ctx, int type) {
		Vector<Object>[] r = read(xml, "cl.id cl.nm cl.ds cl.pu cl.pr");
		String cType = type == 1 ? MusicCategoryData.CATETYPE_BOARD : MusicCategoryData.CATETYPE_FIND;
		ArrayList<Struct> list = new ArrayList<Struct>();
		ArrayList<MusicCategoryData> all = new ArrayList<MusicCategoryData>();
		for (int i = 0; i < r[0].size(); i++) {
			all.add(new MusicCategoryData(0, s(r, 1, i), s(r, 0, i), s(r, 2, i), s(r, 3, i), "",
					s(r, 4, i), cType, MusicCategoryData.SPEC_NOT));
			if ("0".equals(s(r, 4, i))) {
				Struct st = new Struct();
				st.lid = s(r, 0, i);
				st.title = s(r, 1, i);
				st.vicetitle = s(r, 2, i);
				st.pictureUrl = s(r, 3, i);
				st.parent = "0";
				list.add(st);
			}
		}
		if (all.size() > 0) {
			PlayOnLineListDao dao = PlayOnLineListDao.instance(ctx);
			Thread t = new CategoryCacheWriter(dao, cType, all);
			t.start();
			try {
				if (type != 1)
					t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static ArrayList<Song> parseMusicList(Context ctx, String xml, int type) {
		Vector<Object>[] r = read(xml, "tt hw " + SONG);
		((PlayListOnLineActivity) ctx).totalAmount = n(s(r, 0, 0));
		if (type == PlayListOnLineActivity.SEARCH)
			for (int i = 0; i < r[1].size() && i < 14; i++)
				MusicSearch.popular_words[i] = s(r, 1, i);
		return songs(ctx, r, 2);
	}

	public static MusicDetailActivity.MusicDetail parseMusicDetail(Context ctx, String xml) {
		Vector<Object>[] r = read(xml, "id ab ap v.n v.x");
		if (r[0].size() == 0)
			return null;
		MusicDetailActivity.MusicDetail d = new MusicDetailActivity.MusicDetail();
		d.songId = s(r, 0, 0);
		d.albumId = s(r, 1, 0);
		d.albumPic = s(r, 2, 0);
		d.values = new ArrayList<String[]>();
		for (int i = 0; i < r[3].size(); i++)
			d.values.add(new String[] { s(r, 3, i), s(r, 4, i) });
		return d;
	}

	/**
	 * first is null unless the answer has <ly>; it keeps the passed song's row id.
	 */
	public static ThreeTuple<Song, ContentValues, ArrayList<Song>> parseLyric(Context ctx, String xml, Song song) {
		Vector<Object>[] r = read(xml, "ly id ab mo ap cs.id cs.nm cs.sg");
		ArrayList<Song> cs = new ArrayList<Song>();
		for (int i = 0; i < r[5].size(); i++) {
			Song c = new Song();
			c.setsId(s(r, 5, i));
			c.setName(s(r, 6, i));
			c.setSinger(s(r, 7, i));
			cs.add(c);
		}
		Song f = null;
		ContentValues cv = null;
		if (r[0].size() > 0) {
			f = new Song();
			f.setId(song.getId());
			f.setLyric(s(r, 0, 0));
			f.setsId(s(r, 1, 0));
			f.setAlbumId(s(r, 2, 0));
			f.setMood(s(r, 3, 0));
			cv = new ContentValues();
			cv.put("album_pic", s(r, 4, 0));
			cv.put("s_songid", s(r, 1, 0));
		}
		return new ThreeTuple<Song, ContentValues, ArrayList<Song>>(f, cv, cs);
	}

	public static AdditionData parseMusicExpend(String xml) {
		return addition(xml);
	}

	public static AdditionData parseSingerInfo(Context ctx, String xml) {
		return addition(xml);
	}

	public static AdditionData parseAlbumInfo(Context ctx, String xml) {
		return addition(xml);
	}

	/**
	 * Also replaces the cached lists and their radios, which RadioMainActivity counts from the
	 * database. Both halves are null when the answer holds no list.
	 */
	public static TwoTuple<ArrayList<RadioList>, ArrayList<ArrayList<Radio>>> parseRadioList(Context ctx, String xml) {
		Vector<Object>[] r = read(xml, "rl.id rl.nm rl.u rl.ou " + RADIO);
		if (r[0].size() == 0)
			return new TwoTuple<ArrayList<RadioList>, ArrayList<ArrayList<Radio>>>(null, null);
		ArrayList<RadioList> lists = new ArrayList<RadioList>();
		ArrayList<ArrayList<Radio>> radios = new ArrayList<ArrayList<Radio>>();
		RadioListDao rld = new RadioListDao(ctx);
		RadioDao rd = RadioDao.inctance(ctx);
		rld.delete();
		for (int i = 0; i < r[0].size(); i++) {
			String id = s(r, 0, i);
			RadioList l = new RadioList(0, id, s(r, 1, i), s(r, 2, i), s(r, 3, i));
			ArrayList<Radio> g = new ArrayList<Radio>();
			for (int j = 0; j < r[4].size(); j++)
				if (id.equals(s(r, 9, j)))
					g.add(radio(r, 4, j, id));
			lists.add(l);
			radios.add(g);
			rld.insertData(l);
			rd.delete(id);
			rd.insertBulkRadio(g);
		}
		return new TwoTuple<ArrayList<RadioList>, ArrayList<ArrayList<Radio>>>(lists, radios);
	}

	public static TwoTuple<ArrayList<String>, ArrayList<String>> getRadioKeyWord(String xml) {
		Vector<Object>[] r = read(xml, "ks kc");
		ArrayList<String> singers = new ArrayList<String>();
		ArrayList<String> cates = new ArrayList<String>();
		for (int i = 0; i < r[0].size(); i++)
			singers.add(s(r, 0, i));
		for (int i = 0; i < r[1].size(); i++)
			cates.add(s(r, 1, i));
		return new TwoTuple<ArrayList<String>, ArrayList<String>>(singers, cates);
	}

	/**
	 * first: recommend title, second: recommended radios (list "recommend"), third: the resolved
	 * radio's history (null when none), fourth: its songs, fifth: related title, sixth: related radios.
	 */
	public static SixTuple<String, ArrayList<Radio>, RadioHistory, ArrayList<Song>, String, ArrayList<RelativeRadio>> getRadioDetail(
			Context ctx, String xml, String zid) {
		Vector<Object>[] r = read(xml, "rt rn rd.id rd.nm rd.ds rd.u rd.f rr.id rr.nm rr.ds rr.u " + RADIO + " " + SONG);
		ArrayList<Radio> rec = new ArrayList<Radio>();
		for (int i = 0; i < r[11].size(); i++)
			rec.add(radio(r, 11, i, "recommend"));
		ArrayList<Song> songs = songs(ctx, r, 17);
		RadioHistory h = null;
		String rid = s(r, 2, 0);
		if (r[2].size() > 0) {
			Date now = new Date();
			h = new RadioHistory(rid, zid, s(r, 4, 0), s(r, 3, 0), s(r, 5, 0), "", n(s(r, 6, 0)),
					songs.size() > 0 ? songs.get(0).getsId() : "", 0, 1, now, now);
		}
		ArrayList<RelativeRadio> rel = new ArrayList<RelativeRadio>();
		for (int i = 0; i < r[7].size(); i++)
			rel.add(new RelativeRadio(s(r, 8, i), s(r, 10, i), s(r, 7, i), s(r, 9, i), rid));
		return new SixTuple<String, ArrayList<Radio>, RadioHistory, ArrayList<Song>, String, ArrayList<RelativeRadio>>(
				s(r, 0, 0), rec, h, songs, s(r, 1, 0), rel);
	}

	public static ArrayList<Song> parseRadioSong(Context ctx, String xml) {
		return songs(ctx, read(xml, SONG), 0);
	}

	// Reads the space-separated paths below <c>, one vector of texts per path.
	private static Vector<Object>[] read(String xml, String paths) {
		Vector<String> p = new Vector<String>();
		for (String one : paths.split(" "))
			p.addElement("c." + one);
		return XmlReader.getReader().parse(xml == null ? "" : xml, p);
	}

	// Item i of path k, "" when missing.
	private static String s(Vector<Object>[] r, int k, int i) {
		return i < r[k].size() ? (String) r[k].elementAt(i) : "";
	}

	private static int n(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// The SONG paths start at b.
	private static ArrayList<Song> songs(Context ctx, Vector<Object>[] r, int b) {
		ArrayList<Song> l = new ArrayList<Song>();
		for (int i = 0; i < r[b].size(); i++) {
			String u = s(r, b + 9, i), pid = s(r, b + 11, i), nm = s(r, b + 1, i);
			l.add(new Song(nm, s(r, b + 6, i), s(r, b + 2, i), n(s(r, b + 4, i)), n(s(r, b + 5, i)), null,
					s(r, b, i), false, null, produceUrl(ctx, 0, u, pid), produceUrl(ctx, 1, u, pid), null,
					s(r, b + 3, i), null, n(s(r, b + 7, i)), s(r, b + 8, i), nm, s(r, b + 10, i)));
		}
		return l;
	}

	// The RADIO paths start at b.
	private static Radio radio(Vector<Object>[] r, int b, int i, String listId) {
		return new Radio(0, s(r, b, i), s(r, b + 1, i), s(r, b + 2, i), s(r, b + 3, i), n(s(r, b + 4, i)), listId);
	}

	// ctrl name subName value subValue url pid start at b.
	private static HallActivity.Command command(Vector<Object>[] r, int b, int i) {
		return new HallActivity.Command(s(r, b, i), s(r, b + 1, i), s(r, b + 2, i), s(r, b + 3, i),
				s(r, b + 4, i), s(r, b + 5, i), s(r, b + 6, i));
	}

	// One layout for the mext, album and singer answers; null without an answer.
	private static AdditionData addition(String xml) {
		if (xml == null)
			return null;
		Vector<Object>[] r = read(xml, "ab ap an ad si sn sd sp hr hs");
		return new AdditionData(0, null, s(r, 0, 0), null, s(r, 1, 0), null, s(r, 2, 0), s(r, 4, 0),
				s(r, 5, 0), s(r, 6, 0), s(r, 7, 0), null, n(s(r, 8, 0)), n(s(r, 9, 0)), s(r, 3, 0), null);
	}

	/** Writes one category type's parsed rows into the local store. */
	private static final class CategoryCacheWriter extends Thread {
		final PlayOnLineListDao pld;
		final String cateType;
		final List<MusicCategoryData> mcds;

		CategoryCacheWriter(PlayOnLineListDao dao,
				String cateType, List<MusicCategoryData> mcds) {
			super();
			this.pld = dao;
			this.cateType = cateType;
			this.mcds = mcds;
		}

		public void run() {
			// Replaces one category's cached rows on a separate thread. Existing rows are deleted
			// first, so a single set of them remains; when no cache exists, only the insert runs.
			if (this.pld.queryHaveCategoryCache(this.cateType)) {
				this.pld.deleteAllByCateType(this.cateType);
			}
			this.pld.insertBulkCategory(this.mcds);
		}
	}
}
