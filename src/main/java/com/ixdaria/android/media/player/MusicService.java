package com.ixdaria.android.media.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolRequest;

import java.util.ArrayList;

/**
 * 音乐播放服务: plays the current song of the current list (a song list, type 2, or a radio,
 * type 3) through KXTPlayer and tells the screens about changes by broadcast.
 */
public class MusicService extends Service {

    private static final int RADIO_MORE = 100;

    private KXTPlayer mPlayer;
    private Song mSong;
    private PlayerListStatus mStatus;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new KXTPlayer(this);
        mPlayer.setHandler(mHandler);
        registerReceiver(mControlReceiver, new IntentFilter(Preferences.PLAY_CONTROL));
    }

    /**
     * Bound without an action (MusicUtil.bindToService), so every intent gets the binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * "com.ixdaria.servicecmd" carries a "command" extra (KXTReceiver): "cmdplay" toggles play and
     * pause, "cmdpause" pauses, "cmdnext" plays the next song. Other intents only keep the service started.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.ixdaria.servicecmd".equals(intent.getAction())) {
            String cmd = intent.getStringExtra("command");
            if ("cmdplay".equals(cmd)) {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            } else if ("cmdpause".equals(cmd)) {
                pause();
            } else if ("cmdnext".equals(cmd)) {
                move(1);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mControlReceiver);
        mPlayer.release();
        super.onDestroy();
    }

    private boolean isPlaying() {
        return !mPlayer.isPause();
    }

    private void pause() {
        mPlayer.pause();
        notifyChange("com.ixdaria.android.playstatechanged");
    }

    private void play() {
        if (mSong == null) {
            mHandler.sendEmptyMessage(11);
        } else {
            mPlayer.start();
        }
    }

    /**
     * Opens mSong and plays it; the screens reload song, lyric and picture on "metachanged".
     */
    private void open() {
        mPlayer.setDataSource(KXTUtil.getCurrentUrls(this, mSong), mSong);
        mPlayer.start();
        notifyChange("com.ixdaria.android.metachanged");
    }

    /**
     * Steps through the list: +1 next, -1 previous, both wrapping; next is random in play mode 1.
     * A radio plays its songs in order and fetches the next page when it runs out.
     */
    private void move(int step) {
        PlayerListStatus s = mStatus;
        if (s == null || s.getListLength() <= 0) {
            return;
        }
        int len = s.getListLength();
        int p = s.getPosition() + step;
        if (s.getType() == PlayerActivity.RADIO) {
            if (p >= len) {
                loadRadioSongs(s);
                return;
            }
            p = Math.max(p, 0);
        } else if (step > 0 && PlayerDao.instance(this).getMode() == 1) {
            p = KXTUtil.getRandomInt(len);
        } else {
            p = (p + len) % len;
        }
        playAt(p);
    }

    private void playAt(int p) {
        mStatus.setPosition(p);
        mSong = mStatus.getType() == PlayerActivity.RADIO ? PlayerDao.instance(this).queryRadioSongListPos(p)
                : SongDao.instance(this).getSongByListPos(Integer.parseInt(mStatus.getListId()), p);
        open();
    }

    /**
     * Asks the server (rmlst) for the radio's songs after the ones it has, off the caller's thread,
     * and appends them to the current songs; RADIO_MORE then plays on or tells the radio is over.
     */
    private void loadRadioSongs(final PlayerListStatus s) {
        final String sid = mSong != null ? mSong.getsId() : "";
        new Thread() {
            public void run() {
                try {
                    ArrayList<Song> songs = ProtocolRequest.getRadioSong(MusicService.this, s.getListId(),
                            s.getListLength(), sid, " ");
                    if (songs != null && songs.size() > 0) {
                        PlayerDao.instance(MusicService.this).insertCurrentSongs(songs);
                        s.setListLength(s.getListLength() + songs.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(7);
                    return;
                }
                mHandler.obtainMessage(RADIO_MORE, s).sendToTarget();
            }
        }.start();
    }

    /**
     * Sends action with the current song and list; receivers take both or neither.
     */
    private void notifyChange(String action) {
        Intent i = new Intent(action);
        i.putExtra("song", mSong);
        i.putExtra("status", mStatus);
        sendBroadcast(i);
    }

    /**
     * play_song_control (JumperUtil): play_cmd 1 pauses; 0 stops and forgets the song and list,
     * sent when the playing list is cleared or rescanned. Stopping only pauses the player:
     * KXTPlayer reuses its player for the same path and cannot start it again once stopped.
     */
    private BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(Preferences.PLAYER_CONTROL_WORD, -1) == Preferences.PLAYER_CMD_PAUSE) {
                pause();
            } else if (intent.getIntExtra(Preferences.PLAYER_CONTROL_WORD, -1) == Preferences.PLAYER_CMD_STOP) {
                mPlayer.pause();
                mSong = null;
                mStatus = null;
                notifyChange("com.ixdaria.android.playbackclear");
            }
        }
    };

    /**
     * Messages from KXTPlayer: 1 song finished, 2 started, 8 online song saved to "path", 5 network
     * trouble (the player keeps retrying), the rest failures that stop playback with a tip.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int tip = 0;
            switch (msg.what) {
                case 1:
                    notifyChange("com.ixdaria.android.playbackcomplete");
                    move(1);
                    return;
                case 2:
                    notifyChange("com.ixdaria.android.playstatechanged");
                    return;
                case 5:
                    Toast.makeText(MusicService.this, R.string.music_wrong, Toast.LENGTH_SHORT).show();
                    return;
                case 8:
                    Song song = (Song) msg.obj;
                    if (song != null) {
                        song.setPath(msg.getData().getString("path"));
                        song.setIsLocale(1);
                        PlayerDao pDao = PlayerDao.instance(MusicService.this);
                        pDao.saveSongToDb(song);
                        KXTUtil.inSertCategory(song, pDao, MusicService.this, false);
                    }
                    return;
                case RADIO_MORE:
                    PlayerListStatus s = (PlayerListStatus) msg.obj;
                    if (s == mStatus && s.getPosition() + 1 < s.getListLength()) {
                        playAt(s.getPosition() + 1);
                        return;
                    }
                    tip = R.string.radio_music_last;
                    break;
                case 4:
                case 12:
                    tip = R.string.player_localfile_error_tips;
                    break;
                case 6:
                    tip = R.string.player_save_online_music_err;
                    break;
                case 7:
                    tip = R.string.music_wrong;
                    break;
                case 11:
                    tip = R.string.emptyplaylist;
                    break;
                case 13:
                    tip = R.string.sdcard_missing_title;
                    break;
                default:
                    return;
            }
            Toast.makeText(MusicService.this, tip, Toast.LENGTH_SHORT).show();
            pause();
        }
    };

    private final IMusicService.Stub mBinder = new IMusicService.Stub() {

        public Song getSongInfo() {
            return mSong;
        }

        public PlayerListStatus getPlayerListStatus() {
            return mStatus;
        }

        // The setters do not touch playback: callers set song and list in either order, and set
        // the list again while it plays, after adding or removing songs.
        public void setSongInfo(Song song) {
            mSong = song;
        }

        public void setPlayerListStatus(PlayerListStatus status) {
            mStatus = status;
            notifyChange("com.ixdaria.android.queuechanged");
        }

        /**
         * Also writes the list type that PlayerActivity reads from "KxtMusic" to show list or
         * radio mode.
         */
        @SuppressWarnings("deprecation")
        public void openCurrentAutoPlay() {
            int type = mStatus != null && mStatus.getType() == PlayerActivity.RADIO ? PlayerActivity.RADIO : PlayerActivity.PLAYER;
            getSharedPreferences("KxtMusic", MODE_PRIVATE).edit()
                    .putInt(PlayerActivity.TYPE, type).commit();
            open();
        }

        public boolean isPlaying() {
            return MusicService.this.isPlaying();
        }

        public void pause() {
            MusicService.this.pause();
        }

        public void play(boolean start) {
            MusicService.this.play();
        }

        public void playNext() {
            move(1);
        }

        public void playPrevious() {
            move(-1);
        }

        // The dislike has been reported to the server; the song stays in the stored list and
        // playback moves on as for next.
        public void playNextAfterDelete() {
            move(1);
        }

        public void seekTo(int ms) {
            mPlayer.seek(ms);
        }

        public int getSongCurrentPosition() {
            return mPlayer.position();
        }

        public int getSongTotalLength() {
            return mPlayer.duration();
        }

        public int getSongDownloadLength() {
            return mPlayer.getDownPercent();
        }

        public int getFirstPercent() {
            return mPlayer.getFirstPercent();
        }
    };
}
