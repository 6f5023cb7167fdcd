/*
 * Dialog-style activity with one text field for a list name, used to create a list (type extra 0)
 * or to rename the list given in the name extra. OK rejects blank text and names found in the
 * music_list_name array, and otherwise returns the text as the result intent's action with
 * RESULT_OK. Cancel returns RESULT_CANCELED with an empty action.
 */
package com.ixdaria.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdaria.android.R;

public class TextDialogActivity extends Activity{
	protected Context context;
	private Button btnOk;
	private Button btnCancel;
	private TextView textTitle;
	private EditText editView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alertdialog_edittext);
		btnOk = (Button)findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(mOkListener);
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(mCancelListener);
		btnOk.setText(R.string.app_confirm_word);
		btnCancel.setText(R.string.app_cancel_word);
		textTitle = (TextView)findViewById(R.id.alertdialog_title);
		
		// getExtras() must not be null; any type other than 0 is treated as a rename.
		if(getIntent().getExtras().getInt("type") == 0){
			textTitle.setText(R.string.playlist_local_createlist);		
		}else{
			textTitle.setText(getString(R.string.playlist_list_rename) 
					+ getIntent().getExtras().getString("name"));
		}
		editView = (EditText)findViewById(R.id.alertdialog_edit);
		editView.requestFocus();

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it opens with focus already in the edit field.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		context=this;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
		
	private View.OnClickListener mOkListener = new View.OnClickListener(){
		
		public void onClick(View v) {
			String result = editView.getText().toString();
			// Trimming is used only for the blank check. The untrimmed text is what gets returned,
			// so "  Mix " passes and comes back with its spaces.
			if(result == null || result.trim().length() < 1){
				Toast.makeText(context, getString(R.string.playlist_local_custom_name), Toast.LENGTH_SHORT).show();
			} else{ //返回播放列表的名字
				if(isValidName(result)){
					// Callers read the chosen name from getAction() of the result intent.
					setResult(RESULT_OK,(new Intent()).setAction(result));
					finish();
				} else {
					Toast.makeText(context, getString(R.string.playlist_local_custom_rename_error), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private View.OnClickListener mCancelListener = new View.OnClickListener(){
		
		public void onClick(View v) {
			setResult(RESULT_CANCELED,(new Intent()).setAction(""));
			finish();
		}
	};
	
	/**
	 * Rejects only exact, case-sensitive matches against the music_list_name array; any other text
	 * is valid.
	 */
	private boolean isValidName(String name){
		String[] list=getResources().getStringArray(R.array.music_list_name);
		for(int i = 0;i < list.length; i++){
			if(list[i].equals(name)){
				return false;
			}
		}
		return true;
	}	
}
