/*
 * Shows a progress dialog driven by broadcasts. onCreate reads the cancel flag, title and message
 * from the extras, builds the view, and registers a receiver for com.ixdaria.android.PROGRESS.
 * Each broadcast either closes the screen or stores a new step and message. In the second case it
 * posts FRESH_TITLE to the handler, which updates the text and advances the bar. The cancel flag
 * also decides whether keys reach the window.
 */
package com.ixdaria.android.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdaria.android.R;

/**
 * 自定义进度提示框
 * 
 * 
 */

public class ProgressDialogActivity extends Activity {
	private final static int FRESH_TITLE = 0;
	private boolean cancel;
	private String title;
	private String message;
	private Button button;
	private TextView title_view;
	private TextView message_view;
	private Animation animation;
	IntentFilter filter;
	MessageReceiver receiver;
	private LinearLayout topLayout;
	private LinearLayout cotentLayout;
	private ProgressBar progress;
	private int per = 0;
	private static String TAG = "ProgressDialogActivity";
	/**
	 * Created during activity construction on the main thread, so its messages run there and may
	 * touch the views. FRESH_TITLE is the only code it acts on.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRESH_TITLE:
				message_view.setText(message);
				progress.incrementProgressBy(per);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);

		// The extras must be present. getBoolean gives false when cancel is absent, and that makes
		// the dialog ignore keys.
		cancel = getIntent().getExtras().getBoolean("cancel");

		title = getIntent().getExtras().getString("title");
		message = getIntent().getExtras().getString("message");

		setView();
		// The receiver is registered before the early finish below; finish still leads to
		// onDestroy, which unregisters it.
		filter = new IntentFilter("com.ixdaria.android.PROGRESS");
		receiver = new MessageReceiver();
		registerReceiver(receiver, filter);
		Log.d(TAG, "register>>>>>>>>>>>>");
		// The folder scan's display (no cancel) closes at once when that scan already ended.
		if (!cancel && ScanMusicActivity.getScanState(this) == ScanMusicActivity.NOT_SCANING)
			finish();
	}

	private void setView() {
		topLayout = (LinearLayout) findViewById(R.id.topPanel);
		cotentLayout = (LinearLayout) findViewById(R.id.contentPanel);
		title_view = (TextView) findViewById(R.id.title);
		message_view = (TextView) findViewById(R.id.message);
		button = (Button) findViewById(R.id.btn_cancel);
		progress = (ProgressBar) findViewById(R.id.scan_progress);
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				ProgressDialogActivity.this.finish();
			}
		});

		// A title that is blank after trimming hides the title panel and shows the progress bar.
		// Otherwise the bar keeps the visibility set in the layout.
		if (TextUtils.isEmpty(title.trim())) {
			topLayout.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			message_view.setText(message);
		} else {
			title_view.setText(title);
			message_view.setText(message);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering keeps a later call from unregistering the same
		// receiver twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			Log.d(TAG, "unregister>>>>>>>>>>>>>");
			receiver = null;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// With cancel false every key is consumed, so back cannot close the dialog. It closes
		// through a dismiss broadcast or the cancel button.
		return cancel ? super.dispatchKeyEvent(event) : true;
	}

	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean dismiss = intent.getExtras().getBoolean("dismiss");
			if (dismiss) {
				ProgressDialogActivity.this.finish();
			} else {
				// per is added to the bar on each update rather than set: three broadcasts with
				// per 10 advance the bar by 30 in total.
				per = intent.getExtras().getInt("per");
				message = intent.getExtras().getString("message");
				mHandler.sendEmptyMessage(FRESH_TITLE);
			}

		}

	}
}
