/*
 * Lets the user build a radio station from a keyword, either in singer mode or in category mode.
 * The keyword is picked from a grid of suggestions or typed into a text box. Suggestions come from
 * a local cache when a preference flag says one exists; otherwise a background thread posts a
 * request, parses the reply and stores both lists. Either path hands a built adapter to mHandler.
 * Starting a station also runs on a worker thread, which calls ProtocolRequest.radioRequest and
 * posts the result flag, song and playlist back as a RADIO_GET message. Views change and the
 * progress dialog closes inside mHandler on the main thread, and createType, switched by the two
 * header tabs, picks the list, adapter and request type.
 */
package com.ixdaria.android.media;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdaria.android.MenuActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.RadioKeywordsDao;
import com.ixdaria.android.datastore.dao.RadioNameDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.RadioKeywords;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolParser;
import com.ixdaria.android.util.ProtocolRequest;
import com.ixdaria.android.util.ThreeTuple;
import com.ixdaria.android.util.TwoTuple;

import java.util.ArrayList;

public class RadioCreateActivity extends MenuActivity{
	protected static final String TAG = "RadioCreateActivity";
	/**
	 * Values of createType. They share numbers with the message codes below, but the two sets
	 * never meet, because createType is only compared with these and msg.what only with those.
	 */
	private final static int SINGERCREATE = 1;
	private final static int CATEGORYCREATE = 2;
	/**
	 * Message codes for mHandler: RADIO_REFESH installs the keyword adapter, RADIO_KEY_NULL
	 * reports a failed keyword fetch, and RADIO_GET carries the result of a station request.
	 */
	private static final int RADIO_REFESH = 1;
	private static final int RADIO_GET = 3;
	private static final int RADIO_KEY_NULL = 2;
	/**
	 * Starts in category mode, so the first keyword load and the first hint text are for
	 * categories.
	 */
	private int createType = CATEGORYCREATE;
	private ImageView goBack;
	private TextView title;
	/**
	 * Raw reply of the last keyword request, written only by keyRunnable.
	 */
	private String xmlData; 
	/**
	 * Grid positions index into whichever of these two lists matches createType, so that list must
	 * be the one the current adapter was built from.
	 */
	private ArrayList<String> keywords_c;
	private ArrayList<String> keywords_s;
	/**
	 * Built off the main thread in keyRunnable and installed on the grid only inside mHandler.
	 */
	private ListAdapter adapter;
	
	private ProgressDialog progress;
	
