/*
 * Shows one of three radio station lists, chosen by the TYPE intent extra: the listening history
 * from the local database, a station group loaded from the local cache or fetched over HTTP and
 * stored, or related stations from the database. Database queries, network requests, cover
 * downloads and play requests run on background threads and report back through mHandler, which
 * updates the list, progress dialog and toasts on the main thread. MyAdapter reads the history or
 * station list by mode and takes each row's picture from bitlist, which holds placeholders until
 * radioRefresh replaces them. A tapped row becomes a play request whose result starts playback
 * through MusicUtil.
 */
package com.ixdaria.android.media;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdaria.android.MenuActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.RadioDao;
import com.ixdaria.android.datastore.dao.RadioListDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.Radio;
import com.ixdaria.android.datastore.model.RadioHistory;
import com.ixdaria.android.datastore.model.RadioList;
import com.ixdaria.android.datastore.model.RelativeRadio;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.media.player.LoginService;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.CommonTimeUtil;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolParser;
import com.ixdaria.android.util.ProtocolRequest;
import com.ixdaria.android.util.ThreeTuple;
import com.ixdaria.android.util.TwoTuple;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * <p> Title: RadioListActivity</p>
 * <p> Description: 电台展示类</p>
 */
public class RadioListActivity extends MenuActivity {

	private static final String TAG = "RadiListActivity";
	/**
	 * Entry modes passed in the TYPE extra; they decide which list is loaded, which menu icons are
	 * shown and which request a tap sends.
	 */
	public static final int MYRADIO = 1;
	public static final int RADIOLIST=2;
	public static final int RELATIVERADIO=3;
	/**
	 * Extra keys read by onCreate in the two station-list modes for the list id, its title and the
	 * reference id sent with related-station requests.
	 */
	public static final String RADIOLISTID="radiolist";
	public static final String RADIOLISTNAME="radiolistname";
	public static final String RADIOLISTREFPID="radiolistrefpid";
	public static final String TYPE = "TYPE";
	protected Context context;
	private int type = -1; //电台界面入口类型
	/**
	 * True while the next onScroll may switch the header text to end ellipsis;
	 * onScrollStateChanged sets it back to true.
	 */
	private boolean flag =true;
	private ListView mListView;
	private TextView radio_name;
	private ImageView goBack;
	private ArrayList<RadioHistory> hlist;
	private ArrayList<Radio> list;
	private MyAdapter adapter;
	/**
	 * Row pictures, kept index-aligned with the list the adapter shows; getView reads bitlist by
	 * row position, so every add or remove on the shown list must be mirrored here.
	 */
	private ArrayList<Bitmap> bitlist;
	private TextView title;
	private ProgressDialog progress;//等待框
	private String rlstid,rlstname,pid;
	/**
	 * Selected row captured when the menu key is pressed.
	 */
	private int pos;

