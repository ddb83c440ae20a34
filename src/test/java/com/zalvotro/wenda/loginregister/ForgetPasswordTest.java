/*
 * Tests for resetting a password, driven through the screens from login. Helpers open the first
 * reset screen and carry it through the SMS step, using the code the StubServer recorded, to the
 * second screen. The tests check that only the new password logs in afterwards, that an unknown
 * phone is warned about on the main thread, and that an empty or mismatched new password is
 * refused before any request.
 */
package com.zalvotro.wenda.loginregister;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.loginregister.ui.ForgetPasswordActivity;
import com.zalvotro.wenda.loginregister.ui.ForgetPasswordSecondActivity;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.main.ui.MainActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/** J04: resetting a forgotten password. */
public class ForgetPasswordTest extends WendaTestCase {

    private static ForgetPasswordActivity openForget() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.tv_login_forget);
        // Fails the test unless the forget link starts exactly this screen.
        return next(ForgetPasswordActivity.class);
    }

    /** The first reset screen filled in with the SMS code sent to phone. */
    private static ForgetPasswordSecondActivity secondStep(String phone) {
        ForgetPasswordActivity one = openForget();
        type(one, R.id.et_forget_number, phone);
        click(one, R.id.bt_forget_send_authcode);
        // A short trip out of the app while the code is sent.
        resume(one);
        waitForToast("短信发送成功,请注意接收短信!");
        // The code field gets focus first, as a user's tap on it would.
        one.findViewById(R.id.et_forget_authcode).requestFocus();
        // The code the server recorded for this phone, so no SMS is needed.
        type(one, R.id.et_forget_authcode, SERVER.lastAuthCode(phone));
        click(one, R.id.bt_next_submit);
        return next(ForgetPasswordSecondActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void resetThenLogInWithNewPassword() {
        String name = newAccount(), phone = phoneOf(name);
        ForgetPasswordSecondActivity two = secondStep(phone);
        type(two, R.id.et_forget_password, "newpass1");
        type(two, R.id.et_forget_second_password, "newpass1");
        click(two, R.id.bt_forget_second_submit);
        waitForToast("密码设置成功,正在返回登陆");

        // A successful reset is expected to lead back to the login screen.
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_number, phone);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.bt_login_submit);
        // The old password must now be refused.
        waitForToast("用户名或密码错误");
        type(login, R.id.et_login_password, "newpass1");
        click(login, R.id.bt_login_submit);
        next(MainActivity.class);
    }

    @Test
    public void unknownPhoneIsWarned() {
        ForgetPasswordActivity one = openForget();
        // A thread-safe list, since the watcher records whichever thread changes the text.
        List<Thread> setters = new CopyOnWriteArrayList<>();
        ((TextView) one.findViewById(R.id.tv_forget_des)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { setters.add(Thread.currentThread()); }
        });
        type(one, R.id.et_forget_number, "13900000001");
        click(one, R.id.bt_forget_send_authcode);
        String warning = one.getString(R.string.user_no_exist);
        waitFor("warning", () -> text(one, R.id.tv_forget_des).equals(warning));
        // Every change to the warning text must have run on the main looper's thread.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), new HashSet<>(setters));
        // The send button must show its idle label again, with no countdown started.
        assertEquals("获取验证码", text(one, R.id.bt_forget_send_authcode));
    }

    @Test
    public void emptyOrMismatchedNewPasswordIsWarned() {
        String name = newAccount(), phone = phoneOf(name);
        ForgetPasswordSecondActivity two = secondStep(phone);
        // Both fields are empty; the warning is checked at once, with no wait, so it must come
        // from local validation.
        click(two, R.id.bt_forget_second_submit);
        assertEquals("新密码不能为空", text(two, R.id.tv_forget_second_des));
        type(two, R.id.et_forget_password, "newpass1");
        type(two, R.id.et_forget_second_password, "newpass2");
        click(two, R.id.bt_forget_second_submit);
        assertEquals("您两次输入的密码不一样,请重新输入", text(two, R.id.tv_forget_second_des));
    }
}
