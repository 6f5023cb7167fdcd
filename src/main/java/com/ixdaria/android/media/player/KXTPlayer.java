/*
 * Plays audio from a local path, a content URI or a network URL through Android's MediaPlayer,
 * reporting progress and events to a Handler as integer message codes. For a network URL, a
 * PlayThread downloads the stream into a temp file and starts a MediaPlayer on that growing file
 * once enough bytes have arrived. If playback reaches the end of the downloaded data first, the
 * player is rebuilt after more data comes in. When the download completes, a second MediaPlayer is
 * prepared on the whole file, and seek can swap it in. A PlayerMonitor thread estimates the play
 * position. The download thread, the monitor and the MediaPlayer callbacks share volatile flags
 * and the lockMp lock. setHandler must be called before start() or setDataSource, because mHandler
 * is used without null checks.
 */
package com.ixdaria.android.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.webkit.URLUtil;

import com.ixdaria.android.datastore.dao.PlayLogDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.net.StopNetConnectException;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.NoSpaceIOException;
import com.ixdaria.android.util.PlayerStaticUtil;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.TwoTuple;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.Vector;

/**
 * The instance registers itself as every listener on each MediaPlayer it creates, through
 * setListener. Callbacks from the first player, a rebuilt player or the swapped-in full-file
 * player all arrive here.
 */
