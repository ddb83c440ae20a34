/*
 * Drives the settings, interested-modules, feedback and about screens through their views under
 * Robolectric. Each test logs in a fresh account and reaches the screen from the own profile page.
 * Where a change is saved, the test reads the user record back through SERVER and checks it there
 * as well as on the views. The helpers open a screen by that route, space taps by a frame, read a
 * TextView's text and fetch the server's copy of the user.
 */
package com.zalvotro.wenda.my;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.global.customerview.ModulesView;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.my.ui.AboutActivity;
import com.zalvotro.wenda.my.ui.AdviceActivity;
import com.zalvotro.wenda.my.ui.FocusModulesActivity;
import com.zalvotro.wenda.my.ui.SettingActivity;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J50-J53: settings, interested modules, feedback and about, from the own page. */
public class SettingsTest extends WendaTestCase {

    /** Launcher, login, own page, then the entry given. */
    private static <T extends Activity> T open(String name, int entry, Class<T> screen) {
        // login returns the main screen, and its avatar opens the own page. There, entry must be
        // the id of a view on that page. next then takes the started activity as the screen class
        // given.
        click(login(name), R.id.sdv_topn_user_avatar);
        click(next(LoginUserPageActivity.class), entry);
        return next(screen);
    }

    /** A tap after the last one's frame: ButterKnife drops a second tap within one frame. */
    private static void tap(Activity a, int id) {
        // The condition is already true, so this call only gives waitFor's own looper handling one
        // turn before the click lands.
        waitFor("frame", () -> true);
        click(a, id);
    }

