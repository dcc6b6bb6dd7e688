/*
 * Drives one Lesson through a fixed order of steps in start(), then reports the result through
 * print() and screenshot(). Lesson steps that only send media signals do not run the main looper,
 * so start() uses await() to poll the activity field each signal should change before it goes on.
 * print() and screenshot() read the same three things: the top bar's content view, the activity's
 * decor view, and the latest dialog if it still shows. leave() comes last so that the held update
 * check is released before anything else runs in the JVM.
 */
package com.yy.android.yyedu.course.activity;

import static com.yy.android.yyedu.course.activity.Lesson.LIVE;
import static com.yy.android.yyedu.course.activity.Lesson.TEACHER;
import static com.yy.android.yyedu.course.activity.Lesson.await;
import static com.yy.android.yyedu.course.activity.Lesson.stream;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.android.yyedu.course.protocol.card.CardPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (not a test: surefire's default run leaves it out). It opens the classroom in
 * Robolectric as its user does, through the manifest's launcher activity with a lesson's extras and
 * the stand-ins in place; once joined, the channel's teacher speaks, shows the whiteboard and the
 * camera and writes in the chat; the app's update check has its answer. Then it prints what the
 * screen shows (with a dialog over it, such as the offer of a newer release) and saves a screenshot.
 * It runs alone in its own JVM, so it may draw with Robolectric's native graphics:
 * <pre>mvn -B -q test -Dtest=ClassroomStart</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-land")
public class ClassroomStart {

    @Test
    public void start() throws Exception {
        // visible() must come before joined(): the channel's answer to the join is only handled
        // once the main looper runs, and joined() waits for that answer for at most five seconds.
        Lesson lesson = new Lesson(6001).visible().joined();
        ChannelActivity activity = lesson.activity;
        // The speaker signal goes straight to the media layer without idling the looper, so the
        // activity sees it only while await() idles.
        lesson.speaker(TEACHER);
        await(() -> activity.speakerUid == TEACHER); // the chat line then names the teacher
        // stream(LIVE, TEACHER, 1) gives {(2 << 32) | 10039, (2000002 << 32) | 1}; the second
        // stream differs only in its low 32 bits (2) and its publish id.
        lesson.streamStarts(stream(LIVE, TEACHER, 1), 10051);
        lesson.streamStarts(stream(LIVE, TEACHER, 2), 10085);
        // teacherSends() idles the main looper itself, so the chat card reaches the app before the
        // wait below starts.
        lesson.teacherSends(CardPacket.chat(TEACHER, "同学们好，今天讲第三章，讲义在 http://example.com/ch3"));
        // Both layouts must show before the update check runs, so that the printed tree and the
        // screenshot contain the video areas.
        await(() -> activity.whiteboardVideoLayout.getVisibility() == View.VISIBLE
                && activity.cameraVideoLayout.getVisibility() == View.VISIBLE);
        // getLatestDialog() gives the most recent dialog that was shown, which may be null or
        // already dismissed; hence the isShowing() checks below.
        lesson.updateChecked();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // 8001 and 6001 are the lesson and channel extras that Lesson puts on the launch intent.
        System.out.println("== The classroom, lesson 8001 in channel 6001 (the teacher is " + TEACHER + ")");
        System.out.println("-- top bar");
        // The top bar's content view is printed on its own, apart from the window's decor view
        // below.
        print(activity.popupDialog.getContentView(), "");
        System.out.println("-- screen");
        print(activity.getWindow().getDecorView(), "");
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        System.out.println("-- screenshot: " + screenshot(activity, dialog));
        // Runs any update check still queued and shuts down the executor, then tears the activity
        // down from pause to destroy.
        lesson.leave();
    }

    /** The shown views, one a line: class, id, text, size. */
    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped with its whole subtree, so nothing is printed for
        // the children of a gone container.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids whose top byte is 0x7f (app resources, for example 0x7f0a0012 >>> 24 == 0x7f)
        // get a name; NO_ID (-1), other negative ids and framework ids are left unnamed, so
        // getResourceEntryName is never asked about an id the app does not own.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        // Empty text is left out so that blank labels print as a bare class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // The sizes are the laid-out width and height in pixels; a view that has not been laid out
        // prints 0x0.
        System.out.println(line.append(" ").append(view.getWidth()).append('x').append(view.getHeight()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces, so the indent shows a view's depth in the
                // tree.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** The window with the top bar and a shown dialog (centred) over it, as PNG under target/. */
    private static String screenshot(ChannelActivity activity, Dialog dialog) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if that
        // width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The top bar is drawn at the canvas origin with no translation, over the top-left of the
        // screen and after it, so it is never hidden by the window.
        activity.popupDialog.getContentView().draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            // Centres the dialog: for a 1000x600 screen and a 600x300 box, the canvas moves by
            // (200, 150) before the box is drawn.
            canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        // The relative path resolves against the working directory (the project base under Maven)
        // and overwrites the file on each run; FileOutputStream throws if target/ does not exist.
        File file = new File("target/classroom.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gives, for example, "target/classroom.png (1280x800)" for a bitmap of that size.
        return file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
    }
}