public class KXTPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, 
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

	
	private static final String TAG = "KXTPlayer";

	/**
	 * Download progress from 0 to 100, returned by getDownPercent and written only through
	 * sendBufferedReadToInterface.
	 */
	private int percent;

	
	
	/**
	 * Size of the read buffer for each network read. BEGIN_BUFF and BEGIN_HIGH_BUFF are the byte
	 * counts adapterMinBuffer chooses between before the first playback may start.
	 */
	private static final int PER_READ = 512000;
	private static final int BEGIN_BUFF = 32000;
	private static final int BEGIN_HIGH_BUFF = 256000;
	/**
	 * Prefix and suffix passed to File.createTempFile for the download file inside dir.
	 */
	public static final String TEMP_DOWNLOAD_FILE_NAME = "kxtMediaData";
	public static final String FILE_POSTFIX = ".dat";

	/**
	 * The path given to the last setDataSource call that started a new song. A repeat call with
	 * the same path reuses the existing player instead of downloading again.
	 */
	private String current;
	/**
	 * Counts the bytes written so far to the temp file. It is volatile because the download thread
	 * writes it while the MediaPlayer callbacks read it.
	 */
	private volatile int totalKbRead = 0;
	/**
	 * Byte length reported by the first connection. It stays 0 until that connection succeeds.
	 */
	private volatile int mediaLength = 0;
	private int serverSongDuration = 0;
	private int lastPosition = 0;
	/**
	 * Estimated play position in milliseconds. The monitor advances it, seek sets it, and
	 * onPrepared seeks each newly prepared player to it.
	 */
	private int currentPosition = 0;
	/**
	 * Value returned by duration(). It is set from the server duration or from the player in
	 * onSeekComplete.
	 */
	private int mediaDuration = 0;

	private Handler mHandler = null;
	/**
	 * mPlayer is the active player. mPlayer2 is prepared only after a complete download, on the
	 * finished file, and seek moves it into mPlayer.
	 */
	private MediaPlayer mPlayer;
	private MediaPlayer mPlayer2;

	/**
	 * The file being downloaded. Players created during the download read from it while it is
	 * still being filled.
	 */
	private File DLTempFile;
	File dir = new File(Preferences.defaultSavePath);
	/**
	 * Together with the external storage state, this decides whether setDataSource passes a file
	 * descriptor or a path.
	 */
	private int sdkVersion = 3;

	/**
	 * Set to true by onPrepared. It is cleared by stop, by onCompletion and by a failed local
	 * prepare. start() only calls mPlayer.start() while it is true.
	 */
	private volatile boolean mIsInitialized = false;
	private volatile boolean pause;
	private volatile boolean stop;
	/**
	 * Progress toward the first playable buffer, returned by getFirstPercent. A value of -1 means
	 * waiting.
	 */
	private int fPercent = 0;
	private boolean isLocal = false;
	private boolean downloadOver = false;
	boolean wasPlaying;
	boolean atEndOfFile;
	int curPosition;
	/**
	 * Tells dealWithBufferData whether a player has already been created for this download. That
	 * decides between a first start and a stall restart.
	 */
	private volatile boolean wasPlayed = false;
	/**
	 * Set by onCompletion when the player ran out of downloaded data before the download ended. It
	 * enables the rebuild paths in dealWithBufferData and onError.
	 */
	private volatile boolean badNetwork = false;

	/**
	 * Download threads that are still running. Starting a new song or stopping terminates and
	 * interrupts all of them.
	 */
	private Vector<PlayThread> threadPool = new Vector<PlayThread>();
	/**
	 * lockMp guards creating, releasing and replacing mPlayer. lockSeek guards the player swap and
	 * seek steps in seek().
	 */
	private final Object lockMp = new Object();
	private final Object lockSeek = new Object();
	Context context;
	private SystemDao ssd;
	PlayLogDao pld;
	private PlayerMonitor plMonitor;

	/**
	 * pause and stop start out true, so the monitor thread started here does not advance the
	 * position until start() is called.
	 */
	public KXTPlayer(Context ctx) {
		Log.d(TAG, "KXTPlayer()---is pause--" + pause);
		this.context = ctx;
		this.ssd = SystemDao.instance(ctx);
		this.dir = KXTUtil.produceKXTDir(context);
		Log.d(TAG, " default file path dir >>>>" + dir);
		
		pld = PlayLogDao.instance(context);
		
		// Build.VERSION.SDK is a string. If it cannot be parsed, the value falls back to 3.
		try {
			sdkVersion = Integer.parseInt(Build.VERSION.SDK.trim());
		} catch (Exception e) {
			sdkVersion = 3;
		}

		this.pause = true;
		this.stop = true;
		
		plMonitor = new PlayerMonitor();
		plMonitor.start();
	}

	public boolean isPause() {
		return this.pause;
	}

	public int getDownPercent() {
		return this.percent;
	}
	
	/**
	 * The monitor thread is interrupted on every call, even when no player exists.
	 */
	public void release() {
		// Releasing the player also sets stop and terminates the download threads. The monitor is
		// never restarted, so position estimates end with this call.
		if (plMonitor != null) {
			plMonitor.interrupt();
		}
		if (mPlayer != null) {
			try {
				mPlayer.release();
				mPlayer = null;
				stop = true;
				clearPlayerPool();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
		// mkdir creates only the last path element, so a missing parent directory makes creation
		// fail and only a log line records it.
		if ((!this.dir.exists()) && (!this.dir.mkdir())) {
			Log.d(TAG, "KXTPlayer create dir failure!");
		}
	}

	/**
	 * The pause flag is set even when there is no player. This keeps onPrepared from auto-starting
	 * and stops the monitor from counting.
	 */
	public void pause() {
		if (mPlayer != null) {
			if (isPlaying()) {
				try {
					mPlayer.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		pause = true;
	}

	public boolean isPlaying() {
		synchronized (lockMp) {
			boolean playing = false;
			if (mPlayer != null)
				try {
					playing = mPlayer.isPlaying();
				} catch (IllegalStateException e) {
					Log.w(TAG, " can't get mPlayer isPlaying :" + e.toString());
					playing = false;
				}
			return playing;
		}
	}

	public void stop() {
		// Does nothing until onPrepared has run. Setting stop also ends the download loop in
		// playFromNet.
		if ((mPlayer != null) && (mIsInitialized)) {
			try {
				mPlayer.stop();
				clearPlayerPool();
				mIsInitialized = false;
				stop = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public int position() {
		int second = 0;
		if (mPlayer != null) {
			// Returns the monitor's estimate rather than asking MediaPlayer, and clamps negative
			// values to 0.
			second = currentPosition < 0 ? 0 : currentPosition;
		}
		return second;
	}

	public void resetPosition(){
		this.currentPosition = 0;
	}
	
	/**
	 * Returns the requested position, or -1 when there is no player. After a completed download,
	 * the full-file player is swapped in whenever pos fits its duration. Otherwise the current
	 * player seeks, but only if pos is below its duration. Example: a player prepared on a partial
	 * file reports 60000 ms, so a seek to 90000 works only through mPlayer2. Without mPlayer2,
	 * nothing happens and 90000 is still returned.
	 */
	public synchronized long seek(long pos) {
		if (mPlayer != null) {
			try {
				Log .d("KXTPlayer1", "seek()pos:"+ pos);
				int duration = mPlayer.getDuration();
				Log .d("KXTPlayer1", "seek()duration:" + duration);
				if ((int) pos >= duration) {
					if ((downloadOver) && (mPlayer2 != null)) {
						duration = mPlayer2.getDuration();
						if ((int) pos <= duration) {
							// mPlayer2 seeks before the old player is released, and it is set to
							// null afterward. Later seeks then go to the new mPlayer.
							synchronized (lockSeek) {
								mPlayer2.seekTo((int) pos);
								setListener(mPlayer2);
								mPlayer.stop();
								mPlayer.release();
								mPlayer = mPlayer2;
								mPlayer.start();
								currentPosition = (int) pos;
								mPlayer2 = null;
							}
						}
					}
				} else {
					Log .d("KXTPlayer1", ">>>1");
					if ((downloadOver) && (mPlayer2 != null)) {
						int duration2 = mPlayer2.getDuration();
						Log .d("KXTPlayer1", ">>>2" + duration2);
						if ((int) pos <= duration2) {
							Log .d("KXTPlayer1", ">>>3");
							synchronized (lockSeek) {
								mPlayer2.seekTo((int) pos);
								setListener(mPlayer2);
								mPlayer.stop();
								mPlayer.release();
								mPlayer = mPlayer2;
								mPlayer.start();
								currentPosition = (int) pos;
								mPlayer2 = null;
							}
						}else {
							Log .d("KXTPlayer1", ">>>4");
						}
					}else {
						Log .d("KXTPlayer1", ">>>5");
						synchronized (lockSeek) {
							mPlayer.seekTo((int) pos);
							currentPosition = (int) pos;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			pos = -1L;
		}
		return pos;
	}

	public int duration() {
		return mediaDuration;
	}
	
	public int getFirstPercent() {
		return this.fPercent;
	}

	/**
	 * If the path equals current and a player exists, nothing is reloaded. Only the state flags
	 * are reset, so a following start() resumes the existing player. Any other path tears
	 * everything down and starts a fresh PlayThread. Exceptions are only printed.
	 */
	public void setDataSource(String path, Song song) {
		try {
			Log.d(TAG, "playing: " + path);

			Log.d(TAG, "current: " + current);
			this.percent=0;
			if (path.equals(current) && mPlayer != null) {
				wasPlayed = true;
				pause = true;
				stop = false;
				mIsInitialized = true;
				if (isLocal) {
					sendBufferedReadToInterface(100);
				} else {
					if (downloadOver) {
						sendBufferedReadToInterface(100);
					} else {
						if (badNetwork) {
							Log.d(TAG, "music is playing again............");
						}
					}
				}
			} else {
				// Old threads are terminated before the shared counters are reset. Otherwise a
				// running download could keep writing totalKbRead for the previous song.
				clearPlayerPool();
				synchronized (lockMp) {
					if (mPlayer != null) {
						if (isPlaying()) {
							mPlayer.pause();
							mPlayer.stop();
						}
						mPlayer.release();
						mPlayer = null;
					}
				}
				downloadOver = false;
				wasPlayed = false;
				pause = true;
				stop = false;
				badNetwork = false;
				totalKbRead = 0;
				mediaLength = 0;
				current = path;
				mIsInitialized = false;
				lastPosition = 0;
				currentPosition = 0;
				if (mPlayer2 != null) {
					mPlayer2.release();
				}
				mPlayer2 = null;
				
				// A local file is treated as fully buffered from the start.
				if (URLUtil.isNetworkUrl(path)) {
					fPercent = 0;
				} else {
					fPercent = 100;
				}
				KXTUtil.clearBufferFile(context);
				// Priority 10 is Thread.MAX_PRIORITY.
				PlayThread thread = new PlayThread(current, song);
				thread.setPriority(10);
				thread.start();
				threadPool.add(thread);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The interrupt wakes a thread sleeping in a reconnect or retry wait. Those waits return on
	 * InterruptedException.
	 */
	public void clearPlayerPool() {
		if (threadPool != null && threadPool.size() > 0) {
			for (PlayThread pt : threadPool) {
				try {
					pt.setTerminate();
					pt.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			threadPool.clear();
		}
	}

	public boolean isInitialized() {
		return this.mIsInitialized;
	}

	public void start() {
		Log.d(TAG, "KXTPlayer.start()---------" + mIsInitialized + " current:"
				+ current);
		if (mPlayer != null && mIsInitialized) {
			try {
				mPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// If the player is not yet prepared but a path exists, clearing pause lets onPrepared or
		// onSeekComplete start playback later. Message 11 is sent only when there is no path at
		// all.
		if (!mIsInitialized) {
			if (KXTUtil.isEmpty(current)) {
				mHandler.sendEmptyMessage(11);
			}
		}
		pause = false;
		// Message 2 is sent after 100 ms on every call, whether or not anything started.
		mHandler.sendEmptyMessageDelayed(2, 100);
	}

	private void sendBufferedReadToInterface(int percent) {
		this.percent = percent;
	}

	/**
	 * Values above 100 are clamped to 100, and 0 becomes -1. For example, 150 is stored as 100,
	 * and 0 is stored as -1.
	 */
	private void sendFirstBufferedReadToInterface(int fPercent) {
		if (fPercent > 100)
			fPercent = 100;
		else if (fPercent == 0)
			fPercent = -1;

		this.fPercent = fPercent;
	}

	/**
	 * A withTip of 1 sends message 5. Any other value sends message 7.
	 */
	private void playNextsong(int withTip) {
		if (withTip == 1)
			mHandler.sendEmptyMessage(5);
		else
			mHandler.sendEmptyMessage(7);
	}

	/**
	 * Strips the listed characters one by one, removing ".." last. A null name gives "". Example:
	 * "a/b (live)" loses the brackets and the slash and becomes "ab live".
	 */
	public static String validFileName(String fileName) {
		if (fileName == null) {
			return "";
		}
		String result = fileName.replace("?", "");
		result = result.replace("@", "");
		result = result.replace("#", "");
		result = result.replace("$", "");
		result = result.replace("&", "");
		result = result.replace("(", "");
		result = result.replace(")", "");
		result = result.replace("|", "");
		result = result.replace(";", "");
		result = result.replace("'", "");
		result = result.replace("\"", "");
		result = result.replace("<", "");
		result = result.replace(">", "");
		result = result.replace("+", "");
		result = result.replace("-", "");
		result = result.replace("/", "");
		result = result.replace("\\", "");
		result = result.replace("..", "");
		return result;
	}

	/**
	 * Besides the callbacks, this holds a partial wake lock while the player plays.
	 */
	private void setListener(MediaPlayer mp) {
		if (mp != null) {
			mp.setOnErrorListener(this);
			mp.setOnBufferingUpdateListener(this);
			mp.setOnCompletionListener(this);
			mp.setOnInfoListener(this);
			mp.setOnPreparedListener(this);
			mp.setOnSeekCompleteListener(this);
			mp.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		}
	}

	/**
	 * Each setDataSource call for a new path starts one PlayThread. It prepares a local source
	 * directly, or runs the download loop for a network URL.
	 */
	private class PlayThread extends Thread {

		/**
		 * Replaced by adapterMinBuffer once the length is known. It is the number of new bytes
		 * needed before playback starts or restarts.
		 */
		private volatile int minBuffer = 102400;
		private volatile boolean isTerminate = false;
		private String url;
		private Song song;
		PlayerStaticUtil psu;

		public void setTerminate() {
			this.isTerminate = true;
		}
		
		/**
		 * Sets the outer pause flag. Connection retries in connectMusicFirst stop early until
		 * start() clears it.
		 */
		PlayThread(String url, Song song) {
			
			this.url = url;
			psu = new PlayerStaticUtil(context);
			isFirstBlock = true;
			pause = true;
			this.song = song;
		}

		public void run() {
			try {
				// A content URI goes through the Context overload. Any other string, or a failed
				// URI attempt, is passed as a plain path. A prepare failure sends message 4.
				if (!(URLUtil.isNetworkUrl(url))) {
					isLocal = true;
					try {
						synchronized (lockMp) {
							if (mPlayer != null) {
								mPlayer.stop();
								mPlayer.release();
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try {
						synchronized (lockMp) {
							mPlayer = new MediaPlayer();
							setListener(mPlayer);
							wasPlayed = true;
							Log.d(TAG, ">>play local 1>>>" + url);
							try {
								Uri uri = Uri.parse(url);
								if ("content".equals(uri.getScheme())) {							
									mPlayer.setDataSource(context,uri);
								} else {
									mPlayer.setDataSource(url);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mPlayer.setDataSource(url);							
							}
							mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mPlayer.prepare();
						}						
						sendBufferedReadToInterface(100);
						sendFirstBufferedReadToInterface(100);
						
						
					} catch (IllegalArgumentException e) {
						mIsInitialized = false;
						mHandler.sendEmptyMessage(4);
						e.printStackTrace();
						Log.e(TAG, "error2>>>" + e.toString());
					} catch (IllegalStateException e) {
						mIsInitialized = false;
						mHandler.sendEmptyMessage(4);
						e.printStackTrace();
						Log.e(TAG, "error2>>>" + e.toString());
					} catch (IOException e) {
						mIsInitialized = false;
						mHandler.sendEmptyMessage(4);
						e.printStackTrace();
						Log.e(TAG, "error3>>>" + e.toString());
					} 
				} else {
					// mediaDuration takes the current value of serverSongDuration before
					// playFromNet sets it from the song.
					isLocal = false;
					mediaDuration = serverSongDuration;
					playFromNet(url, song);
				}
			} catch (Exception e) {
				Log.d(TAG, "PlayThread is running error:", e);
			}
		}

		/**
		 * segRead holds the byte count at the last stall restart. readLength holds the result of
		 * the last read, and -1 ends the loop.
		 */
		int segRead = 0;
		volatile int readLength = 0;
		private boolean isFirstBlock = true;
		private static final int _MacInterLooper = 5;
		
		/**
		 * Opens the stream with Seg=0 and sizes the temp file to mediaLength. It then reads up to
		 * PER_READ bytes at a time, appends them, and lets dealWithBufferData start or restart
		 * playback. A failed or short read leads to a reconnect with Seg=1 from offset
		 * totalKbRead. Example: with mediaLength 3,000,000, if the stream ends at 2,000,000, the
		 * -1 read is turned into 0 and the download resumes at 2,000,000.
		 */
		private void playFromNet(String mediaUrl, Song song) {
			if (KXTUtil.isEmpty(mediaUrl)) {
				playNextsong(2);
				return;
			}
			byte[] buf = new byte[PER_READ];
			InputStream in = null;
			RandomAccessFile out = null;
			this.readLength = 0;

			sendFirstBufferedReadToInterface(-1);
			if(null!=song){
				serverSongDuration=song.getDurationTime();
				Log .d(TAG, "KXTPlayer.playFromNet():serverSongDuration >>>>" +serverSongDuration);
				psu.setCurrentSongId(song.getsId());
			}
			TwoTuple<InputStream, Integer> connection = null;
			try {
				// A null result means retries ran out, the thread was paused, terminated or
				// interrupted, and the method simply returns.
				connection = connectMusicFirst(Networker.appendUrlParam(mediaUrl, "Seg=0"), connection, 0, 0);
				if (null == connection) {
					Log.d(TAG, "playFromNet() stop request music 1!");
					return;
				}
				in = connection.first;
				mediaLength = connection.second;

				Log.d(TAG, "KXTPlayer.playFromNet():........file length:" + mediaLength);
				if (null == in) {
					Log.d(TAG, "playFromNet() stop request music 2!");
					return;
				}
				
				minBuffer=adapterMinBuffer(mediaLength);
				
				long begin = System.currentTimeMillis();
				try {
					// An IOException here becomes NoSpaceIOException when external storage is
					// mounted, which leads to message 6 below. Otherwise message 13 is sent and
					// the method returns.
					DLTempFile = File.createTempFile(TEMP_DOWNLOAD_FILE_NAME, FILE_POSTFIX, dir);
					out = new RandomAccessFile(DLTempFile, "rw");
					out.setLength(mediaLength);
				} catch (IOException ex) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						throw new NoSpaceIOException(ex.toString());
					} else {
						mHandler.sendEmptyMessage(13);
						return;
					}
				}
				long end = System.currentTimeMillis();
				Log.d(TAG, "playFromNet():cost:" + (end - begin));

				// a slow first connection is dropped and opened again
				if ((end - begin) > 5000) {
					// The timed span covers only creating and sizing the temp file. The reopened
					// connection's length is not read again.
					try {
						in.close();
						in = null;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						Thread.sleep(200L);
						connection = connectMusicFirst(Networker.appendUrlParam(mediaUrl, "Seg=0"), connection, 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
						connection = null;
					}
					if (null != connection) {
						in = connection.first;
					} else {
						return;
					}
				}

				psu.setNetMusicStart(new Date());
				
				while ((readLength != -1) && !stop && !isTerminate) {
					boolean canConnect = false;
					try {
						readLength = in.read(buf);
						// A read of -1 or 0 triggers a reconnect only while bytes are still
						// missing. Once totalKbRead reaches mediaLength, a -1 lets the loop end.
						if (readLength < 1 && totalKbRead < mediaLength) {
							readLength = 0;
							canConnect = false;
						} else {
							canConnect = true;
						}
					} catch (Exception e) {
						// Only the first read failure in this thread reports block info.
						if(isFirstBlock){
							psu.sendPlayBlockInfo();
							isFirstBlock = false;
						}
						Log.d(TAG, "music download net error!", e);
						readLength = 0;
						canConnect = false;
					}	
					
					// resume the download from the bytes already written
					if (!canConnect) {
						// An interrupt during this wait ends the thread without calling
						// dealownLoadFinished. If the reconnect returns null, in stays null, and
						// the next read throws and retries again.
						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
						if (in != null) {
							try {
								in.close();
								in = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						try {
							connection = Networker.getMusicConnection(Networker.appendUrlParam(mediaUrl, "Seg=1"), context, totalKbRead);
							if(null!=connection){
								in = connection.first;
								Log .d(TAG,"playFromNet():music reconnect net error!");
							}else {
								Log .d(TAG,"playFromNet():music reconnect net error!");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						continue;
					}
					if (isTerminate) {
						return;
					}
					// The file pointer advances only by what was written, so a reconnect at
					// totalKbRead continues at the same offset. A write failure ends the thread.
					try {
						if(readLength >0){
							out.write(buf, 0, readLength);
							totalKbRead += readLength;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, e.toString());
						return;
					}
					try {
						dealWithBufferData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The product is computed as a long because totalKbRead * 100 overflows an int
					// past about 21 MB. Example: 25,000,000 * 100 is 2.5e9.
					if (mediaLength != 0) {
						long percent = (totalKbRead * 100L) / mediaLength;
						sendBufferedReadToInterface((int) percent);
						Log .d("PlayerDownload", ">>download buffer>>" + percent + " " + totalKbRead);
					}
				}
				Log .d(TAG,"playFromNet():finish download cycle>>>>>>>>>>>>" + readLength + " totalKbRead:" + totalKbRead + " mediaLength:" + mediaLength);
				// This is also reached when stop or isTerminate ended the loop. The method checks
				// completeness itself.
				dealownLoadFinished(mediaUrl, song);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				Log.e(TAG, e1.toString());
				playNextsong(1);
			} catch (StopNetConnectException e) {
				Log .d(TAG, "connect first error!", e);
				playNextsong(1);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
				playNextsong(1);
			} catch (NoSpaceIOException e1) {
				mHandler.sendEmptyMessage(6);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				this.psu = null;
			}
		}

		/**
		 * Acts only on a complete, untaken-over download. It marks downloadOver, then prepares
		 * mPlayer2 on the finished file so seek can swap it in, and sends the Seg=2 request. When
		 * SystemDao's music setting at index 0 is 1, the file is first moved into the online music
		 * folder and announced with message 8.
		 */
		public void dealownLoadFinished(String mediaUrl, Song cSong) {
			if (!isTerminate && mediaLength > 0 && totalKbRead >= mediaLength) {
				downloadOver = true;
				sendBufferedReadToInterface(100);
				if (DLTempFile != null && DLTempFile.exists()
						&& ssd.getMusicsettings(0) == 1){
					// Example: name "Song", singer "A-B" and type "mp3" give "Song_AB.mp3". A
					// blank type gives ".aac". A null type, or a name already ending in the type,
					// gives ".mp3". A singer of null, ".", or the fixed escaped string is left
					// out.
					String newFile = KXTUtil.getRemoteFileName(current);
					if (null != cSong) {
						Log.d(TAG, "dealownLoadFinished():currentsongs>>>" + cSong.getId() + ":" + cSong.getType()+":"+cSong.getAuditionUrl());
						newFile = validFileName(cSong.getName());
						
						if (cSong.getSinger() != null  && !cSong.getSinger().equals(".") && !"<\u672a\u77e5>".equals(cSong.getSinger())) {
							newFile = newFile.concat("_").concat(validFileName(cSong.getSinger()));
						}
						String newType = cSong.getType();
						if (newType != null && newFile != null && !newFile.endsWith(newType)) {
							if (newType.startsWith(".")) {
								newFile = newFile + newType;
							} else {
								if (!"".equals(newType.trim())) {
									newFile = newFile + "." + newType;
								} else {
									newFile = newFile + ".aac";
								}
							}
						} else {
							newFile = newFile + ".mp3";
						}
					}
					// If the folder or the target file cannot be created, the method returns.
					// mPlayer2 stays null and the Seg=2 request is skipped.
					try {
						String defPath = ssd.getOnlineMusicPath();
						File defDir = new File(defPath);
						if (!defDir.exists()) {
							if (!defDir.mkdirs()) {
								return;
							}
						}
						File tmp = new File(defPath + "/" + newFile);
						if (!tmp.exists()) {
							if (!tmp.createNewFile()) {
								return;
							}
						}
						
						// If the move fails, no mPlayer2 is prepared and no message 8 is sent.
						if (KXTUtil.moveFile(DLTempFile, tmp)) {
							try {
								mPlayer2 = new MediaPlayer();
								setDataSource(mPlayer2, tmp);
								mPlayer2.prepare();
							}catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							
							saveSongToLocal(tmp, cSong);
						}
												
					} catch (NoSpaceIOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(6);
					} catch (IOException e) {
						e.printStackTrace();
						Log.d(TAG, "music save to local error:", e);
					}
				}else {
					try {
						mPlayer2 = new MediaPlayer();
						setDataSource(mPlayer2);
						mPlayer2.prepare();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}		
				// The Seg=2 request passes mediaLength - 1 as its offset. For example, a
				// 3,000,000-byte file sends 2,999,999.
				if(mediaLength>0){
					Networker.getMusic4static(Networker.appendUrlParam(mediaUrl, "Seg=2"), context, mediaLength - 1);
				}else{
					Networker.getMusic4static(Networker.appendUrlParam(mediaUrl, "Seg=2"), context, mediaLength);
				}
			}
		}
		
		/**
		 * Makes one attempt, then up to five retries one second apart. It stops early while paused
		 * or terminated. If retries stop early, conn is returned unchanged, which is null on the
		 * first call. The first failed retry also sends message 5 and sets the first percent to
		 * -1. The fifth failure returns null, and so does an interrupt.
		 */
		private TwoTuple<InputStream,Integer> connectMusicFirst(String url,TwoTuple<InputStream,Integer> conn,int retryTime,int startPoint) throws IOException, StopNetConnectException{
			try {
				conn=Networker.getMusicConnection(url,context,startPoint);
			} catch (Exception e) {
				e.printStackTrace();
				for (int i = 0; i < 5; i++) {
					if (pause) {
						break;
					}
					if(isTerminate){
						break;
					}
					try {
						conn=Networker.getMusicConnection(url,context,startPoint);
						break;
					} catch (Exception e2) {
						Log.d(TAG, "connectMusicFirst() reconnect----------");						
						
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							return null;
						}
						if (i == 0) {
							playNextsong(1);
							sendFirstBufferedReadToInterface(-1);
						}
						if (i == 4) {
							Log.d(TAG, "connectMusicFirst() can not connect----------");
							return null;
						}
						continue;						
					}					

				}
			}
			return conn;
		}	

		private void saveSongToLocal(File tmp, Song tSong){
			Log .d(TAG, "saveSongToLocal()>>Save to local>>>>>>"+tmp.getAbsolutePath());
			// Sends message 8 with the song as its object and the absolute path under the key
			// "path" in its data bundle.
			Message msg = Message.obtain(mHandler, 8,tSong);
			msg.getData().putString("path", tmp.getAbsolutePath());
			mHandler.sendMessage(msg);
		}		
		
		/**
		 * Returns 256000 when PlayerDao's music quality setting is 1, otherwise 32000. The length
		 * argument does not change the result.
		 */
		private int adapterMinBuffer(int mediaLength) {
			int ret=BEGIN_BUFF;
			PlayerDao pdao=PlayerDao.instance(context);			
			if(pdao.getMusicQualitySet() == 1) {
				ret=BEGIN_HIGH_BUFF;
			} 
			return ret;
		}
		
		/**
		 * Prepares asynchronously on the growing temp file. onPrepared then seeks to
		 * currentPosition and starts the player unless it is paused.
		 */
		private void startMediaPlayer() {
			try {
				Log .d(TAG, "KXTPlayer.startMediaPlayer()>>>>>>>>>>>>beginn play>>"+ DLTempFile.getAbsolutePath());
				synchronized (lockMp) {
					mPlayer = new MediaPlayer();
					setListener(mPlayer);
					setDataSource(mPlayer);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.prepareAsync();
				}
				Log.d(TAG, "KXTPlayer.startMediaPlayer()>>>>>>>>>>>>beginn play duration real>>" + mPlayer.getDuration());
				wasPlayed = true;
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
		
		/**
		 * There are three cases. After a stall (player exists but is unprepared, not paused, and
		 * badNetwork is set), the player is rebuilt once minBuffer new bytes have arrived. Before
		 * the first start, playback begins once isCanPlay holds. Otherwise only the first-buffer
		 * percent is updated.
		 */
		private void dealWithBufferData() {
			if (null != mPlayer && wasPlayed) {
				// after a stall, restart playback once enough new data has arrived
				if(!mIsInitialized && !pause && badNetwork){
					int diff = 0;
					if (segRead > 0) {
						diff = totalKbRead - segRead;
					} else {
						segRead = totalKbRead;
					}


					if (diff < minBuffer && totalKbRead != mediaLength) {
						if (isFirstBlock) {
							sendFirstBufferedReadToInterface(-1);
							psu.sendPlayBlockInfo();
							isFirstBlock = false;
						} else {
							int per = (diff * 100) / minBuffer;
							sendFirstBufferedReadToInterface(per);
						}
					} else {
						segRead = totalKbRead;
						
						try {
							synchronized (lockMp) {
								// The player is rebuilt only if it is not playing. badNetwork is
								// cleared only on this path.
								if (mPlayer != null && !isPlaying()) {
									mPlayer.release();
									mPlayer = new MediaPlayer();
									setListener(mPlayer);
									setDataSource(mPlayer);
									mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
									mPlayer.prepareAsync();
									
									badNetwork = false;
								}
							}
							sendFirstBufferedReadToInterface(100);
							if (lastPosition > 0) {
								Log.d(TAG, "start at time:" + lastPosition+ " :segRead:" + segRead + ":diff:" + diff);
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						psu.sendMusicPlayLogToDb(totalKbRead);
					}
				}
			} else if (isCanPlay(totalKbRead)) {
				try {
					if (!isTerminate) {
						startMediaPlayer();
	
						psu.sendPlayStartInfo(totalKbRead);
						psu.sendMusicPlayLogToDb(totalKbRead);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				sendFirstBufferedReadToInterface(100);
			} else if (mediaLength > 0) {			
				// Example: 16000 of 32000 bytes gives 50. Values above 100 are clamped by
				// sendFirstBufferedReadToInterface.
				int per = (totalKbRead * 100) / minBuffer;
				sendFirstBufferedReadToInterface(per);
			}
		}		
		
		/**
		 * A file shorter than minBuffer can still play once it is fully read.
		 */
		public boolean isCanPlay(int readLen){
			return  readLen >= minBuffer || readLen == mediaLength;
		}
	}

	/**
	 * If every byte has been downloaded, the song is finished: message 1 is sent and the position
	 * resets. Otherwise the player ran out of downloaded data, so badNetwork is set, messages 9
	 * and 5 are sent, and the stall path in dealWithBufferData takes over. When mediaLength is 0,
	 * the comparison always counts as finished.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log .d(TAG, "totalKbRead>>" + totalKbRead);
		Log .d(TAG, "mediaLength>>" + mediaLength);
		if (totalKbRead >= mediaLength) {
			wasPlayed = false;
			currentPosition = 0;
			if (mHandler != null) {
				mHandler.sendEmptyMessage(1);
			}
		} else {
			sendFirstBufferedReadToInterface(-1);
			synchronized (lockMp) {
				badNetwork = true;
				lastPosition = mp.getCurrentPosition();
			}
			mHandler.sendEmptyMessage(9);
			playNextsong(1);
		}
		mIsInitialized = false;
		Log.d(TAG, ">>>>>>>>>>>>>>>>>>is completed!!totalKbDown:"+ totalKbRead + " " +mediaLength);
	}

	/**
	 * In a stall, not paused and not playing, the player is rebuilt on the temp file. A local
	 * source that is not playing sends message 12. Returning true tells MediaPlayer the error was
	 * handled, so it does not also call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Log.e(TAG, "KXTPlayer onError>>>what:" + what + " extra:" + extra);
		if (badNetwork && !pause && !isPlaying()) {
			Log .d(TAG, "onError():isreMediaPlayer:true");
			try {
				synchronized (lockMp) {
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					setListener(mPlayer);
					setDataSource(mPlayer);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.prepareAsync();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (!isPlaying() && !URLUtil.isNetworkUrl(current)) {
				mHandler.sendEmptyMessage(12);
			}
		}

		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		Log.d(TAG, "onBufferingUpdate called --->   percent:" + percent);
	}

	/**
	 * Only logs the event. Returning false leaves the event unhandled for MediaPlayer.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			Log.d(TAG, "MediaPlayer.onInfo():MEDIA_INFO_UNKNOWN:(" + what + ")" + extra);
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			Log.d(TAG, "MediaPlayer.onInfo():MEDIA_INFO_VIDEO_TRACK_LAGGING:(" + what + ")" + extra);
			break;
		default:
			break;
		}
		Log.d(TAG, "MediaPlayer.onInfo():all:(" + what + ")" + extra);
		return false;
	}

	/**
	 * Every newly prepared player seeks to the estimated position, which restores the place after
	 * a stall rebuild. Negative positions seek to 0. The player starts only if not paused.
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		Log.d(TAG, "onPrepared()-------------------" + pause);
		synchronized (lockMp) {
			if (null != mediaPlayer) {
				try {
					mIsInitialized = true;
					if (currentPosition >= 0 ) {
						mediaPlayer.seekTo(currentPosition);
					} else {
						mediaPlayer.seekTo(0);
					}
					if (!pause) {
						mediaPlayer.start();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Starts playback after a seek when it should be playing. It also fixes mediaDuration: a
	 * network song with a known server duration keeps that value over the partial file's shorter
	 * one. Example: a server duration of 240000 beats a player duration of 60000.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.d(TAG, "onSeekComplete()-------------------" + pause);
		synchronized (lockMp) {
			if (null != mp) {
				try {
					if (!pause && !isPlaying()) {
						Log.d(TAG, "onSeekComplete()-------------------played");
						mp.start();
					}
					if(serverSongDuration > 0)
					{
						if(!isLocal)
						{
							mediaDuration = serverSongDuration;
						}
						else
						{
							mediaDuration = mp.getDuration();
						}
					}
					else
					{
						mediaDuration =mp.getDuration();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens the temp file by file descriptor when external storage is not mounted and the SDK is
	 * below 8, otherwise by path. The stream is closed once setDataSource returns.
	 */
	public void setDataSource(MediaPlayer mplay) throws IOException,FileNotFoundException {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& this.sdkVersion < 8) {			
			Log.d(TAG, "MediaPlayer.setDataSource():by FileInputStream:" + DLTempFile.getAbsolutePath());
			FileInputStream fis = new FileInputStream(DLTempFile);
			try {
				mplay.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
		} else {
			Log.d(TAG, "MediaPlayer.setDataSource():by getAbsolutePath:" + DLTempFile.getAbsolutePath());
			mplay.setDataSource(DLTempFile.getAbsolutePath());
		}		
	}

	/**
	 * Same choice as above, but for a given file. It is used for the full-file player after a
	 * download completes.
	 */
	public void setDataSource(MediaPlayer mplay, File file) throws IOException,FileNotFoundException {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& this.sdkVersion < 8) {			
			Log.d(TAG, "MediaPlayer.setDataSource():by FileInputStream:" + file.getAbsolutePath());
			FileInputStream fis = new FileInputStream(file);
			try {
				mplay.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
		} else {
			Log.d(TAG, "MediaPlayer.setDataSource():by getAbsolutePath:" + file.getAbsolutePath());
			mplay.setDataSource(file.getAbsolutePath());
		}		
	}	
	
	// estimates the play position while playing
	private class PlayerMonitor extends Thread {
		/**
		 * Each 200 ms tick while playing adds 202 ms, so five ticks add 1010. The result is
		 * clamped to mediaDuration, so while mediaDuration is 0 the position is held at 0. The
		 * loop ends only on interrupt, which release() sends.
		 */
		int timeIntervel = 200;

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(timeIntervel);
					} catch (InterruptedException e1) {
						break;
					}
					if (!pause) {
						try {	
							if(isPlaying())
							{
								currentPosition = currentPosition + timeIntervel + 2;
							}
							
							if (currentPosition > mediaDuration) {
								currentPosition = mediaDuration;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}
				}
			}
	}
}
