/*
 * Bound service that runs HTTP POST requests on new threads and broadcasts each reply to every
 * registered INetworkServiceCallback. Clients bind with the INetworkService action and register a
 * callback. They then call doAccessHttp with name and value pairs, or doXmlHttpPost with a raw XML
 * body. Worker threads post REPORT_MSG with the xml and requestId to mHandler, which calls
 * finishXmlResponse on each callback. Every client therefore sees every reply and must filter by
 * requestId.
 */
package com.ixdaria.android.net;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ixdaria.android.util.Log;

import java.util.Properties;

public class NetworkService extends Service {
    private final String TAG = "NetworkService";
    
    public static final int NET_REQUESTTYPE_WORD = 1;
    public static final int NET_REQUESTTYPE_PIC = 2;
    public static final int NET_REQUESTTYPE_MUSIC = 3;
    public static final int NET_REQUESTTYPE_OTHER = 4;
    
    public static final int NET_METHOD_GET = 0;
    public static final int NET_METHOD_POST = 1;
    
    /**
     * Set in onCreate and passed to Networker for XML posts.
     */
    private Context context;

    /**
     * This is a list of callbacks that have been registered with the
     * service.  Note that this is package scoped (instead of private) so
     * that it can be accessed more efficiently from inner classes.
     */
    final RemoteCallbackList<INetworkServiceCallback> mCallbacks
            = new RemoteCallbackList<INetworkServiceCallback>();
    
    /**
     * Message code that worker threads use to hand a reply to mHandler.
     */
    private static final int REPORT_MSG = 1;
    
    /**
     * Charset name passed to every Networker.httpPost call.
     */
    public static final String DEFAULT_ENCODE = "utf-8";

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
    
    /**
     * The INetworkService implementation handed out to bound clients.
     */
    private final INetworkService.Stub mBinder = new INetworkService.Stub() {
        
    	public void unregisterCallback(INetworkServiceCallback cb)
    			throws RemoteException {
    		// Null callbacks are ignored. RemoteCallbackList matches by the underlying binder, so
    		// a fresh proxy for the same callback still removes it.
    		if (cb != null) {
    		    mCallbacks.unregister(cb);
            }
    	}
        
        public void registerCallback(INetworkServiceCallback cb)
                throws RemoteException {
            if (cb != null) {
                mCallbacks.register(cb);
            }
        }

        @Override
        public void checkForUpdates() throws RemoteException {
            // Trivial stub implementation.
        }

        @Override
        public void doAccessHttp(final String url, final String[] names,
                final String[] values, final int method, final int requestType, final int requestId)
                throws RemoteException {
            
            Log.v(NetworkService.class.getName(), "begin read xml...");
            // Names and values must both be null, or both present with equal length. For example,
            // 2 names with 1 value returns with no request and no callback.
            if(names != null && values == null){
                Log.v(NetworkService.class.getName(), "begin read xml...no name");
                return;
            }
            if(values != null && names == null){
                Log.v(NetworkService.class.getName(), "begin read xml...no value");
                return;
            }
            if(names != null && values != null && names.length != values.length){
                Log.v(NetworkService.class.getName(), "begin read xml...not match");
                return;
            }
            Log.v(NetworkService.class.getName(), "begin read xml...1");
            // POST and any unrecognised method build form parameters from the pairs.
            switch(method){
            case NET_METHOD_GET:
                break;
            case NET_METHOD_POST:
            default:
                // Properties is a Hashtable, which throws on null keys or values, so the loop
                // below skips any pair with a null side.
                Properties prop = new Properties();
                Log.v(NetworkService.class.getName(), "begin read xml...2");
                if(names != null){
                    int len = names.length;
                    for(int i = 0; i < len; i++){
                        if(names[i] != null && values != null && values.length > i && values[i] != null){
                            prop.put(names[i], values[i]);
                        }
                    }
                }
                Runnable r;
                switch(requestType){
                case NET_REQUESTTYPE_WORD:
                    r = new Runnable(){
                        public void run(){
                            try {
                                // Runs on a new thread, off the binder thread. The result is
                                // posted to mHandler so callbacks are broadcast on the handler's
                                // thread. On an exception the callback gets a null xml, as when
                                // there is no connection.
                                String xml = Networker.httpPost(url, DEFAULT_ENCODE, prop);
                                Log.v(NetworkService.class.getName(), "read xml is :" + xml);
                                Message msg = Message.obtain(mHandler, REPORT_MSG);
                                msg.getData().putString("xml", xml);
                                msg.getData().putInt("requestId", requestId);
                                mHandler.sendMessage(msg);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                                Message msg = Message.obtain(mHandler, REPORT_MSG);
                                msg.getData().putInt("requestId", requestId);
                                mHandler.sendMessage(msg);
                            }
                        }
                    };
                    // Each call gets its own thread, so replies can arrive in any order, and
                    // requestId tells them apart.
                    new Thread(r).start();
                    break;
                case NET_REQUESTTYPE_PIC:
                    
                    break;
                case NET_REQUESTTYPE_MUSIC:
                    
                    break;
                case NET_REQUESTTYPE_OTHER:
                default:
                    
                    break;
                }
                break;
            }
        }

        @Override
        public void doXmlHttpPost(final String url, final String xmlData, final int requestType, final int requestId) throws RemoteException {
            Runnable r;
            switch(requestType){
            case NET_REQUESTTYPE_WORD:
                r = new Runnable(){
                    public void run(){
                        try {
                            // Posts xmlData as the body, using the service context. A failure
                            // sends a message with only requestId, as in doAccessHttp.
                            String xml = Networker.httpPost(context, url, DEFAULT_ENCODE, xmlData);
                            Log.v(NetworkService.class.getName(), "read xml is :" + xml);
                            Message msg = Message.obtain(mHandler, REPORT_MSG);
                            msg.getData().putString("xml", xml);
                            msg.getData().putInt("requestId", requestId);
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                            Message msg = Message.obtain(mHandler, REPORT_MSG);
                            msg.getData().putInt("requestId", requestId);
                            mHandler.sendMessage(msg);
                        }
                    }
                };
                new Thread(r).start();
                break;
            case NET_REQUESTTYPE_PIC:
                
                break;
            case NET_REQUESTTYPE_MUSIC:
                
                break;
            case NET_REQUESTTYPE_OTHER:
            default:
                
                break;
            }
        }
        
    };

