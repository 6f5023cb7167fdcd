/*
 * Shows a list of settings chosen by the integer "type" extra of the launching intent and toggles
 * them on tap; only MANAGEMENTSET fills the list and handles clicks, so other types show an empty
 * list. myAdapter draws each row from the current SystemDao values. Each tap writes the new value
 * to SystemDao, or to PlayerDao for music quality, then calls notifyDataSetChanged so the
 * checkboxes are redrawn from the stored values. SystemDao values are saved through
 * saveSystemSetData when the activity is destroyed, and the numeric helpers map option indexes to
 * fixed values.
 */
package com.ixdaria.android.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;

import java.util.ArrayList;

public class SystemSettingSecondActivity extends Activity { 
	private static final String TAG = "SystemSettingSecondActivity";
	public static final String TYPE = "type";
	public static final int NETSET = 1;
	public static final int MUSICSET = 2;
	public static final int MANAGEMENTSET = 3;
	public myAdapter adapter;
	private int type;
	private ListView listView;
	public Context context;
	private ArrayList<String> list ;
	SystemDao sd;
	private Drawable drawable;

	/**
	 * Row layout for MANAGEMENTSET: row 0 opens the quality dialog, rows 1 to 3 are music settings
	 * 0 to 2, and rows 4 to 7 are other settings 0 and 1, the karaoke flag and the singer radio
	 * flag, matching the rows built in getView.
	 */
	private AdapterView.OnItemClickListener mListViewListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (type) {
			case MANAGEMENTSET:
				if (position == 0)	{
					// 设置音质
					PlayerDao pDao = PlayerDao.instance(SystemSettingSecondActivity.this);
					new AlertDialog.Builder(SystemSettingSecondActivity.this)
						 .setTitle(R.string.setting_music_quality)
						 .setSingleChoiceItems(R.array.music_quality, pDao.getMusicQualitySet(), new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {
								 pDao.setMusicQualitySet(which);
							 }
						 } )
						 .setPositiveButton(R.string.quality_sure, new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int whichButton) {
							 }
						 })
						 .show();
				} else if (position < 4)	{
					// Music rows toggle only while net setting 0 is above zero; getView also
					// disables those rows when it is zero.
					if (sd.getNetsettings(0)>0)	{
						if (sd.getMusicsettings(position-1) == 1)	{
							sd.setMusicsettings(position-1, 0);
						} else {
							sd.setMusicsettings(position-1, 1);
						}
							adapter.notifyDataSetChanged();
						}
				} else if (position >= 4 && position <= 7) {
					// Shifts rows 4 to 7 down to 0 to 3, the same offset getView uses to choose
					// which value a row shows.
					position -= 4;
					if (position < 2 ) {
						if (sd.getOthersetting(position) == 1)	{
							sd.setOthersetting(position, 0);
						} else {
							sd.setOthersetting(position, 1);
						}	
					}	else if (position == 2)	{
						if (sd.getIsKaraOK())	{
							sd.setIsKaraOK(false);
						}	else {
							sd.setIsKaraOK(true);
						}
					} else if (position == 3) {
						if (sd.isOtherInSingerRadio()) {
							sd.setOtherInSingerRadio(false);
						} else {
							sd.setOtherInSingerRadio(true);
						}
					}
						adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_manage);
		// getExtras() must not be null, so the intent has to carry extras; a missing TYPE reads as
		// 0, which matches no list type.
		type = getIntent().getExtras().getInt(TYPE);
		this.context = this;		
		sd = SystemDao.instance(this.getApplicationContext());
		setView();
	}


	
	
	@Override
	public void onResume(){
		super.onResume();
		// The type is read again and the list rebuilt, so on first start setView runs twice, once
		// from onCreate and once here, and each resume refreshes the rows from SystemDao.
		// setBackground is called only here, which recreates the drawable that onStop releases.
		type = getIntent().getExtras().getInt(TYPE);
		Log.d(TAG,">>>input param [type]"+type);
		this.context = this;
		setView();
		setBackground();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);  
	}
	 
	/**
	 * 设置背景
	 */
	private void setBackground(){
		View v = this.findViewById(R.id.systemsetting_layout);
		drawable = KXTUtil.setBackground(this);	
	    v.setBackgroundDrawable(drawable);
	}

	
	/**
	 * Writes out the toggles made on this screen; the shown code calls saveSystemSetData only
	 * here, not on each tap.
	 */
	protected void onDestroy() {
		SystemDao sd = SystemDao.instance(this.getApplicationContext());
		sd.saveSystemSetData();
		super.onDestroy();
	}
	
	public void onStop(){
		//这里释放资源
		drawable.setCallback(null);
		// onResume assigns a new drawable through setBackground before the activity can stop
		// again, so this field is set whenever onStop runs.
		drawable = null;
		super.onStop();
	}
	
	public void setView(){
		String [] tmp;
		list = new ArrayList<String>();
		switch (type){
			case	MANAGEMENTSET:
				tmp = getResources().getStringArray(R.array.management_setting);
				for (int i=0; i<tmp.length; i++){
					list.add(tmp[i]);
				}
				break;
			
		}
		listView = (ListView) findViewById(R.id.systemsetting_listview);
		adapter = new myAdapter(this,list);
		listView.setAdapter(adapter); 
		listView.setClickable(true);
		
		listView.setOnItemClickListener(mListViewListener);
		// The "position" extra scrolls the list only when type is 2 and the position is above
		// zero.
		int pos = this.getIntent().getExtras().getInt("position");
		if(type==2&&pos>0) listView.setSelection(pos);
	}	
	/**
	 * Maps an option index to a value: 0 gives 5, 1 gives 10, 2 gives 20 and 3 gives 30; any other
	 * index, negatives included, keeps the default 5.
	 */
	public static int getTimes(int num) {
		int timespan = 5;
		switch (num) {
		case 0:
			timespan = 5;
			break;
		case 1:
			timespan = 10;
			break;
		case 2:
			timespan =20;
			break;
		case 3:
			timespan = 30;
			break;
		default:
			break;
		}
		return timespan;
	}

	/**
	 * Type 0 swaps the default label for the other one; any other value keeps the default.
	 */
	public String getNetType(int type){
		String netType = "GPRS链接互联网";
		if (type==0)
			netType = "移动梦网";
		return netType;
	}
	
	/**
	 * Index 0 gives 15, 1 gives 50 and 2 gives 100; any other index falls back to 15.
	 */
	public int getBufferSize(int num) {
		int buffersize = 15;
		switch (num) {
		case 0:
			buffersize = 15;
			break;
		case 1:
			buffersize = 50;
			break;
		case 2:
			buffersize = 100;
			break;
		default:
			break;
		}
		return buffersize;
	}

	
	public int getReConnectTimes(int num) {
		// Turns the zero-based index into a count, so index 2 gives 3.
		return num+1;
	}

	/**
	 * Index 0 gives 10, 1 gives 20 and 2 gives 30; any other index keeps 10.
	 */
	public int getTimeOut(int num) {
		int timeout = 10;
		switch (num) {
		case 0:
			timeout = 10;
			break;
		case 1:
			timeout = 20;
			break;
		case 2:
			timeout = 30;
			break;
		default:
			break;
		}
		return timeout;
	}



	 /**
	  * For rows 0 to 7 of MANAGEMENTSET it inflates a new view on every call instead of reusing
	  * convertView, so each row shows the current stored values; other positions and types get
	  * convertView back unchanged.
	  */
	 class myAdapter extends BaseAdapter {

			private ArrayList<String> list ;   
		    private LayoutInflater mInflater;   
		 
		    public myAdapter(Context context,ArrayList<String> list) {   
		        this.list = list;   
		        mInflater = LayoutInflater.from(context);   
		    }   
		 
		    @Override    
		    public int getCount() {   
		    	return list.size();   
		    }   
 
		    @Override   
		    public Object getItem(int position) {
		        return list.get(position);   
		    }   
		 
		    @Override    
		    public long getItemId(int position) {   
		        return position;   
		    }   
		 
		    @Override   
		    public View getView(int position, View convertView, ViewGroup parent) {   
		        ItemStruct struct;   
		        switch (type){
		        	case MANAGEMENTSET:
		        		if (position ==0) {
		        			convertView = mInflater.inflate(R.layout.system_manage_row_path,parent,false);
		        			struct= new ItemStruct();   
			                struct.name= (TextView)convertView.findViewById(R.id.systemsetting_row_name);   
			                struct.path= (TextView)convertView.findViewById(R.id.systemsetting_row_path);
			                struct.image= (ImageView)convertView.findViewById(R.id.systemsetting_row_icon);
			                convertView.setTag(struct);
			                // Row 0 shares the path layout but hides its path text and shows a
			                // fixed icon in place of a checkbox.
			                struct.path.setVisibility(View.GONE);
			                struct.image.setImageResource(R.drawable.ic_btn_round_more);
		                    struct.name.setText(list.get(position));  
		    		    } else if (position < 4) {
		    		    	convertView = mInflater.inflate(R.layout.system_manage_checkbox,parent,false);   
			    			struct= new ItemStruct();
			    			struct.name= (TextView)convertView.findViewById(R.id.systemsetting_checkbox_row_name);
			    			struct.checkbox = (CheckBox)convertView.findViewById(R.id.systemsetting_checkbox_row_checkbox);
			    			convertView.setTag(struct);
			    			// Music setting index is position minus 1, the same offset the click
			    			// listener uses.
			    			if (sd.getMusicsettings(position-1) == 0) {
			    				struct.checkbox.setChecked(false);
			    			} else {
			    				struct.checkbox.setChecked(true);
			    			}
			    			struct.name.setText(list.get(position));
			    			// When net setting 0 is zero, the row and both of its views are
			    			// disabled, matching the guard in onItemClick.
			    			if (sd.getNetsettings(0) == 0)	{
			    				convertView.setEnabled(false);
			    				struct.name.setEnabled(false);
			    				struct.checkbox.setEnabled(false);
			    			}
		    		    } else if (position >= 4 && position <= 7) {
		    		    	convertView = mInflater.inflate(R.layout.system_manage_checkbox,parent,false);   
			    			struct= new ItemStruct();
			    			struct.name= (TextView)convertView.findViewById(R.id.systemsetting_checkbox_row_name);
			    			struct.checkbox = (CheckBox)convertView.findViewById(R.id.systemsetting_checkbox_row_checkbox);
			    			convertView.setTag(struct);  
			    			int p = position - 4;
			    			if (p < 2)	{
				    			if (sd.getOthersetting(p) == 0) {
				    				struct.checkbox.setChecked(false);
				    			} else {
				    				struct.checkbox.setChecked(true);
				    			}	
			    			} else if (p ==2) {
				    			if (sd.getIsKaraOK()) {
				    				struct.checkbox.setChecked(true);
				    			} else {
				    				struct.checkbox.setChecked(false);
				    			}	   
			    			} else if (p ==3) {
				    			if (sd.isOtherInSingerRadio()) {
				    				struct.checkbox.setChecked(true);
				    			} else {
				    				struct.checkbox.setChecked(false);
				    			}
			    			}
			    			struct.name.setText(list.get(position));
		    		    }
		    		    break;  
		    	}    
		        return convertView;   
		    } 

		    /**
		     * Holds a row's child views and is attached as the view tag, although getView builds a
		     * new one for each row and never reads the tag back.
		     */
		    private class ItemStruct {   
		        TextView name;
		        TextView path;
		        CheckBox checkbox;		
		        ImageView image;
		    }   
		}

		
	
 }
