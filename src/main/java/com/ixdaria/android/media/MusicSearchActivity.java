/*
 * Music search screen: a text box starts with grey hint text, and a grid shows 14 popular keywords
 * that MusicSearchDao loads into MusicSearch.popular_words. The search button sends the typed
 * text, and a tap on the grid sends that keyword, to ProtocolRequest.search, each with its own
 * type code and flag, after saving the term to the search history. The history lives in
 * MusicSearch's static fields, is reloaded and saved through MusicSearchDao around each change,
 * and holds up to 20 words. The menu shows the history newest first, and picking a word moves it
 * to the newest slot and searches it again. An ad is loaded unless the network state is 3.
 */
package com.ixdaria.android.media;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixdaria.android.MenuActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.MusicSearchDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.model.MusicSearch;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolRequest;

import java.util.ArrayList;

public class MusicSearchActivity extends MenuActivity {
	public static final int NORMAL_SEARCH = 1;
	public static final int VOICE_SEARCH = 2;
	public static final int RECORDING = 1;
	public static final int RECORDED = 2;
	/**
	 * Message code that makes handler reload the popular keywords and rebuild the screen.
	 */
	public static final int POPULAR_REFESH = 3;
	private AdView adView;
	private Context context;

	private TextView title;
	private ImageView search_back;
	private Button searchButton;
	private EditText searchData;
	private GridView mGrid;

	private ArrayList<String> mStrings;
	private ArrayAdapter<String> mAdapter;

	private MusicSearchDao msd;

	/**
	 * A refresh calls setView again, which resets the text box to the hint and replaces the grid
	 * adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MusicSearchActivity.POPULAR_REFESH:
				setData();
				setView();// 设置热门搜索列表
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener mSearchDataListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the box only while it still holds exactly the hint text, so typed text is
			// kept when the box is tapped again.
			if (searchData.getText().toString().equals(getString(R.string.music_search_tip4))) {
				searchData.setText("");
				searchData.setTextColor(Color.BLACK);
			}
		}
	};

	private View.OnClickListener mSearchButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String tip = getString(R.string.music_search_tip4);
			// Checks run in order: blank or whitespace-only text, then text equal to the hint;
			// only other text is searched, and it is sent untrimmed.
			if (searchData.getText().toString().trim().length() == 0) {
				Toast.makeText(context, R.string.music_search_toast1, Toast.LENGTH_SHORT)
						.show();
			} else if (searchData.getText().toString().equals(tip)) {
				Toast.makeText(context, R.string.music_search_toast2, Toast.LENGTH_SHORT)
						.show();
			} else {
				String str = searchData.getText().toString();
				putHistory(str); // 保存搜索历史
				// Typed searches use type "u" with flag 0, while grid and history picks use "s"
				// with flag 1.
				ProtocolRequest.search(MusicSearchActivity.this, "u", str, "搜索 " + str
						+ " 的结果", Preferences.OnLineType.u.name(), 0);
			}
		}
	};

	private AdapterView.OnItemClickListener mGridListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// A tap searches at once, while a selection made by focus movement (below) only copies
			// the word into the box.
			String str = mStrings.get(position);
			searchData.setText(str);
			putHistory(str); // 保存搜索历史
			ProtocolRequest.search(MusicSearchActivity.this, "s", str, "搜索 " + str
					+ " 的结果", Preferences.OnLineType.s.name(), 1);
		}
	};

	private AdapterView.OnItemSelectedListener mGridSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Black text marks the box content as real input rather than the grey hint.
			searchData.setTextColor(Color.BLACK);
			searchData.setText(mStrings.get(position));
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏
		getWindow().setWindowAnimations(R.anim.push_up_in);
		setContentView(R.layout.music_search);
		super.onCreate(savedInstanceState);
		context = this;
		msd = new MusicSearchDao(getApplicationContext());
		adView = (AdView) findViewById(R.id.ad);

		int networkState = KXTUtil.netState(this);
		// 3: no network connection
		if (networkState != 3) {
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}
		// setData must come first, because setView binds mStrings to the grid adapter.
		setData();
		setBackground();
		setView();// 设置热门搜索列表

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Returning false keeps the system search UI from opening on this screen.
	 */
	public boolean onSearchRequested() {
		return false;
	}

	private void setData() {
		// The loop copies the first 14 entries, so popular_words must hold at least 14 after
		// getPopulorData.
		msd.getPopulorData();
		mStrings = new ArrayList<String>();
		for (int i = 0; i < 14; i++) {
			mStrings.add(MusicSearch.popular_words[i]);
		}
	}

	private void setBackground() {
		View v = (View) findViewById(R.id.music_search_background);
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
	}

