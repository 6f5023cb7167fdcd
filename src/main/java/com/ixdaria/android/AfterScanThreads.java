/*
 * Filters scanned songs down to the selected folders, merges them with songs already stored, and
 * rewrites the local song table, reporting progress by broadcast. run first marks the scan as
 * active and sends a progress step. It then builds a set of selected folder paths and picks the
 * candidates. Only when some remain does it replace the stored local songs, insert and dispatch
 * the merged list, and reset the saved play position. It always ends by clearing the scan state
 * and sending the finish and title broadcasts.
 */
package com.ixdaria.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.dialog.ScanMusicActivity;
import com.ixdaria.android.util.KXTUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AfterScanThreads extends Thread{
	SongDao sdao;
	PlayerDao pdao;
	Context context;
	Handler handler;
	String array[];
	ArrayList<Song> songs;
	boolean isAllChecked;
	boolean flag;
	
	public AfterScanThreads(Context context, String[] array, ArrayList<Song> songs, boolean isAllChecked, Handler handler, boolean flag){
		sdao = SongDao.instance(context);
		pdao = PlayerDao.instance(context);
		this.context = context;
		this.handler = handler;
		this.isAllChecked = isAllChecked;
		this.array = array;
		this.songs = songs;
		this.flag = flag;
	}
	@Override
	public void run() {
	    ScanMusicActivity.setSanState(context, 1);
		KXTUtil.sendBroadcastMessage(context,
    			"com.ixdaria.android.PROGRESS", false, 12, "\u6b63\u5728\u626b\u63cf\u6b4c\u66f2\u5e93...");
				ArrayList<Song> alist = new ArrayList<Song>();

				// The map serves as a set of selected folder paths with empty placeholder values;
				// null entries in array are skipped.
				Map<String, String> map = new HashMap<String, String>();
				for(int z=0;z<array.length;z++){
					if(array[z] != null)
					map.put(array[z], "");
				}
				if (isAllChecked) {
					alist = songs;
				} else {
					// keep only songs whose parent directory was selected
					for (Song one : songs) {
						if (one != null && !TextUtils.isEmpty(one.getPath())) {
							// The parent folder is the path up to the last slash:
							// "/sdcard/music/a.mp3" gives x = 13 and folder "/sdcard/music". A
							// path with its only slash at index 0, or with no slash, gets x of 0
							// or -1 and is dropped.
							int x = one.getPath().lastIndexOf("/");
							if (x > 0 && map.containsKey(one.getPath().substring(0, x))){
								alist.add(one);
							}
						}
					}
				}
				if(alist.size() > 0){
		    		// Stored records are read before the table is cleared, so a candidate whose
		    		// path matches one keeps that record in place of the fresh scan object.
		    		Vector<Song> songlist = sdao.querySongsByList(7);
		    		sdao.deleteAllLocalSong();
		    		songs = new ArrayList<Song>();
		    		int len = alist.size();
		    		for (int i = 0; i < len; i++) {
		    			// This local flag shadows the field of the same name and marks whether
		    			// candidate i matched a stored record.
		    			boolean flag = false;
		    			for (int j = 0; j < songlist.size(); j++) {
		    				if(songlist.get(j).getPath().equals(alist.get(i).getPath())){
		    					// Records with isLocale 0 are kept only while their file exists;
		    					// others are kept without a check. Either way the matched record
		    					// leaves songlist, so a second candidate with the same path cannot
		    					// reuse it.
		    					if(songlist.get(j).getIsLocale() == 0) {
		    						flag = true;

		    						File file = new File(alist.get(i).getPath());
		    						if(file.exists()){
		    							songs.add(songlist.get(j));
		    							songlist.remove(j);
		    						}else{
		    							// Removing from alist shifts later entries down, so i and
		    							// len both drop by one to revisit this index without
		    							// running past the end.
		    							alist.remove(i);
		    							i--;
		    							len--;
		    							songlist.remove(j);
		    						}
		    						break;
		    					} else {
		    						flag = true;
		    						songs.add(songlist.get(j));
		    						songlist.remove(j);
		    						break;
		    					}
		    				}
		    			}
		    			if(!flag){
		    				File file = new File(alist.get(i).getPath());
		    				if(file.exists()){
                                songs.add(alist.get(i));
		    				}else{
		    					alist.remove(i);
		    					i--;
		    					len--;
		    				}
		    			}
		    		}
		    		KXTUtil.sendBroadcastMessage(context,
		        			"com.ixdaria.android.PROGRESS", false, 15,context.getString(R.string.scan_insert_song));
		    		sdao.bulkInsertSong(songs);
		    		sdao.dispatchSong(map, songs, context);
					// listlen is the size of the list just inserted, and position 0 points at its
					// first entry.
					final SharedPreferences.Editor editor = context.getSharedPreferences("KxtMusic", Context.MODE_PRIVATE).edit();
					editor.putString("songlistid", "1");
					editor.putInt("position", 0);
					int listlen = 0;
					if (songs != null) {
						listlen = songs.size();
					}
					Log.d("afterScan", "listlen>>"+listlen);
					editor.putInt("listlen", listlen);
					editor.commit();
		    	}
    	// The finish broadcast is sent even when nothing matched, so the progress display always
    	// closes. The state is cleared first: a progress display that comes up after the broadcast
    	// reads it instead.
		ScanMusicActivity.setSanState(context, 0);
    	KXTUtil.sendBroadcastMessage(context,
    			"com.ixdaria.android.PROGRESS", true, -1, "");

		Intent it = new Intent("com.ixdaria.android.SCAN_TITLE");
		context.sendBroadcast(it);
	}

}
