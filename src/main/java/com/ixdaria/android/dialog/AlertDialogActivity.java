/*
 * Shows a title-less, dialog-styled screen in one of two modes, chosen by the type extra. For
 * upgrade it shows the stored update description with OK and cancel buttons. OK opens the stored
 * update URL, and both buttons first send a music scan broadcast when the stored login value is 1.
 * Any other or missing type shows the raw about text with the client version filled in, and OK
 * just closes. Both modes show the same friends line below the text.
 */
package com.ixdaria.android.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;

/**
 * 应用音乐关于弹出框
 * 
 * 
 */

public class AlertDialogActivity extends Activity {
	private TextView alertTitle;
	private TextView alertText;
	private TextView alertFriends;
	private Button btn;
	private Button btnCel;
	SystemDao sysDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog_showtext);
		this.alertTitle = (TextView) findViewById(R.id.alert_dialog_title);
		this.alertText = (TextView) findViewById(R.id.alert_dialog_edit);
		this.alertFriends = (TextView) findViewById(R.id.alert_dialog_friends);
		this.btn = (Button) findViewById(R.id.btn_alert_ok);
		btnCel = (Button) findViewById(R.id.btn_alert_cancel);
		

		// Stays the empty string when there is no intent, no extras or no type, and that selects
		// the about mode.
		String type = "";
		Intent it = getIntent();
		if (it != null) {
			Bundle bundle = it.getExtras();
			if (bundle != null && bundle.getString("type") != null) {
				type = bundle.getString("type");
			}
		}

		StringBuffer sb = new StringBuffer();
		sysDao = SystemDao.instance(this);
		
		if ("upgrade".equals(type)) {
			
			sb.append(sysDao.getUpdateDes());
			btnCel.setVisibility(View.VISIBLE);
			// One layout params object with weight 1 serves both buttons, so they share their
			// LinearLayout's spare space equally.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;
			btn.setLayoutParams(lp);
			btnCel.setLayoutParams(lp);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The scan broadcast goes out before the browser starts, and only when
					// getLoginNum returns exactly 1.
					if(sysDao.getLoginNum()==1){
						sendScanMessage(AlertDialogActivity.this);
					}
					Log.d("Hello", "update url>>>>>>>>>>>>>>>>>>>>>"+sysDao.getUpdateURL());
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(sysDao.getUpdateURL()));
					// Pins the stock browser component. If that component is not installed,
					// the link opens in any app that handles it.
					it.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					try {
						startActivity(it);
					} catch (ActivityNotFoundException e) {
						it.setComponent(null);
						startActivity(it);
					}
					AlertDialogActivity.this.finish();
				}
			});
			
			btnCel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(sysDao.getLoginNum() == 1){
						sendScanMessage(AlertDialogActivity.this);
					}
					AlertDialogActivity.this.finish();
				}
			});
		} else {

			// Every %s in the about text becomes the client version. If readFile returns null, the
			// text view is left empty.
			String str = KXTUtil.readFile(this, R.raw.about);
			if (str != null) {
				str = str.replace("%s", sysDao.getClientVersion());
				sb.append(str);
			}
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialogActivity.this.finish();
				}
			});
		}
		this.alertText.setText(sb.toString());

		this.alertFriends.setVisibility(View.VISIBLE);
		this.alertFriends.setText(R.string.hall_alert_friends);
	}
	
	/**
	 * 告诉扫描程序的广播
	 * @param context
	 */
	private void sendScanMessage(Context context){		
		// Sends a broadcast with action com.ixdaria.android.SCAN_MUSIC and no extras; it reaches
		// receivers registered for that action.
		Intent it = new Intent("com.ixdaria.android.SCAN_MUSIC");
		context.sendBroadcast(it);
	}

	/**
	 * Android calls this only for configuration changes that the manifest marks as handled by this
	 * activity. Those changes do not recreate it, so the views set up in onCreate remain.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
