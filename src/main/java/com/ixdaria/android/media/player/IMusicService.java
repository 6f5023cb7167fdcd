package com.ixdaria.android.media.player;

import android.os.IBinder;

import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.Song;

/**
 * Binder interface of the music service: the current song and list, playback control and the
 * progress the player screen polls. Every call is two-way: the proxy waits for the reply parcel,
 * so calls keep their order and exceptions in the service are rethrown to the caller.
 */
public interface IMusicService extends android.os.IInterface {
    public Song getSongInfo() throws android.os.RemoteException;
    public PlayerListStatus getPlayerListStatus() throws android.os.RemoteException;
    public void setSongInfo(Song song) throws android.os.RemoteException;
    public void setPlayerListStatus(PlayerListStatus status) throws android.os.RemoteException;
    /** Opens the song set by setSongInfo, within the list set by setPlayerListStatus, and plays it. */
    public void openCurrentAutoPlay() throws android.os.RemoteException;
    public boolean isPlaying() throws android.os.RemoteException;
    public void pause() throws android.os.RemoteException;
    public void play(boolean start) throws android.os.RemoteException;
    public void playNext() throws android.os.RemoteException;
    public void playPrevious() throws android.os.RemoteException;
    /** Drops the current song from the current list and plays the one that follows it. */
    public void playNextAfterDelete() throws android.os.RemoteException;
    public void seekTo(int ms) throws android.os.RemoteException;
    public int getSongCurrentPosition() throws android.os.RemoteException;
    public int getSongTotalLength() throws android.os.RemoteException;
    /** Download progress of the current song in percent, 100 for a local file. */
    public int getSongDownloadLength() throws android.os.RemoteException;
    /** First-buffer percent: -1 while waiting, 100 once ready. */
    public int getFirstPercent() throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements IMusicService {

        /** Written as the interface token and checked by enforceInterface on both sides. */
        private static final java.lang.String DESCRIPTOR = "com.ixdaria.android.media.player.IMusicService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMusicService interface,
         * generating a proxy if needed.
         */
        public static IMusicService asInterface(android.os.IBinder obj) {
            // A null binder maps to null rather than to a proxy.
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process returns the local object, so calls skip parceling.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMusicService))) {
                return ((IMusicService) iin);
            }
            return new IMusicService.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in the order the proxy writes them and writes the result after
         * writeNoException. A Parcelable travels as a flag int (0 = null) followed by its fields.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_getSongInfo || code > TRANSACTION_getFirstPercent) {
                // Unknown codes fall through to the default Binder handling.
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            android.os.Parcelable _result = null;
            int _int = 0;
            switch (code) {
                case TRANSACTION_getSongInfo: _result = this.getSongInfo(); break;
                case TRANSACTION_getPlayerListStatus: _result = this.getPlayerListStatus(); break;
                case TRANSACTION_setSongInfo: this.setSongInfo(data.readInt() != 0 ? Song.CREATOR.createFromParcel(data) : null); break;
                case TRANSACTION_setPlayerListStatus: this.setPlayerListStatus(data.readInt() != 0 ? PlayerListStatus.CREATOR.createFromParcel(data) : null); break;
                case TRANSACTION_openCurrentAutoPlay: this.openCurrentAutoPlay(); break;
                case TRANSACTION_isPlaying: _int = this.isPlaying() ? 1 : 0; break;
                case TRANSACTION_pause: this.pause(); break;
                case TRANSACTION_play: this.play(data.readInt() != 0); break;
                case TRANSACTION_playNext: this.playNext(); break;
                case TRANSACTION_playPrevious: this.playPrevious(); break;
                case TRANSACTION_playNextAfterDelete: this.playNextAfterDelete(); break;
                case TRANSACTION_seekTo: this.seekTo(data.readInt()); break;
                case TRANSACTION_getSongCurrentPosition: _int = this.getSongCurrentPosition(); break;
                case TRANSACTION_getSongTotalLength: _int = this.getSongTotalLength(); break;
                case TRANSACTION_getSongDownloadLength: _int = this.getSongDownloadLength(); break;
                case TRANSACTION_getFirstPercent: _int = this.getFirstPercent(); break;
            }
            reply.writeNoException();
            if (code <= TRANSACTION_getPlayerListStatus) {
                writeParcelable(reply, _result);
            } else {
                // Void calls write an int too; the proxy ignores it.
                reply.writeInt(_int);
            }
            return true;
        }

        static void writeParcelable(android.os.Parcel p, android.os.Parcelable obj) {
            if (obj != null) {
                p.writeInt(1);
                obj.writeToParcel(p, 0);
            } else {
                p.writeInt(0);
            }
        }

        private static class Proxy implements IMusicService {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            // The token goes first, then the arguments, matching onTransact.
            private android.os.Parcel token() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            /**
             * Sends the filled parcel, waits, and reads the result: a Parcelable through creator,
             * else an int. The parcels are recycled in finally, even when transact throws.
             */
            private Object call(int code, android.os.Parcel _data, android.os.Parcelable.Creator<?> creator) throws android.os.RemoteException {
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    if (creator == null) {
                        return _reply.readInt();
                    }
                    return _reply.readInt() != 0 ? creator.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            private int call(int code) throws android.os.RemoteException {
                return (Integer) call(code, token(), null);
            }

            public Song getSongInfo() throws android.os.RemoteException {
                return (Song) call(TRANSACTION_getSongInfo, token(), Song.CREATOR);
            }

            public PlayerListStatus getPlayerListStatus() throws android.os.RemoteException {
                return (PlayerListStatus) call(TRANSACTION_getPlayerListStatus, token(), PlayerListStatus.CREATOR);
            }

            public void setSongInfo(Song song) throws android.os.RemoteException {
                android.os.Parcel _data = token();
                writeParcelable(_data, song);
                call(TRANSACTION_setSongInfo, _data, null);
            }

            public void setPlayerListStatus(PlayerListStatus status) throws android.os.RemoteException {
                android.os.Parcel _data = token();
                writeParcelable(_data, status);
                call(TRANSACTION_setPlayerListStatus, _data, null);
            }

            public void openCurrentAutoPlay() throws android.os.RemoteException {
                call(TRANSACTION_openCurrentAutoPlay);
            }

            public boolean isPlaying() throws android.os.RemoteException {
                return call(TRANSACTION_isPlaying) != 0;
            }

            public void pause() throws android.os.RemoteException {
                call(TRANSACTION_pause);
            }

            public void play(boolean start) throws android.os.RemoteException {
                android.os.Parcel _data = token();
                _data.writeInt(start ? 1 : 0);
                call(TRANSACTION_play, _data, null);
            }

            public void playNext() throws android.os.RemoteException {
                call(TRANSACTION_playNext);
            }

            public void playPrevious() throws android.os.RemoteException {
                call(TRANSACTION_playPrevious);
            }

            public void playNextAfterDelete() throws android.os.RemoteException {
                call(TRANSACTION_playNextAfterDelete);
            }

            public void seekTo(int ms) throws android.os.RemoteException {
                android.os.Parcel _data = token();
                _data.writeInt(ms);
                call(TRANSACTION_seekTo, _data, null);
            }

            public int getSongCurrentPosition() throws android.os.RemoteException {
                return call(TRANSACTION_getSongCurrentPosition);
            }

            public int getSongTotalLength() throws android.os.RemoteException {
                return call(TRANSACTION_getSongTotalLength);
            }

            public int getSongDownloadLength() throws android.os.RemoteException {
                return call(TRANSACTION_getSongDownloadLength);
            }

            public int getFirstPercent() throws android.os.RemoteException {
                return call(TRANSACTION_getFirstPercent);
            }
        }

        /**
         * Codes come from declaration position; onTransact relies on the two Parcelable getters
         * coming first and getFirstPercent last. Both sides must be rebuilt together.
         */
        static final int TRANSACTION_getSongInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getPlayerListStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setSongInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setPlayerListStatus = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_openCurrentAutoPlay = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_playNext = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_playPrevious = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_playNextAfterDelete = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_seekTo = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getSongCurrentPosition = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getSongTotalLength = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getSongDownloadLength = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getFirstPercent = (IBinder.FIRST_CALL_TRANSACTION + 15);
    }
}