    /**
     * Throws if id is missing from the layout or is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject serverUser(String name) {
        // Fetches the record as that same user, with a GET on user/<id> and no body. The response
        // must be a JSON object.
        return SERVER.as(name, "GET", "user/" + SERVER.idOf(name), null).getAsJsonObject();
    }

    @Test
    public void switchesPrivacySolveLaterAndCacheClear() throws Exception {
        // A 1536-byte file in the cache directory gives the screen a known size: 1536 / 1024 =
        // 1.5, shown as 1.50KB.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c"))) {
            out.write(new byte[1536]);
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are reported off before the screen opens, so the screen shows the row that
        // asks the user to turn them on.
        shadowOf(nm).setNotificationsEnabled(false);
        String name = newAccount();
        SettingActivity s = open(name, R.id.tv_login_user_setting, SettingActivity.class);
        waitFor("cache size", () -> "1.50KB".equals(text(s, R.id.tv_setting_cache)));
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_setting_check_notification_enabled).getVisibility());
        // The link is checked only by the action of the intent it starts, the system's app-details
        // settings page.
        tap(s, R.id.tv_setting_to_open_notification);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // The new-answer and privacy switches start selected. The solve-later one starts
        // unselected. Selection changes only after the tap has been handled, so each change is
        // polled with waitFor.
        View newAns = s.findViewById(R.id.tv_setup_switch_new_ans);
        assertTrue(newAns.isSelected());
        tap(s, R.id.tv_setup_switch_new_ans);
        waitFor("push off", () -> !newAns.isSelected());
        View whoAtMe = s.findViewById(R.id.tv_setting_who_at_me);
        assertTrue(whoAtMe.isSelected());
        tap(s, R.id.tv_setting_who_at_me);
        waitFor("privacy off", () -> !whoAtMe.isSelected());
        View later = s.findViewById(R.id.tv_setting_remove_slove_later);
        // Solve-later is turned on and then off again, so the server must end up at false after
        // two updates.
        tap(s, R.id.tv_setting_remove_slove_later);
        waitFor("solve-later on", later::isSelected);
        tap(s, R.id.tv_setting_remove_slove_later);
        waitFor("solve-later off", () -> !later.isSelected());
        // The server record shows that each switch was sent. new_ans is a boolean, but the privacy
        // at_me flag is stored as the number 0.
        JsonObject u = serverUser(name);
        assertFalse(u.getAsJsonObject("push_config").get("new_ans").getAsBoolean());
        assertEquals(0, u.getAsJsonObject("privacy_config").get("at_me").getAsInt());
        assertFalse(u.getAsJsonObject("preference").get("auto_remove_from_solve_later").getAsBoolean());

        // Clearing must both reset the label and remove every file in the cache directory,
        // including the file written above.
        tap(s, R.id.rl_setting_clear_cache);
        waitFor("cache cleared", () -> "0.00B".equals(text(s, R.id.tv_setting_cache)));
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
    }

    @Test
    public void settingsOpenForAProfileWithoutPrivacyConfigOrPreference() {
        String name = newAccount();
        MainActivity main = login(name);
        // As a server that keeps neither for the account sends the profile.
        WendaApplication.s_User.getUserInfoBean().privacy_config = null;
        WendaApplication.s_User.getUserInfoBean().preference = null;
        click(main, R.id.sdv_topn_user_avatar);
        click(next(LoginUserPageActivity.class), R.id.tv_login_user_setting);
        SettingActivity s = next(SettingActivity.class);
        assertTrue(s.findViewById(R.id.tv_setup_switch_new_ans).isSelected());
    }

    @Test
    public void modulesChosenFromSettingsAreSaved() {
        String name = newAccount();
        // One interested tag is seeded through a POST update, so the modules screen should show it
        // preselected.
        SERVER.as(name, "POST", "user/" + SERVER.idOf(name), "{\"update\":{\"interested_tags\":[\"函数\"]}}");
        SettingActivity s = open(name, R.id.tv_login_user_setting, SettingActivity.class);
        click(s, R.id.rl_setup_option3);
        FocusModulesActivity focus = next(FocusModulesActivity.class);
        // Opened from settings, the extra is 2. The 0 default would show if the extra were absent.
        assertEquals(2, focus.getIntent().getIntExtra("focus_model", 0));
        ViewGroup junior = focus.findViewById(R.id.gv_modules_junior);
        // Tags arrive after the screen opens. tag() needs the grid's rows to exist, so the test
        // waits for them first.
        waitFor("modules", () -> junior.getChildCount() > 0);
        View modules = focus.findViewById(R.id.mv_focus_modules);
        TextView function = tag(modules, "函数"), circle = tag(modules, "圆");
        assertTrue(function.isSelected());
        assertFalse(circle.isSelected());
        // On this screen, tapping an unselected tag adds it next to the preselected one.
        circle.performClick();
        click(focus, R.id.btn_focus_modules_submit);
        waitFor("saved", focus::isFinishing);
        // Submitting finishes the screen without starting another. The saved order is the
        // preselected tag first, then the newly tapped one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Arrays.asList("函数", "圆"), WendaApplication.s_User.getUserInfoBean().interested_tags);

        // The view's own single-choice mode: a tap replaces a preselected tag.
        ModulesView single = new ModulesView(focus);
        single.setSelectedTags(Arrays.asList("函数"));
        tag(single, "圆").performClick();
        assertEquals(Arrays.asList("圆"), single.getSelectedTags());
    }

    /** The junior tag named name in a modules view. */
    private static TextView tag(View modules, String name) {
        // The junior grid holds rows, and each row holds TextView cells. The search goes row by
        // row and returns the first exact text match. An AssertionError names the tag if none
        // matches.
        ViewGroup junior = modules.findViewById(R.id.gv_modules_junior);
        for (int r = 0; r < junior.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) junior.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (((TextView) row.getChildAt(i)).getText().toString().equals(name)) return (TextView) row.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + name);
    }

    @Test
    public void feedbackNeedsFifteenCharactersThenIsSent() {
        AdviceActivity advice = open(newAccount(), R.id.tv_login_user_advice, AdviceActivity.class);
        // Three characters show as 3 of a 256 limit. Submitting is refused with the toast, because
        // fifteen characters are needed, and the screen stays open.
        type(advice, R.id.et_advice, "太短了");
        assertEquals("3/256", text(advice, R.id.tv_advice_prompt));
        click(advice, R.id.bt_advice_submit);
        waitForToast("多说几句吧，超过15字才有杀伤力!");
        assertFalse(advice.isFinishing());
        // This text is over fifteen characters, so submit goes ahead.
        type(advice, R.id.et_advice, "希望能按年级筛选题目，找题会方便很多");
        click(advice, R.id.bt_advice_submit);
        // A short trip out of the app while the feedback is sent.
        resume(advice);
        // Only after the resume does the test expect the thank-you toast and the screen closing.
        waitForToast("感谢您的反馈");
        assertTrue(advice.isFinishing());
    }

    @Test
    public void aboutShowsVersionRatesCopiesContactsAndDebugInfo() {
        AboutActivity about = open(newAccount(), R.id.tv_login_user_about, AboutActivity.class);
        assertEquals("示例问答v2.1.0", text(about, R.id.tv_about_version_name));
        click(about, R.id.rl_about_rank);
        // Robolectric has no app market installed, so the rate row answers with this toast.
        assertEquals("您的系统中没有安装应用市场", toast());

        TextView qq = about.findViewById(R.id.tv_about_qq);
        Spanned span = (Spanned) qq.getText();
        // The number is a ClickableSpan inside the TextView. Calling the first span's onClick
        // copies the number to the clipboard.
        span.getSpans(0, span.length(), ClickableSpan.class)[0].onClick(qq);
        ClipboardManager cm = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Seven taps, each a frame apart through tap(), open the debug popup. Fewer taps are not
        // exercised here.
        for (int i = 0; i < 7; i++) tap(about, R.id.tv_about_getdebug_info);
        PopupWindow debug = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(debug.isShowing());
        String info = ((TextView) debug.getContentView().findViewById(R.id.tv_about_show_debuginfo)).getText().toString();
        // The info text is the assertion message, so a failure prints what the popup showed.
        assertTrue(info, info.contains("当前版本号:2.1.0") && info.contains("当前CHANNEL:yingyongbao"));
        // Back dismisses the popup first and leaves the activity running.
        about.onBackPressed();
        assertFalse(debug.isShowing());
        assertFalse(about.isFinishing());
    }
}
