/*
 * Shows a blocking message screen. The message extra fills the text, and every key event is
 * swallowed. The confirm button broadcasts com.ixdaria.android.QUIT before closing this screen.
 */
package com.ixdaria.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixdaria.android.R;

/**
 * 
 * 自定义不支持情况显示的Alerdialog
 * 
 * 
 */

public class NotSupportDialogActivity extends Activity {
	private TextView textview;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.not_support_text);
		textview = (TextView) findViewById(R.id.textview);
		button = (Button) findViewById(R.id.button);
		// Missing extras give an empty message instead of a null-pointer crash.
		String message = getIntent().getExtras() == null ? "" : getIntent()
				.getExtras().getString("message");
		textview.setText(message);
		button.setText(R.string.app_confirm_word);
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent("com.ixdaria.android.QUIT");
				NotSupportDialogActivity.this.sendBroadcast(it);
				NotSupportDialogActivity.this.finish();
			}

		});
	}
	/**
	 *  设置该dialog屏蔽所有按键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes every key, back included, before any view sees it. The back key
		// therefore cannot close the dialog; the button is the way out.
		return true;
	}
}
