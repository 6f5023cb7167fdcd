/*
 * Turns system broadcasts into player actions. A quit action stops the app's services, clears
 * playback state and ends the process. A connectivity change re-runs network setup. The camera
 * button and a music-service "pause" command pause playback. Any other action, including
 * media-button and audio-becoming-noisy broadcasts, goes to control_play. There, key presses
 * become messages for mMediaButtonHandler, which starts MusicService with a command string, while
 * the static mHandler waits to open the player on a long press. Press state is static, so every
 * receiver instance sees the same values.
 */
package com.ixdaria.android.media.player;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.ixdaria.android.HallActivity;
import com.ixdaria.android.appwidget.KxtAppWidgetProvider;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.net.NetworkService;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;

public class KXTReceiver extends BroadcastReceiver {

	final static private String TAG = "KXTReceiver";

	/**
	 * These values are the Message.what codes handled by mMediaButtonHandler: one press forwards
	 * the command carried in the message, two presses send "cmdnext".
	 */
	interface MediaEvent {
		/**
		 * 按一下
		 */
		static final int DOWN_ONE_EVENT = 1;
		/**
		 * 按两下
		 */
		static final int DOWN_DOUBLE_EVENT = 2;
		/**
		 * 按三下
		 */
		static final int DOWN_THREE_EVENT = 3;
	}

	/**
	 * Time in milliseconds the key must stay down before MSG_LONGPRESS_TIMEOUT fires.
	 */
	private static final int LONG_PRESS_DELAY = 1000;

	/**
	 * 长按超时信息
	 */
	private static final int MSG_LONGPRESS_TIMEOUT = 1;

	/**
	 * 最后一次点击的时间
	 */
	private static long mLastClickTime = 0;

	/**
	 * 当前键是否按下
	 */
	private static boolean mDown = false;

	/* 判断是否已经拉起 */
	private static boolean mLaunched = false;

	/**
	 * This is shared by all receiver instances. On a long-press timeout it opens PlayerActivity at
	 * most once per press; a new press resets mLaunched. FLAG_ACTIVITY_NEW_TASK is
	 * needed because msg.obj is a plain Context, not an Activity.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LONGPRESS_TIMEOUT:
				if (mLaunched == false) {
					Context context = (Context) msg.obj;
					Intent i = new Intent();
					i.setClass(context, PlayerActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					mLaunched = true;
				}
			}
		}
	};

	/**
	 * Filled only in quit.
	 */
	private PlayerDao playerDao = null;

