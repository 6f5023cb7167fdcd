package com.ixdaria.android.datastore.model;

import java.util.List;

/**
 * A snapshot of player position, playback state, the referenced song list and network and lyric
 * settings. With the no-argument constructor every field keeps its Java default (0, false or
 * null), except key_mode, which starts at -1.
 */
public class PlayerData {

	private List<Song> songs;
	private int key_id;
	private int key_songlistid;
	private int key_songlistposition;
	private int key_song_id;
	/**
	 * A key_mode of -1 only remains on instances built with the no-argument constructor, because
	 * the full constructor always overwrites it.
	 */
	private int key_mode = -1;	
	private int key_volume;
	private boolean key_autosave;
	private String key_currentplayurl;
	private boolean key_isplaying;
	private String key_currentlyric;
	private int key_seekbarposition;
	/**
	 * The ref_songlist_* fields describe a song list separately from key_songlistid and
	 * key_songlistposition. Nothing in this class keeps the two groups consistent.
	 */
	private int ref_songlist_id;
	private int ref_songlist_lid;
	private String ref_songlist_name;
	private int ref_songlist_state;
	private String ref_songlist_picurl;
	private String ref_songlist_picpath;
	private int ref_songlist_parent;
	private String key_music_saved_path;
	private int key_netset_isconnect;
	private int key_netset_port;
	private int key_netset_buffersize;
	private int key_netset_reconnecttimes;
	private int key_netset_overtime;
	private int key_lyric_autodown;
	private int key_lyric_autosearch;
	private int key_player_mini;
	private int key_player_quality;

	public PlayerData() {

	}

	/**
	 * This positional constructor takes 28 values, many of them adjacent ints, so a swapped
	 * argument compiles and is stored unnoticed. It does not set songs, which stays null until
	 * setSongs or addSongs is called.
	 */
	public PlayerData(int key_id, int key_songlistid,
					  int key_songlistposition, int key_song_id,
					  int key_mode, int key_volume,
					  boolean key_autosave, String key_currentplayurl,
					  boolean key_isplaying, String key_currentlyric,
					  int key_seekbarposition,
					  int ref_songlist_id, int ref_songlist_lid,
					  String ref_songlist_name, int ref_songlist_state,
					  String ref_songlist_picurl, String ref_songlist_picpath,
					  int ref_songlist_parent,
					  String key_music_saved_path,
					  int key_netset_isconnect,
					  int key_netset_port,
					  int key_netset_buffersize, int key_netset_reconnecttimes,
					  int key_netset_overtime, int key_lyric_autodown,
					  int key_lyric_autosearch, int key_player_mini,
					  int key_player_quality) {
		super();
		this.key_id = key_id;
		this.key_songlistid = key_songlistid;
		this.key_songlistposition = key_songlistposition;
		this.key_song_id = key_song_id;
		this.key_mode = key_mode;
		this.key_volume = key_volume;
		this.key_autosave = key_autosave;
		this.key_currentplayurl = key_currentplayurl;
		this.key_isplaying = key_isplaying;
		this.key_currentlyric = key_currentlyric;
		this.key_seekbarposition = key_seekbarposition;
		this.ref_songlist_id = ref_songlist_id;
		this.ref_songlist_lid = ref_songlist_lid;
		this.ref_songlist_name = ref_songlist_name;
		this.ref_songlist_state = ref_songlist_state;
		this.ref_songlist_picurl = ref_songlist_picurl;
		this.ref_songlist_picpath = ref_songlist_picpath;
		this.ref_songlist_parent = ref_songlist_parent;
		this.key_music_saved_path = key_music_saved_path;
		this.key_netset_isconnect = key_netset_isconnect;
		this.key_netset_port = key_netset_port;
		this.key_netset_buffersize = key_netset_buffersize;
		this.key_netset_reconnecttimes = key_netset_reconnecttimes;
		this.key_netset_overtime = key_netset_overtime;
		this.key_lyric_autodown = key_lyric_autodown;
		this.key_lyric_autosearch = key_lyric_autosearch;
		this.key_player_mini = key_player_mini;
		this.key_player_quality = key_player_quality;
	}

	/**
	 * @return the key_player_quality
	 */
	public int getKey_player_quality() {
		return key_player_quality;
	}

	/**
	 * @param key_player_quality the key_player_quality to set
	 */
	public void setKey_player_quality(int key_player_quality) {
		this.key_player_quality = key_player_quality;
	}

	/**
	 * @return the key_netset_isconnect
	 */
	public int getKey_netset_isconnect() {
		return key_netset_isconnect;
	}

	/**
	 * @param key_netset_isconnect
	 *            the key_netset_isconnect to set
	 */
	public void setKey_netset_isconnect(int key_netset_isconnect) {
		this.key_netset_isconnect = key_netset_isconnect;
	}

	/**
	 * @return the key_netset_port
	 */
	public int getKey_netset_port() {
		return key_netset_port;
	}

