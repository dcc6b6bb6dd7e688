/*
 * Boots and tears down the native media library and owns a single lazily created ChannelSession.
 * initialize stores the Context, starts a TaskQueue, locates the native library directory, picks a
 * log path, calls InitMediaLibrary and registers a headset-plug receiver. uninitialize undoes
 * these steps, detaching and releasing the session before the native library is deinitialized.
 * Private helpers route work to the TaskQueue or to YLog and read Wi-Fi address and signal data
 * through the stored Context.
 */
package com.duowan.mobile.mediaproxy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.duowan.mobile.media.TaskQueue;
import com.duowan.mobile.utils.NetworkUtils;
import com.duowan.mobile.utils.YLog;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class MediaInterface {

	static final String TAG = "MediaLibrary";
	static final int kLogTrace = 0;
	static final int kLogDebug = 1;
	static final int kLogInfo = 2;
	static final int kLogWarning = 3;
	static final int kLogError = 4;
	static final int kLogAssert = 5;

	/**
	 * A value above 0 means InitMediaLibrary succeeded.
	 */
	private long mMediaInterfaceCtx = 0;
	private String mMedialibraryPath = null;

	/**
	 * Also serves as the initialized flag: while non-null, initialize is a no-op, until
	 * uninitialize clears it.
	 */
	private Context mContext = null;
	ChannelSession mChannelSession = null;
	private TaskQueue mTaskQueue = null;
	private BroadcastReceiver mHeadsetPlugReceiver = null;

	/**
	 * Tries ApplicationInfo.nativeLibraryDir first, then the lib folder next to the files
	 * directory, and accepts a path only if it exists. A trailing separator is added, so
	 * "/data/app/pkg/lib" becomes "/data/app/pkg/lib/". It needs mContext to be set first.
	 */
	private String GetLibraryPath() {
		YLog.debug(this,"PLATFORM_VERSION = %d",Build.VERSION.SDK_INT);
		String libPath = getNativeLibDir();
		if (!isValidLibDir(libPath)) {
			libPath = getGlobalLibDir();
			if (!isValidLibDir(libPath)) {
				YLog.error(this, "[call] Failed to find lib dir.");
				libPath = null;
			}
		}
		if (libPath != null) {
			if (!libPath.endsWith(File.separator)) {
				libPath += File.separator;
			}
		}
		return libPath;
	}

	@SuppressLint("UseSparseArrays") public boolean initialize(Context context, byte[] logPath) {
		// A repeated call returns true without checking mMediaInterfaceCtx, so it reports success
		// even when the first native init failed.
		if (mContext != null) {
			YLog.info(this, "[call] mediainterface init mContext no null");
			return true;
		}
		mContext = context;
		
    	YLog.debug(this,"InitTaskQueue");
	    mTaskQueue = new TaskQueue();
	    mTaskQueue.startQueue();	    
    	String libPath = GetLibraryPath();
    	if (libPath == null) {
    		YLog.info(this, "[call] Library path is null");
    	} else {
        	YLog.info(this, "[call] Library path: %s", libPath);	    		
    	}
    	// With no log path given, it uses the external storage root plus "/yysdk/logs", encoded
    	// with the default charset.
    	if (logPath == null) {
    	    String logpathStr = Environment.getExternalStorageDirectory().getAbsolutePath();
    	    if (logpathStr != null) {
                logpathStr += "/yysdk/logs";
                logPath = logpathStr.getBytes();    	        
                tryInitMediaLibrary(Build.VERSION.SDK_INT,libPath, logPath);
    	    }else {
    	        tryInitMediaLibrary(Build.VERSION.SDK_INT,libPath, null);
    	    }
    	}else {
            tryInitMediaLibrary(Build.VERSION.SDK_INT,libPath, logPath);
    	}

	    // The headset receiver is registered below even when the native init failed.
	    if (mMediaInterfaceCtx <= 0) {
	    	YLog.error(this, "[call] Init media library failed.");
	    }
		registerHeadsetPlugReceiver();
		return mMediaInterfaceCtx > 0;		
	}
	
	/**
	 * Only Exception subclasses are caught, so a linkage Error from InitMediaLibrary propagates to
	 * the caller.
	 */
	public void tryInitMediaLibrary(int apiVersion, String libPath, byte[] logPath) {
		try {
			if (libPath == null) {
				mMediaInterfaceCtx = InitMediaLibrary(apiVersion, null,logPath);
			} else {
				mMediaInterfaceCtx = InitMediaLibrary(apiVersion, libPath.getBytes(),logPath);
			}				
		} catch (Exception e) {
			mMediaInterfaceCtx = 0;
			YLog.error(this, "[call] InitMediaLibrary failed!");			
		}
	}

	public boolean uninitialize() {
		// The receiver goes first so plug events stop reaching the session, and the session is
		// released before the library is deinitialized. The result is true only when
		// DeinitMediaLibrary returns exactly 0; a positive value is neither logged nor treated as
		// success.
		unRegisterHeadsetPlugReceiver();
		if (mChannelSession != null) {
			mChannelSession.setAndroidAudioDeviceObjects(null);
			mChannelSession.setChannelSessionCallback(null);
			mChannelSession.release();
			mChannelSession = null;
		}		
		int res = DeinitMediaLibrary();
		if (res < 0) {
			YLog.error(this, "[call] Deinit media library failed.");
		}
		mMediaInterfaceCtx = 0;
		mContext = null;
		if (mTaskQueue != null) {
			mTaskQueue.release();
			mTaskQueue = null;
		}
		return res == 0;
	}

	public void handleAppForegroundEvent() {
		HandleAppBecomeForeground();
	}

	public void handleAppBackgroundEvent() {
		HandleAppGotoBackground();
	}

	/**
	 * The handler is used only on first creation; later calls return the same session whatever
	 * handler they pass. If initialize has not run, the audio device objects are set with a null
	 * context.
	 */
	public ChannelSession getChannelSession(Handler cthrdHandler) {
		if (mChannelSession == null) {
			mChannelSession = new ChannelSession(cthrdHandler);
			mChannelSession.setAndroidAudioDeviceObjects(mContext);
		}
		return mChannelSession;
	}

	private native long InitMediaLibrary(int apiVersion, byte[] libPath, byte[] logPath);

	private native int DeinitMediaLibrary();

	private native int HandleAppBecomeForeground();

	private native int HandleAppGotoBackground();

	/**
	 * These forwarders log and drop the request when no TaskQueue exists, which is the case before
	 * initialize and after uninitialize.
	 */
	private void putToExecutor(long timestamp, int evtType, int delay, int repeat) {
		if (mTaskQueue != null) {
			mTaskQueue.putToExecutor(timestamp, evtType, delay, repeat);
		} else {
			YLog.info(this, "[call] failed to call MediaInterface.putToExecutor");
		}
	}

	private void putToQueue(long timestamp, int ppm, int ownerId, int evtType,
			int evtData) {
		if (mTaskQueue != null) {
			// Passes evtData before evtType, the reverse of this method's own parameter order.
			mTaskQueue.putToQueue(timestamp, ppm, ownerId, evtData,
					evtType);
		} else {
			YLog.info(this, "[call] failed to call MediaInterface.putToQueue");
		}
	}

	private void cancelTask(long timestamp) {
		if (mTaskQueue != null) {
			mTaskQueue.cancelTask(timestamp);
		} else {
			YLog.info(this, "[call] failed to call MediaInterface.cancelTask");
		}
	}

	private String getNativeLibDir() {
		String libPath = null;
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			// nativeLibraryDir is read by reflection; any failure returns null so GetLibraryPath
			// falls back to getGlobalLibDir.
			libPath = (String) ApplicationInfo.class.getField("nativeLibraryDir").get(
					packageInfo.applicationInfo);
		} catch (Exception e) {
			YLog.error(this, "[call] Cant get field for native lib dir", e);
			libPath = null;
		}
		return libPath;
	}

	private String getGlobalLibDir() {
		String libPath = null;
		if (null == mContext) {
			return libPath;
		}
		File dir = mContext.getFilesDir();
		if (dir == null) {
			YLog.error(this, "[call] in getGlobalLibDir dir for context is null");
			return libPath;
		} else {
			try {
				// Takes the parent of the files directory plus "lib"; for example
				// "/data/data/pkg/files" gives "/data/data/pkg/lib".
				File lib = new File(dir.getParent(), "lib");
				libPath = lib.getAbsolutePath();
			} catch (Exception e) {
				libPath = null;
				YLog.error(this, "[call] Failed to new File in getGlobalLibDir.");
			}
		}

		return libPath;
	}

	/**
	 * Only existence is checked, not whether the path is a readable directory.
	 */
	private boolean isValidLibDir(String libDir) {
		if (null == libDir) {
			return false;
		}
		File dir = new File(libDir);
		return dir.exists();
	}

	private void registerHeadsetPlugReceiver() {
		if (mHeadsetPlugReceiver == null) {
			mHeadsetPlugReceiver = new BroadcastReceiver() {
		    	@Override public void onReceive(Context context, Intent intent) {
		    		if (intent.hasExtra("state")) {
			            // A headset-plug state of 0 (unplugged) turns the loudspeaker on and 1
			            // (plugged) turns it off; other values and intents without "state" are
			            // ignored.
			            if (intent.getIntExtra("state", 0) == 0) {
			            	if (mChannelSession != null) {
			            		mChannelSession.setLoudspeakerStatus(true);
			            	}
			            }
			            else if (intent.getIntExtra("state", 0) == 1) {
			            	if (mChannelSession != null) {
			            		mChannelSession.setLoudspeakerStatus(false);
			            	}
			            }
				    }  
		    	}
		    };  
		    IntentFilter intentFilter = new IntentFilter (Intent.ACTION_HEADSET_PLUG);  
		    mContext.registerReceiver(mHeadsetPlugReceiver, intentFilter);
		}
	}

	private void unRegisterHeadsetPlugReceiver() {
		if (mHeadsetPlugReceiver != null) {
			// This relies on mContext still being set, which is why uninitialize calls it before
			// clearing mContext.
			mContext.unregisterReceiver(mHeadsetPlugReceiver);
			mHeadsetPlugReceiver = null;
		}
	}
	
	private void logText(int level, int module, String text) {
		// Assert folds into error, and levels outside 0..5 are dropped silently.
		switch (level) {
		case kLogAssert:
		case kLogError:
			YLog.error(TAG, "[module:%d] E: %s", module, text);
			break;
		case kLogWarning:
			YLog.warn(TAG, "[module:%d] W: %s", module, text);
			break;
		case kLogInfo:
			YLog.info(TAG, "[module:%d] I: %s", module, text);
			break;
		case kLogDebug:
			YLog.debug(TAG, "[module:%d] D: %s", module, text);
			break;
		case kLogTrace:
			YLog.verbose(TAG, "[module:%d] V: %s", module, text);
			break;
		}
		
	}
	
	private int getNetworkType() {
		return NetworkUtils.getMyNetworkType(mContext);
	}
	
	/**
	 * For type 1 on Wi-Fi, uses the WifiInfo address. On mobile, it returns -1 at once with no
	 * fallback. In any other case, or when Wi-Fi gives 0, it scans the interfaces. It returns -1
	 * if nothing is found or an exception occurs.
	 */
	public synchronized int getLocalAddress(int type) {
		int ip = -1;
		try {
			ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = manager.getActiveNetworkInfo();
			if (null != info) {
				if ((info.getType() == ConnectivityManager.TYPE_WIFI) && (type == 1)) {
					WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiinfo = wifiManager.getConnectionInfo();
					ip =  wifiinfo.getIpAddress();
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					YLog.error(this, "Not Support yet");
					return -1;
				}
			}
			// Fall back to the first non-loopback IPv4 interface address
			if (ip == 0 || ip == -1) {
				Enumeration nifs = NetworkInterface.getNetworkInterfaces();
				while (nifs.hasMoreElements()) {
					NetworkInterface nif = (NetworkInterface) nifs.nextElement();
					Enumeration addresses = nif.getInetAddresses();
					while (addresses.hasMoreElements()) {
						InetAddress addr = (InetAddress) addresses.nextElement();
						if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
							ip = packAddress(addr.getAddress());
							break;
						}
					}
					// The inner break leaves only the address loop; this check stops the interface
					// scan at the first usable address.
					if (ip != 0 && ip != -1) break;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
        }
		
		return ip;
	}
	
	// Packs the four address bytes into an int, least significant byte first, as WifiInfo does
	private int packAddress(byte[] ipBytes) {
	    // Bytes 192,168,1,5 trace as 5, then 0x0501, then 0x0501A8, then 0x0501A8C0.
	    int ip = 0;
	    for (int i = 3; i >= 0; i--) {
	    	ip = ip << 8 | (ipBytes[i] & 0xff);
	    }
	    return ip;
	}

	/**
	 * Returns a level from 0 to 4 from the Wi-Fi RSSI split into 5 buckets. It returns -1 when
	 * type is not 1, the active network is not Wi-Fi, there is no active network, or an exception
	 * occurs.
	 */
	public synchronized int getSignalLevel(int type) {
		try {
			ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = manager.getActiveNetworkInfo();
			if (null != info) {
				if ((info.getType() == ConnectivityManager.TYPE_WIFI) && (type == 1)) {
					WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiinfo = wifiManager.getConnectionInfo();
					int strengthLevel =  WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 5);
					YLog.debug(this,"getSignalLevel %d",strengthLevel);
					return strengthLevel;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
        }
		return -1;
	}

}
