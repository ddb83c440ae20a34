/*
 * Registration tests against a fresh StubServer. Helpers open the register screen from login,
 * focus each field before typing into it, and fill every field with the SMS code the server
 * recorded or with a code that differs from it. The tests cover a full registration followed by
 * choosing a module, the submit button staying off while fields are missing or invalid, each
 * field's warning shown under it, and a wrong code with the sixty-second resend countdown.
 */
package com.zalvotro.wenda.loginregister;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.loginregister.ui.RegisterActivity;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.my.ui.FocusModulesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J03: registering, then choosing modules (J51). */
public class RegisterTest extends WendaTestCase {
    /**
     * Offset by 50000 from the base class's counter because phoneOf keeps only the digits:
     * "user123" and "new123" would both give 13800000123.
     */
    private static int sSeq = (int) (System.currentTimeMillis() % 100000) + 50000;

    private static RegisterActivity openRegister() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.bt_login_register);
        return next(RegisterActivity.class);
    }

    /** Focuses the field, as a tap would, and types into it. */
    private static void enter(Activity a, int id, String text) {
        // Focus moves first, as a tap would; warnings on this screen follow focus changes, as the
        // code check in badFieldsShowUnderThemAndKeepSubmitOff shows.
        a.findViewById(id).requestFocus();
        type(a, id, text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills every field with valid values and the code the server sent. */
    private static void fill(RegisterActivity reg, String name, String phone, boolean rightCode) {
        enter(reg, R.id.et_register_username, name);
        enter(reg, R.id.et_register_number, phone);
        click(reg, R.id.bt_register_send_authcode);
        waitForToast("短信发送成功,请注意接收短信!");
        enter(reg, R.id.et_register_password, PASSWORD);
        enter(reg, R.id.et_register_second_password, PASSWORD);
        String code = SERVER.lastAuthCode(phone);
        // A wrong code is the right one plus one, wrapped to six digits: "004211" gives "004212",
        // "999999" gives "000000".
        enter(reg, R.id.et_register_authcode, rightCode ? code : String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
    }

    @Test
    public void registerThenChooseModulesOpensMain() {
        String name = "new" + ++sSeq;
        RegisterActivity reg = openRegister();
        fill(reg, name, phoneOf(name), true);
        // Every field is valid, so submit is expected to be on before the click.
        assertTrue(reg.findViewById(R.id.bt_register_submit).isEnabled());
        click(reg, R.id.bt_register_submit);
        // A short trip out of the app while the request runs.
        resume(reg);

        FocusModulesActivity focus = next(FocusModulesActivity.class);
        assertEquals(name, WendaApplication.s_User.getUserName());
        ViewGroup junior = (ViewGroup) focus.findViewById(R.id.gv_modules_junior);
        TextView tag = (TextView) ((ViewGroup) junior.getChildAt(0)).getChildAt(0);
        click(focus, R.id.btn_focus_modules_submit);
        // Submitting with no module chosen gives a warning and stays on the screen.
        waitForToast("请至少选择一个模块");
        tag.performClick();
        click(focus, R.id.btn_focus_modules_submit);
        next(MainActivity.class);
        // After submit, the chosen tag must be the user's only interest.
        assertEquals(Collections.singletonList(tag.getText().toString()),
                WendaApplication.s_User.getUserInfoBean().interested_tags);
    }

    @Test
    public void phoneAndCodeAloneKeepSubmitOff() {
        RegisterActivity reg = openRegister();
        enter(reg, R.id.et_register_number, phoneOf("new" + ++sSeq));
        enter(reg, R.id.et_register_authcode, "123456");
        // Name and passwords are still empty, so submit must stay off.
        assertFalse(reg.findViewById(R.id.bt_register_submit).isEnabled());
    }

    @Test
    public void badFieldsShowUnderThemAndKeepSubmitOff() {
        String taken = newAccount();
        RegisterActivity reg = openRegister();
        enter(reg, R.id.et_register_username, taken);
        // Seven digits cannot be a phone number.
        enter(reg, R.id.et_register_number, "1234567");
        enter(reg, R.id.et_register_password, "a b c");
        enter(reg, R.id.et_register_second_password, "other12");
        enter(reg, R.id.et_register_authcode, "12");
        // The name clash needs a server reply, so only this warning is waited for; the others are
        // set locally.
        waitFor("name check", () -> text(reg, R.id.tv_register_userneme_des).equals("有人和你重名哦,换个试试"));
        assertEquals("手机格式不正确,请重新输入", text(reg, R.id.tv_register_number_des));
        assertEquals("密码长度为6位到16位,不能输入空格,请重新输入", text(reg, R.id.tv_register_password_des));
        assertEquals("两次输入的密码不一样,请重新输入", text(reg, R.id.tv_register_second_password_des));
        // Moving focus off the code field is what shows its length warning.
        reg.findViewById(R.id.et_register_username).requestFocus();
        assertEquals("验证码为6位,请重新输入", text(reg, R.id.tv_register_authcode_des));
        assertFalse(reg.findViewById(R.id.bt_register_submit).isEnabled());

        click(reg, R.id.bt_register_send_authcode);
        waitForToast("手机格式不正确");
        assertEquals("获取验证码", text(reg, R.id.bt_register_send_authcode));
    }

    @Test
    public void wrongCodeShowsUnderCodeAndResendWaitsSixtySeconds() {
        String name = "new" + ++sSeq;
        RegisterActivity reg = openRegister();
        fill(reg, name, phoneOf(name), false);
        TextView send = (TextView) reg.findViewById(R.id.bt_register_send_authcode);
        // While counting down, the button shows the seconds left, such as "59s", and takes no
        // clicks.
        assertTrue(send.getText().toString().matches("\\d+s"));
        assertFalse(send.isClickable());

        click(reg, R.id.bt_register_submit);
        waitFor("code error", () -> text(reg, R.id.tv_register_authcode_des).equals("验证码错误,请重新输入"));
        // A rejected code leaves submit on so the user can retry.
        assertTrue(reg.findViewById(R.id.bt_register_submit).isEnabled());

        // Sixty seconds of looper time run the whole countdown out.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }
}