	private GridView mGridView;
	private TextView singerCreate; // 歌手
	private TextView categoryCreate; //分类
	private Button listen;
	private EditText content;
	
	
	/**
	 * Created when the activity is constructed, so it runs on the main thread's looper; worker
	 * threads post here instead of touching views.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case RADIO_REFESH:
					// Null when no keyword list has been built yet, in which case only the dialog
					// is dismissed.
					if(adapter != null){
						mGridView.setAdapter(adapter);
					}
					progress.dismiss();
					break;
				case RADIO_KEY_NULL:
					progress.dismiss();
					break;
				case RADIO_GET:
					// flag is the first element of the tuple returned by
					// ProtocolRequest.radioRequest in createRadio.
					int flag = msg.getData().getInt("flag");
					switch(flag){
					case 1:
						progress.dismiss();
						final RadioNameDao rnd = new RadioNameDao(RadioCreateActivity.this);
						 // This local title shadows the title TextView field; the dialog's click
						 // listener captures it and passes it as the list name.
						 String title = rnd.getRecommendName();
						new AlertDialog.Builder(RadioCreateActivity.this)
						.setTitle(R.string.radio_create_false)
						.setMessage(R.string.radio_recommend)
						.setNegativeButton(R.string.app_cancel_word, null)
						.setPositiveButton(R.string.app_goahead_word, new DialogInterface.OnClickListener() {
							// Opens RadioListActivity for the recommended list, passing TYPE 2 and
							// the recommended name in the extras.
							public void onClick(DialogInterface dialog, int which) {
								Intent it = new Intent();
								it.setClass(RadioCreateActivity.this, RadioListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("TYPE", 2);
								bundle.putString("radiolist", "recommend");
								bundle.putString("radiolistname",  title);
								it.putExtras(bundle);
								startActivity(it);
							}
						}).show();
						break;
					case 2:
						progress.dismiss();
						new AlertDialog.Builder(RadioCreateActivity.this)
						.setMessage(getString(R.string.radio_recreate_tip))
						.setPositiveButton(R.string.app_confirm_word, null)
						.show();
						break;
					// The song and playlist packed by createRadio are handed to
					// MusicUtil.playRadio before the dialog closes.
					case -1:
						Song song = msg.getData().getParcelable("song");
						PlayerListStatus playerList = msg.getData().getParcelable("playlist");
						MusicUtil.playRadio(RadioCreateActivity.this, (Song)song, (PlayerListStatus)playerList);
						progress.dismiss();
						break;
					case 3:
						progress.dismiss();
						Toast.makeText(RadioCreateActivity.this, R.string.radio_network_unable, Toast.LENGTH_SHORT).show();
						break;
					}
					
					break;
			}
		};
	};
	
	/**
	 * Runs on a worker thread that setData starts when no keyword cache flag is set.
	 */
	Runnable keyRunnable = new Runnable(){
		public void run() {
			String request = "<k>rlst</k><t>rkey</t>";
			String modelUrl = SystemDao.instance(getApplication()).getModelUrl(3);
			try {
				xmlData = Networker.httpPost(RadioCreateActivity.this, modelUrl, "utf-8", request);
				// The tuple's first list holds singer keywords and its second holds category
				// keywords.
				TwoTuple<ArrayList<String>, ArrayList<String>> parseKeywords = ProtocolParser.getRadioKeyWord(xmlData);
				keywords_s = parseKeywords.first;
				keywords_c =  parseKeywords.second;
				if(keywords_s!= null  && keywords_s.size() > 0){
					RadioKeywordsDao rkd = new RadioKeywordsDao(RadioCreateActivity.this);
					rkd.setKeywordSingerData(keywords_s);
					// The cache flag is set only when the singer list is non-empty; later setData
					// calls then read both lists from the DAO on that flag alone.
					Preferences.instance().setIsRadioKeywordsCache(true);
				}
				if(keywords_c!= null  && keywords_c.size() > 0){
					RadioKeywordsDao rkd = new RadioKeywordsDao(RadioCreateActivity.this);
					rkd.setKeywordCategoryData(keywords_c);
				}
				//创建Adapter 放入到我们的Adapter中
				if(createType == SINGERCREATE){
					adapter = new ArrayAdapter<String>(RadioCreateActivity.this, R.layout.music_search_row, keywords_s);
				}else{
					adapter = new ArrayAdapter<String>(RadioCreateActivity.this, R.layout.music_search_row,keywords_c);
				}
				mHandler.sendEmptyMessage(RADIO_REFESH);
			}catch(Exception e){
				mHandler.sendEmptyMessage(RADIO_KEY_NULL);
				Log.d(TAG, "excetpion>>>>>>>"+ e.toString());
			}
		}
	};
	
