/*
 * Receives media SDK notifications through a Handler and turns them into playback on four activity
 * layouts: whiteboard, desktop share, speaker camera and podium camera. Each stream notification
 * is routed by its state to arrival, start or stop handling. Arrival decodes the ids, records the
 * stream in mCurStreamList and binds its id to one slot, and startVideo then creates a view for it
 * and links it. The slot stream-id fields are the shared state that getAvailLayout, stop, pause
 * and resume all key on, with 0 meaning unbound. Camera streams that come before speakerUid is
 * known are parked in untreatedStreamInfo until takeUntreatedStreamInfo replays them.
 */
package com.yy.android.yyedu.course.controller;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.sdk.media.DownlinkPlrInfo;
import com.c.media.IdHolder;
import com.c.media.IntPair;
import com.c.media.IntRange;
import com.c.media.CountHolder;
import com.sdk.media.LiveBroadcastInfo;
import com.sdk.media.StreamInfo;
import com.duowan.mobile.mediaproxy.PlayNotify;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.yy.android.educommon.log.Logger;
import com.yy.android.yyedu.course.activity.ChannelActivity;
import com.yy.android.yyedu.course.models.UserAudioVolume;
import com.yy.android.yyedu.course.utils.NumberUtils;
import com.yyproto.outlet.IMediaVideo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 频道视频控制中心
 */
public class ChannelVideoController {

    private static final String TAG = "ChannelVideoController";

    /**
     * Media SDK handle that gets the message handler and every view registration, start and stop
     * call.
     */
    private IMediaVideo iMediaVideo;
    private ChannelActivity activity;

    /**
     * Stream id bound to each slot, 0 when none. getAvailLayout matches against these in the order
     * whiteboard, desktop share, camera, podium, so a stream is found through the id field it was
     * stored in.
     */
    private long whiteboardStreamId;
    private long desktopSharedStreamId;
    private long podiumCameraVideoStreamId;
    private long cameraStreamId;

    /**
     * Saved with each bound stream id. startVideo and stopVideo take the group id from their
     * callers, not from these fields.
     */
    private long desktopSharedGroupId;
    private long whiteboardGroupId;
    private long podiumCameraVideoGroupId;
    private long cameraGroupId;

    private boolean whiteboardVideoPlaying = false;
    /**
     * Set on the first start of the whiteboard stream. Apart from setWhiteboardVideoEverPlay
     * nothing here clears it, and unsubscribeVideoStreams leaves it as it is.
     */
    private boolean isWhiteboardVideoEverPlay = false;
    private boolean desktopShareVideoPlaying = false;
    private boolean cameraVideoPlaying = false;
    private boolean podiumCameraVideoPlaying = false;

    private PlayNotify.PlayListner whiteboardVideoListner;
    private PlayNotify.PlayListner desktopSharedVideoListner;
    private PlayNotify.PlayListner cameraVideoListner;
    private PlayNotify.PlayListner podiumCameraVideoListner;

    /**
     * Streams accepted by onVideoStreamArrive. isStreamExist uses it to drop repeated arrivals,
     * and stopSubscribeVideo walks it to stop each one.
     */
    private List<StreamInfo> mCurStreamList = new ArrayList<StreamInfo>();
    // 未处理的流信息
    private HashMap<Long, StreamInfo> untreatedStreamInfo = new HashMap<Long, StreamInfo>();

    /**
     * One entry per uid, updated in place by onAudioVolumeArrived.
     */
    private List<UserAudioVolume> allPersonVolume = new ArrayList<UserAudioVolume>();

    private MsgHandler msgHandler;

    /**
     * Empty array used only as a monitor, so that view setup in startVideo and teardown in
     * stopVideo never interleave.
     */
    private byte[] videoLock = new byte[0];

    /**
     * Screens are kept on from construction. The handler registered here is removed again by
     * destroy.
     */
    public ChannelVideoController(IMediaVideo mediaVideo, ChannelActivity activity) {
        iMediaVideo = mediaVideo;
        this.activity = activity;
        makeSurface(true);
        msgHandler = new MsgHandler(this);
        mediaVideo.addMsgHandler(msgHandler);
    }

