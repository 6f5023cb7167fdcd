/*
 * Song detail screen: onCreate reads the "sid" extra, builds the progress dialog and views, then
 * starts detailRunnable on a worker thread. The worker posts a "detail" request to model URL 3,
 * parses the reply into a MusicDetail, fetches the album picture, builds the text block and
 * records the album data through AdditionDao. It hands results to the UI through mHandler with
 * SHOW_DETAIL or SHOW_NULL. The fields bitmap, mSb and detail are written by the worker and read
 * by the handler.
 */
package com.ixdaria.android.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.AdditionDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.ProtocolParser;

import java.io.IOException;
import java.util.List;

/**
 * 歌曲详情界面
 */
public class MusicDetailActivity extends Activity {

	private static final String TAG = "MusicDetail";

	private SystemDao sysDao;

	/**
	 * 歌曲ID
	 */
	private String sid;

	/**
	 * 进度框
	 */
	private ProgressDialog progress;

	/**
	 * 描述标示
	 */
	private TextView title;

	/**
	 * 专辑
	 */
	private ImageView imgView;

	/**
	 * 描述信息
	 */
	private StringBuffer mSb;

	private Bitmap bitmap;

	private static final int SHOW_DETAIL = 0;

	private static final int SHOW_NULL = 1;

	private MusicDetail detail;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_detail);
		Bundle bundle = getIntent().getExtras();
		sid = bundle.getString("sid");
		progress = new ProgressDialog(this);
		progress.setTitle(R.string.app_wait_forcontent);
		progress.setMessage(getString(R.string.app_wait_moment));
		sysDao = SystemDao.instance(this);
		setView();
		setBackground();
		setData();
	}

	private void setView() {
		imgView = (ImageView) findViewById(R.id.music_detail_picture);
		title = (TextView) findViewById(R.id.music_detail_content);
	}

	private void setBackground() {
		View v = findViewById(R.id.music_detail_background);
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
	}

	private void setData() {
		// A placeholder picture shows until the worker delivers the real one.
		imgView.setImageResource(R.drawable.music_detail);
		progress.show();
		new Thread(detailRunnable).start();
	}

	/**
	 * The request body is a tagged string; for sid "123" it reads "<k>detail</k><w>123</w><pid>
	 * </pid>".
	 */
	Runnable detailRunnable = new Runnable() {

		public void run() {
			if (sid != null) {
				StringBuffer requestValue = new StringBuffer();
				requestValue.append("<k>detail</k><w>");
				requestValue.append(sid);
				requestValue.append("</w><pid> </pid>");
				String value = null;
				try {
					// If the post throws, value stays null and is still handed to the parser.
					value = Networker.httpPost(MusicDetailActivity.this,
							sysDao.getModelUrl(3), "utf-8", requestValue
									.toString());
					Log.d(TAG, "musicdetail>>>>>>>" + value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				detail = ProtocolParser
						.parseMusicDetail(MusicDetailActivity.this, value);
				// A detail without a songId is handled like no reply and ends in SHOW_NULL.
				if (detail != null && detail.songId != null) {
					String load;
					// A screen width of exactly 240 picks the 240-size picture URL; any other
					// width uses the 320 one.
					if (KXTUtil.getWindowswidth(MusicDetailActivity.this) == 240) {
						load = KXTUtil.productPicUrl240(
								MusicDetailActivity.this, detail.albumPic);
					} else {
						load = KXTUtil.productPicUrl320(
								MusicDetailActivity.this, detail.albumPic);
					}
					String path = sysDao.getDownLoadAlbumPath();
					// The cached picture file is named by the MD5 of albumPic, so the same album
					// URL maps to the same file.
					String picName = KXTUtil.getMd5(detail.albumPic);
					try {
						bitmap = Networker.getRemoteAlbumBitmap(load, ".big",
								path, picName, MusicDetailActivity.this);
					} catch (IOException e) {
						e.printStackTrace();
						// If the download fails, the bundled music_detail drawable is used
						// instead.
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.music_detail);
					}
					mSb = new StringBuffer();
					// Each entry is a name/value pair; {"Singer", "A"} adds the line "Singer : A
					// \n".
					for (int i = 0; i < detail.values.size(); i++) {
						String[] name = detail.values.get(i);
						mSb.append(name[0] + " : " + name[1] + " \n");
					}
					ContentValues cv = new ContentValues();
					cv.put("s_songid", detail.songId);
					cv.put("album_sid", detail.albumId);
					cv.put("album_pic", detail.albumPic);
					// Stores the full cache path as the download folder plus "/" plus the MD5
					// name.
					cv.put("album_path", path + "/" + picName);
					AdditionDao ad = AdditionDao.instance(
							MusicDetailActivity.this);
					ad.saveAdditionData(cv);
					// The views are changed only in mHandler, which runs on the thread that built
					// this activity.
					mHandler.sendEmptyMessage(SHOW_DETAIL);
				} else {
					mHandler.sendEmptyMessage(SHOW_NULL);
				}
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DETAIL:
				progress.dismiss();
				if(bitmap != null) {
					imgView.setImageBitmap(bitmap);
					// The reference is dropped once the view holds the image.
					bitmap = null;
				}else {
					// A null bitmap falls back to player_bg.
					imgView.setImageResource(R.drawable.player_bg);
				}
				title.setText(mSb.toString());
				break;
			case SHOW_NULL:
				progress.dismiss();
				// With no data, the picture layout is hidden and only the no-data text remains.
				findViewById(R.id.music_detail_layout).setVisibility(View.GONE);
				title.setText(R.string.player_album_nodata);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Parsed reply for one song; values holds the name/value pairs shown as text.
	 */
	public static class MusicDetail {
		public String songId;
		public String albumId;
		public String albumPic;
		public String musicUrl;
		public List<String[]> values;
	}

}
