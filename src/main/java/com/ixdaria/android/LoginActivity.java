/*
 * Splash screen that gates entry to the main hall screen. onCreate blanks two stored system keys
 * when the saved client version differs from the current one. It then shows a blocking error when
 * external storage is not mounted, or otherwise schedules a one-second timer task. On the timer
 * thread, the task posts message 1 to show the usage agreement when the login count is zero.
 * Otherwise, as when the agreement is accepted, it starts the login service on a new thread and
 * opens the hall, and mHandler finishes this screen 500 ms later.
 */
package com.ixdaria.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.SystemData;
import com.ixdaria.android.datastore.skeleton.SystemStru;
import com.ixdaria.android.media.player.LoginService;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Preferences;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆欢迎界面
 *
 */
public class LoginActivity extends Activity {
	private static final String TAG = "LoginActivity";

	private final static int START_SERVICE = 0;

	private ImageView loginview;
	private Timer timer = null;
	private static boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/**
		 * 如果本次升级的版本号与保存的版本号不一样，说明第一次需要登录
		 */
		String version = SystemData.instance().getClientVersion();
		SharedPreferences prop = getSharedPreferences("SYSTEM_PREFERENCE", 0);
		String old = prop.getString("ref_version", null);

		// A missing or different saved version, such as none on first install, blanks the server
		// id and imei entries and stores the current version, so the reset happens once per
		// version.
		if (old == null || !old.trim().equals(version)) {
			SharedPreferences.Editor edit = prop.edit();
			edit.putString(SystemStru.SYSTEM_PREFERENCES_serverKid, " ");
			edit.putString(SystemStru.SYSTEM_PREFERENCES_imei, " ");
			edit.putString("ref_version", version);
			edit.commit();
		}

		Preferences.setEnterAPP(this, true);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = LoginActivity.this.getWindow();
		if (win != null) {
			win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.login);
		String sdState = Environment.getExternalStorageState();
		// Without mounted storage the timer is never scheduled, so the dialog button, which
		// finishes the activity, is the only way out.
		if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
			new AlertDialog.Builder(this).setTitle(R.string.app_error).setMessage(R.string.login_sdcard_unmounted).setPositiveButton(R.string.app_confirm_word,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						LoginActivity.this.finish();
					}
				}).setCancelable(false).show();
		} else {
			Log.d(LoginActivity.TAG,"onCreate>>>>>>>>");
			Log.d(TAG,"onResume>>>>>>>>");
			if(timer != null){
				timer.cancel();
				timer = null;
			}
			try{
				timer = new Timer();
			    // The task fires after 1000 ms; onDestroy cancels this timer so the task does not
			    // run once the screen is gone.
			    timer.schedule(task, 1000);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG,"onStart>>>>>>>>");
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private TimerTask task = new TimerTask() { 
	    @Override 
	    public void run() {  
	        SystemDao sysDao = SystemDao.instance(LoginActivity.this);
	        if(sysDao.getLoginNum() == 0){  
	        	// Clearing any pending message 1 before sending keeps at most one agreement
	        	// request queued.
	        	if(mHandler.hasMessages(1)){
	        		mHandler.removeMessages(1);
	        	}
	        	mHandler.sendEmptyMessage(1);
	        }else{
	        	new Thread(r).start();
	        	jumpToHall();
	        }
            Log.d("TIME", "send message>>>>>>>"+System.currentTimeMillis());
	    } 
	};
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause>>>>>>>>>");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop>>>>>>>>>");
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
		Log.d(TAG, "onDestory>>>>>>>");
	}

	/**
	 * 进入管理页面
	 */
	private void jumpToHall() {
		Intent it = new Intent();
		it.setClassName("com.ixdaria.android", HallActivity.class.getName());
		startActivity(it);
		// Message 2 is delayed so the hall is started before this screen finishes; case 2 then
		// falls through to default.
		mHandler.sendEmptyMessageDelayed(2, 500);
	}
	private Runnable r = new Runnable(){
		public void run(){
			Log.d("TIME", "startLoginService>>>>>>>>>"+System.currentTimeMillis());
			startLoginService();
			Log.d("TIME", "LoginServiceover>>>>>>>>>"+System.currentTimeMillis());
		}
	};
	/**
	 * 启动登录服务
	 */
	private void startLoginService() {
		Intent it = new Intent(this, LoginService.class);
		it.setAction("com.ixdaria.android.LoginService");
		startService(it);
	}
	/**
	 * Created as a field on the main thread, this handler processes its messages there, which lets
	 * the timer-thread task hand dialog work over to it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_SERVICE:
				new Thread(r).start();
				break;
			case 1:
				try {
					AlertDialog adAlert = new AlertDialog.Builder(LoginActivity.this)
							.create();
					adAlert.setTitle(R.string.app_protocol_agree);
					String str = KXTUtil.readFile(LoginActivity.this,
							R.raw.agree);
					// The %s placeholder in the agreement text is filled with the client version;
					// a null read leaves the message null.
					if (str != null)
						str = str.replace("%s", SystemDao.instance(LoginActivity.this).getClientVersion());
					adAlert.setMessage(str);
					adAlert.setButton(DialogInterface.BUTTON_POSITIVE,
							getString(R.string.app_agree),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									new Thread(r).start();
									jumpToHall();
								}
							});
					adAlert.setButton(DialogInterface.BUTTON_NEGATIVE,
							getString(R.string.app_disagree),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									LoginActivity.this.finish();
								}
							});
					adAlert.setCancelable(false);
					// Skipped when the activity is finishing, so no dialog is shown for a screen
					// already closing.
					if (LoginActivity.this != null && !isFinishing()) {
						adAlert.show();
					}
				} catch (Exception e) {

				}
				break;
			case 2 :
				/**
				 * 延时关闭界面
				 */
				finish();
			default:
				break;
			}
		}
	};
	private void setView(){
		loginview = (ImageView) findViewById(R.id.login_image);
		loginview.setImageResource(R.drawable.start_img);

	}

}
