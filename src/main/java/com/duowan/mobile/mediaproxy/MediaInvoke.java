/*
 * Every factory delegates to invoke with its fixed event number and its parameters in declaration
 * order, so a factory's parameter order is the byte order of its payload. invoke dispatches on
 * each argument's boxed runtime type: Java boxes int to Integer, long to Long and boolean to
 * Boolean, so the same number passed as a long takes 8 bytes instead of 4. No factory adds a
 * length or header for the whole payload; the event type travels beside the bytes in
 * MediaInvokeEvent.
 */
package com.duowan.mobile.mediaproxy;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds the calls into the engine. Each factory gives a MediaInvokeEvent: its event type (the
 * factories are numbered 1 to 38 in the order below) and its arguments packed in order, big-endian:
 * int 4 bytes, long 8 bytes, boolean as an int 0/1, byte[] and int[] as a 4-byte count followed by
 * the items (null as count 0). The engine's events back use the same layout.
 */
public class MediaInvoke {

	/**
	 * evtType selects the call, and data holds the packed argument bytes, an empty array for calls
	 * without arguments.
	 */
	static class MediaInvokeEvent {
		int evtType;
		byte[] data;
	}

	/**
	 * Arguments must be Integer, Long, Boolean, byte[], int[] or null, since any other type
	 * reaches the Integer cast and throws ClassCastException. A null argument writes an int 0
	 * whatever its declared type, so a null cookie or appids array encodes as an empty array.
	 */
	private static MediaInvokeEvent invoke(int evtType, Object... args) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (Object arg : args) {
				if (arg instanceof Long) {
					out.writeLong((Long) arg);
				} else if (arg instanceof Boolean) {
					out.writeInt((Boolean) arg ? 1 : 0);
				} else if (arg instanceof byte[]) {
					out.writeInt(((byte[]) arg).length);
					out.write((byte[]) arg);
				} else if (arg instanceof int[]) {
					out.writeInt(((int[]) arg).length);
					for (int value : (int[]) arg)
						out.writeInt(value);
				} else {
					out.writeInt(arg == null ? 0 : (Integer) arg);
				}
			}
		} catch (IOException e) {
			// a byte array stream does not throw
		}
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = evtType;
		// For example, switchChannelVoiceInfo(true) gives type 21 and data 00 00 00 01, and
		// openVideoStreamInfo gives 16 bytes, two longs.
		event.data = bytes.toByteArray();
		return event;
	}

	static MediaInvokeEvent createInfo() {
		// Calls with no arguments, like this one, carry an empty data array.
		return invoke(1);
	}

	static MediaInvokeEvent prepareInfo(int uid, int topSid, int subSid, int localIp, int localIsp, byte[] cookie, int[] appids, int netType) {
		// For example, with a 3-byte cookie and 2 appids the payload is 5 ints (20 bytes), 4+3 for
		// the cookie, 4+8 for the appids and 4 for netType: 43 bytes.
		return invoke(2, uid, topSid, subSid, localIp, localIsp, cookie, appids, netType);
	}

	static MediaInvokeEvent unPrepareInfo() {
		return invoke(3);
	}

	static MediaInvokeEvent releaseInfo() {
		return invoke(4);
	}

	static MediaInvokeEvent updateLbsWanIpInfo(int uid, int myIp) {
		return invoke(5, uid, myIp);
	}

	static MediaInvokeEvent updateWifiInfo(int wifiInfo) {
		return invoke(6, wifiInfo);
	}

	static MediaInvokeEvent setVideoConfigInfo(int ratio, int resolution, int videoBitRate) {
		return invoke(7, ratio, resolution, videoBitRate);
	}

	static MediaInvokeEvent setAudioConfigInfo(int bitRate, int dtx) {
		return invoke(8, bitRate, dtx);
	}

	static MediaInvokeEvent setCommonConfigInfo(int key, int value) {
		return invoke(9, key, value);
	}

	static MediaInvokeEvent getCommonConfigInfo(int key, int defaultValue) {
		return invoke(10, key, defaultValue);
	}

	static MediaInvokeEvent openVideoStreamInfo(long userGroupId, long streamId) {
		// Both ids are longs and take 8 bytes each, unlike the int ids of prepareInfo.
		return invoke(11, userGroupId, streamId);
	}

	static MediaInvokeEvent closeVideoStreamInfo(long userGroupId, long streamId) {
		return invoke(12, userGroupId, streamId);
	}

	static MediaInvokeEvent addVideoViewInfo(long viewContext) {
		return invoke(13, viewContext);
	}

	static MediaInvokeEvent addRenderFrameBufferInfo(long frameBufferContext) {
		return invoke(14, frameBufferContext);
	}

	static MediaInvokeEvent removeRenderFrameBufferInfo(long frameBufferContext) {
		return invoke(15, frameBufferContext);
	}

	static MediaInvokeEvent removeVideoViewInfo(long viewContext) {
		return invoke(16, viewContext);
	}

	static MediaInvokeEvent openMicInfo() {
		return invoke(17);
	}

	static MediaInvokeEvent changeSubChannelInfo(int subSid, int parentSid) {
		return invoke(18, subSid, parentSid);
	}

	static MediaInvokeEvent closeMicphoneInfo() {
		return invoke(19);
	}

	static MediaInvokeEvent isMicphoneOpenedInfo() {
		return invoke(20);
	}

	static MediaInvokeEvent switchChannelVoiceInfo(boolean isOpen) {
		return invoke(21, isOpen);
	}

	static MediaInvokeEvent isChannelVoiceEnabledInfo() {
		return invoke(22);
	}

	static MediaInvokeEvent notifyPlayStatusInfo(long userGroupId, long streamId, int status) {
		return invoke(23, userGroupId, streamId, status);
	}

	static MediaInvokeEvent onNetworkStateChangeInfo(int netState) {
		return invoke(24, netState);
	}

	static MediaInvokeEvent videoLiveOpenInfo(int quality, int reserved) {
		return invoke(25, quality, reserved);
	}

	static MediaInvokeEvent videoLiveStartInfo(int appId) {
		return invoke(26, appId);
	}

	static MediaInvokeEvent videoLiveStopInfo(int appId) {
		return invoke(27, appId);
	}

	static MediaInvokeEvent videoLiveCloseInfo() {
		return invoke(28);
	}

	static MediaInvokeEvent setCameraTouchModeInfo(int mode) {
		return invoke(29, mode);
	}

	static MediaInvokeEvent changeCodeRateInfo(int appId, int coderate) {
		return invoke(30, appId, coderate);
	}

	static MediaInvokeEvent onServiceLinkConnectedInfo() {
		return invoke(31);
	}

	static MediaInvokeEvent onProtoLinkConnectedInfo(int wanIp) {
		return invoke(32, wanIp);
	}

	static MediaInvokeEvent onServiceTypeInfo(int serviceType) {
		return invoke(33, serviceType);
	}

	static MediaInvokeEvent signal2MediaInfo(int type, byte[] data) {
		return invoke(34, type, data);
	}

	static MediaInvokeEvent setVideoWaterMarkInfo(byte[] data, int x, int y, int width, int height, int position) {
		// The watermark bytes come first, as a count and then the bytes, and the five ints follow,
		// so the offset of x depends on the data length.
		return invoke(35, data, x, y, width, height, position);
	}

	static MediaInvokeEvent startVideoRecordInfo(int appid, byte[] path) {
		return invoke(36, appid, path);
	}

	static MediaInvokeEvent stopVideoRecordInfo(int appid) {
		return invoke(37, appid);
	}

	static MediaInvokeEvent switchCameraInfo(boolean front) {
		return invoke(38, front);
	}
}
