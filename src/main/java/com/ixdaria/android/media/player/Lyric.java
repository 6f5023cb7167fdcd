/*
 * Parses LRC-style lyric text into two parallel lists, line start times in whole seconds and line
 * texts, sorted by time. It also keeps five header fields: title, artist, album, editor and
 * offset. The constructor parses at once. Getters hand out the internal lists, and setters let
 * callers replace them. path and song only hold the track these lyrics belong to.
 */
package com.ixdaria.android.media.player;

import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.util.KXTUtil;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 歌词类
 *
 */
public class Lyric {

	// 歌词标题、演唱者、专辑、编辑者、偏移量
	private String[] info;
	// 歌词
	private ArrayList<String> texts;
	// 歌词对应的时间
	private ArrayList<Integer> times;
	
	private String path;//歌曲路径
	
	private Song song;

	/**
	 * Null or empty input parses to empty lists, not null ones.
	 */
	public Lyric(String xml) {
		parse(xml);
	}

	public Song getSong() {
		return song;
	}

	public void setSong(Song song) {
		this.song = song;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public ArrayList<String> getLRCTexts() {
		return texts;
	}
	
	public ArrayList<Integer> getLRCtimes(){
		return times;
	}

	public String[] getLRCInfo() {
		return info;
	}
	
	public void setLRCTimes(ArrayList<Integer> times) {
		this.times = times;
	}

	public void setLRCTexts(ArrayList<String> texts) {
		this.texts = texts;
	}
	
	/**
	 * Each pass reads one bracketed tag, then the text up to the next "[". For
	 * "[00:12.50][01:03]Hello" this gives times 12 and 63, both with text "Hello". Header tags
	 * fill info, and any other "a:b" tag is read as minutes and seconds. The method returns true
	 * when it reaches the end.
	 */
	private boolean parse(String s) {
		if (s == null || s.length() == 0){
			s = "";
		}
		clear();
		// Indices are 0 title, 1 artist, 2 album, 3 editor and 4 offset; the offset is kept as
		// text.
		info = new String[5];
		s = KXTUtil.replace(s, "\r\n", "\n");// 统一换行符，支持window
		s = s.trim();
		boolean result = false;
		Vector templrc = new Vector();
		Vector temptime = new Vector();
		while (s != null) {
			try {
				int bPos = s.indexOf("[");
				int ePos = s.indexOf("]");
				if ((bPos != -1) && (ePos > bPos)) {
					String temp = s.substring(bPos + 1, ePos);
					int pos = temp.indexOf(":");
					if (pos != -1) {
						String tag = temp.substring(0, pos).toLowerCase();
						String value = temp.substring(pos + 1, temp.length());
						if ("ar".equals(tag)){
							info[1] = value;
						}else if ("ti".equals(tag)){
							info[0] = value;
						}else if ("al".equals(tag)){
							info[2] = value;
						}else if ("by".equals(tag)){
							info[3] = value;
						}else if ("offset".equals(tag)){
							info[4] = value;
						}else {
							try {
								// The fraction of a second is dropped, so "12.50" becomes 12.
								if (value.indexOf(".") > -1) {
									value = value.substring(0, value.indexOf("."));
								}
								// value是秒
								int t = Integer.parseInt(tag) * 60
										+ Integer.parseInt(value);
								temptime.addElement(String.valueOf(t));
							} catch (NumberFormatException ex) {
								ex.printStackTrace();
							}
						}
					}
				}
				// Text between this tag and the next "[" belongs to every time collected so far.
				// Empty text, as between back-to-back time tags, leaves the times pending so they
				// share the next line.
				if (ePos > -1) {
					s = s.substring(ePos + 1, s.length());
					ePos = s.indexOf("[");
					String temp = null;
					if (ePos > -1) {
						temp = s.substring(0, ePos);
					} else {
						temp = s;
					}
					if (!temp.equals("")) {
						for (int i = 0; i < temptime.size(); i++) {
							templrc.addElement(temptime.elementAt(i));
							templrc.addElement(temp);
						}
						temptime.removeAllElements();
					}
				} else {// 没有更多标签
					// templrc alternates time and text, so its pair count is half its size.
					int length = templrc.size()/2;
					texts = new ArrayList<String>();
					times = new ArrayList<Integer>();
					for (int i = 0; i < length; i++) {
						times.add(Integer.parseInt((String) templrc.elementAt(i*2)));
						texts.add(KXTUtil.replace(((String) templrc.elementAt(i*2 + 1)), "\n", ""));
					}
					sort();
					templrc.removeAllElements();
					temptime.removeAllElements();
					result = true;
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return result;
	}
	
	/**
	 * 将歌词排序，
	 */
	private void sort() {
		int length = times.size();
		for (int i = 1; i < length; i++) {
			for (int j = length - 1; j >= i; j--) {
				if (times.get(j) < times.get(j - 1)) {
					int temp = times.get(j);
					times.set(j, times.get(j-1));
					times.set(j-1, temp);
					String t = texts.get(j);
					texts.set(j, texts.get(j-1));
					texts.set(j-1, t);
				}
			}
		}
	}

	public void clear() {
		info = null;
		texts = null;
		times = null;
	}
}