	/**
	 * @param key_netset_port
	 *            the key_netset_port to set
	 */
	public void setKey_netset_port(int key_netset_port) {
		this.key_netset_port = key_netset_port;
	}

	/**
	 * @return the key_netset_buffersize
	 */
	public int getKey_netset_buffersize() {
		return key_netset_buffersize;
	}

	/**
	 * @param key_netset_buffersize
	 *            the key_netset_buffersize to set
	 */
	public void setKey_netset_buffersize(int key_netset_buffersize) {
		this.key_netset_buffersize = key_netset_buffersize;
	}

	/**
	 * @return the key_netset_reconnecttimes
	 */
	public int getKey_netset_reconnecttimes() {
		return key_netset_reconnecttimes;
	}

	/**
	 * @param key_netset_reconnecttimes
	 *            the key_netset_reconnecttimes to set
	 */
	public void setKey_netset_reconnecttimes(int key_netset_reconnecttimes) {
		this.key_netset_reconnecttimes = key_netset_reconnecttimes;
	}

	/**
	 * @return the key_netset_overtime
	 */
	public int getKey_netset_overtime() {
		return key_netset_overtime;
	}

	/**
	 * @param key_netset_overtime
	 *            the key_netset_overtime to set
	 */
	public void setKey_netset_overtime(int key_netset_overtime) {
		this.key_netset_overtime = key_netset_overtime;
	}

	/**
	 * @return the key_lyric_autodown
	 */
	public int getKey_lyric_autodown() {
		return key_lyric_autodown;
	}

	/**
	 * @param key_lyric_autodown
	 *            the key_lyric_autodown to set
	 */
	public void setKey_lyric_autodown(int key_lyric_autodown) {
		this.key_lyric_autodown = key_lyric_autodown;
	}

	/**
	 * @return the key_lyric_autosearch
	 */
	public int getKey_lyric_autosearch() {
		return key_lyric_autosearch;
	}

	/**
	 * @param key_lyric_autosearch
	 *            the key_lyric_autosearch to set
	 */
	public void setKey_lyric_autosearch(int key_lyric_autosearch) {
		this.key_lyric_autosearch = key_lyric_autosearch;
	}

	/**
	 * @return the key_player_mini
	 */
	public int getKey_player_mini() {
		return key_player_mini;
	}

	/**
	 * @param key_player_mini
	 *            the key_player_mini to set
	 */
	public void setKey_player_mini(int key_player_mini) {
		this.key_player_mini = key_player_mini;
	}

	/**
	 * @return the key_music_saved_path
	 */
	public String getKey_music_saved_path() {
		return key_music_saved_path;
	}

	/**
	 * @param key_music_saved_path
	 *            the key_music_saved_path to set
	 */
	public void setKey_music_saved_path(String key_music_saved_path) {
		this.key_music_saved_path = key_music_saved_path;
	}

	/**
	 * Returns the stored list itself, not a copy, and may be null. Changes made through it show up
	 * here.
	 */
	public List<Song> getSongs() {
		return songs;
	}