	@Override
	public void onCreate(Bundle bundle) {
		// requestWindowFeature has to be called before setContentView, because Android rejects it
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio_create);
        super.onCreate(bundle);
    	// Shown here and dismissed by mHandler once the keywords load or fail to load.
    	progress = new ProgressDialog(this);
    	progress.setTitle(R.string.app_wait_moment);
        progress.setMessage(getString(R.string.app_wait_forcontent));
        progress.show();
		// setView must run first because setData writes to the views it looks up.
		setView();
		setData();
		setBackground();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// 绑定到音乐播放控制 Service
		MusicUtil.bindToService(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unbinds here to pair with the bind made in onStart.
		MusicUtil.unbindFromService(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Called from onCreate and again by each tab listener. It resets the header, hint and tab
	 * backgrounds, then loads keywords for the current createType, either synchronously from the
	 * cache or through a new keyRunnable thread.
	 */
	private void setData(){
		title.setText(R.string.radio_tips_create);
	
		listen.setText(R.string.radio_tips_listen);
		content.setText(R.string.radio_tips_cate);
		content.setTextColor(Color.GRAY);
		
		setTitleBackGround();
		
		Preferences pref = Preferences.instance();
		if(pref.getIsRadioKeywordCache()){
			RadioKeywordsDao rkd = new RadioKeywordsDao(this);
			
			RadioKeywords rkeyword = RadioKeywords.instance();
			if(createType == SINGERCREATE){
				keywords_s = new ArrayList<String>();
				// The DAO call's return value is ignored; the list is read from the RadioKeywords
				// singleton afterwards and replaces the empty one just created.
				rkd.getKeySingerData();
				keywords_s = rkeyword.getKeywordSinger();
				adapter = new ArrayAdapter<String>(RadioCreateActivity.this, R.layout.music_search_row, keywords_s);
				Log.d(TAG, "keywordtype>>>>>>>>>>>>>>singer");
			}else{
				keywords_c = new ArrayList<String>();
				rkd.getKeyCategoryData();
				keywords_c = rkeyword.getKeywordCategory();
				adapter = new ArrayAdapter<String>(RadioCreateActivity.this, R.layout.music_search_row,keywords_c);
				Log.d(TAG, "keywordtype>>>>>>>>>>>>>>category");
			}
			// Posted even on this main-thread path, so the adapter is installed and the dialog
			// dismissed the same way as after a network fetch.
			mHandler.sendEmptyMessage(RADIO_REFESH);
			
		}else{
		 // 起取关键字 放入到我们创建的Xml数据中
			new Thread(keyRunnable).start();
		}
		
	 }
	
	// 初始化内容
	private void setView(){
	  singerCreate = (TextView) this.findViewById(R.id.radio_create_singer);
	  categoryCreate = (TextView) this.findViewById(R.id.radio_create_category);
      listen = (Button) this.findViewById(R.id.radio_create_listen);
      content = (EditText) this.findViewById(R.id.radio_create_editext);
      mGridView = (GridView) this.findViewById(R.id.radio_create_grid);
      title = (TextView) findViewById(R.id.radio_title);
	  goBack = (ImageView) findViewById(R.id.go_back);
	  goBack.setOnClickListener(mBackListener);
      
      categoryCreate.setOnClickListener(mCategoryCreateListener);
      singerCreate.setOnClickListener(mSingerCreateListener);
      listen.setOnClickListener(mCreateListener);
      mGridView.setOnItemClickListener(mOnItemClickListener);
      content.setOnClickListener(mInputListener);
      
	}
    
    //设置背景
    private void setBackground(){
		View v = (View)this.findViewById(R.id.radio_create_layout);
		v.setBackgroundDrawable(KXTUtil.setBackground(RadioCreateActivity.this));
		
	}
    //设置顶部的专题按钮
    private void setTitleBackGround(){
    	  // The active tab gets top_current and the other tab gets title_background.
    	  if(createType == SINGERCREATE){
    		  singerCreate.setBackgroundResource(R.drawable.top_current);
    		  categoryCreate.setBackgroundResource(R.drawable.title_background);
    	  }else{
    		  singerCreate.setBackgroundResource(R.drawable.title_background);
    		  categoryCreate.setBackgroundResource(R.drawable.top_current);
    	  }
    }
    
    //监听Items中的数据
   private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){
		// Example: in singer mode, tapping the third cell calls createRadio("rskr",
		// keywords_s.get(2)); in category mode the type is "rkr".
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(createType == SINGERCREATE){
				createRadio("rskr",keywords_s.get(position));
			}else{
				createRadio("rkr",keywords_c.get(position));
			}
		}
   };
   private View.OnClickListener mCreateListener = new View.OnClickListener(){

	public void onClick(View v) {
		//起创建数据
        String keyword = content.getText().toString().trim();
        String tips1 = getString(R.string.radio_tips_singer);
        String tips2 = getString(R.string.radio_tips_cate);
        // Rejects empty input and text equal to either hint, since the box keeps showing a hint
        // string until the user taps it.
        if(keyword != null 
        		&& keyword.length() > 0
        		&& !keyword.equals(tips1)
        		&& !keyword.equals(tips2)){
        	// Typed keywords use "rsk" or "rk", unlike the "rskr" and "rkr" sent from the grid.
        	if(createType == SINGERCREATE){
        		//设置创建数据
        		createRadio("rsk",keyword);
        	}else{
        		createRadio("rk",keyword);
        	}
        }else{
			Toast.makeText(RadioCreateActivity.this, getString(R.string.radio_create_tip), Toast.LENGTH_SHORT).show();
		}
	}
   };
   
   private View.OnClickListener mCategoryCreateListener = new View.OnClickListener(){

		public void onClick(View v) {
			createType = CATEGORYCREATE;
			// Reloads keywords for the new mode, which starts another network thread when no cache
			// flag is set.
			setData();
			content.setText(R.string.radio_tips_cate);
			content.setTextColor(Color.GRAY);
		}
	};
	
