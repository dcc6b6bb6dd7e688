/*
 * Wraps one native media session handle and turns most calls into MediaInvoke events sent through
 * handleInvoke to HandleInvokeEvent, treating a native result of 1 as success. The constructor
 * obtains the handle. prepare and Unprepare track which uid and topSid the session is bound to.
 * release frees the camera and the native session and then zeroes the handle. handleMediaEvent
 * reposts events onto the caller-thread Handler before they reach the registered
 * ChannelSessionCallback. The camera client lives from videoLivePrepare until videoLiveClose or
 * release.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.c.media.ChannelSessionCallback;
import com.c.media.StatsReporter;
import com.sdk.media.VideoLiveCallback;
import com.duowan.mobile.utils.YLog;

import java.util.ArrayList;

public class ChannelSession {

	public static final int kServerListRenew = 0;
	public static final int kServerListAdd = 1;
	public static final int kServerListRemove = 2;

	/**
	 * switchCamera compares only against kCameraTypeFront, so any other type value, not just
	 * kCameraTypeRear, is sent as "not front".
	 */
	public static final int kCameraTypeFront = 0;
	public static final int kCameraTypeRear = 1;

	public static final int kCameraTorchModeTorchOff = 0;
	public static final int kCameraTorchModeTorchOn = 1;

	public static final int kVideoLiveQualityLow = 0;
	public static final int kVideoLiveQualityMedium = 1;
	public static final int kVideoLiveQualityHigh = 2;

	/**
	 * Used to post media events and handed to each CameraClient; it must be non-null before
	 * handleMediaEvent runs.
	 */
	private Handler callerThreadHandler = null;

	/**
	 * Native session handle passed with every HandleInvokeEvent; it is 0 when creation failed or
	 * after release.
	 */
	private long context = 0;
	private boolean isPrepared = false;
	/**
	 * mUid and mSid hold the identity of the current prepare and are 0 while unprepared.
	 */
	private int mUid = 0;
	private int mSid = 0;
	/**
	 * Owned by this session: created in videoLivePrepare and released in videoLiveClose or
	 * release.
	 */
	private CameraClient camera = null;
	AudioManager audiomanager;
	/**
	 * Receives the UnsatisfiedLinkError message when a native call cannot be linked.
	 */
	private StatsReporter mStatWrap = null;
	VideoLiveCallback mVideoLiveCallback = null;
	ChannelSessionCallback mCallback = null;

	/**
	 * Plain value holder whose fields all start at zero; as a non-static inner class it needs an
	 * enclosing ChannelSession to be constructed.
	 */
	public class VideoSPSInfo {

		public int appId;
		public long streamId;
		public int fps;
		public int width;
		public int height;

		public VideoSPSInfo() {
			appId = 0;
			streamId = 0;
			fps = 0;
			width = 0;
			height = 0;
		}

	}

	public ChannelSession(Handler cthrdHandler) {
		callerThreadHandler = cthrdHandler;

		// createInfo is sent while the context field still holds 0; the returned long becomes the
		// handle.
		try {
			context = handleInvoke(MediaInvoke.createInfo());
		} catch (Exception e) {
			context = 0;
			YLog.info(this, "channelsession Reload mediaLibrary failed!");
		}

		if (context == 0) {
			YLog.error(this, "channelsession create failed");
		}
	}

	/**
	 * A null cookie clears the prepared state and fails. While prepared with the same uid and
	 * topSid, this returns true without a native call, even if subSid, localIp, localIsp,
	 * appids or netType differ. A different uid or topSid unprepares first.
	 */
	public boolean prepare(int uid, int topSid, int subSid, byte[] cookie,
			int localIp, int localIsp, ArrayList<Integer> appids,int netType) {
		if (cookie == null) {
			isPrepared = false;
			mUid = 0;
			mSid = 0;
			YLog.error(this, "channelsession prepare failed, cookie is invalid.");
			return false;
		}

		if (isPrepared) {
			if (uid != mUid || topSid != mSid) {
				YLog.info(this, "channelsession has prepared but uinfo changed uid =%d %d,topSid=%d %d",uid,mUid,topSid,mSid);
				Unprepare();
			} else {
				YLog.info(this, "channelsession has prepare uid =%d,topSid=%d,subsid=%d",uid,topSid,subSid);
				return true;
			}
		}

		// The flag is set before the native call and replaced by its outcome below; a result other
		// than 1 leaves the session unprepared while mUid and mSid keep the new values.
		isPrepared = true;

		mUid = uid;
		mSid = topSid;
		// appids must be non-null, and a null element throws on unboxing.
		int[] appidArray = new int[appids.size()];
		for (int i = 0; i < appids.size(); i++) {
			appidArray[i] = appids.get(i);
		}
		long res = handleInvoke(MediaInvoke.prepareInfo(uid, topSid, subSid, localIp,
				localIsp,cookie, appidArray, netType));
		YLog.info(this, "channelsession prepare uid =%d,topSid=%d,subsid=%d,result=%d",uid,topSid,subSid,res);
		isPrepared = (res == 1);
		return isPrepared;
	}

	/**
	 * Returns true when nothing is prepared. Otherwise it clears local state before the native
	 * call, so the session counts as unprepared even if the native side reports failure.
	 */
	public boolean Unprepare() {
		if (!isPrepared) {
			YLog.error(this,
					"channelsession Unprepare failed, channel session is not prepared");
			return true;
		}

		isPrepared = false;

		mUid = 0;
		mSid = 0;

		long res = handleInvoke(MediaInvoke.unPrepareInfo());

		return (res == 1);
	}

	public boolean setAndroidAudioDeviceObjects(Context applicationContext) {
		return NativeSetAndroidAudioDeviceObjects(applicationContext);
	}

	/**
	 * Forwards the event type and payload with the current handle. Only UnsatisfiedLinkError is
	 * caught; it returns 0, which every caller comparing with 1 reads as failure.
	 */
	public long handleInvoke(MediaInvoke.MediaInvokeEvent invoke) {
		long result = 0;
		try {
			result = HandleInvokeEvent(context, invoke.evtType, invoke.data);
		} catch (UnsatisfiedLinkError e) {
			String info = e.getMessage();
			if ( info == null ) info = "null";
			YLog.error(this,"[call] ChannelSession.handleInvoke Crash:"+info);

			if (mStatWrap != null) {
				synchronized (this) {
					mStatWrap.reportSessionName(info);
				}
			}
		}
		return result;
	}

	public void handleMediaEvent(final int evtType, final byte[] evtData) {
		// Deliver the native event on the caller's thread
		callerThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onMediaEvent(evtType, evtData);
				} else {
					YLog.info(this,"[callBack] bug in handleMediaEvent mChannelSessionCallback == null");
				}
			}
		});
	}

	public void setChannelSessionCallback(ChannelSessionCallback callback) {
		mCallback = callback;
	}

	/**
	 * These audio calls go straight to their own native methods without the session handle, unlike
	 * the handleInvoke-based methods.
	 */
	public boolean setLoudspeakerStatus(boolean enable) {
		return NativeSetLoudspeakerStatus(enable);
		
	}
	
	public int getSpeakerVolumeRange() {
		return NativeGetSpeakerVolumeRange();
	}

	public boolean setSpeakerVolume(int volume) {
		return NativeSetSpeakerVolume(volume);
	}
	
	public boolean isPrepared() {
		return isPrepared;
	}

	/**
	 * A camera still held is released too. The handle is zeroed after the native release, so any
	 * later invoke passes 0.
	 */
	public void release() {
		if (camera != null) {
			camera.release();
			camera = null;
		}

		YLog.info(this, "channelsession release");
		handleInvoke(MediaInvoke.releaseInfo());

		context = 0;
	}

	public void updateLbsWanIp(int uid, int myIp) {
		handleInvoke(MediaInvoke.updateLbsWanIpInfo(uid, myIp));
	}

	public void updateWifiInfo(int wifiInfo) {
		handleInvoke(MediaInvoke.updateWifiInfo(wifiInfo));
	}

	public void setVideoConfig(int ratio, int resolution,int videoBitRate) {
		handleInvoke(MediaInvoke.setVideoConfigInfo(ratio, resolution,videoBitRate));
	}

	public void setAudioConfig(int bitRate, int dtx) {
		handleInvoke(MediaInvoke.setAudioConfigInfo(bitRate, dtx));
	}

	public void setCommonConfig(int key, int value) {
		handleInvoke(MediaInvoke.setCommonConfigInfo(key, value));
	}

	public int getCommonConfig(int key) {
		// The native long result is narrowed to int; a native link failure yields 0 here, not -1.
		return (int) handleInvoke(MediaInvoke.getCommonConfigInfo(key, -1));
	}

	public boolean openVideoStream(long userGroupId, long streamId) {
		long res = handleInvoke(MediaInvoke.openVideoStreamInfo(userGroupId, streamId));
		return (res == 1);
	}

	public boolean closeVideoStream(long userGroupId, long streamId) {
		long res = handleInvoke(MediaInvoke.closeVideoStreamInfo(userGroupId, streamId));
		return (res == 1);
	}

	public boolean addVideoView(YVideoView videoView) {
		long res = handleInvoke(MediaInvoke.addVideoViewInfo(videoView
				.getViewContext()));
		return (res == 1);
	}

	public boolean addRenderFrameBuffer(RenderFrameBuffer frameBuffer) {
		long res = handleInvoke(MediaInvoke.addRenderFrameBufferInfo(frameBuffer
				.getContext()));
		return (res == 1);
	}

	/**
	 * A null frameBuffer returns false with no native call; addRenderFrameBuffer has no such
	 * guard.
	 */
	public boolean removeRenderFrameBuffer(RenderFrameBuffer frameBuffer) {
		long res = 0;
		if (frameBuffer != null) {
			res = handleInvoke(MediaInvoke.removeRenderFrameBufferInfo(frameBuffer
					.getContext()));
		}
		return (1 == res);
	}

	public boolean removeVideoView(YVideoView videoView) {
		long res = 0;
		if (videoView != null) {
			res = handleInvoke(MediaInvoke.removeVideoViewInfo(videoView
					.getViewContext()));
		}
		return (res == 1);
	}



	public boolean openMicphone() {
		long res = handleInvoke(MediaInvoke.openMicInfo());
		return (res == 1);
	}

	public boolean switchSubChannel(int subSid, int parentSid) {
		YLog.info(this, "channelsession switchSubChannel subSid=%d,parentSid=%d",subSid,parentSid);
		long res = handleInvoke(MediaInvoke.changeSubChannelInfo(subSid, parentSid));
		return (res == 1);
	}

	public boolean closeMicphone() {
		long res = handleInvoke(MediaInvoke.closeMicphoneInfo());
		return (res == 1);
	}

	public boolean isMicphoneOpened() {
		long res = handleInvoke(MediaInvoke.isMicphoneOpenedInfo());
		return (res == 1);
	}

	public boolean switchChannelVoice(boolean isOpen) {
		long res = handleInvoke(MediaInvoke.switchChannelVoiceInfo(isOpen));
		return (res == 1);
	}

	public boolean isChannelVoiceEnabled() {
		long res = handleInvoke(MediaInvoke.isChannelVoiceEnabledInfo());
		return (res == 1);
	}

	public void notifyPlayStatus(long userGroupId, long streamId, int status) {
		handleInvoke(MediaInvoke.notifyPlayStatusInfo(userGroupId, streamId, status));
	}


	public void setStatWrapper(StatsReporter statWrap) {
		mStatWrap = statWrap;
	}

	public void setVideoLiveCallback(VideoLiveCallback callback) {
		mVideoLiveCallback = callback;
	}

	public void onNetworkStateChange(int netState) {
		handleInvoke(MediaInvoke.onNetworkStateChangeInfo(netState));
	}

	/**
	 * Any earlier camera is released first. The new camera exists before the native open, so it
	 * stays held even when the open fails, until videoLiveClose or release. The status listener is
	 * attached only if setVideoLiveCallback ran before this call.
	 */
	public boolean videoLivePrepare(Context context, int quality) {
		if (camera != null) {
			camera.release();
			camera = null;
		}
		camera = new CameraClient(context, callerThreadHandler);
		if (mVideoLiveCallback != null) {
			camera.setStatusListener(mVideoLiveCallback);
		}

		long res = handleInvoke(MediaInvoke.videoLiveOpenInfo(quality,0));

		return (res == 1);
	}

	public boolean videoLiveStart(int appId) {
		long res = handleInvoke(MediaInvoke.videoLiveStartInfo(appId));
		return (res == 1);
	}

	public boolean videoLiveStop(int appId) {
		long res = handleInvoke(MediaInvoke.videoLiveStopInfo(appId));
		return (res == 1);
	}

	public boolean videoLiveClose() {
		// The camera is released before the native close, as in release.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		long res = handleInvoke(MediaInvoke.videoLiveCloseInfo());
		return (res == 1);
	}

	public boolean setCameraTouchMode(int mode) {
		long res = handleInvoke(MediaInvoke.setCameraTouchModeInfo(mode));
		return (res == 1);
	}

	public void changeCodeRate(int appId, int coderate) {
		handleInvoke(MediaInvoke.changeCodeRateInfo(appId, coderate));
	}

	public void onServiceLinkConnected() {
		handleInvoke(MediaInvoke.onServiceLinkConnectedInfo());
	}

	public void onProtoLinkConnected(int wanIp) {
		handleInvoke(MediaInvoke.onProtoLinkConnectedInfo(wanIp));
	}

	public void onServiceType(int serviceType) {
		handleInvoke(MediaInvoke.onServiceTypeInfo(serviceType));
	}

	public void signal2Media(int type, byte[] data) {
		handleInvoke(MediaInvoke.signal2MediaInfo(type, data));
	}

	public boolean setVideoWaterMark(byte[] data, int x, int y) {
		long res = handleInvoke(MediaInvoke.setVideoWaterMarkInfo(data, x, y, 0,0,3));
		return (res == 1);
	}

	/**
	 * getBytes uses the platform default charset, and a null filePath throws before any native
	 * call.
	 */
	public boolean startVideoServerRecord(int appid, String filePath) {
		long res = handleInvoke(MediaInvoke.startVideoRecordInfo(appid,
				filePath.getBytes()));
		return (res == 1);
	}

	public boolean stopVideoServerRecord(int appid) {
		long res = handleInvoke(MediaInvoke.stopVideoRecordInfo(appid));
		return (res == 1);
	}

    public boolean switchCamera(int type) {
        long res = handleInvoke(MediaInvoke.switchCameraInfo(type == kCameraTypeFront));
        return (res == 1);
    }

	private native boolean NativeSetLoudspeakerStatus(boolean enable);
	private native int NativeGetSpeakerVolumeRange();
	private native boolean NativeSetSpeakerVolume(int volume);
	private native long HandleInvokeEvent(long context, int evtType, byte evtData[]);
	private native boolean NativeSetAndroidAudioDeviceObjects(Context applicationContext);

	

}
