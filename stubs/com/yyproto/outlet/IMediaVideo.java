// Stand-in for the protocol SDK's media interface (com.yyproto.outlet.IMediaVideo): exactly the
// methods that its implementation, com.c.media.MediaVideoImp, overrides.
package com.yyproto.outlet;

import android.os.Handler;

import com.c.media.ChannelSessionCallback;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YVideoView;
import com.sdk.media.VideoLiveCallback;

import java.util.ArrayList;

public interface IMediaVideo {
    void addMsgHandler(Handler handler);
    void addRenderFrameBuffer(RenderFrameBuffer buffer);
    void addSpVideoView(YSpVideoView videoView);
    void addVideoView(YVideoView videoView);
    void changeCodeRate(int codeRate, int appid);
    void closeMic();
    int getCommonConfig(int confType);
    void leave();
    void notifyPlayStatus(long userGroupId, long streamId, int status);
    void onNetworkStateChange(int state);
    void onSignal2MediaEvent(int type, int eventType, byte[] content);
    void openMic();
    void queryMicState();
    void removeMsgHandler(Handler handler);
    void removeRenderFrameBuffer(RenderFrameBuffer buffer);
    void removeSpVideoView(YSpVideoView videoView);
    void removeVideoView(YVideoView videoView);
    void setAppids(ArrayList<Integer> appids);
    void setAudioConfig(int confType, int config);
    void setAudioMode(boolean enabled);
    void setChannelSessionCallback(ChannelSessionCallback callback);
    void setCommonConfig(int confType, int config);
    boolean setLoudspeakerStatus(boolean enabled);
    void setVideoConfig(int confType, int width, int height);
    void setVideoLiveCallback(VideoLiveCallback videoLiveCallback);
    void startPlayAudio(String fileName);
    void startRecorderAudio(String fileName);
    void startRecorderAudio(String fileName, FileRecorder.IRecordLocalFileListener listener);
    void startVideo(long userGroupId, long streamId);
    void startVideoServerRecord(int appid, String position);
    void stopPlayAudio();
    void stopRecorderAudio(String fileName);
    void stopVideo(long userGroupId, long streamId);
    void stopVideoServerRecord(int appid);
    boolean switchCamera(int cameraIndex);
    void switchVoice(boolean enabled);
    void videoLiveClose();
    void videoLivePrepare(int uid);
    void videoLiveStart(int appid);
    void videoLiveStop(int appid);
}
