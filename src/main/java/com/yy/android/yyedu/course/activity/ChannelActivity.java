/*
 * Joins the lesson's channel in onCreate and waits on sessionHandler for the result, with a
 * delayed MSG_JOIN_TIMEOUT message acting as the timeout that the result cancels. Channel data
 * arrives as CardPacket frames: chats and chat limits become entries of chatLines, which
 * chatHandler redraws into six fixed rows on the main thread. Outgoing chats pass checkChat first;
 * sendChat then sends them and stamps the time the next check measures from. videoController also
 * marks the classroom as entered: leaveChannel destroys and nulls it, so leaving runs once whether
 * exit or onDestroy comes first, and each video call checks it for null.
 */
package com.yy.android.yyedu.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c.media.IntPair;
import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.yy.android.educommon.dialog.CommonDialogBuilder;
import com.yy.android.educommon.dialog.DialogBuilder;
import com.yy.android.educommon.log.Logger;
import com.yy.android.educommon.utils.ToastUtils;
import com.yy.android.yyedu.course.ColorResources;
import com.yy.android.yyedu.course.CourseApplication;
import com.yy.android.yyedu.course.CourseGuideUrl;
import com.yy.android.yyedu.course.CourseLayoutIds;
import com.yy.android.yyedu.course.CourseStringIds;
import com.yy.android.yyedu.course.CourseViewIds;
import com.yy.android.yyedu.course.controller.ChannelVideoController;
import com.yy.android.yyedu.course.handler.CardHandler;
import com.yy.android.yyedu.course.models.ChatLineWrapper;
import com.yy.android.yyedu.course.models.UserInfo;
import com.yy.android.yyedu.course.protocol.card.CardPacket;
import com.yy.android.yyedu.course.stats.ActionStats;
import com.yy.android.yyedu.course.utils.NumberUtils;
import com.yy.android.yyedu.course.widget.ChatInputDialog;
import com.yy.android.yyedu.course.widget.ChatLineLayout;
import com.yy.android.yyedu.course.widget.QuickReplyWindow;
import com.yy.android.yyedu.course.widget.WaveformView;
import com.yyproto.login.LoginData;
import com.yyproto.outlet.ISession;
import com.yyproto.outlet.SessEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 教室: the screen of one lesson. It joins the lesson's channel, shows the courseware page and the
 * lesson video, and holds the chat, the bars and menus and the flowers; the listeners and runnables
 * of this package call back into it.
 */
public class ChannelActivity extends Activity {

    /** The lesson to enter: course and lesson ids (long), channel and sub-channel ids (int). */
    public static final String EXTRA_COURSE_ID = "courseId";
    public static final String EXTRA_LESSON_ID = "lessonId";
    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_SUB_CHANNEL_ID = "subChannelId";

    private static final String TAG = "ChannelActivity";
    /**
     * showChatLines fills these rows with the last six chat lines, the oldest of them in the first
     * row.
     */
    private static final int[] CHAT_LINE_IDS = {CourseViewIds.chat_line0, CourseViewIds.chat_line1,
            CourseViewIds.chat_line2, CourseViewIds.chat_line3, CourseViewIds.chat_line4, CourseViewIds.chat_line5};
    /** The chat rules: the longest chat, and the shortest time between two of the member's chats. */
    private static final int MAX_CHAT_LENGTH = 50;
    private static final long CHAT_INTERVAL = 3000L;
    /**
     * How long to wait for the join result, 15 s; the result removes the pending timeout message.
     */
    private static final long JOIN_TIMEOUT = 15000L;
    /**
     * How long the quick reply panel stays after it is opened; each opening restarts the wait.
     */
    private static final long PANEL_TIMEOUT = 5000L;
    /** sessionHandler's own message: the join took too long. */
    private static final int MSG_JOIN_TIMEOUT = 1;