    /**
     * Bound to the looper of the thread that creates the service, so broadcasts run there rather
     * than on worker threads. Since RemoteCallbackList allows only one broadcast at a time,
     * keeping them on one thread keeps them serial.
     */
    private final Handler mHandler = new Handler() {
        // Scratch values overwritten for every callback in a broadcast.
        private String xml;
        private int requestId;

        @Override public void handleMessage(Message msg) {
            Log.v(NetworkService.class.getName(), " Service is calling back!");
            switch (msg.what) {
                case REPORT_MSG: {
                    int i;

                    // Pass the xml response on to all registered callbacks.
                    Log.v(NetworkService.class.getName(), " Service is calling back! 1");
                    
                    // beginBroadcast takes a snapshot of the registered callbacks. finishBroadcast
                    // must follow, or the next beginBroadcast throws.
                    final int N = mCallbacks.beginBroadcast();
                    for (i = 0; i < N; i++) {
                        try {
                            // A missing xml key reads back as null, which is what the failure path
                            // delivers.
                            xml = msg.getData().getString("xml");
                            requestId = msg.getData().getInt("requestId");
                            Log.d(NetworkService.class.getName(), " Service is calling back! 2 :" + xml);
                            mCallbacks.getBroadcastItem(i).finishXmlResponse(xml, requestId);
                            
                        } catch (RemoteException e) {
                            // The RemoteCallbackList will take care of removing
                            // the dead object for us.
                            e.printStackTrace();
                            Log.d(NetworkService.class.getName(), e.getMessage());
                        }
                    }
                    mCallbacks.finishBroadcast();

                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Returns the binder only when bound with the INetworkService action.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Any other action gets a null binder.
        return INetworkService.class.getName().equals(intent.getAction()) ? mBinder : null;
    }

    @Override
    public void onDestroy() {
        // Remove (and destroy) all callbacks.
        mCallbacks.kill();
        // Remove all pending posts of the REPORT_MSG message.
        mHandler.removeMessages(REPORT_MSG);
    }

}
