/*
 * Tests the app-update flow against a local UpgradeServer that serves release files written to a
 * temporary directory. A check asks the server for releases and ends in a toast, an update dialog
 * or nothing, depending on silent mode, the versions served and a stored ignore key. Accepting
 * starts a download, which must match its announced MD5 and the app's signing key before an
 * install intent is started. setUp sets the server property and routes AsyncTask work to a paused
 * executor before the activity exists, so every check's background part runs only when a test
 * calls runAll. tearDown waits for download threads, then stops the server.
 */
package com.yy.android.biglecture.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.yy.android.biglecture.R;
import com.yy.android.biglecture.utils.StorageUtils;
import com.yy.android.educommon.upgrade.UpgradeCtrl;
import com.yy.android.educommon.upgrade.UpgradeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * The signing key given to the installed package in setUp; a downloaded archive must carry
     * this same key before the installer intent is started.
     */
    private static final Signature APP_KEY = new Signature("0a0b0c");
    private File releases;
    private UpgradeServer server;
    private Activity activity;
    /** Runs each check's background work when the test says. */
    private final PausedExecutorService checks = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        releases = Files.createTempDirectory("releases").toFile();
        server = new UpgradeServer(releases, 0);
        // The property must point at the server before the activity is built, because the app's
        // own first-screen check reads it then.
        System.setProperty(UpgradeCtrl.SERVER_PROPERTY, server.getUpgradeUrl());
        // Installed before the activity exists so that even the launch check queues its background
        // work here instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(checks);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        checks.runAll(); // the app's own check at its first screen, before the test's
        // Delivers that first check's result on the main thread now, so later toast and dialog
        // counts start from the test's own checks.
        ShadowLooper.idleMainLooper();
        // Archive signatures are compared with these installed-package signatures when a download
        // finishes.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] {APP_KEY};
    }

    /** A download still running would post its result into the next test's main looper. */
    @After
    public void tearDown() throws Exception {
        // A thread with a DownloadRunnable frame is still downloading; each gets up to 5 s to
        // finish before the server it reads from is stopped.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(DownloadRunnable.class.getName())) {
                    t.join(5000);
                }
            }
        }
        server.stop();
        checks.shutdown();
    }

    /**
     * Writes the apk with the bytes "apk N" and its properties; for versionId 2 the version
     * becomes "1.2", and force 1 marks the release as forced.
     */
    private void release(int versionId, int force) throws Exception {
        Files.write(new File(releases, "app" + versionId + ".apk").toPath(), ("apk " + versionId).getBytes());
        try (FileWriter out = new FileWriter(new File(releases, "app" + versionId + ".properties"))) {
            out.write("versionId=" + versionId + "\nversion=1." + versionId + "\nforce=" + force + "\nupdateInfo=fixes\n");
        }
    }

    /**
     * Polls every 10 ms, idling the main looper each round so results posted from worker threads
     * are delivered, and fails with "timed out" after 5 s.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * A check takes three steps: execute queues the task on the paused executor, runAll runs its
     * background part, and await idles the looper until the result is handled on the main thread.
     */
    private void check(boolean silent) throws Exception {
        UpdateCheckTask task = UpdateCheckTask.obtain(activity, new UpdateChecker(activity, silent));
        // one check at a time
        assertNull(UpdateCheckTask.obtain(activity, new UpdateChecker(activity, silent)));
        task.execute();
        checks.runAll();
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    private static Button button(Dialog dialog, int id) {
        return (Button) dialog.findViewById(id);
    }

    private void archiveSignedWith(Signature key) {
        PackageInfo archive = new PackageInfo();
        archive.signatures = new Signature[] {key};
        // Archive info is registered for this one path only, so the key applies only to a download
        // saved as YYEdu1.2.apk in the download directory.
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(StorageUtils.getDownloadDir() + "/YYEdu1.2.apk", archive);
    }

    @Test
    public void upToDateAndFailureToastsOnlyWhenNotSilent() throws Exception {
        release(1, 0);
        // With only release 1 served, nothing is newer and a toast appears; the silent check after
        // it adds none, so the count stays 1.
        check(false);
        assertEquals("当前版本已为最新版本", ShadowToast.getTextOfLatestToast());
        check(true);
        assertEquals(1, ShadowToast.shownToastCount());

        // With the server stopped both checks fail, and only the non-silent one toasts, raising
        // the count to 2.
        server.stop();
        check(true);
        check(false);
        assertEquals("获取更新失败,请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void laterIgnoresTheVersionForSilentChecks() throws Exception {
        release(1, 0);
        release(2, 0);
        check(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("fixes", ((TextView) dialog.findViewById(R.id.update_notice)).getText().toString());
        assertEquals("立即更新", button(dialog, R.id.update_button).getText().toString());
        // Cancelling stores 1 under the ignore key with the versionId appended, here 2.
        button(dialog, R.id.cancel_button).performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("YYEDU_IGNOE_VERSION_2", 0));

        // The silent check shows no new dialog, so the latest is still the cancelled one; a
        // non-silent check disregards the stored key.
        check(true);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        check(false);
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void refusingOrCancellingAForcedUpdateExitsTheApp() throws Exception {
        // force=1 gives the cancel button the exit label, and clicking it finishes the activity.
        release(2, 1);
        check(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出应用", button(dialog, R.id.cancel_button).getText().toString());
        button(dialog, R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());

        // The first activity is finishing, so a new one is built: accepting and then cancelling
        // the download dialog also finishes the app.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        check(true);
        button(ShadowDialog.getLatestDialog(), R.id.update_button).performClick();
        DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();
        button(download, R.id.cancelButton).performClick();
        assertFalse(download.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadIsVerifiedBeforeTheInstallerStarts() throws Exception {
        release(2, 0);
        check(false);
        // the file changes after its MD5 was announced: the download fails and offers a retry
        File apk = new File(releases, "app2.apk");
        // Changing the served bytes after the check makes the download's MD5 differ from the
        // announced one.
        Files.write(apk.toPath(), "tampered".getBytes());
        button(ShadowDialog.getLatestDialog(), R.id.update_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        // The download runs on its own thread; the retry prompt appears once the latest dialog is
        // no longer the download dialog.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof DownloadDialog));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("下载失败，是否重试？", shadowOf((AlertDialog) retry).getMessage().toString());

        // retried with the announced file, but signed by another key: refused again
        Files.write(apk.toPath(), "apk 2".getBytes());
        // The restored bytes match the announced MD5, so only the key differs from APP_KEY.
        archiveSignedWith(new Signature("0d0e0f"));
        ((AlertDialog) retry).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A fresh prompt, neither the old retry nor a download dialog, shows the second attempt
        // was refused without starting an installer.
        await(() -> ShadowDialog.getLatestDialog() != retry && !(ShadowDialog.getLatestDialog() instanceof DownloadDialog));
        assertNull(shadowOf(activity).getNextStartedActivity());

        archiveSignedWith(APP_KEY);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // With the matching key the retry goes through; the install intent comes from the download
        // thread, so it is polled.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("apk 2", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
    }

    @Test
    public void anUpdaterStartsOnlyOnce() throws Exception {
        release(2, 0);
        ApkUpdater updater = new ApkUpdater(activity);
        updater.configure(server.getUpgradeUrl().replace("upgrade", "files/app2.apk"), StorageUtils.getDownloadDir(), "x.apk", "");
        assertTrue(updater.start());
        assertFalse(updater.start());
        Dialog download = ShadowDialog.getLatestDialog();
        // Waiting until the download dialog closes lets the download thread end before tearDown
        // stops the server.
        await(() -> !download.isShowing());
    }
}