    WaveformView waveform;
    PopupWindow popupDialog;
    PopupWindow menuPopup;
    long courseId;
    long lessonId;
    /**
     * Starts true; the camera row shows only while this is set and the video plays.
     */
    boolean cameraOpened = true;
    ISession sessionClient;
    int channelId;
    int subChannelId;
    /**
     * checkChat refuses any text found here (result 6); sendQuickReply adds each reply it sends.
     */
    List<String> sentChats = new ArrayList<String>();
    ChatInputDialog chatInput;
    /**
     * Set by a CHAT_LIMIT card for uid 0, the whole channel; isChatLimitedMe is set by one for
     * this member's uid.
     */
    boolean isChatLimited;
    boolean isChatLimitedMe;
    /**
     * Every chat and notice line in arrival order; only the last six are on screen.
     */
    List<ChatLineWrapper> chatLines = new ArrayList<ChatLineWrapper>();
    Handler chatHandler;
    View chatListView;
    View chatInputButton;
    View quickReplyButton;
    View quickReplyPanel;
    int flowerCount;
    CardHandler cardHandler;
    /**
     * Set together with speakerUid in onAudioSpeakerInfo.
     */
    int receiverId;
    public UserInfo userInfo;
    View animatedView;
    WebView webView;
    boolean networkWarned;
    /**
     * onCard labels chats from this uid as the teacher's.
     */
    public long speakerUid;
    public YVideoViewLayout whiteboardVideoLayout;
    public YVideoViewLayout desktopShareVideoLayout;
    public YVideoViewLayout cameraVideoLayout;
    public YVideoViewLayout podiumCameraVideoLayout;

