/*
 * Keeps a singleton in-memory PlayerData snapshot of a player-state table, a current-song-list
 * table and a module-config table, all reached through a ContentResolver. The constructor loads
 * the first player row and every current-list row into that snapshot once. Most getters answer
 * from the snapshot and query the provider only when the snapshot is null. Most setters write the
 * snapshot first and then update the provider with a null selection. The navigation methods
 * (moveNextSong, movePreSong, locateRandomSong) count the list rows in the provider, work out a
 * wrapped index and store it through setPosition, which getCurrentSong then reads back.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdaria.android.datastore.model.PlayerData;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.datastore.skeleton.CurrSongsStru;
import com.ixdaria.android.datastore.skeleton.ModleConfigStru;
import com.ixdaria.android.datastore.skeleton.PlayerStru;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits from ADao; the resolver used throughout comes from ADao's getContentResolver().
 */
public class PlayerDao extends ADao {

    private final static String TAG = "PlayerDao";
    /**
     * Lazily created by instance(); after the first call, the same object is returned whatever
     * Context is passed.
     */
    private static PlayerDao pDao = null;

    /**
     * Snapshot loaded once in the constructor. It is null when the resolver was null or the player
     * table had no row, and then every getter falls back to provider queries. While it is
     * non-null, the getters that check it first never see provider changes made outside this
     * object.
     */
    private PlayerData pDat = null;

    /**
     * Song DAO from SongDao.instance; saveSongToDb uses it to update the song table.
     */
    SongDao sd = null;

    /**
     * Resolver taken from getContentResolver() once in the constructor, before the snapshot is
     * loaded.
     */
    ContentResolver ct = null;

    /**
     * Order matters: ct must be set before getPlayerDataAllField runs, because that method queries
     * through ct. If ct were still null, pDat would stay null and every read would go to the
     * provider path.
     */
    private PlayerDao(Context inCr) {
        super(inCr);
        this.sd = SongDao.instance(inCr);
        ct = getContentResolver();
        pDat = getPlayerDataAllField();
    }

    /**
     * Synchronized so that two threads cannot both build an instance. The application context is
     * stored so the singleton does not keep the caller's own Context alive.
     */
    public static synchronized PlayerDao instance(Context inCr) {
        if (pDao == null) {
            pDao = new PlayerDao(inCr.getApplicationContext());
        }
        return pDao;
    }

    // 获取当前歌曲列表
    public List<Song> getCurrentList() {
        // With a snapshot, this returns the cached list object itself, so changes a caller makes
        // to it change the cache. Otherwise it returns a freshly queried list, which is null when
        // there is no resolver.
        return pDat != null ? pDat.getSongs() : getCurrentSongs();
    }

    /**
     * Cached lyric first. Otherwise the lyric column of the first player row, or null when there
     * is no resolver, no cursor or no row.
     */
    public String getLyric() {
        if (pDat != null) {
            return pDat.getKey_currentlyric();
        }

        if (ct != null) {
            // The player table is read as a single row: only the first row's column 0 is used. The
            // same query, moveToFirst and close pattern repeats in the getters below.
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { PlayerStru.KEY_CURRENTLYRIC }, null, null,
                    null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getString(0);
                    }
                } finally {
                    // The finally block closes the cursor even when the try block returns the
                    // value early.
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Always asks the provider and ignores the snapshot, so the result is the table's row count
     * even when the cached list holds a different number of songs. Returns 0 when there is no
     * resolver, no cursor or no row.
     */
    public int getCountCurrentList() {
        int ret = 0;
        if (ct != null) {
            // The projection "count(*)" makes the provider compute the count; the single int
            // result sits in column 0.
            Cursor cur = ct.query(CurrSongsStru.CONTENT_URI,
                    new String[] { "count(*)" }, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        ret = cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }
        return ret;
    }

    // 获取当然正在播放的歌曲的url
    public String getCurrentPlayUrl() {
        // The cached URL is returned as stored and may be null. The provider path maps a missing
        // row or a null column to "" instead.
        if (pDat != null) {
            return pDat.getKey_currentplayurl();
        }
        Cursor cur = null;
        if (ct != null) {
            cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { PlayerStru.KEY_CURRENTPLAYURL }, null, null,
                    null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        String tmp = cur.getString(0);
                        Log.d(TAG, ">>getCurrentPlayUrl>>>" + tmp);
                        return tmp == null ? "" : tmp;
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }
        return "";
    }

    // 获取当前播放音乐的位置
    public int getPosition() {
        // Index into the current list. Returns 0 when nothing can be read, which is also a valid
        // first index.
        if (pDat != null) {
            return pDat.getKey_songlistposition();
        }
        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "PS_songlistposition" }, null,
                    null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }

        return 0;
    }