	/**
	 * Stores the caller's list by reference. Later addSongs calls append into that same list
	 * object.
	 */
	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}

	/**
	 * If a list is already held, the new songs are appended to it, which mutates whatever list was
	 * passed to setSongs. Otherwise the given list itself is adopted. Passing null when a list is
	 * held throws NullPointerException from addAll. Passing null when none is held leaves songs
	 * null.
	 */
	public void addSongs(List<Song> songs) {
		if (this.songs != null) {
			this.songs.addAll(songs);
		} else{
			this.songs = songs;
		}
	}

	/**
	 * @return the key_id
	 */
	public int getKey_id() {
		return key_id;
	}

	/**
	 * @param key_id
	 *            the key_id to set
	 */
	public void setKey_id(int key_id) {
		this.key_id = key_id;
	}

	/**
	 * @return the key_songlistid
	 */
	public int getKey_songlistid() {
		return key_songlistid;
	}

	/**
	 * @param key_songlistid
	 *            the key_songlistid to set
	 */
	public void setKey_songlistid(int key_songlistid) {
		this.key_songlistid = key_songlistid;
	}

	/**
	 * @return the key_songlistposition
	 */
	public int getKey_songlistposition() {
		return key_songlistposition;
	}

	/**
	 * @param key_songlistposition
	 *            the key_songlistposition to set
	 */
	public void setKey_songlistposition(int key_songlistposition) {
		this.key_songlistposition = key_songlistposition;
	}

	/**
	 * @return the key_song_id
	 */
	public int getKey_song_id() {
		return key_song_id;
	}

	/**
	 * @param key_song_id
	 *            the key_song_id to set
	 */
	public void setKey_song_id(int key_song_id) {
		this.key_song_id = key_song_id;
	}

	/**
	 * @return the key_mode
	 */
	public int getKey_mode() {
		return key_mode;
	}

	/**
	 * @param key_mode
	 *            the key_mode to set
	 */
	public void setKey_mode(int key_mode) {
		this.key_mode = key_mode;
	}

	/**
	 * @return the key_volume
	 */
	public int getKey_volume() {
		return key_volume;
	}

	/**
	 * @param key_volume
	 *            the key_volume to set
	 */
	public void setKey_volume(int key_volume) {
		this.key_volume = key_volume;
	}

	/**
	 * @return the key_autosave
	 */
	public boolean isKey_autosave() {
		return key_autosave;
	}

	/**
	 * @param key_autosave
	 *            the key_autosave to set
	 */
	public void setKey_autosave(boolean key_autosave) {
		this.key_autosave = key_autosave;
	}

	/**
	 * @return the key_currentplayurl
	 */
	public String getKey_currentplayurl() {
		// This is the only getter here that replaces null with an empty string. Callers can rely
		// on a non-null result for the play URL, but not for the lyric, the song list name or the
		// saved path.
		return key_currentplayurl == null ? "" : key_currentplayurl;
	}

	/**
	 * @param key_currentplayurl
	 *            the key_currentplayurl to set
	 */
	public void setKey_currentplayurl(String key_currentplayurl) {
		this.key_currentplayurl = key_currentplayurl;
	}

	/**
	 * @return the key_isplaying
	 */
	public boolean isKey_isplaying() {
		return key_isplaying;
	}

	/**
	 * @param key_isplaying
	 *            the key_isplaying to set
	 */
	public void setKey_isplaying(boolean key_isplaying) {
		this.key_isplaying = key_isplaying;
	}

	/**
	 * @return the key_currentlyric
	 */
	public String getKey_currentlyric() {
		return key_currentlyric;
	}

	/**
	 * @param key_currentlyric
	 *            the key_currentlyric to set
	 */
	public void setKey_currentlyric(String key_currentlyric) {
		this.key_currentlyric = key_currentlyric;
	}

	/**
	 * @return the key_seekbarposition
	 */
	public int getKey_seekbarposition() {
		return key_seekbarposition;
	}

	/**
	 * @param key_seekbarposition
	 *            the key_seekbarposition to set
	 */
	public void setKey_seekbarposition(int key_seekbarposition) {
		this.key_seekbarposition = key_seekbarposition;
	}

	/**
	 * @return the ref_songlist_id
	 */
	public int getRef_songlist_id() {
		return ref_songlist_id;
	}

	/**
	 * @param ref_songlist_id
	 *            the ref_songlist_id to set
	 */
	public void setRef_songlist_id(int ref_songlist_id) {
		this.ref_songlist_id = ref_songlist_id;
	}

	/**
	 * @return the ref_songlist_lid
	 */
	public int getRef_songlist_lid() {
		return ref_songlist_lid;
	}

	/**
	 * @param ref_songlist_lid
	 *            the ref_songlist_lid to set
	 */
	public void setRef_songlist_lid(int ref_songlist_lid) {
		this.ref_songlist_lid = ref_songlist_lid;
	}

	/**
	 * @return the ref_songlist_name
	 */
	public String getRef_songlist_name() {
		return ref_songlist_name;
	}

	/**
	 * @param ref_songlist_name
	 *            the ref_songlist_name to set
	 */
	public void setRef_songlist_name(String ref_songlist_name) {
		this.ref_songlist_name = ref_songlist_name;
	}

	/**
	 * @return the ref_songlist_state
	 */
	public int getRef_songlist_state() {
		return ref_songlist_state;
	}

	/**
	 * @param ref_songlist_state
	 *            the ref_songlist_state to set
	 */
	public void setRef_songlist_state(int ref_songlist_state) {
		this.ref_songlist_state = ref_songlist_state;
	}

	/**
	 * @return the ref_songlist_picurl
	 */
	public String getRef_songlist_picurl() {
		return ref_songlist_picurl;
	}

	/**
	 * @param ref_songlist_picurl
	 *            the ref_songlist_picurl to set
	 */
	public void setRef_songlist_picurl(String ref_songlist_picurl) {
		this.ref_songlist_picurl = ref_songlist_picurl;
	}

	/**
	 * @return the ref_songlist_picpath
	 */
	public String getRef_songlist_picpath() {
		return ref_songlist_picpath;
	}

	/**
	 * @param ref_songlist_picpath
	 *            the ref_songlist_picpath to set
	 */
	public void setRef_songlist_picpath(String ref_songlist_picpath) {
		this.ref_songlist_picpath = ref_songlist_picpath;
	}

	/**
	 * @return the ref_songlist_parent
	 */
	public int getRef_songlist_parent() {
		return ref_songlist_parent;
	}

	/**
	 * @param ref_songlist_parent
	 *            the ref_songlist_parent to set
	 */
	public void setRef_songlist_parent(int ref_songlist_parent) {
		this.ref_songlist_parent = ref_songlist_parent;
	}

}