    /**
     * Returns null for an id no slot holds. Callers guard against an id of 0, which would
     * otherwise match an empty slot.
     */
    private YVideoViewLayout getAvailLayout(long streamId) {
        if (streamId == whiteboardStreamId) {
            return activity.whiteboardVideoLayout;
        } else if (streamId == desktopSharedStreamId) {
            return activity.desktopShareVideoLayout;
        } else if (streamId == cameraStreamId) {
            return activity.cameraVideoLayout;
        } else if(streamId == podiumCameraVideoStreamId) {
            return activity.podiumCameraVideoLayout;
        } else {
            return null;
        }
    }

    /**
     * Linear scan. The boxed id is unboxed for each comparison, so values are compared and not
     * references.
     */
    private boolean isStreamExist(Long streamId) {
        for (Iterator<StreamInfo> iter = mCurStreamList.iterator(); iter.hasNext();) {
            StreamInfo streamInfo = iter.next();
            if (streamInfo.streamId == streamId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only called with true in this class. The podium layout's flag is not set.
     */
    private void makeSurface(boolean flag) {
        if (null != activity.whiteboardVideoLayout) {
            activity.whiteboardVideoLayout.setKeepScreenOn(flag);
        }

        if (null != activity.cameraVideoLayout) {
            activity.cameraVideoLayout.setKeepScreenOn(flag);
        }

        if (null != activity.desktopShareVideoLayout) {
            activity.desktopShareVideoLayout.setKeepScreenOn(flag);
        }
    }

    final void onAudioSpeakerInfo(IntPair intPair) {
        Logger.info(this, "audioSpeakerInfo,%d %d", intPair.uid, intPair.state);
        activity.onAudioSpeakerInfo(intPair);
    }

    /**
     * Updates the entry for a known uid and returns. A first report for a uid appends a new entry.
     * Example: reports for uid 7, then 9, then 7 leave two entries, with uid 7 holding the volume
     * and time of the third report.
     */
    final void onAudioVolumeArrived(IntRange intRange) {
        Logger.debug(this, "AudioVolumeInfo,%d / %d / %d", intRange.uid, intRange.volume, activity.userInfo.getUid());

        for (int i = 0; i < allPersonVolume.size(); i++) {
            UserAudioVolume userAudioVolume = allPersonVolume.get(i);
            if (intRange.uid == userAudioVolume.uid) {
                userAudioVolume.volume = intRange.volume;
                userAudioVolume.volumeTime = System.currentTimeMillis();
                // Writes back the same object already at index i.
                allPersonVolume.set(i, userAudioVolume);
                return;
            }
        }

        UserAudioVolume userAudioVolume = new UserAudioVolume(intRange.uid,
                intRange.volume);
        allPersonVolume.add(userAudioVolume);
    }

    /**
     * subsid here is the publisher uid decoded from the stream id. The speaker's stream takes the
     * camera slot. Any other user's stream, except the local user's own, takes the podium slot and
     * overwrites any id it held.
     */
    private void onCameraVideoArrived(long groupId, long streamId, long subsid) {

        Logger.info("\"CAMERA_VIDEO", "\"CAMERA_VIDEO onCameraVideoArrived : " + subsid + " / " + activity.speakerUid);

        if (subsid == activity.speakerUid) {
            if (null != activity.cameraVideoLayout) {
                cameraStreamId = streamId;
                cameraGroupId = groupId;
                startVideo(groupId, streamId);
            }

        } else if ((subsid != activity.userInfo.getUid()) && (null != activity.podiumCameraVideoLayout)) {
            podiumCameraVideoStreamId = streamId;
            podiumCameraVideoGroupId = groupId;
            startVideo(groupId, streamId);
        }
    }

    /**
     * Binds and starts the stream first. If the activity already has a video type above 0 other
     * than 10039, the method returns early: the stream plays, but desktopShareVideoPlaying stays
     * false and the share UI is not shown.
     */
    private void onDesktopShareArrived(long groupId, long streamid) {
        if (null != activity.desktopShareVideoLayout) {
            desktopSharedStreamId = streamid;
            desktopSharedGroupId = groupId;
            startVideo(groupId, streamid);
            if (activity != null) {
                if (activity.getVideoType() > 0 && activity.getVideoType() != 10039) {
                    return;
                }
                activity.showVideoArea();
            }
            activity.setVideoType(10039);
            if (activity != null) {
                activity.showDesktopShare();
                activity.showDesktopShareControls();
            }
            desktopShareVideoPlaying = true;
        }
    }

    final void onMicStateInfoNotify(IdHolder idHolder) {
        Logger.debug(this, "MicStateInfo state: %d ", idHolder.state);
    }

    final void onVideoDownlinkPlr(DownlinkPlrInfo plrInfo) {
        Logger.info(this, "videoDownlinkPlrInfo,%d %d %f", plrInfo.appid, plrInfo.uid, plrInfo.lossRate);
    }

    final void onVideoRenderInfo (CountHolder countHolder) {
        Logger.info(this, "videoRederInfo,state:%d", countHolder.state);

    }

    /**
     * Handles state-1 notifications and parked replays. The dispatch is chosen by sid and
     * publishId, and only one slot handler runs per call.
     */
    private void onVideoStreamArrive(StreamInfo streamInfo) {
        long userGroup = streamInfo.userGroupId;
        long streamId = streamInfo.streamId;
        int publishId = streamInfo.publishId;
        Logger.info(TAG, "videoViewControler streamNotify recv userGroup:%d,streamId:%d,publishId:%d",
                userGroup, streamId, publishId);
        // A repeated arrival for a listed stream is dropped, so a slot is never started twice for
        // the same id.
        if (isStreamExist(streamId)) {
            Logger.info(TAG, "videoViewControler streamNotify streamId:%d exist,do nothing", streamId);
            return;
        }

        // The group id is split into two 4-byte halves. Bytes 0-3 give subsid, which is only
        // logged. Bytes 4-7 give sid, which selects the handler below.
        byte[] groupId = NumberUtils.longToBytes(userGroup);
        byte[] subsidBytes = Arrays.copyOfRange(groupId, 0, 4);
        byte[] sidBytes = Arrays.copyOfRange(groupId, 4, 8);
        long subsid = NumberUtils.intToLong(NumberUtils.byteToInt(subsidBytes));
        int sid = NumberUtils.byteToInt(sidBytes);

        // Bytes 0-3 of the stream id give the uid that onCameraVideoArrived compares with the
        // speaker and the local user.
        byte[] streamIdB = NumberUtils.longToBytes(streamId);
        subsidBytes = Arrays.copyOfRange(streamIdB, 0, 4);
        long uid = NumberUtils.intToLong(NumberUtils.byteToInt(subsidBytes));
        Logger.info(TAG, "onVideoStreamArrive groupId = " + userGroup + ", subSid = " + subsid + ", appid = " + sid);

        // The stream is listed before dispatch, so the camera branches must remove it again when
        // they park it. Streams with an unmatched sid stay listed.
        mCurStreamList.add(streamInfo);
        // For sid 10039, publishId decides: 0 or any unlisted value goes to desktop share, 10051
        // to whiteboard, 10085 to camera. A sid of 10051 or 10085 alone selects whiteboard or
        // camera directly.
        switch (sid) {
            case 10039:
                switch (publishId) {
                    case 0:
                        onDesktopShareArrived(userGroup, streamId);
                        break;
                    case 10051:
                        onWhiteboardArrived(userGroup, streamId);
                        break;
                    case 10085: // 视频
                        if(activity.speakerUid == 0){ // userId 还没获取到时放入到未处理的数组中
                            // Removing the entry lets the later replay through
                            // takeUntreatedStreamInfo pass isStreamExist instead of being dropped
                            // as a duplicate.
                            mCurStreamList.remove(streamInfo);
                            Logger.info("CAMERA_VIDEO", "CAMERA_VIDEO onVideoStreamArrive  untreatedStreamInfo: " + streamId);
                            untreatedStreamInfo.put(streamId, streamInfo);
                        } else {
                            onCameraVideoArrived(userGroup, streamId, uid);
                        }

                        break;
                    default:
                        onDesktopShareArrived(userGroup, streamId);
                }
                break;

            case 10051:
                onWhiteboardArrived(userGroup, streamId);
                break;

            case 10085:
                if(activity.speakerUid == 0) { // userId 还没获取到时放入到未处理的数组中
                    // The map is keyed by stream id, so a later parked notification for the same
                    // stream replaces this one.
                    mCurStreamList.remove(streamInfo);
                    Logger.info("CAMERA_VIDEO", "CAMERA_VIDEO onVideoStreamArrive  untreatedStreamInfo: " + streamId);
                    untreatedStreamInfo.put(streamId, streamInfo);
                } else {
                    onCameraVideoArrived(userGroup, streamId, uid);
                }
                break;

            default:
                Logger.warn(TAG, "videoViewControler streamNotify no view for streamId:%d", streamId);
                break;
        }

    }

    /**
     * The state is 1 for a new stream, 2 for started and 3 for stopped. Other values are ignored.
     */
    final void onVideoStreamInfoNotify(StreamInfo streamInfo) {
        Logger.info("CAMERA_VIDEO", "CAMERA_VIDEO onVideoStreamInfoNotify  streamInfo: " + streamInfo.state);
        switch (streamInfo.state) {
            case 1:
                // new stream
                onVideoStreamArrive(streamInfo);
                break;

            case 2:
                onVideoStreamStart(streamInfo);
                break;

            case 3:
                // stream stop
                onVideoStreamStop(streamInfo);
                break;

            default:
                break;
        }
    }

    /*
     * stream start
     */
    private void onVideoStreamStart(StreamInfo streamInfo) {
        // Only a stream already bound by an arrival has an effect here. The whiteboard and
        // desktop-share playing flags are set on arrival, not here.
        long streamId = streamInfo.streamId;

        if (whiteboardStreamId == streamId) {
            isWhiteboardVideoEverPlay = true;
            if (activity != null) {
                activity.onWhiteboardVideoStart();
                activity.showVideoArea();
            }
        } else if (desktopSharedStreamId == streamId) {
            if (activity != null) {
                activity.showVideoArea();
            }
        } else if (cameraStreamId == streamId) {
            if (activity != null) {
                activity.onCameraVideoStateChanged(true);
            }

            cameraVideoPlaying = true;
        } else if (podiumCameraVideoStreamId == streamId) {
            if (activity != null) {
                activity.onPodiumCameraVideoStateChanged(true);
            }

            podiumCameraVideoPlaying = true;
        } else {
            if (activity.speakerUid == 0) {// userId 还没获取到时放入到未处理的数组中
                // An unknown id is parked only while speakerUid is 0, and is otherwise ignored.
                // Replay treats states 1 and 2 alike, so a parked start still binds the stream.
                untreatedStreamInfo.put(streamId, streamInfo);
            }
        }

    }

    /*
     * stream stop
     */
    private void onVideoStreamStop(StreamInfo streamInfo) {
        long groupId = streamInfo.userGroupId;
        long streamId = streamInfo.streamId;
        Logger.info(TAG, "onVideoStreamStop userGroup:%d,streamId:%d", groupId, streamId);
        // Only bound streams are handled, and a stop for any other id leaves mCurStreamList
        // unchanged; while speakerUid is 0 it is parked like a start. stopVideo runs before the id
        // is reset because it finds the layout by that id.
        if (whiteboardStreamId == streamId) {
            stopVideo(groupId, streamId);
            if (activity != null) {
                activity.onWhiteboardVideoStop();
            }
            whiteboardStreamId = 0;
            whiteboardVideoPlaying = false;
            removeStreamInfo(streamId);
        } else if (cameraStreamId == streamId) {
            stopVideo(groupId, streamId);
            if (activity != null) {
                activity.onCameraVideoStateChanged(false);
            }
            cameraStreamId = 0;
            cameraVideoPlaying = false;
            removeStreamInfo(streamId);
        } else if (podiumCameraVideoStreamId == streamId) {
            stopVideo(groupId, streamId);
            if (activity != null) {
                activity.onPodiumCameraVideoStateChanged(false);
            }
            podiumCameraVideoStreamId = 0;
            podiumCameraVideoPlaying = false;
            removeStreamInfo(streamId);
        } else if (desktopSharedStreamId == streamId) {
            stopVideo(groupId, streamId);
            // Unlike the other branches, the id is cleared before the activity callbacks run.
            desktopSharedStreamId = 0;
            if (activity != null) {
                activity.hideDesktopShare();
                activity.hideDesktopShareControls();
            }
            desktopShareVideoPlaying = false;
            removeStreamInfo(streamId);
        } else if (activity.speakerUid == 0) {
            // Overwrites a parked arrival, so takeUntreatedStreamInfo replays the stop instead.
            untreatedStreamInfo.put(streamId, streamInfo);
        }
    }

    final void onVideoliveBroadcastNotify(LiveBroadcastInfo broadcastInfo) {
        Logger.info(this,"ideoliveBroadcast,%d %d %d", broadcastInfo.appid,broadcastInfo.uid,broadcastInfo.state);
    }

    /**
     * Unlike desktop share, this sets video type 10051 and shows the layout whatever type was set
     * before.
     */
    private void onWhiteboardArrived(long userGroupId, long streamId) {
        if (null != activity.whiteboardVideoLayout) {
            whiteboardStreamId = streamId;
            whiteboardGroupId = userGroupId;
            startVideo(userGroupId, streamId);
            activity.setVideoType(10051);
            if (null != activity) {
                activity.onWhiteboardArrived();
            }
            activity.whiteboardVideoLayout.setVisibility(View.VISIBLE);
            whiteboardVideoPlaying = true;
        }
    }

    /**
     * Removes only the first entry with the id. The duplicate check on arrival keeps ids unique in
     * the list.
     */
    private void removeStreamInfo(Long streamId) {
        for (int indexOfStreamList = 0; indexOfStreamList < mCurStreamList.size(); indexOfStreamList++) {
            if (mCurStreamList.get(indexOfStreamList).streamId == streamId) {
                mCurStreamList.remove(indexOfStreamList);
                return;
            }
        }
    }

    /**
     * Start video
     */
    private void startVideo(long userGroupId, long streamId) {
        synchronized (videoLock) {
            // Zero means unbound. The caller must already have stored streamId in its slot field,
            // because the layout is found through getAvailLayout.
            if (userGroupId == 0 || streamId == 0) {
                return;
            }
            // The layout's previous view is discarded and a new one created. The settings below
            // depend on which slot holds the id.
            YSpVideoView videoView = getAvailLayout(streamId).clearAndCreateNewView();
            if (null != videoView) {

                if (streamId == whiteboardStreamId) {
                    if (videoView instanceof SurfaceView) {
                        ((SurfaceView) videoView).setZOrderMediaOverlay(true);
                    }
                    if (null != whiteboardVideoListner) {
                        videoView.setPlayListner(whiteboardVideoListner);
                    }
                }

                if (streamId == desktopSharedStreamId) {
                    if (videoView instanceof SurfaceView) {
                        ((SurfaceView) videoView).setZOrderMediaOverlay(true);
                    }
                    if (null != desktopSharedVideoListner) {
                        videoView.setPlayListner(desktopSharedVideoListner);
                    }
                }

                if (streamId == cameraStreamId) {
                    videoView.setScaleMode(YSpVideoView.ScaleMode.ClipToBounds);
                    if (null != cameraVideoListner) {
                        videoView.setPlayListner(cameraVideoListner);
                    }
                }

                if (streamId == podiumCameraVideoStreamId) {
                    videoView.setScaleMode(YSpVideoView.ScaleMode.ClipToBounds);
                    if (null != podiumCameraVideoListner) {
                        videoView.setPlayListner(podiumCameraVideoListner);
                    }
                }

                // The view is registered with the SDK and linked to the stream before playback is
                // requested.
                iMediaVideo.addSpVideoView(videoView);
                videoView.linkToStream(userGroupId, streamId);
                iMediaVideo.startVideo(userGroupId, streamId);
            }
        }
    }

    /**
     * Stop watching video
     */
    private void stopVideo(long groupId, long streamId) {
        synchronized (videoLock) {
            // Teardown runs in the reverse order of startVideo: SDK stop, unlink, unregister, then
            // hide and release the view.
            if (groupId == 0 || streamId == 0) {
                return;
            }
            YVideoViewLayout videoLayout = getAvailLayout(streamId);
            // no layout is bound to this stream any more
            if (videoLayout == null) {
                return;
            }
            YSpVideoView videoView = videoLayout.getExistingView();
            iMediaVideo.stopVideo(groupId, streamId);
            videoView.unLinkFromStream(groupId, streamId);
            iMediaVideo.removeSpVideoView(videoView);
            videoView.setVisibility(View.GONE);
            videoView.release();
        }
    }

    private void updateStreamState(long streamId, int newState) {
        // Sets the state of the first listed entry with this id. An unlisted id changes nothing.
        for (int index = 0; index < mCurStreamList.size(); index++) {
            if (mCurStreamList.get(index).streamId == streamId) {
                mCurStreamList.get(index).state = newState;
                return;
            }
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Every listed stream is stopped and all slots cleared before the handler is unregistered.
        unsubscribeVideoStreams();
        iMediaVideo.removeMsgHandler(msgHandler);
        msgHandler = null;
    }

    public List<UserAudioVolume> getAllVolume() {
        // Returns the live list, so later volume reports change what the caller holds.
        return allPersonVolume;
    }

    public boolean isCameraVideoPlaying() {
        return cameraVideoPlaying;
    }

    public boolean isDesktopShareVideoPlaying() {
        return desktopShareVideoPlaying;
    }

    public boolean isWhiteboardVideoEverPlay() {
        return isWhiteboardVideoEverPlay;
    }

    public boolean isWhiteboardVideoPlaying() {
        return whiteboardVideoPlaying;
    }

    /**
     * on sub channel changed
     *
     * @param sid    new sid
     * @param subsid new subsid
     */
    public void onChangeSubChannel(int sid, int subsid) {
        // sid and subsid are only logged. All streams are dropped, so the new sub channel's
        // streams are handled as fresh arrivals.
        Logger.debug(TAG, "channelControler onChangeSubChannel,sid:%d,subsid:%d", sid, subsid);
        unsubscribeVideoStreams();
    }

    public void onVideoDownLinkPlr(int sid, int subsid, float plr) {
        Logger.info(TAG, "onVideoDownLinkPlr appid = " + sid + ", uid = " + subsid + ", plr = " + plr);
    }

    /**
     * pause all video stream
     */
    public void pauseAllVideo() {
        // Unbound slots hold 0, and pauseVideo skips them.
        pauseVideo(whiteboardStreamId);
        pauseVideo(desktopSharedStreamId);
        pauseVideo(podiumCameraVideoStreamId);
        pauseCameraVideo();
    }

    /**
     * pause camera video
     */
    public void pauseCameraVideo() {
        pauseVideo(cameraStreamId);
    }

    /**
     * pause video by stream id
     *
     * @param streamId stream id
     */
    public void pauseVideo(long streamId) {
        // Exceptions from the view are caught and printed, so one failing slot does not keep
        // pauseAllVideo or resumeAllVideo from reaching the rest.
        if (streamId != 0) {
            try {
                YVideoViewLayout videoLayout = getAvailLayout(streamId);
                if (videoLayout != null) {
                    videoLayout.getExistingView().onPause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新布局
     */
    public void reArrangeViews() {
        // Rearranges at most one layout: the whiteboard if it is playing, otherwise desktop share
        // if it is playing. Camera layouts are never rearranged here.
        if (isWhiteboardVideoPlaying()) {
            YVideoViewLayout videoLayout = getAvailLayout(whiteboardStreamId);
            if (videoLayout != null) {
                videoLayout.reArrangeViews();
            }
        } else if (isDesktopShareVideoPlaying()) {
            YVideoViewLayout videoLayout = getAvailLayout(desktopSharedStreamId);
            if (videoLayout != null) {
                videoLayout.reArrangeViews();
            }
        }
    }

    /**
     * resume all video stream
     */
    public void resumeAllVideo() {
        resumeVideo(whiteboardStreamId);
        resumeVideo(desktopSharedStreamId);
        resumeVideo(podiumCameraVideoStreamId);
        resumeCameraVideo();
    }

    /**
     * resume camera video
     */
    public void resumeCameraVideo() {
        resumeVideo(cameraStreamId);
    }

    /**
     * resume video by stream id
     *
     * @param streamId stream id
     */
    public void resumeVideo(long streamId) {
        // Mirrors pauseVideo: 0 is skipped, and an unbound id finds no layout.
        if (streamId != 0) {
            try {
                YVideoViewLayout videoLayout = getAvailLayout(streamId);
                if (videoLayout != null) {
                    videoLayout.getExistingView().onResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 设置摄像头视频监听器
     *
     * @param cameraVideoListner 视频监听器
     */
    public void setCameraVideoListner(PlayNotify.PlayListner cameraVideoListner) {
        // Listeners are attached when startVideo creates a view, so each setter affects only the
        // next start of its slot.
        this.cameraVideoListner = cameraVideoListner;
    }

    /**
     * 设置桌面共享视频监听器
     *
     * @param desktopSharedVideoListner 视频监听器
     */
    public void setDesktopSharedVideoListner(PlayNotify.PlayListner desktopSharedVideoListner) {
        this.desktopSharedVideoListner = desktopSharedVideoListner;

    }

    /**
     * 设置讲台视频监听器
     *
     * @param podiumCameraVideoListner 视频监听器
     */
    public void setPodiumCameraVideoListner(PlayNotify.PlayListner podiumCameraVideoListner) {
        this.podiumCameraVideoListner = podiumCameraVideoListner;
    }

    public void setWhiteboardVideoEverPlay(boolean everPlay) {
        isWhiteboardVideoEverPlay = everPlay;
    }

    /**
     * 设置白板视频监听器
     *
     * @param whiteboardVideoListner 视频监听器
     */
    public void setWhiteboardVideoListner(PlayNotify.PlayListner whiteboardVideoListner) {
        this.whiteboardVideoListner = whiteboardVideoListner;
    }

    /**
     * 停止订阅视频
     */
    public void stopSubscribeVideo() {
        // Stops each listed stream but keeps the list and the slot ids. An id whose slot was
        // cleared finds no layout, and stopVideo returns.
        for (int index = 0; index < mCurStreamList.size(); index++) {
            stopVideo(mCurStreamList.get(index).userGroupId, mCurStreamList.get(index).streamId);
        }

    }

    // 取未取的流信息
    public void takeUntreatedStreamInfo() {
        // Call this once speakerUid is known. Each parked arrival or start is replayed as an
        // arrival followed by a start, so the ids are bound before the start is matched, and a
        // parked stop as a stop. The map is cleared after the loop.
        Logger.info("CAMERA_VIDEO", "CAMERA_VIDEO takeUntreatedStreamInfo : " + untreatedStreamInfo.size());
        if (untreatedStreamInfo.size() > 0) {
            // The map holds at most one entry per stream id: the latest notification parked for
            // it.
            for (StreamInfo streamInfo : untreatedStreamInfo.values()) {
                Logger.info("CAMERA_VIDEO", "CAMERA_VIDEO takeUntreatedStreamInfo ----: " + streamInfo.state);
                switch (streamInfo.state) {
                    case 1:
                    case 2:
                        onVideoStreamArrive(streamInfo);
                        onVideoStreamStart(streamInfo);
                        break;
                    case 3:
                        onVideoStreamStop(streamInfo);
                        break;
                    default:
                        break;
                }
            }
            untreatedStreamInfo.clear();
        }
    }

    /**
     * 取消订阅所有视频
     */
    public void unsubscribeVideoStreams() {
        stopSubscribeVideo();
        // A stream announced again after this is handled as a new arrival.
        mCurStreamList.clear();
        cameraStreamId = 0;
        whiteboardStreamId = 0;
        desktopSharedStreamId = 0;
        podiumCameraVideoStreamId = 0;
        whiteboardVideoPlaying = false;
        desktopShareVideoPlaying = false;
        cameraVideoPlaying = false;
        podiumCameraVideoPlaying = false;
    }

    /**
     * Holds the controller weakly, so messages that come after it is collected are dropped. Each
     * message code casts msg.obj to the payload type that code carries.
     */
    static class MsgHandler extends Handler {

    	private WeakReference<ChannelVideoController> mRef;

        public MsgHandler(ChannelVideoController controller) {
            mRef = new WeakReference<ChannelVideoController>(controller);
        }

        @Override
    	public void handleMessage(Message msg) {
            ChannelVideoController controller = mRef.get();
            if (null != controller) {
                switch (msg.what) {
                case 204:
                    controller.onAudioVolumeArrived((IntRange) msg.obj);
                    break;
                case 102:
                    // Stream notifications. The controller dispatches further on StreamInfo.state.
                    controller.onVideoStreamInfoNotify((StreamInfo) msg.obj);
                    break;
                case 105:
                    controller.onVideoliveBroadcastNotify((LiveBroadcastInfo) msg.obj);
                    break;
                case 103:
                    controller.onVideoRenderInfo((CountHolder) msg.obj);
                    break;
                case 104:
                    controller.onVideoDownlinkPlr((DownlinkPlrInfo) msg.obj);
                    break;
                case 203:
                    controller.onMicStateInfoNotify((IdHolder) msg.obj);
                    break;
                case 202:
                    controller.onAudioSpeakerInfo((IntPair) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
                }
            }
    	}
    }
}