	private SystemDao sysDao = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null) {
			Log.d(TAG, ">>>this is " + intent.getAction());
		}
		// Actions are compared in order, and the final else takes every action not matched above.
		if (intent.getAction().equals("com.ixdaria.android.QUIT")) {
			quit(context, intent);
		}else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			//网络状态改变时，网络连接初始化
			KXTUtil.connection_state(context);
		}else if(Intent.ACTION_CAMERA_BUTTON.equals(intent.getAction())){
			Log.d(TAG, ">>>this is on cmera_buttion");
			//和pause一样
			JumperUtil.musicServicePause(context);
		}else if("com.android.music.musicservicecommand".equals(intent.getAction())){
			Log.d(TAG, ">>>com.android.music.musicservicecommand");
			Bundle bundle = intent.getExtras();
			if (bundle != null && "pause".equals(bundle.getString("command"))) {
				//停止
				Log.d(TAG, ">>>com.android.music.musicservicecommand pause");
				JumperUtil.musicServicePause(context);
			}
		}else if(MediaStore.INTENT_ACTION_VIDEO_CAMERA.equals(intent.getAction())){
			Log.d(TAG, ">>>this is on android.media.action.VIDEO_CAMERA");
		}else if(MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction())){
			Log.d(TAG, ">>>this is on android.media.action.VIDEO_CAPTURE");
		}else if(MediaStore.Audio.Media.RECORD_SOUND_ACTION.equals(intent.getAction())){
			Log.d(TAG, ">>>this is on android.provider.MediaStore.RECORD_SOUND");
		}else{
			//mean "android.intent.action.MEDIA_BUTTON"
			Log.d(TAG, "action_media_button:" + System.currentTimeMillis());
			control_play(context, intent);
		}
	}

	/**
	 * Commands are only sent while the phone is idle, so ringing or in-call states are ignored.
	 * ACTION_AUDIO_BECOMING_NOISY sends "cmdpause"; ACTION_MEDIA_BUTTON "cmdplay" or "cmdnext".
	 */
	private void control_play(Context context, Intent intent) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			String action = intent.getAction();
			if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY
					.equals(action)) {
				// The noisy event reuses DOWN_ONE_EVENT, so the handler forwards the bundled
				// "cmdpause" instead of "cmdplay".
				Message msg = mMediaButtonHandler.obtainMessage(
						MediaEvent.DOWN_ONE_EVENT, context);
				Bundle bun = new Bundle();
				bun.putString("cmd", "cmdpause");
				msg.setData(bun);
				mMediaButtonHandler.sendMessageDelayed(msg, 1);
			} else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
				// A press toggles, a second press within 300 ms skips, and holding the key for
				// LONG_PRESS_DELAY opens the player.
				KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				// Only the headset hook and play/pause keys are handled; other keys, and intents
				// without a key event, are dropped.
				if (event == null || (event.getKeyCode() != KeyEvent.KEYCODE_HEADSETHOOK
						&& event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
					return;
				}
				// Releasing the key cancels the pending timeout, so a release before
				// LONG_PRESS_DELAY never opens the player.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					mHandler.removeMessages(MSG_LONGPRESS_TIMEOUT);
					mDown = false;
				} else if (!mDown && event.getRepeatCount() == 0) {
					// Two presses less than 300 ms apart count as a double press; event times come
					// from the key events, not from the clock.
					boolean twice = event.getEventTime() - mLastClickTime < 300;
					Message msg = mMediaButtonHandler.obtainMessage(twice ? MediaEvent.DOWN_DOUBLE_EVENT
							: MediaEvent.DOWN_ONE_EVENT, context);
					Bundle bun = new Bundle();
					bun.putString("cmd", "cmdplay");
					msg.setData(bun);
					// The message is sent at once, so the first press of a double press has
					// already sent "cmdplay" before the second press sends "cmdnext".
					mMediaButtonHandler.sendMessage(msg);
					mLastClickTime = twice ? 0 : event.getEventTime();
					// Clearing the flag lets the timeout scheduled below open the player again for
					// this press.
					mLaunched = false;
					mDown = true;
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_LONGPRESS_TIMEOUT, context), LONG_PRESS_DELAY);
				}
			}
		}
	}

	/**
	 * 拦截MEDIA_BUTTON事件定时检测处理器
	 */
	private Handler mMediaButtonHandler = new Handler() {
		// Each message carries the Context in obj and the command under "cmd" in its data. After
		// handling, removeMessages discards any queued messages of the same code.
		public void handleMessage(Message msg) {
			Context context = (Context) msg.obj;
			String cmd = msg.getData().getString("cmd");
			switch (msg.what) {
				case MediaEvent.DOWN_ONE_EVENT:
					startMusicService(context, cmd);
					removeMessages(MediaEvent.DOWN_ONE_EVENT);
					break;
	
				case MediaEvent.DOWN_DOUBLE_EVENT:
					// The bundled command is ignored here; a double press always sends "cmdnext".
					startMusicService(context, "cmdnext");
					removeMessages(MediaEvent.DOWN_DOUBLE_EVENT);
					break;
			}
		}
	
		// MusicService reads the command from the "command" extra of a "com.ixdaria.servicecmd"
		// intent.
		public void startMusicService(Context context, String cmd) {
			//侦测到MEDIA_EVENT,则向MusicService发送cmd命令
			Log.d(TAG, "startMusicService():" + cmd);
			Intent i = new Intent(context, MusicService.class);
			i.setAction("com.ixdaria.servicecmd");
			i.putExtra("command", cmd);
			context.startService(i);
		}
	};

	/**
	 * Stops the music, network and login services, marks playback stopped, clears buffer files and
	 * hands pending downloads to HallActivity before the process is ended.
	 */
	private void quit(Context context, Intent intent) {
		playerDao = PlayerDao.instance(context);
		sysDao = SystemDao.instance(context);
		context.stopService(new Intent(context, MusicService.class));
		context.stopService(new Intent(context, NetworkService.class));
		context.stopService(new Intent(context, LoginService.class));
		playerDao.setPlaying(false);
		KXTUtil.clearBufferFile(context);
		HallActivity.handleDownload(context);
		
		// This runs before the mini-player flag is read from sysDao.
		SystemDao.instance(context).getSystemIpcData();
		if(sysDao.getIsMiniPlayer()){
			// With the mini player enabled, the widget is cleared and the process is ended on a
			// new thread; otherwise both steps happen on the calling thread.
			new Thread(){
				@Override
				public void run() {
					KxtAppWidgetProvider.getInstance().clearMessage(context,null);
					ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) ;
			        // restartPackage and then killProcess on the app's own pid end the process, so
			        // nothing after this runs.
			        activityManager.restartPackage(context.getPackageName());
			        int pid = android.os.Process.myPid();
			        android.os.Process.killProcess(pid);
				}
			}.start();
		}else{
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) ;
	        activityManager.restartPackage(context.getPackageName());
	        int pid = android.os.Process.myPid();
	        android.os.Process.killProcess(pid);
		}
	}
}