	private View.OnClickListener  mSingerCreateListener =    new View.OnClickListener(){
		public void onClick(View v) {
			createType = SINGERCREATE;
			setData();
			// Overrides the category hint that setData always writes, so the box shows the singer
			// hint.
			content.setText(R.string.radio_tips_singer);
			content.setTextColor(Color.GRAY);
		}
	};
	
	private View.OnClickListener  mInputListener =    new View.OnClickListener(){
		public void onClick(View view) {
			String tips1 = getString(R.string.radio_tips_singer);
	        String tips2 = getString(R.string.radio_tips_cate);
			Log.d(TAG, ">>input :" + content.getText().toString());
			content.setTextColor(Color.BLACK);
			// Clears the box only when it holds the hint of the current mode, so a typed keyword
			// is kept; the text turns black either way.
			if(tips1.equals(content.getText().toString())){
				if(createType == SINGERCREATE){
					content.setText("");
				}
			}else if(tips2.equals(content.getText().toString())){
				if(createType == CATEGORYCREATE){
					content.setText("");
				}
			}
		}
	};
	
	private View.OnClickListener  mBackListener =    new View.OnClickListener(){
		public void onClick(View v) {
			// Routes the on-screen back arrow through onKeyDown so it behaves like the hardware
			// back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	};
	
	//启动播放Radio 
	private void createRadio(final String type, final String keyword){
		 	// Creates the dialog if none exists; the same dialog is reused and mHandler dismisses
		 	// it on RADIO_GET.
		 	if(progress == null){
				progress = new ProgressDialog(this);
		    	progress.setTitle(R.string.app_wait_moment);
		        progress.setMessage(getString(R.string.app_wait_forcontent));
			}
	        progress.show();
		  (new Thread() {
	        	public void run() {
	        		//进入radio请求
	        		ThreeTuple<Integer, Song, PlayerListStatus> flag = ProtocolRequest.radioRequest(true, keyword, type, RadioCreateActivity.this, 
	        				null, null, 0, null, false);
	        		// The result is sent as a Bundle so mHandler can read the flag, song and
	        		// playlist on the main thread.
	        		Message msg = new Message();
	        		Bundle bundle = new Bundle();
	        		bundle.putInt("flag", flag.first);
	        		bundle.putParcelable("song", flag.second);
	        		bundle.putParcelable("playlist", flag.third);
	        		msg.setData(bundle);
	        		msg.what = RADIO_GET;
	        		mHandler.sendMessage(msg);
	        	}
	    	}).start();
				
				
	}
	
	@Override
	public void initMenu()
    {
		// Menu labels come from resource arrays; the icon lists below follow the positions handled
		// in mainGridListener and secondGridListener.
		main_title = getResources().getStringArray(R.array.music_online_main_menu);
		second_title = getResources().getStringArray(R.array.music_online_second_menu);
		
		main_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
        main_imageId.add(R.drawable.menu_icon_player);
        main_imageId.add(R.drawable.menu_icon_search);
        main_imageId.add(R.drawable.menu_icon_more);
        
        second_imageId = new ArrayList<Integer>();
        second_imageId.add(R.drawable.menu_icon_down);
        second_imageId.add(R.drawable.menu_icon_scrset);

    }


	/**
	 * Positions match main_imageId: home, player, search, and more; position 3 toggles the second
	 * menu rather than leaving the screen.
	 */
	public void mainGridListener(int position) 
    {
		switch(position)
		{
			case 0:
                JumperUtil.goBackToHall(this);
                break;
            case 1:
                JumperUtil.startPlayerNone(this, PlayerDao.instance(this));
                break;
            case 2:
                JumperUtil.searchSet(this);
                break;
            case 3:
            	if(getSecondMenuVis())
				{
					closeSecondMenu();
				}
				else
				{
					showSecondMenu();
				}
                break;
		}
	}

	/**
	 * Positions match second_imageId: 0 opens the download manager and 1 opens the display
	 * settings.
	 */
	public void secondGridListener(int position) 
	{
		switch(position)
		{
			case 0:
				JumperUtil.downloadManager(this);
				break;
			case 1: 
				JumperUtil.displaySet(this);
				break;
		}
	}
}