	/**
	 * Looks up the views again and resets the text box to the grey hint on every call, so a
	 * popular-word refresh also discards typed text.
	 */
	public void setView() {

		title = (TextView) findViewById(R.id.radio_title);
		title.setText(R.string.music_search_normal_submit);

		search_back = (ImageView) findViewById(R.id.go_back);
		search_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow sends a synthetic back-key press through this activity's
				// onKeyDown.
				MusicSearchActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});

		searchButton = (Button) findViewById(R.id.music_search_myButton);
		searchData = (EditText) findViewById(R.id.music_search_myEditText);
		searchData.setTextColor(Color.GRAY);
		searchData.setText(R.string.music_search_tip4);
		Log.d("SearchData Text", "SearchData Text>>>>>>>>>>>>>>>>"
				+ searchData.getText());
		searchData.setOnClickListener(mSearchDataListener);

		Log.d("SearchData Text", "SearchData Text>>>>>>>>>>>>>>>>"
				+ searchData.getText());
		mGrid = (GridView) findViewById(R.id.music_search_songlist);
		mAdapter = new ArrayAdapter<String>(this, R.layout.music_search_row,
				mStrings);
		mGrid.setAdapter(mAdapter);

		Log.d("SearchData Text", "SearchData Text>>>>>>>>>>>>>>>>"
				+ searchData.getText());
		searchButton.setOnClickListener(mSearchButtonListener);
		mGrid.setOnItemClickListener(mGridListener);
		mGrid.setOnItemSelectedListener(mGridSelectedListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Each tap reloads the history before reordering it, so the static arrays match what is
	 * stored.
	 */
	private void showHistory() {
		new AlertDialog.Builder(this).setTitle("搜索历史关键词").setItems(getHistory(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MusicSearchDao msd_temp = new MusicSearchDao(
								MusicSearchActivity.this);
						if (msd_temp != null) {
							msd_temp.getHistoryData();
						}
						// 使最近搜索的关键字处在history_words的最后一个，并记录选择的是最近搜索的关键字
						int index = MusicSearch.history_length - which - 1;
						String tmp = MusicSearch.history_words[index];
						for (int i = index; i < MusicSearch.history_length - 1; i++) {
							MusicSearch.history_words[i] = MusicSearch.history_words[i + 1];
						}
						MusicSearch.history_words[MusicSearch.history_length - 1] = tmp;
						MusicSearch.isHistorySearch = true;
						if (msd_temp != null) {
							msd_temp.saveHistoryData();
						}

						// 去搜索最近的关键字
						String str = MusicSearch.history_words[MusicSearch.history_length - 1];
						ProtocolRequest.search(MusicSearchActivity.this, "s", str,
								"搜索 " + str + " 的结果", Preferences.OnLineType.s.name(),
								1);
					}
				}).show();
	}

	/**
	 * The history is reloaded before it is changed, so a stale in-memory copy is not saved over
	 * the stored one.
	 */
	public void putHistory(String searchWords) {
		MusicSearchDao msd_temp = new MusicSearchDao(MusicSearchActivity.this);
		if (msd_temp != null) {
			msd_temp.getHistoryData();
		}

		// keeps at most 20 keywords; the oldest one is dropped when full
		if (MusicSearch.history_length < 20) {
			// Below 20 entries, the word goes into the slot at index history_length; once full,
			// every word shifts one slot left, dropping slot 0, and the new word takes the last
			// slot.
			MusicSearch.history_words[MusicSearch.history_length] = searchWords;
		} else {
			for (int i = 0; i < MusicSearch.history_length - 1; i++) {
				MusicSearch.history_words[i] = MusicSearch.history_words[i + 1];
			}
			MusicSearch.history_words[MusicSearch.history_length - 1] = searchWords;
		}

		// Clears the flag that showHistory sets, marking this entry as a new search rather than a
		// pick from the history.
		MusicSearch.setHistorySearch(false);
		if (msd_temp != null) {
			msd_temp.saveHistoryData();
		}
	}

	public String[] getHistory() {
		MusicSearchDao msd_temp = new MusicSearchDao(MusicSearchActivity.this);
		if (msd_temp != null) {
			msd_temp.getHistoryData();
		}

		String[] tmp = new String[MusicSearch.history_length];
		// Builds a reversed copy: stored [a, b, c] becomes [c, b, a], newest first, which matches
		// the index calculation in showHistory.
		for (int i = 0, j = MusicSearch.history_length - 1; i < MusicSearch.history_length; i++, j--) {
			tmp[j] = MusicSearch.history_words[i];
		}

		return tmp;
	}

	@Override
	public void initMenu() {
		// Three main entries and an empty second icon list, so this screen has no second menu.
		main_title = this.getResources().getStringArray(R.array.music_search_main_menu);
		main_imageId = new ArrayList<Integer>();
		second_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_searchhistroy);
	}
	@Override
	public void mainGridListener(int position) {
		switch(position){
		case 0:
			backTrue = true;
			super.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case 1:
			JumperUtil.startPlayerNone(MusicSearchActivity.this, PlayerDao.instance(MusicSearchActivity.this));
			break;
		case 2:
			showHistory();
			// Hides the menu panel so the history dialog is not shown on top of it.
			menuLayout.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	public void secondGridListener(int position) {}

}
