/*
 * Robolectric tests that drive the app through helpers from WendaTestCase (login, click, next,
 * toast, waitFor) against the test SERVER. They check three things: invitation-code entries open
 * the introduction web page at the right anchor, the first run broadcasts a single launcher
 * shortcut and shows a camera hint and then an update dialog, and the splash pages end in the
 * login screen. Three private helpers read the last URL loaded by the introduction WebView, filter
 * shortcut broadcasts and fire a TextView's first clickable span.
 */
package com.zalvotro.wenda.my;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.global.customerview.BaseWebView;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.loginregister.ui.SplashActivity;
import com.zalvotro.wenda.loginregister.ui.WelcomeActivity;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.main.ui.MyFragment;
import com.zalvotro.wenda.my.ui.IntroductionActivity;
import com.zalvotro.wenda.my.ui.UserInfoActivity;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J56 the introduction page, J57 the invitation code, J58 the first run. */
public class IntroTest extends WendaTestCase {

    /**
     * Reads the URL from the WebView's Robolectric shadow, which returns whatever loadUrl last
     * received, fragment anchor included, without rendering a page.
     */
    private static String loaded(IntroductionActivity intro) {
        return shadowOf((BaseWebView) intro.findViewById(R.id.wv_introduction)).getLastLoadedUrl();
    }

    private static List<Intent> shortcuts() {
        // The shadow keeps every broadcast sent since the test began, so the count only grows. A
        // later call that still returns one proves that no further shortcut was broadcast.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).collect(Collectors.toList());
    }

    private static void tapSpan(TextView tv) {
        Spanned text = (Spanned) tv.getText();
        // Fires only the first ClickableSpan. The cast fails if the text is not Spanned, and
        // indexing fails if the text carries no span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tv);
    }

    @Test
    public void invitationCodeOnOwnPageOpensIntroductionAtInvitation() {
        String me = newAccount();
        MainActivity main = login(me);
        click(main, R.id.sdv_topn_user_avatar);
        LoginUserPageActivity page = next(LoginUserPageActivity.class);
        String code = WendaApplication.s_User.getInvitationCode();
        // A fresh account's invitation code must be six characters long and must have five uses
        // left, as the next line expects.
        assertEquals(6, code.length());
        assertEquals("邀请码：" + code + "（剩余5次）", ((TextView) page.findViewById(R.id.tv_login_user_invitation)).getText().toString());
        click(page, R.id.tv_login_user_invitation);
        IntroductionActivity intro = next(IntroductionActivity.class);
        assertEquals(SERVER.baseUrl() + "v1.7/introduction#invitation", loaded(intro));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((BaseWebView) intro.findViewById(R.id.wv_introduction)).getSettings().getMixedContentMode());
    }

    @Test
    public void oldMyTabCopiesTheCodeAndOpensIntroductionAtItsAnchors() {
        login(newAccount());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // MyFragment is hosted in a bare AppCompatActivity instead of MainActivity.
        // executePendingTransactions makes the commit happen now, so the fragment's views exist
        // before the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        TextView code = host.findViewById(R.id.tv_my_invicode);
        assertEquals(WendaApplication.s_User.getInvitationCode(), code.getText().toString());
        assertEquals("5", ((TextView) host.findViewById(R.id.tv_my_invicode_count)).getText().toString());
        tapSpan(code);
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制到剪贴板", toast());

        click(host, R.id.iv_my_invicode_enter);
        // The host activity stays alive after next() consumes the introduction start, so it can be
        // clicked again for the second entry.
        assertTrue(loaded(next(IntroductionActivity.class)).endsWith("/v1.7/introduction#invitation"));
        click(host, R.id.rl_userinfo);
        click(next(UserInfoActivity.class), R.id.iv_userinfo_explain_mark);
        assertTrue(loaded(next(IntroductionActivity.class)).endsWith("/v1.7/introduction#degree"));
    }

    @Test
    public void firstRunMakesOneShortcutAndTheCameraHintLeadsToTheUpdateCheck() {
        SERVER.setLatestVersion(13, SERVER.baseUrl() + "app/android/wenda-13.apk", "修复了已知问题");
        MainActivity main = login(newAccount());
        // Logging in as a new account on first run must broadcast exactly one install-shortcut
        // intent. Its target is WelcomeActivity and its name is the app name.
        assertEquals(1, shortcuts().size());
        Intent target = shortcuts().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(WelcomeActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(main.getString(R.string.app_name), shortcuts().get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        // Polls until the latest dialog is the camera hint, which is recognised by its "know"
        // button.
        waitFor("camera hint", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_know) != null);
        // The first-open flag is already cleared by the time the hint appears.
        assertFalse(WendaApplication.sFirstOpenHome);
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.tv_dialog_know).performClick();
        // Dismissing the hint leads to the update dialog for the version registered with the
        // server at the start of this test.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_content) != null);

        launch();
        next(MainActivity.class);
        // A second launch must not add a shortcut, so the running total stays at one.
        assertEquals(1, shortcuts().size());
    }

    @Test
    public void splashIntroPagesLeadToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Building the splash activity alone is enough to broadcast the shortcut.
        assertEquals(1, shortcuts().size());
        ViewPager pager = splash.findViewById(R.id.vp_splash);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(splash.findViewById(R.id.iv_splash_ind1).isEnabled());
        assertFalse(splash.findViewById(R.id.iv_splash_ind3).isEnabled());
        assertFalse(splash.findViewById(R.id.btn_splash_enter).isShown());
        // Passing false for smoothScroll makes the page switch at once, so the indicator and
        // button states can be asserted without waiting.
        pager.setCurrentItem(2, false);
        assertTrue(splash.findViewById(R.id.iv_splash_ind3).isEnabled());
        assertFalse(splash.findViewById(R.id.iv_splash_ind1).isEnabled());
        assertTrue(splash.findViewById(R.id.btn_splash_enter).isShown());
        click(splash, R.id.btn_splash_enter);
        next(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
