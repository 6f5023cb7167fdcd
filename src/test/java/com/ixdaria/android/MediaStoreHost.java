package com.ixdaria.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.net.URLConnection;

/**
 * The phone's media store ("media" authority), a host part: the audio files under the external storage
 * folder are in it as a phone's media scanner puts untagged files (title from the file name, album from
 * the folder, artist unknown, each lasting {@link Host#SONG_MS}); query, insert, update and delete work on
 * its audio table.
 */
public class MediaStoreHost extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio (_id integer primary key, _data text unique, title text, artist text, album text,"
                + " album_id text, mime_type text, _size integer, duration integer, _display_name text, date_added integer,"
                + " is_ringtone integer, is_music integer)");
        return true;
    }

    /** Adds the audio files not yet in the store, as the scanner does for a file that appears on the card. */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName(), mime = URLConnection.guessContentTypeFromName(name);
            if (files[i].isDirectory()) {
                scan(files[i]);
            } else if (mime != null && mime.startsWith("audio/")) {
                ContentValues v = new ContentValues();
                v.put("_data", files[i].getPath());
                v.put("title", name.substring(0, name.lastIndexOf('.')));
                v.put("artist", MediaStore.UNKNOWN_STRING);
                v.put("album", dir.getName());
                v.put("mime_type", mime);
                v.put("_size", files[i].length());
                v.put("duration", Host.SONG_MS);
                v.put("_display_name", name);
                v.put("is_music", 1);
                db.insertWithOnConflict("audio", null, v, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        scan(Host.storage());
        return db.query("audio", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("audio", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("audio", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
