/*
 * Drives ChannelActivity through Lesson objects: a Lesson is built for a channel id, made visible
 * and joined, after which a test announces or ends streams, names the speaker and exchanges card
 * packets with the teacher. Each check reads only what a user would meet: layout visibility, chat
 * lines, toasts, dialogs, stats events and started intents. Time-based behaviour such as the chat
 * interval, the join timeout and the bar animations is reached by advancing the main looper's
 * clock, and work posted from other threads is polled with Lesson.await. Started lessons are
 * collected so tearDown leaves every channel.
 */
package com.yy.android.yyedu.course.activity;

import static com.yy.android.yyedu.course.activity.Lesson.LIVE;
import static com.yy.android.yyedu.course.activity.Lesson.TEACHER;
import static com.yy.android.yyedu.course.activity.Lesson.await;
import static com.yy.android.yyedu.course.activity.Lesson.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.yy.android.biglecture.R;
import com.yy.android.biglecture.update.UpdateDialog;
import com.yy.android.educommon.upgrade.UpgradeCtrl;
import com.yy.android.educommon.upgrade.UpgradeServer;
import com.yy.android.yyedu.course.CourseGuideUrl;
import com.yy.android.yyedu.course.CourseStringIds;
import com.yy.android.yyedu.course.CourseViewIds;
import com.yy.android.yyedu.course.DrawableResources;
import com.yy.android.yyedu.course.controller.ChannelVideoController;
import com.yy.android.yyedu.course.protocol.card.CardPacket;
import com.yy.android.yyedu.course.protocol.card.FlowerInfoResp;
import com.yy.android.yyedu.course.widget.ChatLineLayout;
import com.yy.stats.sdk.StatsAgent;
import com.yyproto.protomgr.SessionImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The classroom's jobs, each started as its user starts it, and the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    /**
     * The logged-in user's uid; chat, hand-up and flower packets sent from this screen carry it,
     * and limits sent with it are the personal ones.
     */
    private static final int ME = com.yyproto.login.LoginData.getInstance().getUid();
    /**
     * Every lesson started in a test, so tearDown can leave each channel even after a failed
     * assertion.
     */
    private final List<Lesson> lessons = new ArrayList<Lesson>();

    @After
    public void tearDown() {
        for (Lesson lesson : lessons) {
            lesson.leave();
        }
    }

    /**
     * The lesson is recorded before visible() so one that fails while starting is still left in
     * tearDown.
     */
    private Lesson start(int channel) throws Exception {
        Lesson lesson = new Lesson(channel);
        lessons.add(lesson);
        return lesson.visible();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The tests read the chat_line5 view as the newest chat line.
     */
    private static String lastLine(ChannelActivity activity) {
        return text(activity.getWindow().getDecorView(), CourseViewIds.chat_line5);
    }

    /**
     * Clicks a button of the newest AlertDialog and idles the main looper so work posted by its
     * listener runs before the caller asserts.
     */
    private static void answer(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Joins fields 1 and 2 of the newest stats event, so a whole event compares as one string,
     * such as the quit event's name followed by its JSON.
     */
    private static String lastStat() {
        List<String[]> events = StatsAgent.getInstance().getEvents();
        return events.get(events.size() - 1)[1] + events.get(events.size() - 1)[2];
    }

    @Test
    public void enterJoinsTheChannelAndShowsThePage_failedJoinFinishes() throws Exception {
        // After the join the status tip shows the entered text and the top bar is up; the page
        // loads the guide URL for channel 4101 and sid 8001 but stays invisible until it finishes
        // loading.
        ChannelActivity activity = start(4101).joined().activity;
        assertEquals("已进入教室", text(activity.getWindow().getDecorView(), CourseViewIds.status_tips_text));
        assertTrue(activity.popupDialog.isShowing());
        String url = CourseGuideUrl.buildCourseGuideUrl(activity, 4101, 8001);
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());

        // Channel 0 gets a failed join; idling delivers the posted result, whose dialog finishes
        // the activity once confirmed.
        ChannelActivity failed = start(0).activity;
        ShadowLooper.idleMainLooper();
        assertEquals(failed.getString(CourseStringIds.str_join_failed), latestDialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void launchOffersANewerReleaseOfTheApp() throws Exception {
        // A release with versionId 2 and no force line; the property is set before start so the
        // launch check asks this server.
        File releases = Files.createTempDirectory("releases").toFile();
        Files.write(new File(releases, "app2.apk").toPath(), "apk 2".getBytes());
        Files.write(new File(releases, "app2.properties").toPath(), "versionId=2\nversion=1.2\nupdateInfo=fixes\n".getBytes());
        UpgradeServer server = new UpgradeServer(releases, 0);
        System.setProperty(UpgradeCtrl.SERVER_PROPERTY, server.getUpgradeUrl());
        try {
            // The server is stopped only after updateChecked returns, so the dialog asserted below
            // came from this check.
            start(4001).updateChecked();
        } finally {
            server.stop();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("fixes", text(dialog.getWindow().getDecorView(), R.id.update_notice));
    }

    @Test
    public void lessonVideoShowsWhiteboardAndTheSpeakersCameraOnceTheSpeakerIsKnown() throws Exception {
        Lesson lesson = start(4201).joined();
        ChannelActivity activity = lesson.activity;
        // Both streams are the teacher's in the LIVE kind; the publish id given at each start
        // picks the layout here, and the whiteboard's 10051 becomes the video type.
        long[] camera = stream(LIVE, TEACHER, 2);
        long[] whiteboard = stream(LIVE, TEACHER, 1);
        lesson.streamStarts(camera, 10085);
        lesson.streamStarts(whiteboard, 10051);
        await(() -> activity.whiteboardVideoLayout.getVisibility() == View.VISIBLE);
        assertEquals(10051, activity.getVideoType());
        assertEquals(View.GONE, activity.cameraVideoLayout.getVisibility()); // parked: no speaker yet
        long[] ended = stream(10085, 3000003, 3); // a member's camera that ends while parked never shows
        lesson.streamStarts(ended, 10085);
        lesson.streamEnds(ended);

        // a page finishing behind the video is only laid out, not shown
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "about:blank");
        // Advancing 100 ms lets any delayed show run; the page still stays invisible while the
        // whiteboard video covers it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());

        // Naming the speaker brings up the parked camera, while the podium layout stays hidden.
        lesson.speaker(TEACHER);
        await(() -> activity.cameraVideoLayout.getVisibility() == View.VISIBLE);
        assertEquals(TEACHER, activity.speakerUid);
        assertEquals(View.GONE, activity.podiumCameraVideoLayout.getVisibility());
        lesson.controller.pause().resume();

        // Ending the whiteboard shows the page again and resets the video type to 0; ending the
        // camera then hides its layout.
        lesson.streamEnds(whiteboard);
        await(() -> activity.webView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.whiteboardVideoLayout.getVisibility());
        assertEquals(0, activity.getVideoType());
        lesson.streamEnds(camera);
        await(() -> activity.cameraVideoLayout.getVisibility() == View.GONE);
    }

    @Test
    public void streamsGoToTheirLayoutsBySidAndPublishId() throws Exception {
        Lesson lesson = start(4301).joined();
        ChannelActivity activity = lesson.activity;
        lesson.speaker(TEACHER);
        // The speaker reaches the activity through the looper, so it is polled before any stream
        // starts.
        await(() -> activity.speakerUid == TEACHER);

        long[] share = stream(LIVE, TEACHER, 1);
        // A LIVE-kind stream with publish id 0 goes to desktop share and sets the video type
        // 10039.
        lesson.streamStarts(share, 0);
        await(() -> activity.desktopShareVideoLayout.getVisibility() == View.VISIBLE);
        assertEquals(10039, activity.getVideoType());
        lesson.streamEnds(share);
        await(() -> activity.desktopShareVideoLayout.getVisibility() == View.GONE);
        lesson.streamStarts(stream(LIVE, TEACHER, 2), 777); // an unknown publish id: desktop share
        await(() -> activity.desktopShareVideoLayout.getVisibility() == View.VISIBLE);

        long[] whiteboard = stream(10051, TEACHER, 3);
        lesson.streamStarts(whiteboard, 0); // the whiteboard kind, any publish id
        await(() -> activity.whiteboardVideoLayout.getVisibility() == View.VISIBLE);
        // The whiteboard takes over from desktop share, which is hidden.
        assertEquals(View.GONE, activity.desktopShareVideoLayout.getVisibility());

        long[] other = stream(12345, TEACHER, 4); // no layout for it: its stop changes nothing
        lesson.streamStarts(other, 0);
        lesson.streamEnds(other);
        lesson.streamStarts(stream(10085, 3000003, 5), 10085); // another member's camera: the podium
        await(() -> activity.podiumCameraVideoLayout.getVisibility() == View.VISIBLE);
        // A member's podium camera leaves the whiteboard showing and does not bring up the
        // speaker's camera layout.
        assertEquals(View.VISIBLE, activity.whiteboardVideoLayout.getVisibility());
        assertEquals(View.GONE, activity.cameraVideoLayout.getVisibility());

        // a sub channel change unsubscribes every stream; one announced again shows again
        Field field = ChannelActivity.class.getDeclaredField("videoController");
        field.setAccessible(true);
        // The controller field is not public, so reflection reaches it to drive a sub channel
        // change directly.
        ChannelVideoController videos = (ChannelVideoController) field.get(activity);
        // Kept to prove that the stream announced again gets a new view, not the old one.
        YSpVideoView before = activity.whiteboardVideoLayout.getExistingView();
        // After the change no whiteboard plays; starting the same stream again must make a new
        // view and play it.
        videos.onChangeSubChannel(4301, Lesson.SUB);
        assertFalse(videos.isWhiteboardVideoPlaying());
        lesson.streamStarts(whiteboard, 0);
        await(() -> activity.whiteboardVideoLayout.getExistingView() != before && videos.isWhiteboardVideoPlaying());
    }

    @Test
    public void chatSendsThroughTheSession_limitNotices_quickReply() throws Exception {
        Lesson lesson = start(4401).joined();
        ChannelActivity activity = lesson.activity;
        // Sending closes the input, clears it, shows the line with the own-name prefix, gives the
        // teacher a packet with this user's uid and text, and records a send stat.
        activity.chatInputButton.performClick();
        assertTrue(activity.chatInput.isShowing());
        EditText input = (EditText) activity.chatInput.findViewById(CourseViewIds.chat_edit_text);
        input.setText("老师好呀");
        activity.chatInput.findViewById(CourseViewIds.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.chatInput.isShowing());
        assertEquals("", input.getText().toString());
        assertEquals("我：老师好呀", lastLine(activity));
        CardPacket sent = lesson.teacherGot.get(lesson.teacherGot.size() - 1);
        assertEquals(ME, sent.uid);
        assertEquals("老师好呀", sent.text());
        assertTrue(lastStat().startsWith("actSendChat"));

        // A chat limit with uid 0 and flag 1 applies to the whole channel and shows the channel
        // notice.
        lesson.teacherSends(CardPacket.make(CardPacket.CHAT_LIMIT, TEACHER, 0, 1));
        assertEquals(activity.getString(CourseStringIds.chat_limited), lastLine(activity));
        // Lines are cleared so the count below holds only what the two clicks add.
        activity.chatLines.clear();
        activity.chatInputButton.performClick();
        // While limited, neither the input nor the quick-reply panel opens, and two lines are
        // added.
        activity.quickReplyButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.chatInput.isShowing());
        assertEquals(View.GONE, activity.quickReplyPanel.getVisibility());
        assertEquals(2, activity.chatLines.size());
        // With this user's uid the notice is the personal one; lifting the channel limit and then
        // the personal one ends on the not-limited notice.
        lesson.teacherSends(CardPacket.make(CardPacket.CHAT_LIMIT, TEACHER, ME, 1));
        assertEquals(activity.getString(CourseStringIds.chat_limited_me), lastLine(activity));
        lesson.teacherSends(CardPacket.make(CardPacket.CHAT_LIMIT, TEACHER, 0, 0));
        lesson.teacherSends(CardPacket.make(CardPacket.CHAT_LIMIT, TEACHER, ME, 0));
        assertEquals(activity.getString(CourseStringIds.chat_not_limited_me), lastLine(activity));

        // Advancing 3 s puts the quick reply outside the send interval, which checkChat reports as
        // code 3.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.quickReplyButton.performClick();
        assertEquals(View.VISIBLE, activity.quickReplyPanel.getVisibility());
        // default_chat_2 sends its canned text to the teacher and closes the panel.
        activity.quickReplyPanel.findViewById(CourseViewIds.default_chat_2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.quickReplyPanel.getVisibility());
        assertEquals("听懂了", lesson.teacherGot.get(lesson.teacherGot.size() - 1).text());
        assertEquals("我：听懂了", lastLine(activity));
    }

    @Test
    public void chatChecksGiveTheirCodes() throws Exception {
        ChannelActivity activity = start(4501).joined().activity;
        activity.chatInputButton.performClick();
        // An empty send keeps the input open and toasts the length notice.
        activity.chatInput.findViewById(CourseViewIds.btn_send).performClick(); // empty: stays open
        assertTrue(activity.chatInput.isShowing());
        assertEquals(activity.getString(CourseStringIds.chat_len_limited), ShadowToast.getTextOfLatestToast());
        // 51 copies of one character give code 4; a link gives 5 with the link notice; the canned
        // flag returns 0 for the same text.
        String tooLong = new String(new char[51]).replace('\0', '字');
        assertEquals(4, ChannelActivity.checkChat(activity, tooLong, false));
        assertEquals(5, ChannelActivity.checkChat(activity, "看 www.example.com", false));
        assertEquals(activity.getString(CourseStringIds.chat_url_limited), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ChannelActivity.checkChat(activity, "看 www.example.com", true)); // canned

        // Right after a quick reply any chat gets 3 and a time-limit line; 3 s later repeating the
        // reply's text gets 6 while new text passes with 0.
        ChannelActivity.sendQuickReply(activity, "谢谢老师");
        assertEquals(3, ChannelActivity.checkChat(activity, "再问一个", false));
        assertEquals(activity.getString(CourseStringIds.chat_time_limited), activity.chatLines
                .get(activity.chatLines.size() - 1).content.toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(6, ChannelActivity.checkChat(activity, "谢谢老师", false));
        assertEquals(0, ChannelActivity.checkChat(activity, "再问一个", false));
        // The personal limit gives 2; with the channel limit also set 1 is returned, so the
        // channel check comes first.
        activity.isChatLimitedMe = true;
        assertEquals(2, ChannelActivity.checkChat(activity, "再问一个", false));
        activity.isChatLimited = true;
        assertEquals(1, ChannelActivity.checkChat(activity, "再问一个", false));
    }

    @Test
    public void chatLinkOpensInTheBrowserAfterConfirm() throws Exception {
        Lesson lesson = start(4601).joined();
        ChannelActivity activity = lesson.activity;
        // The teacher's chat with a URL gets one clickable span on the newest line; clicking asks
        // first, and confirming starts a view intent with the exact URL.
        lesson.teacherSends(CardPacket.chat(TEACHER, "讲义 http://example.com/notes"));
        ChatLineLayout line = (ChatLineLayout) activity.findViewById(CourseViewIds.chat_line5);
        Spanned text = (Spanned) line.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(line);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/notes", opened.getDataString());
    }

    @Test
    public void discussSwitchHidesAndShowsTheChat() throws Exception {
        ChannelActivity activity = start(4701).joined().activity;
        // The switch sits in the top bar; turning it off hides the chat list and input button,
        // toasts and records isOn 0, and turning it on brings the quick-reply button back.
        View chatSwitch = activity.popupDialog.getContentView().findViewById(CourseViewIds.chat_switch);
        chatSwitch.performClick();
        assertEquals(View.GONE, activity.chatListView.getVisibility());
        assertEquals(View.GONE, activity.chatInputButton.getVisibility());
        assertEquals(activity.getString(CourseStringIds.close_discuss), ShadowToast.getTextOfLatestToast());
        assertTrue(lastStat().startsWith("actChatSwitch{\"isOn\":0"));
        chatSwitch.performClick();
        assertEquals(View.VISIBLE, activity.quickReplyButton.getVisibility());
        assertEquals(activity.getString(CourseStringIds.open_discuss), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraToggleHidesAndShowsTheTeachersCamera() throws Exception {
        Lesson lesson = start(4801).joined();
        ChannelActivity activity = lesson.activity;
        lesson.speaker(TEACHER);
        lesson.streamStarts(stream(LIVE, TEACHER, 1), 10085);
        await(() -> activity.cameraVideoLayout.getVisibility() == View.VISIBLE);
        // The setting button opens the menu; the toggle closes it, hides the camera and shows the
        // open-camera selector, and a second round restores both.
        View setting = activity.popupDialog.getContentView().findViewById(CourseViewIds.class_setting);
        ImageView toggle = (ImageView) activity.menuPopup.getContentView().findViewById(CourseViewIds.full_screen_pop_camera_bt);

        setting.performClick();
        assertTrue(activity.menuPopup.isShowing());
        toggle.performClick();
        assertFalse(activity.menuPopup.isShowing());
        assertEquals(DrawableResources.selector_open_camera, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.cameraVideoLayout.getVisibility());
        setting.performClick();
        toggle.performClick();
        assertEquals(DrawableResources.selector_close_camera, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.cameraVideoLayout.getVisibility());
    }

    @Test
    public void leaveByBackByTheMenusAndAfterAJoinTimeout() throws Exception {
        Lesson lesson = start(4901).joined();
        ChannelActivity activity = lesson.activity;
        // Back asks first: the negative answer keeps the activity, the positive one finishes it,
        // hides the top bar, leaves the room and unprepares the media session.
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertFalse(activity.popupDialog.isShowing());
        assertFalse(lesson.app.isJoined());
        await(() -> !lesson.media.getChannelSession().isPrepared());

        activity = start(4902).joined().activity;
        // Leaving through the menu's exit records a quit stat with the lesson's cid and lic.
        activity.popupDialog.getContentView().findViewById(CourseViewIds.class_setting).performClick();
        activity.menuPopup.getContentView().findViewById(CourseViewIds.full_screen_pop_exit_bt).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("actQuitLesson{\"cid\":7001,\"lic\":8001}", lastStat());

        activity = start(4903).joined().activity;
        // The top bar's exit button finishes at once, with no dialog.
        activity.popupDialog.getContentView().findViewById(CourseViewIds.btn_exit).performClick();
        assertTrue(activity.isFinishing());

        Lesson slow = new Lesson(4904); // the channel's answer does not reach the screen
        lessons.add(slow);
        // Removing the activity's session handler before it shows means the join answer never
        // reaches it.
        slow.app.getHandlerManager().remove(slow.activity.sessionHandler);
        slow.visible();
        // Advancing the clock 15 s passes the join timeout, whose dialog finishes the activity
        // once confirmed.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(slow.activity.getString(CourseStringIds.str_join_timeout), latestDialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(slow.activity.isFinishing());
    }

    @Test
    public void flowersFromTheChannelSetTheCountAndAGiftPassesOneOn() throws Exception {
        Lesson lesson = start(5001).joined();
        ChannelActivity activity = lesson.activity;
        // Joining sets the flower count to the session's number for a join; the speaker then
        // becomes the receiver of gifts.
        await(() -> activity.flowerCount == SessionImpl.FLOWERS_ON_JOIN);
        lesson.speaker(TEACHER);
        await(() -> activity.receiverId == TEACHER);

        lesson.teacherSends(CardPacket.make(CardPacket.FLOWER, TEACHER, ME, 2, 5));
        assertEquals(6, activity.flowerCount); // 5 + 2, one of them passed on to the speaker
        CardPacket gift = lesson.teacherGot.get(lesson.teacherGot.size() - 1);
        assertEquals(CardPacket.FLOWER, gift.type);
        // The gift carries the speaker's uid, one flower and then 7, which equals 5 + 2.
        assertEquals(TEACHER, gift.nextInt());
        assertEquals(1, gift.nextInt());
        assertEquals(7, gift.nextInt());
        activity.flowerCount = 0;
        activity.refreshData(); // the channel kept the same account
        await(() -> activity.flowerCount == 6);

        FlowerListener flowers = new FlowerListener(activity);
        // A null response leaves the count at 6; a response of -2 sets it, and adding 1 gives -1,
        // still below one flower, so nothing is sent.
        flowers.initFlowerResp(null);
        assertEquals(6, activity.flowerCount);
        flowers.initFlowerResp(new FlowerInfoResp(-2));
        int sent = lesson.teacherGot.size();
        flowers.addFlower(1); // still none to give
        ShadowLooper.idleMainLooper();
        assertEquals(-1, activity.flowerCount);
        assertEquals(sent, lesson.teacherGot.size());
    }

    @Test
    public void networkLossFinishesAndMobileDataWarnsOnce() throws Exception {
        ChannelActivity activity = start(5101).joined().activity;
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active mobile connection plus a connectivity broadcast shows the 2G/3G warning.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latestDialogMessage().contains("2G/3G"));
        warning.dismiss();
        // A second broadcast with the same network shows no new warning, so the latest dialog is
        // still the dismissed one.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With no active network the broadcast finishes the activity with a network-lost toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络已断开"));
    }

    @Test
    public void desktopShareOpensWhilePlaying_elseAToast() throws Exception {
        Lesson lesson = start(5201).joined();
        ChannelActivity activity = lesson.activity;
        View control = activity.findViewById(CourseViewIds.vnc_view);
        // With no share playing the control only toasts the open failure.
        control.performClick();
        assertEquals("桌面分享打开失败", ShadowToast.getTextOfLatestToast());

        long[] share = stream(LIVE, TEACHER, 1);
        lesson.streamStarts(share, 0);
        await(() -> control.getVisibility() == View.VISIBLE);
        // Hidden by hand while the share plays, the layout is shown again by the control with no
        // further toast, so the count stays 1.
        activity.desktopShareVideoLayout.setVisibility(View.GONE);
        control.performClick();
        assertEquals(View.VISIBLE, activity.desktopShareVideoLayout.getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());

        // Ending the share hides the control and layout and shows the page again.
        lesson.streamEnds(share);
        await(() -> control.getVisibility() == View.GONE && activity.webView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.desktopShareVideoLayout.getVisibility());
    }

    @Test
    public void barsPanelsMenusAndTheirDialogs() throws Exception {
        Lesson lesson = start(5301).joined();
        ChannelActivity activity = lesson.activity;
        View content = activity.findViewById(CourseViewIds.content_parent);
        // A tap on the content hides the top bar, and after 1 s of animation the bottom bar is
        // gone.
        content.performClick(); // the bars go
        assertFalse(activity.popupDialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.animatedView.getVisibility());
        lesson.controller.pause().resume(); // back on screen: the top bar again
        ShadowLooper.idleMainLooper();
        assertTrue(activity.popupDialog.isShowing());
        content.performClick(); // the bottom bar comes in too
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.animatedView.getVisibility());

        // The quick-reply panel closes by itself within 5 s.
        activity.quickReplyButton.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.quickReplyPanel.getVisibility());
        activity.popupDialog.getContentView().findViewById(CourseViewIds.class_setting).performClick();
        // A tap on the menu's own content closes it; the configuration change after it only has to
        // run through.
        activity.menuPopup.getContentView().performClick();
        assertFalse(activity.menuPopup.isShowing());
        lesson.controller.configurationChange(activity.getResources().getConfiguration());

        // Hand-up after confirming sends a HAND_UP packet with this user's uid.
        activity.findViewById(CourseViewIds.handup_view).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        CardPacket handUp = lesson.teacherGot.get(lesson.teacherGot.size() - 1);
        assertEquals(CardPacket.HAND_UP, handUp.type);
        assertEquals(ME, handUp.uid);

        // The class name asks to leave for the course guide; confirming finishes the activity and
        // starts the guide for result with request code 1 and the guide URL for 5301 and sid 8001.
        activity.popupDialog.getContentView().findViewById(CourseViewIds.class_name).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult guide = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, guide.requestCode);
        assertEquals(CourseGuideUrl.buildCourseGuideUrl(activity, 5301, 8001), guide.intent.getDataString());
    }
}