	/**
	 * Message codes for mHandler; each background task posts one of these instead of touching
	 * views itself.
	 */
	private final static int REFESHPIC=1;      //数据库数据刷新
	private final static int RADIOREQUEST=2;   //电台数据请求
	private final static int MYRADIOD=3; //历史电台解析成功
	private final static int MYRADIONULL=4; //历史电台为空
	private final static int RADIODETAILG=5; //解析得到的电台请求状态
	private final static int RADIOPARSEFAILED=6; //解析失败

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio_list);
		context=getApplicationContext();
		// Bundle.getInt returns 0 when TYPE is absent, which matches none of the three modes, so
		// setData then sets up no list.
		type = getIntent().getExtras().getInt(TYPE);
		super.onCreate(savedInstanceState);
		// Only the two station-list modes carry an id, title and reference id; MYRADIO reads
		// everything from the history table.
		if(type==RADIOLIST||type==RELATIVERADIO)
		{
			if(getIntent().getExtras().getString(RADIOLISTID)!=null)
			{
			rlstid=getIntent().getExtras().getString(RADIOLISTID);
			Log.d(TAG, "zid>>>>input>>>"+rlstid);
			}
			if(getIntent().getExtras().getString(RADIOLISTNAME)!=null)
				rlstname=getIntent().getExtras().getString(RADIOLISTNAME);
			if(getIntent().getExtras().getString(RADIOLISTREFPID)!=null)
				pid=getIntent().getExtras().getString(RADIOLISTREFPID);	
		}
		setView();
		setData();
		setBackground(); 
	}

	/**
	 * History and uncached lists load off the main thread behind the progress dialog, while cached
	 * and related lists are read from the database here and shown at once.
	 */
	private void setData() {
		switch(type)
		{
		case MYRADIO:
			title.setText(R.string.radio_mine);
			if (progress==null)
			{
				progress = new ProgressDialog(this);
				progress.setTitle(R.string.app_wait_moment);
				progress.setMessage(getString(R.string.app_wait_forcontent));
			}
			progress.show();
			//查询历史电台列表，本地线程
			Thread thread = new Thread(){
				@Override
				public void run()
				{
					hlist = new ArrayList<RadioHistory>();
					RadioDao rd = RadioDao.inctance(RadioListActivity.this);
					hlist = rd.queryListenedRadioHistory();
					bitlist = new ArrayList<Bitmap>();
					// One shared placeholder bitmap is added once per history entry so bitlist
					// matches hlist in length before the adapter is built; for 5 entries bitlist
					// holds the same placeholder 5 times.
					Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.defaul60b);
					if(hlist!=null&&hlist.size()>0)
					{
						int length=hlist.size();
						for(int i=0;i<length;i++)
						{
							bitlist.add(bit);
						}
						adapter = new MyAdapter(RadioListActivity.this,null,hlist);
						// The adapter is built on this thread but attached on the main thread when
						// mHandler receives MYRADIOD.
						mHandler.sendEmptyMessage(MYRADIOD);
						if(progress!=null) progress.dismiss();
						//获取历史电台图片，线程
						new Thread(radioRefresh).start();
					}
					else
					{
						// A null or empty history leaves the adapter unset; MYRADIONULL dismisses
						// the dialog and shows a toast.
						mHandler.sendEmptyMessage(MYRADIONULL);
					}
				}
			};thread.start();
			break;
		case RADIOLIST:
			title.setText(rlstname);
			// The network fetch runs only when the cache flag is unset and the id is not
			// recommend; otherwise the stations for rlstid come from the local table, and a null
			// result leaves the list empty.
			if(!Preferences.instance().getIsRadioCache()&&!rlstid.equals("recommend"))
			{
				if (progress==null)
				{
					progress = new ProgressDialog(this);
					progress.setTitle(R.string.app_wait_moment);
					progress.setMessage(getString(R.string.app_wait_forcontent));
				}
				progress.show();
				new Thread(radioRequest).start();
			} 
			else
			{
				RadioDao rd = RadioDao.inctance(this);
				list = rd.queryRadioData(rlstid);
				//刷新电台列表
				if(list!=null)
					setRadioList();
			}
			break;
		case RELATIVERADIO:
			title.setText(rlstname);
			RadioDao rd = RadioDao.inctance(this);
			ArrayList<RelativeRadio> rerlist = rd.queryRelativeRadio(rlstid);
			if(rerlist!=null)
			{
				// Related stations are copied into Radio objects with -1 and an empty string for
				// the last two fields, so the adapter and playRadio treat them like any station
				// list.
				list = new ArrayList<Radio>();
				for(int i=0;i<rerlist.size();i++)
					list.add(new Radio(rerlist.get(i).radioId,rerlist.get(i).name,rerlist.get(i).picUrl,rerlist.get(i).radioDes,-1,""));
				//刷新电台列表
				setRadioList();

			}
		}
	}

	//刷新电台列表
	private void setRadioList() {
		// Needs list to be non-null; fills bitlist with one placeholder per station, attaches a
		// new adapter and starts radioRefresh to swap in downloaded pictures.
		bitlist = new ArrayList<Bitmap>();
		Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.defaul60b);
		for(int i=0;i<list.size();i++)
		{
			bitlist.add(bit);
		}
		adapter = new MyAdapter(RadioListActivity.this,list,null);
		mListView.setAdapter(adapter);
		new Thread(radioRefresh).start();
	}

	private void setView() {
		mListView = (ListView) findViewById(R.id.radio_list_listview);
		title = (TextView) findViewById(R.id.radio_title);
		radio_name = (TextView) findViewById(R.id.radio_list_title);
		goBack = (ImageView) findViewById(R.id.go_back);
		goBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The back arrow replays a synthetic BACK key-down through onKeyDown, so it
				// follows the same path as the hardware key.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			}				});


		//播放电台
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//播放电台
				playRadio(position);
			}
		});

		//长按删除某条电台
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Only history mode offers a long-press menu: item 0 plays the station, item 1 deletes
			// it from the history table and from the on-screen lists.
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				//长按删除某条电台
				if(type==MYRADIO)
				{
					new AlertDialog.Builder(RadioListActivity.this)
					.setTitle(hlist.get(position).getRadioNAME())
					.setItems(R.array.myradio_longpressed,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									switch(which)
									{
									//播放电台
									case 0:
										playRadio(position);
										break;
									//从历史电台中删除该电台，数据库
									case 1:
										//从数据库删除
										RadioDao rd = RadioDao.inctance(RadioListActivity.this);
										rd.deleteRadioHistory(hlist.get(position).getRadioID());
										// Both lists lose the same position under the hlist lock,
										// so radioRefresh, which takes that lock before matching
										// its snapshot entries, never sees them out of step.
										synchronized(hlist)
										{
											hlist.remove(position);
											bitlist.remove(position);
										}
										//刷新界面
										adapter.notifyDataSetChanged();
										break;
									default:
										break;
									}
								}
							}).show();
				}
				// Returns true only in MYRADIO mode, marking the long press as handled; in other
				// modes it is left unhandled.
				return type==MYRADIO;
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override  
			public void onScroll(AbsListView view, int firstVisibleItem,  
					int visibleItemCount, int totalItemCount) {  
				// flag limits the switch to end ellipsis to the first onScroll call after a
				// scroll-state change instead of repeating it on every callback.
				if(flag){  
					if(radio_name != null) {  
						radio_name.setEllipsize(TextUtils.TruncateAt.END);  
						radio_name.setMarqueeRepeatLimit(1);
						flag = false;  
					}  
				}  
			}  
			public void onScrollStateChanged(AbsListView view, int scrollState) {  
				if(radio_name != null) {  
					// Any scroll-state change restores the marquee on the header title and re-arms
					// flag.
					radio_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
					radio_name.setMarqueeRepeatLimit(1);
					flag = true;  
				} 
			}  

		});
	}

	/**
	 * Shows the progress dialog, then builds the play request on a background thread from the
	 * tapped row and hands the result to mHandler as RADIODETAILG.
	 */
	private void playRadio(final int position) {
		if (progress==null)
		{
			progress = new ProgressDialog(this);
			progress.setTitle(R.string.app_wait_moment);
			progress.setMessage(getString(R.string.app_wait_forcontent));
		}
		progress.show();
		Thread playThread=new Thread()
		{
			@Override
			public void run()
			{
				//请求电台播放数据
				ThreeTuple<Integer, Song,PlayerListStatus> flag=null;
				switch(type)
				{
				case MYRADIO:
					// History entries resume where they were left, using the stored zone id,
					// position and song id.
					flag = ProtocolRequest.radioRequest(false,null,null,RadioListActivity.this,hlist.get(position).getRadioZONEID(),hlist.get(position).getRadioID(),hlist.get(position).getRadioPOSITION(),hlist.get(position).getSongSID(),false);
					break;
				case RADIOLIST:
					String zid=rlstid;
					// This local string shadows the type field inside this case; for the recommend
					// list the zone id comes from preferences and the kind is recommend, otherwise
					// rlstid is the zone and the kind is r.
					String type="r";
					if (rlstid.equals("recommend")){
						zid=Preferences.instance().getRadioZid();
						type="recommend";
					}
					flag = ProtocolRequest.radioRequest(false,null,type,RadioListActivity.this,zid,list.get(position).getRid(),0,"1",true);
					break;
				case RELATIVERADIO:
					// Related stations send pid as the reference id with kind ref; both list modes
					// start from position 0 and song id 1.
					flag = ProtocolRequest.radioRequest(false,pid,"ref",RadioListActivity.this,rlstid,list.get(position).getRid(),0,"1",true);
					break;
				default:
					break;
				}
				Log.d(TAG, "radioRequestFlag>>>>>>>>>>"+flag);
				Message msg = new Message();
				msg.what=RADIODETAILG;
				Bundle bundle=new Bundle();
				// When the request returns null the bundle stays empty, so the handler reads flag
				// as 0 and takes the choose-another-radio branch.
				if(flag!=null)
				{
					bundle.putInt("flag", flag.first);
					bundle.putParcelable("song", flag.second);
					bundle.putParcelable("playlist", flag.third);
				}
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		};playThread.start();
	}

	private void setBackground() {
		View v = findViewById(R.id.radio_list);
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
	}

	/**
	 * <p> Title: MyAdapter</p>
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * The adapter keeps the references it is given rather than copies, so removals from the
		 * activity's hlist show after notifyDataSetChanged.
		 */
		private ArrayList<Radio> rlist;
		private ArrayList<RadioHistory> hlist;
		//初始化适配器
		public MyAdapter(Context context,ArrayList<Radio> list,ArrayList<RadioHistory> hlist) {

			rlist = list;
			this.hlist = hlist;
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {						
			// Mode decides which list is read; only the history list is null-checked here, so the
			// station modes need rlist set.
			if(type==MYRADIO)
				return hlist!=null ? hlist.size() : 0;
			else
				return rlist.size();

		}
		public Object getItem(int position) {						
			return (type==MYRADIO) ? hlist.get(position) : rlist.get(position);
		}	
		public long getItemId(int position) {						
			return position;
		}	
		/**
		 * The picture falls back to the default drawable when bitlist holds null at that position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {	
			ItemStruct struct = null;
			// Rows are reused: a row is inflated once and its child views cached in an ItemStruct
			// tag that later calls read back.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.radio_list_row, parent,
						false);
				struct = new ItemStruct();
				struct.imageView = (ImageView) convertView
						.findViewById(R.id.radio_list_image);
				struct.titleView = (TextView) convertView
						.findViewById(R.id.radio_list_title);
				struct.vicetitleView = (TextView) convertView
						.findViewById(R.id.radio_list_vice_title);
				convertView.setTag(struct);		
			} 
			else 
				struct = (ItemStruct) convertView.getTag();
			switch(type)
			{
			case MYRADIO:
				//电台名字
				struct.titleView.setText(hlist.get(position).getRadioNAME());
				//听过电台的最新时间
				try {
					// The last-listened time is formatted as a long Chinese date with weekday; on
					// ParseException the trace is printed and the subtitle is left as it was.
					struct.vicetitleView.setText(CommonTimeUtil.toStrDateFromUtilDateByFormat(hlist.get(position).getLastTM(),"yyyy年MM月dd日 HH:mm:ss EE"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case RADIOLIST:
			case RELATIVERADIO:
				//电台名字
				struct.titleView.setText(rlist.get(position).getName());
				//电台描述
				struct.vicetitleView.setText(rlist.get(position).getDescribe());
				break;
			default:
				break;
			}
			//电台图片
			if(bitlist.get(position)!=null)
				struct.imageView.setImageBitmap(bitlist.get(position));
			else
				struct.imageView.setImageResource(R.drawable.defaul60b);
			return convertView;
		}
		private class ItemStruct 
		{
			ImageView imageView;
			TextView titleView;
			TextView vicetitleView;
		}
	}

	public void onStop() {
		super.onStop();
		MusicUtil.unbindFromService(this);
	}

	public void onStart() {
		super.onStart();
		// Binds to the music service on every start and unbinds on every stop, keeping the two
		// calls paired over the visible lifetime.
		MusicUtil.bindToService(this);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key records the currently selected row in pos before the default handling
			// runs.
			pos = mListView.getSelectedItemPosition();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so
	 * messages run on the main thread, where views and the dialog may be touched.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg)
		{	 	     
			switch (msg.what)
			{
			//数据库Icon更新主线程的每一行图片
			case REFESHPIC:
				// Redraws rows after radioRefresh has replaced some placeholders in bitlist.
				adapter.notifyDataSetChanged();
				break;
				//提示数据库问题
			case MYRADIONULL:
				progress.dismiss();
				Toast.makeText(RadioListActivity.this, R.string.radio_myradio_null, Toast.LENGTH_LONG).show();
				break;
			case MYRADIOD:
				mListView.setAdapter(adapter);
				break;
			// Sent by radioRequest after it has stored the fetched groups and set list.
			case RADIOREQUEST:
				progress.dismiss();
				setRadioList();
				break;
			case RADIODETAILG:
			{
				// A negative status means the request gave something to play, so the song and
				// playlist go to the player; zero or positive statuses only dismiss the dialog and
				// show a toast.
				int flag = msg.getData().getInt("flag");
				Song song=(Song)msg.getData().getParcelable("song");
				PlayerListStatus pl=(PlayerListStatus)msg.getData().getParcelable("playlist");
				//请求状态小于0时播放电台
				if (flag<0){
					MusicUtil.playRadio(RadioListActivity.this, song,pl);
					progress.dismiss();
				}
				else
				{
					progress.dismiss();
					Toast.makeText(RadioListActivity.this, R.string.radio_choice_other_radio, Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case RADIOPARSEFAILED:
				progress.dismiss();
				Toast.makeText(RadioListActivity.this, R.string.playlist_parse_radio_failed, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	//电台列表图片刷新
	private Runnable radioRefresh = new Runnable()
	{

		// Runs on its own thread, downloading each row's picture into bitlist and asking mHandler
		// to redraw after every tenth row and once more for a remainder.
		@SuppressWarnings("deprecation")
		public void run() 
		{
			String url=null;
			Bitmap bitmap;
			//所有电台或相关电台
			if(type==RADIOLIST||type==RELATIVERADIO)
			{
				for(int i=0;i<list.size();i++)
				{
					try {
						url = KXTUtil.productPicUrl60(context ,list.get(i).getUrl());
						bitmap = Networker.getRemoteBitMap(url , ".small" , context);
						bitlist.set(i, bitmap);
						// Batched redraws: for 23 stations REFESHPIC is sent after rows 10 and 20,
						// then once after the loop for the last 3; for 20 stations no extra
						// message follows.
						if((i+1)%10==0)
							mHandler.sendEmptyMessage(REFESHPIC);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				int temp=list.size();
				if(temp%10>0) mHandler.sendEmptyMessage(REFESHPIC);
			}
			else  //历史电台列表更新
			{
				SystemDao sysDao = SystemDao.instance(getApplicationContext());
				RadioDao rd = RadioDao.inctance(getApplicationContext());
				int i=0;
				ArrayList<RadioHistory> snapshot;
				// The loop works on a copy taken under the lock, so a concurrent delete or clear
				// of hlist cannot shift indices mid-loop.
				synchronized(hlist)
				{
					snapshot=new ArrayList<RadioHistory>(hlist);
				}
				int length=snapshot.size();
				for(;i<length;i++)
				{
					boolean need=false;
					try {
						String path=snapshot.get(i).getRadioPATH();
						String name="";
						// An empty stored path means no local copy yet: the picture is saved under
						// the download album folder with the radio id as file name, and that path
						// is written back to the history row once a bitmap is returned.
						if (path.length()==0){
							path = sysDao.getDownLoadAlbumPath();
							name=snapshot.get(i).getRadioID();
							need=true;
						}
						else
						{
							// A stored path is split at its last slash, for example a/b/c.jpg into
							// folder a/b and name c.jpg; without a slash the whole value stays the
							// folder and the name stays empty.
							int len=path.lastIndexOf("/");
							if (len>-1){
								name=path.substring(len+1);
								path=path.substring(0,len);
							}
						}
						url = KXTUtil.productPicUrl80(context , snapshot.get(i).getRadioPIC()); 
						bitmap = Networker.getRemoteAlbumBitmap(url, ".small", path,name,context);
						if(bitmap!=null)
						{
							synchronized(hlist)
							{
								// The bitmap goes wherever the entry now sits in hlist, found with
								// indexOf; an entry removed meanwhile gives -1 and is skipped.
								int idx=hlist.indexOf(snapshot.get(i));
								if(idx>=0) bitlist.set(idx, bitmap);
							}
							if (need){
								RadioHistory rh=snapshot.get(i);
								rh.setRadioPATH(path+"/"+name);
								rd.updateRadioHistory(rh);
							}
						}
						if((i+1)%10==0) mHandler.sendEmptyMessage(REFESHPIC);
					} catch (IOException e) 
					{
						e.printStackTrace();
					}
				}
				// After the loop i equals the snapshot size, so this sends the final redraw for a
				// partial last batch.
				if(i%10>0) mHandler.sendEmptyMessage(REFESHPIC);
			}
			// Dismisses the dialog in both branches; in MYRADIO it was already dismissed once rows
			// existed.
			if(progress!=null) progress.dismiss();
		}		
	};

	// 所有电台列表请求
	Runnable radioRequest = new Runnable()
	{

		ArrayList<RadioList> rlst;
		ArrayList<ArrayList<Radio>> radiolist;
		String xmlData = "";
		public void run() 
		{	
			// Fixed request body for the full radio listing.
			StringBuffer requestBody = new StringBuffer();
			requestBody.append("<k>rlst</k><t>rhome</t>");
			// Before posting, polls every 200 ms while the login state is 1, so the request waits
			// for login to finish.
			try{
				//等待登录完成
				while(LoginService.getLoginState(RadioListActivity.this)==1)
					Thread.sleep(200);
				// The endpoint is the model URL stored under index 3 in the system table.
				String modelUrl = SystemDao.instance(getApplication()).getModelUrl(3);
				//所有电台请求
				xmlData = Networker.httpPost(RadioListActivity.this , modelUrl ,
						"utf-8" , requestBody.toString());

				TwoTuple<ArrayList<RadioList>,ArrayList<ArrayList<Radio>>> parselist = ProtocolParser.parseRadioList(RadioListActivity.this, xmlData);
				rlst = parselist.first;
				radiolist = parselist.second;
				RadioListDao rld = new RadioListDao(RadioListActivity.this);
				RadioDao rd = RadioDao.inctance(RadioListActivity.this);
				// Both tables are emptied before reinserting, so the cache holds only this
				// response; radiolist.get(i) holds the stations for group rlst.get(i).
				rld.delete();
				rd.delete();
				for(int i=0;i<rlst.size();i++)
				{
					rld.insertData(rlst.get(i));
					for(int j=0;j<radiolist.get(i).size();j++)
						rd.insertRadioData(radiolist.get(i).get(j));
				}
				//电台缓存标志非空
				Preferences.instance().setIsRadioCahce(true);
				// After the cache flag is set, later RADIOLIST openings read from the database;
				// rlstid is parsed as a number and used as the group index, so a non-numeric id or
				// out-of-range index throws and the catch reports RADIOPARSEFAILED.
				list = radiolist.get(Integer.parseInt(rlstid));
				mHandler.sendEmptyMessage(RADIOREQUEST);
			}
			catch(Exception ex)
			{
				mHandler.sendEmptyMessage(RADIOPARSEFAILED);
				ex.printStackTrace();
			}
		}
	};

	@Override
	public void initMenu() {
		// History mode gets three second-row icons (clear all, downloads, display settings); the
		// list modes get four, matching the positions handled in secondGridListener.
		if(type!=RADIOLIST&&type!=RELATIVERADIO)
		{
			main_title = getResources().getStringArray(R.array.radiolist_myradio_main_menu);
			second_title = getResources().getStringArray(R.array.radiolist_myradio_second_menu);
			main_imageId= new ArrayList<Integer>();
			main_imageId.add(R.drawable.menu_icon_home);
			main_imageId.add(R.drawable.menu_icon_player);
			main_imageId.add(R.drawable.menu_icon_search);
			main_imageId.add(R.drawable.menu_icon_more);
			second_imageId = new ArrayList<Integer>();
			second_imageId.add(R.drawable.menu_icon_clearall);
			second_imageId.add(R.drawable.menu_icon_down);
			second_imageId.add(R.drawable.menu_icon_scrset);

		}else
		{


			main_title = getResources().getStringArray(R.array.radiolist_main_menu);
			second_title = getResources().getStringArray(R.array.radiolist_second_menu);
			main_imageId= new ArrayList<Integer>();
			main_imageId.add(R.drawable.menu_icon_home);
			main_imageId.add(R.drawable.menu_icon_player);
			main_imageId.add(R.drawable.menu_icon_search);
			main_imageId.add(R.drawable.menu_icon_more);

			second_imageId = new ArrayList<Integer>();
			second_imageId.add(R.drawable.menu_icon_myradio);
			second_imageId.add(R.drawable.menu_icon_myradio);
			second_imageId.add(R.drawable.menu_icon_down);
			second_imageId.add(R.drawable.menu_icon_scrset);

		}



	}

	@Override
	public void mainGridListener(int position) {
		// Positions 0 to 3 go to the hall, the player and search, and toggle the second menu row.
		switch (position) {
		case 0:
			JumperUtil.goBackToHall(RadioListActivity.this);
			break;
		case 1:
			JumperUtil.startPlayerNone(this, PlayerDao.instance(this));
			break;
		case 2:
			JumperUtil.searchSet(RadioListActivity.this);
			break;
		case 3:
			if(getSecondMenuVis()){
				closeSecondMenu();
			}
			else{
				showSecondMenu();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void secondGridListener(int position) {

		if(type==MYRADIO){
			switch (position) {
			case 0:
				//把历史电台列表清空				
				RadioDao rd = RadioDao.inctance(getApplicationContext());
				// Emptiness is checked against the database, not hlist; when rows exist the table
				// is cleared, then hlist under its lock.
				ArrayList<RadioHistory>	radio_history = rd.queryListenedRadioHistory();
				//判断历史电台列表是否为空
				if (radio_history == null || radio_history.size() <= 0) {
					Toast.makeText(context, R.string.radiolist_null, Toast.LENGTH_SHORT).show();
				} 
				else
				{
					rd.deleteRadioHistory();
					synchronized(hlist)
					{
						hlist.clear();
					}
					adapter.notifyDataSetChanged();				
				}
				break;
			case 1:
				//下载管理
				JumperUtil.downloadManager(RadioListActivity.this);
				break;
			case 2:
				//显示设置
				JumperUtil.displaySet(RadioListActivity.this);

				break;
			}
		}else
		{

			switch (position) {
			case 0:
				//跳转到创建电台
				Intent it = new Intent();
				// Position 0 opens station creation; position 1 reopens this activity in MYRADIO
				// mode to show the listening history.
				it.setClass(RadioListActivity.this,RadioCreateActivity.class);
				startActivity(it);
				break;
			case 1:
				//跳转到我的电台
				Intent intent = new Intent();
				intent.setClass(RadioListActivity.this, RadioListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt(RadioListActivity.TYPE, RadioListActivity.MYRADIO);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 2:
				//下载管理
				JumperUtil.downloadManager(RadioListActivity.this);
				break;
			case 3:	
				JumperUtil.displaySet(RadioListActivity.this);
				break;
			}

		}

	}

}
