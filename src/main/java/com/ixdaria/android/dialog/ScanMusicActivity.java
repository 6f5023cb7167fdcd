/*
 * Shows a checklist of strings passed in the launching intent, lets the user toggle each one and,
 * on OK, starts a background scan over the checked entries. The listArray and choiceArray extras
 * read in onCreate are parallel arrays. choiceArray is shared by reference with the adapter, so
 * toggles made by the click listener show after notifyDataSetChanged. OK with at least one checked
 * entry stores SCANING in the SCAN_STATE preferences, opens ProgressDialogActivity and runs
 * scanMusic on a new thread, which hands a masked copy of the strings to AfterScanThreads. The
 * activity finishes after either button and whenever it stops.
 */
package com.ixdaria.android.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdaria.android.AfterScanThreads;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.util.Log;

import java.util.ArrayList;

public class ScanMusicActivity extends Activity{
	private static final String TAG="ScanMusicActivity";
	/**
	 * Values stored under the "state" key by setSanState and returned by getScanState; NOT_SCANING
	 * is also what getScanState returns when nothing has been stored yet.
	 */
	public static final int NOT_SCANING = 0;
	public static final int SCANING = 1;
	/**
	 * Message code handled by mHandler, which dismisses the static progress dialog when it
	 * arrives.
	 */
	public static final int PROGRESS_REFRESH=0;
	/**
	 * Parallel arrays from the intent: choiceArray[i] is the checked state of listArray[i]. Both
	 * are empty until onCreate replaces them.
	 */
	private String[] listArray = new String[0];
	private boolean[] choiceArray = new boolean[0];
	private ArrayList<String> list;
	private ListView listview;
	private Button btn_ok;
	private Button btn_cancel;
	/**
	 * Static, so the value outlives this instance; scanMusic resets it to true and recomputes it
	 * on each run.
	 */
	private static boolean isAllChecked = true;
	private static boolean isNoChecked=true;
	private MyAdapter adapter;
	public static ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_music);
		
		// getExtras() must not be null and both arrays must be present. choiceArray must be at
		// least as long as listArray, because getView indexes it by list position.
		listArray = getIntent().getExtras().getStringArray("listArray");
		choiceArray = getIntent().getExtras().getBooleanArray("choiceArray");
		setView();
	}
	
	
	@Override
	protected void onStop() {
	    super.onStop();
	    // Finishing on stop drops the dialog as soon as it leaves the foreground, including when
	    // the progress activity started by OK covers it.
	    finish();
	}

	private void setView(){
		list = new ArrayList<String>();
		for(int i = 0; i < listArray.length; i++){
			list.add(listArray[i]);
		}
		listview = (ListView) findViewById(R.id.choice_list);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		
		// The adapter gets the same choiceArray reference, not a copy, so flips made in
		// mListViewListener are exactly what getView reads.
		adapter=new MyAdapter(this,list,choiceArray);
		listview.setAdapter(adapter);
		listview.setClickable(true);
		listview.setOnItemClickListener(mListViewListener);
		btn_ok.setOnClickListener(mOkListener);
		btn_cancel.setOnClickListener(mCancelListener);
	}
	
	private AdapterView.OnItemClickListener mListViewListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Flips the tapped row's state; e.g. position 2 holding true becomes false, and the
			// notify call then redraws that row's checkbox.
			if(choiceArray[position]){
				choiceArray[position]=false;	
			}else{
				choiceArray[position]=true;
			}
			Log.d(TAG,"position>>"+position+"value>>>"+choiceArray[position]);
			adapter.notifyDataSetChanged();
		}
	};
	
	private View.OnClickListener mOkListener = new View.OnClickListener(){

		public void onClick(View v) {
			// Reset before the loop so a result from an earlier click can't carry over; the loop
			// stops at the first true entry.
			isNoChecked=true;
			for (int i = 0; i < choiceArray.length; i++) {
				if (choiceArray[i]) {
					isNoChecked=false;
					break;
				}
			}
			if(!isNoChecked){
				// The state is stored before the scan thread starts, so getScanState reports
				// SCANING from this point on.
				setSanState(ScanMusicActivity.this, SCANING);
				Intent it = new Intent();
				it.setClass(ScanMusicActivity.this,ProgressDialogActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				Bundle bundle=new Bundle();
				// These keys configure ProgressDialogActivity: not cancelable, an empty title and
				// the scan message.
				bundle.putBoolean("cancel",false);
				bundle.putString("title","");
				bundle.putString("message",getString(R.string.app_scan_music));
				it.putExtras(bundle);
				ScanMusicActivity.this.startActivity(it);
				
				// The scan runs off the UI thread and keeps using this activity as its context
				// after the finish call below.
				new Thread(r).start();					
			}
			// Reached whether or not anything was checked, so OK with nothing checked just closes
			// the dialog.
			finish();
		}
	};
	
	private View.OnClickListener mCancelListener = new View.OnClickListener(){

		public void onClick(View v) {
			finish();
		}
	};
	
	private Runnable r=new Runnable() {
		public void run() {
			scanMusic();
		}
	};
	
	/**
	 * Builds array as a clone of listArray with each unchecked slot set to null, so
	 * AfterScanThreads gets the same indices with gaps. Example: {A,B,C} with choices
	 * {true,false,true} gives {A,null,C} and isAllChecked false; with all true the clone is
	 * unchanged and isAllChecked stays true.
	 */
	private void scanMusic(){	
		Log.d("TIME","scan before>>>>>"+System.currentTimeMillis());
		SongDao sdao = SongDao.instance(ScanMusicActivity.this);
		// The current local audio library is read once, before the mask is built, and passed along
		// with the masked array.
		ArrayList<Song> songs =sdao.queryLocalAudioLib(ScanMusicActivity.this);
		String[] array=listArray.clone();
		isAllChecked = true;
		for (int i = 0; i < choiceArray.length; i++) {
			if (choiceArray[i]) {
				array[i] = listArray[i];
			}else{
				array[i] = null;
				isAllChecked = false;
			}
		}
		// An empty array skips starting AfterScanThreads altogether.
		if(array.length > 0) {
			new AfterScanThreads(ScanMusicActivity.this, 
					array, songs, isAllChecked, null, true).start();
		}
	}
	
	/**
	 * Renders one row per string with a checkbox that mirrors choiceArray. It holds the activity's
	 * own list and array, not copies.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<String> list;
		private boolean[] choiceArray;

		public MyAdapter(Context context,ArrayList<String> list ,boolean[] choiceArray) {

			this.mInflater = LayoutInflater.from(context);
			this.list = list;
			this.choiceArray = choiceArray;
		}

		
		public int getCount() {
			return list.size();
		}

		
		public Object getItem(int position) {
			return list.get(position);
		}

		
		public long getItemId(int position) {
			return position;
		}

		
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemStruct struct = null;

			// Rows are inflated once and then recycled; the ItemStruct kept in the view tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.scan_music_row, parent,
						false);
				struct = new ItemStruct();
				struct.path = (TextView) convertView
						.findViewById(R.id.list_title);
				struct.checkbox = (CheckBox) convertView
						.findViewById(R.id.list_checkbox);
				convertView.setTag(struct);
			} else {
				struct = (ItemStruct) convertView.getTag();
			}

			struct.path.setText(list.get(position));			
			// The checkbox is set both ways on every bind, because a recycled row still shows the
			// previous row's state.
			if (choiceArray[position]) {
				struct.checkbox.setChecked(true);		
			} else {
				struct.checkbox.setChecked(false);
			}
			return convertView;
		}

		private class ItemStruct {
			TextView path;
			CheckBox checkbox;
		}
	}
	/**
	 * Writes the state synchronously with commit into the private preferences file SCAN_STATE,
	 * which getScanState reads back.
	 */
	public static void setSanState(Context context,int state){
		SharedPreferences scan_state = context.getSharedPreferences(
				"SCAN_STATE", Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = scan_state.edit(); 
		editor.putInt("state", state); //设置扫描的状态
		editor.commit();
	}
	public static int getScanState(Context context){
		SharedPreferences scan_state = context.getSharedPreferences(
				"SCAN_STATE", Context.MODE_PRIVATE); 
		return scan_state.getInt("state",NOT_SCANING);
	}
	
	/**
	 * Dismisses the static progress dialog on PROGRESS_REFRESH and ignores every other message
	 * code.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case PROGRESS_REFRESH:
				progress.dismiss();
				break;
			default:
				break;
			}
		}
		
	};
}