    /** Null once the classroom is left. */
    private ChannelVideoController videoController;
    /** The session's events (join result, channel data) and the join timeout. */
    Handler sessionHandler;
    private NetworkChangeReceiver networkReceiver;
    private ChannelRefreshRunnable panelTimeout;
    private TextView statusText;
    private View desktopShareControl;
    private int videoType;
    /** When the member last sent a chat; none yet counts as long ago. */
    private long lastChatTime = -CHAT_INTERVAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads as 0.
        courseId = intent.getLongExtra(EXTRA_COURSE_ID, 0);
        lessonId = intent.getLongExtra(EXTRA_LESSON_ID, 0);
        channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, 0);
        subChannelId = intent.getIntExtra(EXTRA_SUB_CHANNEL_ID, 0);
        CourseApplication app = (CourseApplication) getApplication();
        sessionClient = app.getSession();
        // The member's uid from the login data; chat cards and the hand-up card carry it.
        userInfo = new UserInfo(LoginData.getInstance().getUid());
        setContentView(CourseLayoutIds.activity_channel);

        statusText = (TextView) findViewById(CourseViewIds.status_tips_text);
        // Stays until the join result replaces the text.
        statusText.setText(CourseStringIds.str_joining);
        webView = (WebView) findViewById(CourseViewIds.web_view);
        // The page client is swapped by showVideoArea and resetState, so a finished page is either
        // shown or only laid out, depending on whether a video covers it.
        webView.setWebViewClient(new PageFinishedClient(this));
        whiteboardVideoLayout = (YVideoViewLayout) findViewById(CourseViewIds.whiteboard_video_layout);
        desktopShareVideoLayout = (YVideoViewLayout) findViewById(CourseViewIds.desktop_share_video_layout);
        cameraVideoLayout = (YVideoViewLayout) findViewById(CourseViewIds.camera_video_layout);
        podiumCameraVideoLayout = (YVideoViewLayout) findViewById(CourseViewIds.student_podium_camera_video_layout);
        findViewById(CourseViewIds.content_parent).setOnClickListener(new ChannelRefreshClickListener(this));
        desktopShareControl = findViewById(CourseViewIds.vnc_view);
        desktopShareControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap runs the share runnable at once on the main thread instead of posting it.
                new DesktopShareRunnable(ChannelActivity.this).run();
            }
        });

        animatedView = findViewById(CourseViewIds.channel_bottom);
        chatListView = findViewById(CourseViewIds.chat_panel_content);
        ChatUrlClickListener urlListener = new ChatUrlClickListener(this);
        // One listener serves all six rows.
        for (int id : CHAT_LINE_IDS) {
            ((ChatLineLayout) findViewById(id)).setOnChatClickListener(urlListener);
        }
        chatInputButton = findViewById(CourseViewIds.show_chat_view);
        chatInputButton.setOnClickListener(new ChatSendClickListener(this));
        quickReplyButton = findViewById(CourseViewIds.btn_quick_reply);
        quickReplyButton.setOnClickListener(new ChatLimitClickListener(this));
        findViewById(CourseViewIds.handup_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmHandUp();
            }
        });
        // Added as the bottom bar's second child.
        quickReplyPanel = new QuickReplyWindow(this, new ChatSelectedListener(this));
        ((ViewGroup) animatedView).addView(quickReplyPanel, 1);
        panelTimeout = new ChannelRefreshRunnable(this);
        chatInput = new ChatInputDialog(this, new ChatInputListener(this));
        // Any message, whatever its code, redraws the rows; the redraw runs on the main thread
        // even when a line was added from another thread.
        chatHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                showChatLines();
            }
        };
        // chatLines is still empty, so this hides all six rows.
        showChatLines();

        // the top bar and the menu are popup windows over the screen
        popupDialog = new PopupWindow(getLayoutInflater().inflate(CourseLayoutIds.popview_channel_top, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View topBar = popupDialog.getContentView();
        topBar.findViewById(CourseViewIds.btn_exit).setOnClickListener(new ChannelToggleListener(this));
        TextView className = (TextView) topBar.findViewById(CourseViewIds.class_name);
        // A fixed label followed by the lesson id.
        className.setText("课时 " + lessonId);
        className.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCourseGuide();
            }
        });
        CompoundButton chatSwitch = (CompoundButton) topBar.findViewById(CourseViewIds.chat_switch);
        // Discussion starts switched on; DiscussSwitchListener acts on later changes.
        chatSwitch.setChecked(true);
        chatSwitch.setOnCheckedChangeListener(new DiscussSwitchListener(this));
        topBar.findViewById(CourseViewIds.class_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown over the whole window, centred.
                menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
        // Focusable, so the full-screen menu takes touches until it is dismissed.
        menuPopup = new PopupWindow(getLayoutInflater().inflate(CourseLayoutIds.popview_channel_fullscreen, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View menu = menuPopup.getContentView();
        menu.setOnClickListener(new DismissClickListener(this));
        menu.findViewById(CourseViewIds.full_screen_pop_camera_bt).setOnClickListener(new CameraToggleListener(this));
        menu.findViewById(CourseViewIds.full_screen_pop_exit_bt).setOnClickListener(new CameraConfirmListener(this));

        // Non-null from here until leaveChannel.
        videoController = new ChannelVideoController(app.getMediaVideo(), this);
        cardHandler = new CardHandler(sessionClient, userInfo, new FlowerListener(this));
        sessionHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onSessionEvent(msg);
            }
        };
        // Both handlers are removed from the manager again at the start of onDestroy.
        app.getHandlerManager().add(sessionHandler);
        app.getHandlerManager().add(cardHandler);
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Joins with an empty data map and an empty id list; the result is handled in
        // onSessionEvent as 10001.
        app.joinRoom(channelId, subChannelId, new SparseArray<byte[]>(), new ArrayList<Integer>());
        // Sent after the join request; onSessionEvent removes it when the result comes, so it only
        // fires when none came within 15 s.
        sessionHandler.sendEmptyMessageDelayed(MSG_JOIN_TIMEOUT, JOIN_TIMEOUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoController != null) {
            // After leaving, videoController is null and nothing resumes.
            videoController.resumeAllVideo();
        }
        // runs once the window is there, as the top bar needs it
        getWindow().getDecorView().post(new RefreshRunnable(this));
    }

    @Override
    protected void onPause() {
        if (videoController != null) {
            // Video pauses before super.onPause, just as onResume resumes it after super.onResume.
            videoController.pauseAllVideo();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted, so the refresh runs after this callback returns.
        webView.post(new ContentRefreshRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // Back always asks before leaving; the menus' exit does not.
        exitChannel(this, true);
    }

    @Override
    protected void onDestroy() {
        CourseApplication app = (CourseApplication) getApplication();
        // Event delivery stops first, so no late join result or chat line reaches views that are
        // being torn down.
        app.getHandlerManager().remove(sessionHandler);
        app.getHandlerManager().remove(cardHandler);
        // A null token removes every pending message and runnable, including the join timeout and
        // a pending redraw.
        sessionHandler.removeCallbacksAndMessages(null);
        chatHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
        popupDialog.dismiss();
        menuPopup.dismiss();
        chatInput.dismiss();
        // Returns at once when an exit already left the channel.
        leaveChannel();
        super.onDestroy();
    }

    private void onSessionEvent(Message msg) {
        switch (msg.what) {
            case 10001: // the join result
                SessEvent.ETSessJoinRes res = (SessEvent.ETSessJoinRes) msg.obj;
                // The result cancels the timeout whether it succeeded or not.
                sessionHandler.removeMessages(MSG_JOIN_TIMEOUT);
                // On success the application is marked joined; leaveChannel clears the mark again.
                if (res.mSuccess) {
                    ((CourseApplication) getApplication()).setJoined(true);
                    statusText.setText("已进入教室");
                    // Both run after this message, the reload first.
                    getWindow().getDecorView().post(new ReloadRunnable(this));
                    getWindow().getDecorView().post(new RefreshDataRunnable(this));
                } else {
                    statusText.setText(CourseStringIds.str_join_failed);
                    new CommonDialogBuilder(this).setMessage(getString(CourseStringIds.str_join_failed))
                            .setPositiveButton(CourseStringIds.common_ok, new FinishClickListener(this)).show();
                }
                break;
            case 10032: // channel data from another member (see CardPacket)
                // msg.obj holds the raw bytes of one card.
                onCard(new CardPacket((byte[]) msg.obj));
                break;
            case MSG_JOIN_TIMEOUT:
                // Only reached when no join result removed the message within JOIN_TIMEOUT.
                new CommonDialogBuilder(this).setMessage(getString(CourseStringIds.str_join_timeout))
                        .setPositiveButton(CourseStringIds.common_ok, new ExitDialogListener(this)).show();
                break;
            default:
                break;
        }
    }

    private void onCard(CardPacket card) {
        if (card.type == CardPacket.CHAT) {
            // The speaker's chats get a fixed teacher label, all others their numeric uid.
            addChatLine(new ChatLineWrapper(card.uid == speakerUid ? "老师" : String.valueOf(card.uid), card.text()));
        } else if (card.type == CardPacket.CHAT_LIMIT) {
            // A CHAT_LIMIT body holds the target uid, then a flag, read in that order; any nonzero
            // flag means limited.
            int uid = card.nextInt();
            boolean limited = card.nextInt() != 0;
            int notice;
            // E.g. (0, 1) limits everyone, while (own uid, 0) lifts this member's limit.
            if (uid == 0) {
                isChatLimited = limited;
                notice = limited ? CourseStringIds.chat_limited : CourseStringIds.chat_not_limited;
            } else if (uid == userInfo.getUid()) {
                isChatLimitedMe = limited;
                notice = limited ? CourseStringIds.chat_limited_me : CourseStringIds.chat_not_limited_me;
            } else {
                // A limit on another member changes nothing here and adds no line.
                return;
            }
            // A notice line has no sender name.
            addChatLine(new ChatLineWrapper(null, noticeLine(this, getString(notice))));
        }
    }

    private void addChatLine(ChatLineWrapper line) {
        chatLines.add(line);
        // Dropping a pending 101 first folds a burst of lines into one redraw.
        chatHandler.removeMessages(101);
        chatHandler.sendEmptyMessage(101);
    }

    /** Message 101: the chat list shows the last lines. */
    private void showChatLines() {
        for (int i = 0; i < CHAT_LINE_IDS.length; i++) {
            ChatLineLayout view = (ChatLineLayout) findViewById(CHAT_LINE_IDS[i]);
            int index = chatLines.size() - CHAT_LINE_IDS.length + i;
            view.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            if (index >= 0) {
                view.setChatLine(chatLines.get(index));
            }
        }
    }

    /** Hand up: after a confirm, a HAND_UP card goes to the channel. */
    private void confirmHandUp() {
        new CommonDialogBuilder(this).setMessage("举手请求发言？")
                .setNegativeButton(CourseStringIds.common_cancel, null)
                .setPositiveButton(CourseStringIds.common_ok, new ChannelSendBytesListener(this,
                        CardPacket.make(CardPacket.HAND_UP, userInfo.getUid()))).show();
    }

    /** The lesson's name: its course page, in the browser, after leaving the classroom. */
    private void confirmCourseGuide() {
        // The intent is built now but only started by IntentConfirmListener once confirmed.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(CourseGuideUrl.buildCourseGuideUrl(this, channelId, (int) lessonId)));
        new DialogBuilder(this).setTitle("课程介绍").setMessage("离开教室，打开课程介绍？")
                .setCancelButton(CourseStringIds.common_cancel, null)
                .setConfirmButton(getString(CourseStringIds.common_ok), new IntentConfirmListener(this, intent)).show();
    }

    void leaveChannel() {
        // Later calls return here, so the room is left only once.
        if (videoController == null) {
            return;
        }
        videoController.destroy();
        // Nulled right after destroy, so every other method sees the video as gone.
        videoController = null;
        CourseApplication app = (CourseApplication) getApplication();
        // Leaves the room and clears the joined mark that a successful join set.
        app.leaveRoom();
        app.setJoined(false);
    }

    /** The teacher's camera shows while it is wanted (cameraOpened) and its video plays. */
    void updateCamera() {
        // False once the classroom is left.
        boolean playing = videoController != null && videoController.isCameraVideoPlaying();
        cameraVideoLayout.setVisibility(cameraOpened && playing ? View.VISIBLE : View.GONE);
        if (videoController != null) {
            // Only with a controller is the camera video resumed or paused to match cameraOpened.
            if (cameraOpened) {
                videoController.resumeCameraVideo();
            } else {
                videoController.pauseCameraVideo();
            }
        }
    }

    /** A tap on the content: the bars come in when they are out, and go when they are in. */
    void resetMenu() {
        // The current visibility picks the direction: a hidden bar fades from 0 to 1 and brings
        // the top bar, a shown one fades out and dismisses it, both over 300 ms.
        boolean show = animatedView.getVisibility() != View.VISIBLE;
        Animation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        fade.setDuration(300);
        fade.setAnimationListener(show ? new ShowAnimationListener(this, null) : new HideAnimationListener(this, null));
        animatedView.startAnimation(fade);
        if (show) {
            showTopBar();
        } else {
            popupDialog.dismiss();
        }
    }

    private void showTopBar() {
        // Checked so the bar is never shown twice or on a finishing screen.
        if (!popupDialog.isShowing() && !isFinishing()) {
            popupDialog.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    void hidePanels() {
        // Only the quick reply panel is hidden; a pending panelTimeout still runs later.
        quickReplyPanel.setVisibility(View.GONE);
    }

    /** The quick reply panel, hidden again after a while. */
    void showQuickReply() {
        quickReplyPanel.setVisibility(View.VISIBLE);
        // Removing first restarts the 5 s wait on each opening instead of stacking timeouts.
        quickReplyPanel.removeCallbacks(panelTimeout);
        quickReplyPanel.postDelayed(panelTimeout, PANEL_TIMEOUT);
    }

    void showChatInput() {
        chatInput.show();
    }

    /** The page and the video views fit the content area again. */
    void layoutWebContent() {
        // The web view lays out again; the video views are rearranged only while the classroom is
        // entered.
        webView.requestLayout();
        if (videoController != null) {
            videoController.reArrangeViews();
        }
    }

    /** Shows the desktop share when its video plays; false when it does not. */
    boolean openDesktopShare() {
        // Nothing changes unless the share video already plays.
        if (videoController == null || !videoController.isDesktopShareVideoPlaying()) {
            return false;
        }
        // 10039 marks the desktop share as the video over the page; hideDesktopShare checks for
        // it.
        setVideoType(10039);
        showVideoArea();
        showDesktopShare();
        return true;
    }

    void showWebContent() {
        webView.setVisibility(View.VISIBLE);
    }

    /** Loads the lesson's page and asks the channel for the member's flowers. */
    void refreshData() {
        // The same course guide URL that confirmCourseGuide opens in the browser.
        webView.loadUrl(CourseGuideUrl.buildCourseGuideUrl(this, channelId, (int) lessonId));
        cardHandler.requestFlowerInfo(channelId, subChannelId);
    }

    void refreshView() {
        // showTopBar skips a bar that is already shown, so calling this again does not double it.
        showTopBar();
        showChatLines();
        updateCamera();
    }

    /** No video over the page any more: later pages show as soon as they finish. */
    void resetState() {
        // 0 means no video over the page, so hideDesktopShare no longer restores it.
        videoType = 0;
        webView.setWebViewClient(new PageFinishedClient(this));
    }

    /** The speaker's uid, who also gets the flowers; the speaking state is not used. */
    public void onAudioSpeakerInfo(IntPair intPair) {
        // A uid of 0 names no speaker, so the last one stays.
        if (intPair.uid == 0) {
            return;
        }
        // Kept as a long for comparison with card uids in onCard.
        speakerUid = NumberUtils.intToLong(intPair.uid);
        receiverId = intPair.uid;
        Logger.info(TAG, "speaker %d", speakerUid);
        if (videoController != null) {
            videoController.takeUntreatedStreamInfo();
        }
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /** The video covers the page: a page that finishes meanwhile is only laid out (WebPageClient). */
    public void showVideoArea() {
        // INVISIBLE keeps the page's layout space, unlike GONE.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebPageClient(this));
    }

    public void showDesktopShare() {
        desktopShareVideoLayout.setVisibility(View.VISIBLE);
    }

    public void showDesktopShareControls() {
        desktopShareControl.setVisibility(View.VISIBLE);
    }

    public void hideDesktopShare() {
        desktopShareVideoLayout.setVisibility(View.GONE);
        // The page is restored only when the share was what covered it.
        if (videoType == 10039) {
            webView.post(new ResetRunnable(this));
        }
    }

    public void hideDesktopShareControls() {
        desktopShareControl.setVisibility(View.GONE);
    }

    public void onWhiteboardVideoStart() {
        whiteboardVideoLayout.setVisibility(View.VISIBLE);
    }

    public void onWhiteboardVideoStop() {
        whiteboardVideoLayout.setVisibility(View.GONE);
        // Restores the page whatever video type was set.
        webView.post(new ResetRunnable(this));
    }

    /** The whiteboard takes the content area from the desktop share. */
    public void onWhiteboardArrived() {
        // Only the share view hides; videoType keeps its value.
        desktopShareVideoLayout.setVisibility(View.GONE);
    }

    public void onCameraVideoStateChanged(boolean playing) {
        // The same rule as updateCamera, driven by the video's own state change.
        cameraVideoLayout.setVisibility(playing && cameraOpened ? View.VISIBLE : View.GONE);
    }

    public void onPodiumCameraVideoStateChanged(boolean playing) {
        // The podium camera ignores cameraOpened.
        podiumCameraVideoLayout.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /** The exit of the menus (confirm false: leave now) and of back (confirm true: ask first). */
    static void exitChannel(ChannelActivity activity, boolean confirm) {
        if (confirm) {
            new CommonDialogBuilder(activity).setMessage("确定要离开教室吗？")
                    .setNegativeButton(CourseStringIds.common_cancel, new EmptyDialogListener(activity))
                    .setPositiveButton(CourseStringIds.common_ok, new BackPressedListener(activity)).show();
        } else {
            // Leaves before finishing; the later onDestroy finds videoController null and returns.
            activity.leaveChannel();
            activity.finish();
        }
    }

    /**
     * Checks a chat before it is sent: 0 to send, else why not (1 all limited, 2 the member limited,
     * 3 too soon after the last, 4 empty or too long, 5 holds a web address, 6 sent before). 4 and 5
     * are told in a toast over the open input, the others as a notice line in the chat. Quick
     * replies are canned, so their length and addresses are not checked.
     */
    static int checkChat(ChannelActivity activity, String text, boolean quickReply) {
        int result = 0;
        int notice = 0;
        // The checks run in this order and the first hit wins: a limited member typing a link gets
        // 1, not 5.
        if (activity.isChatLimited) {
            result = 1;
            notice = CourseStringIds.chat_limited;
        } else if (activity.isChatLimitedMe) {
            result = 2;
            notice = CourseStringIds.chat_limited_me;
        } else if (!quickReply && (text.trim().length() == 0 || text.length() > MAX_CHAT_LENGTH)) {
            // Blank text such as "   " fails through trim(), while the 50-character limit counts
            // spaces too.
            result = 4;
            notice = CourseStringIds.chat_len_limited;
        } else if (!quickReply && Patterns.WEB_URL.matcher(text).find()) {
            // A match anywhere in the text counts, since find() is used rather than matches().
            result = 5;
            notice = CourseStringIds.chat_url_limited;
        } else if (SystemClock.elapsedRealtime() - activity.lastChatTime < CHAT_INTERVAL) {
            // lastChatTime starts at -3000, so the first chat passes at any clock value; after a
            // chat at 10000, one at 12000 gives 3.
            result = 3;
            notice = CourseStringIds.chat_time_limited;
        } else if (activity.sentChats.contains(text)) {
            // Only an exact earlier text counts as a repeat; a change in case or spacing passes.
            result = 6;
            notice = CourseStringIds.chat_repeat_limited;
        }
        // Result 0 sets no notice and shows nothing.
        if (result == 4 || result == 5) {
            ToastUtils.showToastById(activity, notice);
        } else if (result != 0) {
            activity.addChatLine(new ChatLineWrapper(null, noticeLine(activity, activity.getString(notice))));
        }
        return result;
    }

    /** A notice line of the classroom, in its own colour. */
    static CharSequence noticeLine(ChannelActivity activity, String notice) {
        SpannableString line = new SpannableString(notice);
        // The span covers the whole text.
        line.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ColorResources.orange_90)), 0,
                line.length(), 0);
        return line;
    }

    /** Quick reply: the chosen text goes through the same checks as a typed chat. */
    static void sendQuickReply(ChannelActivity activity, String chat) {
        // The panel closes even when the reply is then refused.
        activity.hidePanels();
        if (checkChat(activity, chat, true) == 0) {
            sendChat(activity, chat);
            // Recorded after sending, so choosing the same reply again is refused as a repeat.
            activity.sentChats.add(chat);
        }
    }

    /** Sends a chat to the channel and shows it in the member's own list. */
    static void sendChat(ChannelActivity activity, String text) {
        SparseArray<byte[]> data = new SparseArray<byte[]>();
        data.put(1, CardPacket.chat(activity.userInfo.getUid(), text));
        // Goes to the lesson's channel and sub-channel as one map entry under key 1.
        activity.sessionClient.sendData(activity.channelId, activity.subChannelId, data, new ArrayList<Integer>());
        // Stamped at send time; the next checkChat measures CHAT_INTERVAL from here.
        activity.lastChatTime = SystemClock.elapsedRealtime();
        // Own chats are shown at once under a fixed self label.
        activity.addChatLine(new ChatLineWrapper("我", text));
        ActionStats.reportSendChat(activity);
    }
}
