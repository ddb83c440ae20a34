/*
 * Checks the app's update flow against the server's version file: a newer version prompts from the
 * main screen and from About, and accepting asks for storage and starts DownloadService, which
 * saves the file and opens the installer. It also checks when the prompt to turn notifications on
 * appears and how WendaApplication remembers the check time and version name. Some tests point the
 * wenda.server property at a closed port or at a local HttpServer and restore it in finally, so
 * later tests reach the test server again.
 */
package com.zalvotro.wenda.update;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.my.ui.AboutActivity;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J54 the update check from Main and About, J55 the prompt to turn notifications on. */
public class UpdateTest extends WendaTestCase {
    /**
     * The text About shows when the server's version is not newer.
     */
    private static final String SAME = "当前已是最新版本";

    static void newerVersion() {
        // Version code 13 is taken as an update, while a version file with 12 makes About report
        // the newest version.
        SERVER.setLatestVersion(13, SERVER.baseUrl() + "app/android/wenda-13.apk", "修复了已知问题");
    }

    static Dialog dialogWith(int id) {
        // Waits for a showing dialog that holds the given view, which tells the update dialog and
        // the notification prompt apart.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The user grants storage when the app asks for it. */
    private static void grantStorage(Activity a) {
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Robolectric records requestPermissions as a started activity with this action; the
        // request code is then read from the activity's last request so the grant reaches the same
        // branch.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        a.onRequestPermissionsResult(code, perm, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static Intent startedDownload() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(SERVER.baseUrl() + "app/android/wenda-13.apk", service.getStringExtra("url"));
        return service;
    }

    @Test
    public void weeklyCheckOnMainShowsNewerVersionAndDownloadsIt() throws Exception {
        newerVersion();
        WendaApplication.getContext().setFirst("first_home", false);
        MainActivity main = login(newAccount());
        Dialog d = dialogWith(R.id.tv_update_content);
        assertEquals("修复了已知问题", ((TextView) d.findViewById(R.id.tv_update_content)).getText().toString().trim());
        d.findViewById(R.id.btn_update_id_ok).performClick();
        // Accepting closes the dialog before storage is asked for.
        assertFalse(d.isShowing());
        grantStorage(main);
        waitForToast("已开始下载更新");
        // After accepting, the last check time stays 0, unlike a cancel, which stores the current
        // time.
        assertEquals(0, WendaApplication.sLastCheckTime);

        // External storage is reported mounted before the service runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The service is built from the intent the app started and given one start command, with
        // start id 1.
        Robolectric.buildService(DownloadService.class, startedDownload()).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // A finished download opens the installer: a VIEW intent with the package-archive type on
        // the saved file.
        waitFor("installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file is read back from the installer intent's path, to check that the downloaded
        // bytes reached disk.
        byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
        assertEquals(22, apk.length);
        assertArrayEquals(new byte[]{'P', 'K', 5, 6}, java.util.Arrays.copyOf(apk, 4));
    }

    @Test
    public void laterOnMainRemembersTheCheckAndAsksForNotifications() {
        newerVersion();
        WendaApplication.getContext().setFirst("first_home", false);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity main = login(newAccount());
        long before = System.currentTimeMillis();
        // Cancelling stores the current time as the last check.
        dialogWith(R.id.tv_update_content).findViewById(R.id.btn_update_id_cancel).performClick();
        assertTrue(WendaApplication.sLastCheckTime >= before);

        // With notifications off, the prompt follows the update dialog.
        Dialog prompt = dialogWith(R.id.tv_alert_msg);
        assertEquals(main.getString(R.string.set_notification_hint), ((TextView) prompt.findViewById(R.id.tv_alert_msg)).getText().toString());
        assertEquals("以后再说", ((TextView) prompt.findViewById(R.id.bt_alert_nagetive)).getText().toString());
        // The positive button opens this app's details screen in system settings.
        prompt.findViewById(R.id.bt_alert_positive).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zalvotro.wenda", settings.getDataString());
        // Answering the prompt saves the app's version name.
        assertEquals("2.1.0", WendaApplication.sLastVersionName);
    }

    @Test
    public void notificationPromptWhenCheckedThisWeekAndOnlyUntilThisVersionIsSaved() {
        WendaApplication.getContext().setFirst("first_home", false);
        // A check six days ago is still within the week, so no update dialog comes and the
        // notification prompt shows first.
        WendaApplication.getContext().saveCheckTime(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 6);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        login(newAccount());
        Dialog prompt = dialogWith(R.id.tv_alert_msg);
        // After 以后再说 and a fresh launch, the latest dialog is still this one, so the prompt is not
        // shown again.
        prompt.findViewById(R.id.bt_alert_nagetive).performClick();
        assertFalse(prompt.isShowing());

        launch();
        next(MainActivity.class);
        // Lets pending main-thread work run before the dialog is checked.
        waitFor("main idle", () -> true);
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }

    /** Login, own page, then About. */
    private static AboutActivity openAbout() {
        // The avatar in the main screen's top bar opens the user's own page.
        click(login(newAccount()), R.id.sdv_topn_user_avatar);
        click(next(LoginUserPageActivity.class), R.id.tv_login_user_about);
        return next(AboutActivity.class);
    }

    @Test
    public void aboutSaysNewestOffersNewerAndReportsNetworkFailure() throws Exception {
        AboutActivity about = openAbout();
        TextView result = about.findViewById(R.id.tv_about_updateret);
        click(about, R.id.rl_about_checkupdate);
        waitFor("newest", () -> SAME.equals(result.getText().toString()));

        newerVersion();
        click(about, R.id.rl_about_checkupdate);
        dialogWith(R.id.tv_update_content).findViewById(R.id.btn_update_id_ok).performClick();
        grantStorage(about);
        waitForToast("已开始下载更新");
        startedDownload();

        int dead;
        // Binding port 0 takes a free port and closing it leaves nothing listening there, so the
        // check's connection fails.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        String server = System.getProperty("wenda.server");
        System.setProperty("wenda.server", "http://127.0.0.1:" + dead + "/");
        try {
            click(about, R.id.rl_about_checkupdate);
            waitForToast("网络访问失败");
        } finally {
            // Restored even when the wait fails, so later tests reach the test server.
            System.setProperty("wenda.server", server);
        }
    }

    @Test
    public void aboutReadsAOneLineVersionFileAndReportsACutOffFileOrADottedVersionAsAFailure() throws Exception {
        AboutActivity about = openAbout();
        TextView result = about.findViewById(R.id.tv_about_updateret);
        // A one-element array, so the handler serves whatever text the test set last.
        String[] file = new String[1];
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/app/android/version.txt", ex -> {
            byte[] body = file[0].getBytes(StandardCharsets.UTF_8);
            // A file cut off on the way: the connection ends before the length announced.
            ex.sendResponseHeaders(200, file[0].endsWith("…") ? body.length + 100 : body.length);
            ex.getResponseBody().write(body);
            ex.getResponseBody().flush();
            // Closing the exchange ends the connection, which for the longer announced length
            // happens before all promised bytes arrive.
            ex.close();
        });
        files.start();
        String server = System.getProperty("wenda.server");
        System.setProperty("wenda.server", "http://127.0.0.1:" + files.getAddress().getPort() + "/");
        try {
            // One line: the version code, a space, then the download address on the test server.
            file[0] = "12 " + server + "app/android/wenda-12.apk";
            click(about, R.id.rl_about_checkupdate);
            waitFor("newest", () -> SAME.equals(result.getText().toString()));
            // A second line holds notes; cut off midway, the read fails and the check reports a
            // network failure instead of an update.
            file[0] = "13 " + server + "app/android/wenda-13.apk\n修…";
            click(about, R.id.rl_about_checkupdate);
            waitForToast("网络访问失败");
            ShadowToast.reset();
            // A dotted version is not accepted as a version code and is reported like a network
            // failure.
            file[0] = "2.1.1 " + server + "app/android/wenda-13.apk\n修复";
            click(about, R.id.rl_about_checkupdate);
            waitForToast("网络访问失败");
        } finally {
            System.setProperty("wenda.server", server);
            // stop(0) shuts the server down without waiting for open exchanges.
            files.stop(0);
        }
    }
}