    // 获取当前播放的音乐
    public Song getCurrentSong() {
        // Needs a resolver even when the snapshot exists. It passes the stored position to
        // getSongByCurrentListPosition, which may reset that position.
        if (ct != null) {
            return getSongByCurrentListPosition(getPosition());
        }
        return null;
    }

    /**
     * With a snapshot, an index outside the cached list resets the stored position. Example: a
     * list of 3 songs and position 5 leads to setPosition(0) and returns song 0. An empty or null
     * cached list returns null without querying the provider, because the provider branch runs
     * only when pDat is null.
     */
    public Song getSongByCurrentListPosition(int position) {
        if (pDat != null) {
            if (pDat.getSongs() != null && pDat.getSongs().size() > 0) {
                if (position >= pDat.getSongs().size() || position < 0) {
                    setPosition(0);
                    position = 0;
                }
                return pDat.getSongs().get(position);
            }
        }

        else if (ct != null) {
            // Provider path: the position and a 1 are added as path segments, so position 4 gives
            // CONTENT_URI + "/4/1". The first returned row is turned into a Song by
            // SongDao.newASong.
            Cursor cur = ct.query(Uri.parse(CurrSongsStru.CONTENT_URI + "/"
                    + position + "/" + 1), null, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return SongDao.newASong(cur);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }
        return null;
    }

    // 获取当前歌曲列表id
    public int getCurrentListId() {
        // Cached list id first, then the PS_songlistid column, and 0 when neither is available.
        if (pDat != null) {
            return pDat.getKey_songlistid();
        }

        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "PS_songlistid" }, null, null,
                    null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }
        return 0;

    }

    // 获取seekbar position
    public int getSeekBarPosition() {
        // Seek bar position from the cache, otherwise from the provider; 0 when unreadable.
        if (pDat != null) {
            return pDat.getKey_seekbarposition();
        }
        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { PlayerStru.KEY_SEEKBARPOSITION }, null, null,
                    null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }
        return 0;
    }

    // 获取当前歌曲的sId
    public String getSongSId() {
        // Delegates to getCurrentSong, so it returns null when there is no resolver or no song at
        // the stored position.
        Song one = getCurrentSong();
        return one != null ? one.getsId() : null;
    }

    // 获取某一首歌曲在歌单中的id
    public int getSongId() {
        // Song id stored alongside the play URL by setCurrentPlayUrls. Returns 0 when unreadable.
        if (pDat != null) {
            return pDat.getKey_song_id();
        }

        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "PS_songid" }, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }
        return 0;
    }

    // 获取当前的歌单名字
    public String getSonglistName() {
        // Name of the current song list; null when neither the cache nor the provider has it.
        if (pDat != null) {
            return pDat.getRef_songlist_name();
        }

        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "ref_songlist_name" }, null, null,
                    null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getString(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }
        return null;
    }

    // 获取当前歌单的线上id
    public int getlid() {

        // The value saveSongToDb compares against 1. Returns 0 when unreadable.
        if (pDat != null) {
            return pDat.getRef_songlist_lid();
        }
        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "ref_songlist_lid" }, null, null,
                    null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }
        return 0;

    }

    // 获取当前歌单
    public SongList getCurrentSongList() {

        // Each call builds a new SongList from the cached ref_songlist_* fields, so changing the
        // returned object does not change the cache.
        if (pDat != null) {
            return new SongList(pDat.getRef_songlist_id(),
                    pDat.getRef_songlist_lid(), pDat.getRef_songlist_name(),
                    pDat.getRef_songlist_state(), pDat.getRef_songlist_picurl(),
                    pDat.getRef_songlist_picpath(),
                    pDat.getRef_songlist_parent());
        }

        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI, new String[] {
                    "ref_songlist_id", "ref_songlist_lid",
                    "ref_songlist_name", "ref_songlist_state",
                    "ref_songlist_picurl",
                    "ref_songlist_picpath",
                    "ref_songlist_parent" }, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        // pos++ reads the columns in projection order. The SongList constructor
                        // arguments (id, lid, name, state, picurl, picpath, parent) must stay in
                        // the same order as the projection array above.
                        int pos = 0;
                        return new SongList(cur.getInt(pos++), cur.getInt(pos++),
                                cur.getString(pos++), cur.getInt(pos++),
                                cur.getString(pos++), cur.getString(pos++),
                                cur.getInt(pos++));

                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }
        return null;

    }

    // 获取当前music 播放模式
    public int getMode() {
        // A cached mode of -1 counts as unset, so the provider is asked instead. When neither has
        // a value, the result is 0.
        if (pDat != null && pDat.getKey_mode() != -1) {
            return pDat.getKey_mode();
        }

        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "PS_mode" }, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }

                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }
        return 0;
    }

    // 获取playlist里的歌是否已经存储
    public int getAutoSaved() {
        // Always read from the provider; setAutoSaved's cache write is never consulted here.
        // Returns 1 when the value cannot be read.
        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "PS_autosave" }, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }

        }
        return 1;
    }

    // 设置当前歌单
    public void setCurrentSongList(SongList songList) {
        // A null songList is ignored. Only the ref_songlist_* fields are written, to both the
        // cache and the provider.
        if (songList != null) {
            if (pDat != null) {
                pDat.setRef_songlist_id(songList.getId());
                pDat.setRef_songlist_lid(songList.getlid());
                pDat.setRef_songlist_name(songList.getName());
                pDat.setRef_songlist_parent(songList.getParent());
                pDat.setRef_songlist_picpath(songList.getPicPath());
                pDat.setRef_songlist_picurl(songList.getPicUrl());
                pDat.setRef_songlist_state(songList.getState());
            }

            // These keys are the same columns getCurrentSongList reads back. A null selection
            // makes the update apply to every row of the player table.
            if (ct != null) {
                Uri url = PlayerStru.CONTENT_URI;
                ContentValues editor = new ContentValues();
                editor.put("ref_songlist_id", songList.getId());
                editor.put("ref_songlist_lid", songList.getlid());
                editor.put("ref_songlist_name", songList.getName());
                editor.put("ref_songlist_parent", songList.getParent());
                editor.put("ref_songlist_picpath", songList.getPicPath());
                editor.put("ref_songlist_picurl", songList.getPicUrl());
                editor.put("ref_songlist_state", songList.getState());

                ct.update(url, editor, null, null);
            }

        }

    }

    /**
     * Both the cache and the provider are written only when pDat is non-null; without a snapshot
     * this call changes nothing. The navigation methods and getSongByCurrentListPosition rely on
     * it to store the index.
     */
    public void setPosition(int position) {

        if (pDat != null) {
            pDat.setKey_songlistposition(position);

            Uri url = PlayerStru.CONTENT_URI;
            ContentValues editor = new ContentValues();
            editor.put("PS_songlistposition", position);

            ct.update(url, editor, null, null);
        }
    }

    /**
     * Replaces the provider's current list by deleting all rows and then bulk inserting. pDat's
     * song list is replaced with a copy of the new songs. A null or empty list leaves the table as
     * it was instead of clearing it.
     */
    public void setCurrentSongs(List<Song> songs) {

        if (songs != null && songs.size() > 0) {

            Uri url = CurrSongsStru.CONTENT_URI;
            // Existing rows are deleted before the bulk insert, so the new songs replace the old
            // list rather than adding to it.
            ct.delete(url, null, null);

            // 先清空当前列表

            int index = 0;
            // The array is sized to the list and filled in iteration order, so slot i holds the
            // values for songs.get(i).
            ContentValues[] valueArray = new ContentValues[songs.size()];
            for (Song one : songs) {
                ContentValues values = SongDao.generateSongContentValue(one);
                valueArray[index++] = values;
            }

            if (getContentResolver() != null) {
                url = CurrSongsStru.CONTENT_URI;
                ct.bulkInsert(url, valueArray);
            }

            if (pDat != null) {
                pDat.setSongs(new ArrayList<Song>(songs));
            }
        }
    }

    /**
     * Appends to both the provider table and the cached list without deleting anything. The stored
     * position is left unchanged, so the current song stays the same.
     */
    public void insertCurrentSongs(List<Song> songs) {

        if (songs != null && songs.size() > 0) {

            Uri url = CurrSongsStru.CONTENT_URI;

            int index = 0;
            ContentValues[] valueArray = new ContentValues[songs.size()];
            for (Song one : songs) {
                ContentValues values = SongDao.generateSongContentValue(one);
                valueArray[index++] = values;
            }

            if (ct != null) {
                url = CurrSongsStru.CONTENT_URI;
                ct.bulkInsert(url, valueArray);
            }

            // 顺带为 pDat赋值
            if (pDat != null) {
                pDat.addSongs(songs);
            }
        }
    }

    /**
     * Writes the list id to the cache and, when a resolver exists, to the PS_songlistid column.
     */
    public void setSonglistId(int streamList) {
        if (pDat != null) {
            pDat.setKey_songlistid(streamList);
        }

        // 更新数据库
        if (ct != null) {
            ContentValues editor = new ContentValues();
            editor.put("PS_songlistid", streamList);
            ct.update(PlayerStru.CONTENT_URI, editor, null, null);
        }
    }

    /**
     * Stored in the provider as 1 or 0; the provider branch of isPlaying treats only 1 as playing.
     */
    public void setPlaying(boolean b) {
        if (pDat != null) {
            pDat.setKey_isplaying(b);
        }

        if (ct != null) {
            ContentValues editor = new ContentValues();
            editor.put(PlayerStru.KEY_ISPLAYING, b ? 1 : 0);
            ct.update(PlayerStru.CONTENT_URI, editor, null, null);
        }

    }

    /**
     * Picks the current song's local path when a file exists there, otherwise its download URL.
     * For example, a path naming a deleted file falls back to getDownLoadUrl(). With no current
     * song the URL stays null, and that null is written to both the cache and the provider.
     */
    public void setCurrentPlayUrl() {
        Song one = getCurrentSong();
        String url = null;
        if (one != null) {
            String path = one.getPath();
            Log.d(TAG, "setCurrentPlayUrl>>>" + path);
            if (path != null) {
                File file = new File(path);
                if (one.getPath() != null && file.exists()) {

                    url = one.getPath();
                } else {
                    url = one.getDownLoadUrl();
                }
            }

            else {
                url = one.getDownLoadUrl();
            }
        }

        if (pDat != null) {
            pDat.setKey_currentplayurl(url);
        }

        // 更新数据库
        saveCurrentPlayUrl(url);

    }

    /**
     * Cached flag first; otherwise true only when the stored integer is exactly 1.
     */
    public boolean isPlaying() {
        if (pDat != null) {
            return pDat.isKey_isplaying();
        }

        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { PlayerStru.KEY_ISPLAYING }, null, null, null);

            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0) == 1 ? true : false;
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }

        }
        return false;
    }

    /**
     * Writes the seek bar position to the cache and, when a resolver exists, to the provider.
     */
    public void setSeekBarPosition(int position) {

        if (pDat != null) {
            pDat.setKey_seekbarposition(position);
        }

        if (ct != null) {
            ContentValues editor = new ContentValues();
            editor.put(PlayerStru.KEY_SEEKBARPOSITION, position);
            ct.update(PlayerStru.CONTENT_URI, editor, null, null);
        }

    }

    // 保存当前播放url
    public void setCurrentPlayUrls(String currentUrls, long id) {

        // Runs only when a snapshot exists. The (int) cast keeps only the low 32 bits of id, so
        // 4294967297L is stored as 1.
        if (pDat != null) {
            pDat.setKey_currentplayurl(currentUrls);
            try {

                pDat.setKey_song_id((int) id);
            } catch (Exception e) {

            }

            ContentValues editor = new ContentValues();
            editor.put(PlayerStru.KEY_CURRENTPLAYURL, currentUrls);
            try {
                editor.put("PS_songid", (int) id);
            } catch (Exception e) {

                e.printStackTrace();
            }

            ct.update(PlayerStru.CONTENT_URI, editor, null, null);
        }
    }

    // 设置当前歌词
    public void setCurrentSongLyric(String lyric) {

        // The provider write sits inside the snapshot check, so without a snapshot neither store
        // is updated.
        if (pDat != null) {
            pDat.setKey_currentlyric(lyric);

            if (ct != null) {
                ContentValues editor = new ContentValues();
                editor.put(PlayerStru.KEY_CURRENTLYRIC, lyric);
                ct.update(PlayerStru.CONTENT_URI, editor, null, null);
            }

        }
    }

    /**
     * Setting the mode to -1 makes getMode skip the cache and read the provider instead.
     */
    public void setMode(int selmode) {
        if (pDat != null) {
            pDat.setKey_mode(selmode);
        }

        if (ct != null) {
            ContentValues editor = new ContentValues();
            editor.put("PS_mode", selmode);

            ct.update(PlayerStru.CONTENT_URI, editor, null, null);
        }

    }

    /**
     * Stored in the provider as 1 or 0, which is what getAutoSaved reads.
     */
    public void setAutoSaved(boolean saved) {
        if (pDat != null) {
            pDat.setKey_autosave(saved);
        }

        if (ct != null) {
            ContentValues editor = new ContentValues();
            editor.put("PS_autosave", saved ? 1 : 0);

            ct.update(PlayerStru.CONTENT_URI, editor, null, null);
        }
    }

    // 保存一首歌曲
    public void saveSongToDb(Song one) {
        // Always updates the song's row in the current list. The song table is also updated
        // through sd, but only when getlid() is below 1.
        if (one != null) {
            updateCurrSong(one);
            if (getlid() < 1) {
                sd.updateSong(one);
            }
        }
    }

    // 更新当前列表正在播放的歌曲信息
    public void updateCurrSong(Song one) {
        // The song must be non-null. Its row is addressed by adding its id to the URI, so id 12
        // gives CONTENT_URI + "/12". Ids of 0 or below are skipped.
        if (ct != null) {
            if (one.getId() > 0) {
                Uri url = Uri.parse(CurrSongsStru.CONTENT_URI + "/"
                        + one.getId());
                ct.update(url, SongDao.generateSongContentValue(one), null,
                        null);
            }
        }
    }

    // 更新当前列表正在播放的歌曲信息
    public void updateCurrSong(ContentValues cv, long id) {
        // Same addressing as the Song overload, but the caller supplies the ContentValues, so it
        // can write only some columns.
        if (ct != null) {
            if (id > 0) {
                Uri url = Uri.parse(CurrSongsStru.CONTENT_URI + "/" + id);
                ct.update(url, cv, null, null);
            }
        }
    }

    /**
     * The count comes from the provider. Any random index outside 0..c-1 becomes 0; for example,
     * with c = 5, an index of 7 becomes 0. An empty list leaves the position unchanged.
     */
    public void locateRandomSong() {
        int c = getCountCurrentList();
        if (c > 0) {
            int p = KXTUtil.getRandomInt(c);
            if (p < 0 || p > c - 1) {
                p = 0;
            }
            setPosition(p);
        }
    }

    /**
     * Wraps forward: with c = 4, position 3 becomes 4 and then 0. A stale stored position such as
     * 9 also becomes 0.
     */
    public void moveNextSong() {
        int p = getPosition();
        int c = getCountCurrentList();
        if (c >= 1) {
            p++;
            if (p < 0 || p > c - 1) {
                p = 0;
            }
            setPosition(p);
        }

    }

    /**
     * Wraps backward: position 0 becomes -1, which is replaced by c - 1, so 3 when c = 4. A stale
     * position beyond the end also lands on c - 1.
     */
    public void movePreSong() {

        int p = getPosition();
        int c = getCountCurrentList();
        if (c >= 1) {
            p--;
            if (p < 0 || p > c - 1) {
                p = c - 1;
            }

            setPosition(p);
        }

    }

    // 获取当前列表的歌曲
    private List<Song> getCurrentSongs() {

        // Reads every row in the order the provider returns them. Returns an empty list when there
        // are no rows and null only when there is no resolver.
        if (ct != null) {
            List<Song> songs = new ArrayList<Song>();
            Cursor cur = ct.query(CurrSongsStru.CONTENT_URI, null, null, null,
                    null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        do {
                            songs.add(SongDao.newASong(cur));
                        } while (cur.moveToNext());

                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }

            return songs;
        }

        return null;
    }

    /**
     * Writes only the provider column; setCurrentPlayUrl updates the cache itself before calling
     * this.
     */
    private void saveCurrentPlayUrl(String url) {
        if (ct != null) {
            ContentValues editor = new ContentValues();
            editor.put(PlayerStru.KEY_CURRENTPLAYURL, url);
            ct.update(PlayerStru.CONTENT_URI, editor, null, null);
        }
    }

    /**
     * Returns the cache object itself, not a copy, so changes made through it are seen by every
     * getter here.
     */
    public PlayerData getPlayerData() {
        return pDat;
    }

    /**
     * Reads the first row of the player table with every column and attaches the current list to
     * it. Returns null when there is no resolver, no cursor or no row.
     */
    private PlayerData getPlayerDataAllField() {
        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI, null, null, null,
                    null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {

                        PlayerData one = newPlayerData(cur);
                        one.setSongs(getCurrentSongs());
                        return one;
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads 28 columns by index, 0 through 27, with no lookup by name. The table's column order
     * must therefore match the PlayerData constructor's parameter order exactly. Columns 6 and 8
     * become booleans by comparing with 1.
     */
    private PlayerData newPlayerData(Cursor cur) {
        int pos = 0;
        PlayerData pdata = new PlayerData(
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++) == 1 ? true : false,
                cur.getString(pos++),
                cur.getInt(pos++) == 1 ? true : false,
                cur.getString(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getString(pos++),
                cur.getInt(pos++),
                cur.getString(pos++),
                cur.getString(pos++),
                cur.getInt(pos++),
                cur.getString(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++),
                cur.getInt(pos++));

        return pdata;
    }

    /**
     * Reads the save_path column of the first player row; returns "" when there is no cursor or no
     * row.
     */
    public String getOnlineMusicPath() {
        Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                new String[] { "save_path" }, null, null, null);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    return cur.getString(0);
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return "";
    }

    /**
     * Reads the lauto column directly from the provider; returns 1 when it cannot be read.
     */
    public int getAutoLyricDown() {
        if (ct != null) {

            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "lauto" }, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }

        return 1;
    }

    /**
     * Reads the lsearch column directly from the provider; returns 1 when it cannot be read.
     */
    public int getAutoLyricSearch() {
        if (ct != null) {

            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "lsearch" }, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }

        return 1;
    }

    /**
     * Reads the mini column directly from the provider; returns 1 when it cannot be read.
     */
    public int getOpenMini() {
        if (ct != null) {

            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "mini" }, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }

        return 1;
    }

    /**
     * The reverse of the other getters: the provider is asked first. The cached quality, or 1 when
     * there is no snapshot, is used only when the provider gives no value.
     */
    public int getMusicQualitySet() {
        if (ct != null) {
            Cursor cur = ct.query(PlayerStru.CONTENT_URI,
                    new String[] { "quality" }, null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getInt(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }

        }
        return pDat != null ? pDat.getKey_player_quality()
                : 1;
    }

    /**
     * Writes only the quality column in the provider; the cached quality is not changed.
     */
    public void setMusicQualitySet(int q) {
        if (ct != null) {
            ContentValues editor = new ContentValues();
            editor.put("quality", q);
            ct.update(PlayerStru.CONTENT_URI, editor, null, null);
        }

    }

    // 获取模块的url
    public String getModuleUrl(int mid) {
        // Queries the module-config table, not the player table, and selects the row whose _id
        // equals mid through a bound argument. Returns "" when no row matches.
        if (ct != null) {

            Cursor cur = ct.query(ModleConfigStru.CONTENT_URI,
                    new String[] { "vurl" }, "_id=?",
                    new String[] { String.valueOf(mid) }, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getString(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }

        return "";
    }

    /**
     * The caller's column name becomes the projection, and the row is selected by _id. Unlike
     * getModuleUrl, this returns null rather than "" when nothing is found.
     */
    public String getModuleTransUrl(String colName, int id) {
        if (ct != null) {

            Cursor cur = ct.query(ModleConfigStru.CONTENT_URI,
                    new String[] { colName }, "_id=?",
                    new String[] { String.valueOf(id) }, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        return cur.getString(0);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }

        return null;
    }

    public int[] getNetsettings(String... colName) {
        // The result array has one int per requested name; every slot stays 0 unless a row is
        // read.
        int len = colName.length;
        int[] ret = new int[len];
        if (ct != null) {
            String cols = "";
            for (int i = 0; i < len; i++) {
                // Joins the names with trailing commas, and the last comma is then cut off. For
                // example, ("a", "b") gives "a,b,", which becomes "a,b". The joined text is passed
                // as a single projection entry.
                cols = cols.concat(colName[i]).concat(",");

            }

            if (cols.length() > 0) {
                cols = cols.substring(0, cols.length() - 1);
            }

            Cursor cur = ct.query(PlayerStru.CONTENT_URI, new String[] { cols },
                    null, null, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        // Column i of the first row is read into slot i, so the results follow the
                        // order of the names passed in.
                        for (int i = 0; i < len; i++) {
                            ret[i] = cur.getInt(i);
                        }

                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

            }
        }

        return ret;

    }

    /**
     * Writes one caller-named column on the module-config row whose _id equals id.
     */
    public void saveModuleTransUrl(String colName, String value, int id) {
        if (ct != null) {
            ContentValues editor = new ContentValues();
            editor.put(colName, value);

            ct.update(ModleConfigStru.CONTENT_URI, editor, "_id=?",
                    new String[] { String.valueOf(id) });
        }
    }

    /**
     * Writes one caller-named column on every player row. Returns the count from
     * ContentResolver.update, or 0 when there is no resolver.
     */
    public int saveConfigSettings(String colName, int value) {

        if (ct != null) {
            ContentValues editor = new ContentValues();
            editor.put(colName, value);

            return ct.update(PlayerStru.CONTENT_URI, editor, null, null);
        }
        return 0;
    }

    public Song getCurrentListLastSong() {
        Song one = null;
        // Uses path segments 0 and 1 with the sort order "_id desc" and converts only the first
        // returned row into a Song. Returns null when there is no cursor or no row.
        Cursor cur = ct.query(Uri.parse(CurrSongsStru.CONTENT_URI + "/" + 0
                + "/" + 1), null, null, null, "_id desc ");

        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    return one = SongDao.newASong(cur);
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }

        }
        return one;
    }

    /**
     * Changes only the cached list; the provider's current-list rows are left in place. When the
     * removed song is the last one, the position first goes to 0; for example, with s = 3 and p =
     * 2, position 0 is stored and index 2 is removed. Otherwise the next song moves into index p.
     */
    public void removeCurrentSong() {

        if (pDat != null) {

            int p = getPosition();
            int s = pDat.getSongs().size();
            Log.d(TAG, "removeCurrentSong position>>>" + p + ">>>size:"
                    + pDat.getSongs().size());
            if (pDat.getSongs() != null && s > p) {
                if (p == s - 1) {
                    setPosition(0);
                }

                pDat.getSongs().remove(p);
                pDat.setKey_currentlyric("");
                // The lyric is cleared and the play URL is recomputed for whatever song now sits
                // at the stored position.
                setCurrentPlayUrl();

            } else if (s == 1) {
                // Reached when the stored position is not below the size and the list holds one
                // song; the whole cached list is then emptied.
                pDat.getSongs().clear();
                pDat.setKey_currentlyric("");
                setCurrentPlayUrl();
            }
        }
    }

    /**
     * Same provider query as the provider branch of getSongByCurrentListPosition, but the snapshot
     * is never consulted and an out-of-range position is never reset.
     */
    public Song queryRadioSongListPos(int position) {
        Cursor cur = ct.query(Uri.parse(CurrSongsStru.CONTENT_URI + "/"
                + position + "/" + 1), null, null, null, null);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    return SongDao.newASong(cur);
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }

        return null;
    }
}
