/*
 * Robolectric tests for the profile-editing screens reached through the own page's edit entry.
 * They cover the avatar from camera or gallery, region, bio, email, password, school and username.
 * editProfile walks login, own page and edit, then hands back the edit screen's controller.
 * started waits for each new screen's intent and builds that activity from it. popup and menu
 * drive the PopupWindow menus, and photo writes a small red JPEG. Each test checks the shared
 * WendaApplication.s_User after the server round trip, or checks the edit screen after
 * pause().resume() makes it show the saved values.
 */
package com.zalvotro.wenda.my;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.my.ui.ChangeBioActivity;
import com.zalvotro.wenda.my.ui.ChangeEmailActivity;
import com.zalvotro.wenda.my.ui.ChangeNameActivity;
import com.zalvotro.wenda.my.ui.ChangeSchoolActivity;
import com.zalvotro.wenda.my.ui.ModifyPasswordActivity;
import com.zalvotro.wenda.my.ui.ModifyUserInfoActivity;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;
import com.zalvotro.wenda.question.ui.CropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44-J49: editing the own profile, from the own page's "edit" entry. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends WendaTestCase {

    /** Launcher, login, own page, edit profile. */
    private static ActivityController<ModifyUserInfoActivity> editProfile(String name) {
        // login returns the main screen, and tapping its avatar opens the user's own page.
        click(login(name), R.id.sdv_topn_user_avatar);
        click(next(LoginUserPageActivity.class), R.id.tv_login_user_edit);
        return started(ModifyUserInfoActivity.class);
    }

    private static <T extends Activity> ActivityController<T> started(Class<T> c) {
        // A one-element array lets the polling lambda store the intent it found, because a lambda
        // cannot assign a local variable.
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the application's queue. So
        // each call consumes one start, and the wait ends on the first start still queued.
        waitFor("start of " + c.getSimpleName(),
                () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        // Building from the captured intent carries its extras, such as the image URI, into the
        // new activity. setup runs create, start and resume.
        return Robolectric.buildActivity(c, i[0]).setup();
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails if the most recent popup has already been dismissed.
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    private static void menu(String option) {
        ViewGroup items = popup().findViewById(R.id.menu_container);
        // Clicks every child whose text equals the option. If none matches, nothing is clicked and
        // the helper reports nothing. Every child must be a TextView or the cast fails.
        for (int i = 0; i < items.getChildCount(); i++)
            if (((TextView) items.getChildAt(i)).getText().toString().equals(option)) items.getChildAt(i).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Uri photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A 300 by 200 image filled red and saved at quality 90. Each call overwrites the same
        // cache file.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /** The system media scanner, which the platform asks when a camera intent names a file. */
    public static class MediaScanner extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers any method by wrapping arg as a file path into a file Uri under EXTRA_STREAM.
         * Every other operation returns null or zero.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedAndUploaded() throws Exception {
        ModifyUserInfoActivity edit = editProfile(newAccount()).get();
        String before = WendaApplication.s_User.getAvatar().url;
        click(edit, R.id.rl_userinfo_avatar);
        menu("拍照");
        // Before external storage is marked mounted, choosing the camera is refused with this
        // toast.
        waitForToast("储存卡不存在");

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the stub provider under the MediaStore authority so that calls to it resolve
        // in the test.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit, R.id.rl_userinfo_avatar);
        menu("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Moves the red JPEG to the EXTRA_OUTPUT path, the file the returned result is expected to
        // point to.
        new File(photo().getPath()).renameTo(new File(out.getPath()));
        // The camera start is also queued on the application shadow. Draining it here lets
        // started() find CropActivity next rather than the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The result carries no data, so the edit screen must take the photo from the output file
        // it named.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        CropActivity crop = started(CropActivity.class).get();
        click(crop, R.id.btn_crop_save);
        waitFor("avatar upload", crop::isFinishing);
        assertNotEquals(before, WendaApplication.s_User.getAvatar().url);
        // After cropping and uploading, the user's avatar has a new URL and a recorded width of
        // 120.
        assertEquals(120, (int) WendaApplication.s_User.getAvatar().width);

        waitFor("menu closed", () -> true);
        click(edit, R.id.rl_userinfo_avatar);
        menu("相册");
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Drains the gallery start from the application queue for the same reason as the camera
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri picked = photo();
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked Uri must reach the crop screen unchanged under the IMAGE_URI extra.
        assertEquals(picked, started(CropActivity.class).get().getIntent().getParcelableExtra(WendanExtra.IMAGE_URI));
    }

    @Test
    public void regionPickedFromTheCityListIsSaved() {
        ActivityController<ModifyUserInfoActivity> c = editProfile(newAccount());
        assertFalse(c.get().findViewById(R.id.tv_userinfo_level).isShown());
        click(c.get(), R.id.rl_userinfo_modify_region);
        waitFor("region picker", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ViewGroup root = (ViewGroup) popup();
        // The popup's second child holds three lists for province, city and district. Its first
        // child is the button that confirms the pick.
        ViewGroup columns = (ViewGroup) root.getChildAt(1);
        // The lists are picked in order, since each search runs over the adapter's contents at the
        // moment of the pick.
        pick((ListView) columns.getChildAt(0), "广东省");
        pick((ListView) columns.getChildAt(1), "深圳市");
        pick((ListView) columns.getChildAt(2), "南山区");
        root.getChildAt(0).performClick();
        // The three names are joined with no separator, both on screen and in the saved region.
        assertEquals("广东省深圳市南山区", text(c.get(), R.id.tv_userinfo_region));
        waitFor("region saved", () -> "广东省深圳市南山区".equals(WendaApplication.s_User.getRegion()));
    }

    private static void pick(ListView list, String item) {
        // Matches by equals against each adapter item, so items must equal the given String. A
        // miss clicks nothing. The click passes a null view and uses the index as both position
        // and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
    }

    @Test
    public void bioIsCountedCutAtMaximumAndSaved() {
        ActivityController<ModifyUserInfoActivity> c = editProfile(newAccount());
        click(c.get(), R.id.ll_userinfo_change_bio);
        ChangeBioActivity bio = started(ChangeBioActivity.class).get();
        type(bio, R.id.et_change_bio, "喜欢几何");
        assertEquals("4/60", text(bio, R.id.tv_bio_prompt));
        // Builds sixty copies of '好' by turning sixty null chars into that character.
        type(bio, R.id.et_change_bio, new String(new char[60]).replace('\0', '好'));
        // After sixty characters are typed, the field holds fifty-nine, yet the counter reads
        // 60/60 and the maximum-length toast appears.
        assertEquals(59, text(bio, R.id.et_change_bio).length());
        assertEquals("60/60", text(bio, R.id.tv_bio_prompt));
        waitForToast("已到达最大长度,不能再增加了");
        // Retyping replaces the long text, so a four-character bio is what gets submitted.
        type(bio, R.id.et_change_bio, "喜欢几何");
        click(bio, R.id.btn_bio_submit);
        waitFor("bio saved", bio::isFinishing);
        // Pausing and resuming makes the edit screen show the bio that was just saved.
        c.pause().resume();
        assertEquals("喜欢几何", text(c.get(), R.id.tv_userinfo_bio));
    }

    @Test
    public void emailIsBoundOnlyInValidFormatAndServerRefusalShows() {
        String other = newAccount(), name = newAccount();
        // Binds an email to the other account straight through the server, so trying to bind the
        // same address later is refused.
        SERVER.as(other, "POST", "user/" + SERVER.idOf(other), "{\"update\":{\"email\":\"" + other + "@example.com\"}}");
        ActivityController<ModifyUserInfoActivity> c = editProfile(name);
        click(c.get(), R.id.rl_userinfo_change_email);
        ChangeEmailActivity email = started(ChangeEmailActivity.class).get();
        assertEquals("绑定邮箱", text(email, R.id.tv_change_email_title));
        assertEquals("确认绑定", text(email, R.id.btn_submit));
        // An address with no top-level domain keeps the submit button disabled, so nothing is
        // sent.
        type(email, R.id.et_change_email, name + "@example");
        assertFalse(email.findViewById(R.id.btn_submit).isEnabled());
        type(email, R.id.et_change_email, other + "@example.com");
        click(email, R.id.btn_submit);
        waitFor("refusal", () -> "该邮箱已被使用".equals(text(email, R.id.tv_warning)));
        assertFalse(email.isFinishing());
        type(email, R.id.et_change_email, name + "@example.com");
        click(email, R.id.btn_submit);
        waitFor("email bound", email::isFinishing);
        // The email screen finishes with result code 100 once binding succeeds.
        assertEquals(100, shadowOf(email).getResultCode());
        c.pause().resume();
        assertEquals(name + "@example.com", text(c.get(), R.id.tv_userinfo_email));
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldPassword() {
        String name = newAccount();
        click(editProfile(name).get(), R.id.rl_userinfo_modify_password);
        ModifyPasswordActivity pw = started(ModifyPasswordActivity.class).get();
        type(pw, R.id.et_modify_password_old, "wrong123");
        type(pw, R.id.et_modify_password_new, "newpass1");
        type(pw, R.id.et_modify_password_again, "newpass2");
        click(pw, R.id.btn_modify_password_submit);
        // A mismatch between the new password and its repeat is reported at once, before any
        // request, so no wait is needed.
        assertEquals("您两次输入的密码不一样,请重新输入", text(pw, R.id.tv_modify_password_warning));
        type(pw, R.id.et_modify_password_again, "newpass1");
        click(pw, R.id.btn_modify_password_submit);
        // A wrong old password is refused by the server, and the warning appears only after the
        // asynchronous reply.
        waitFor("refusal", () -> "密码修改失败,请检查原密码".equals(text(pw, R.id.tv_modify_password_warning)));
        type(pw, R.id.et_modify_password_old, PASSWORD);
        click(pw, R.id.btn_modify_password_submit);
        waitFor("changed", pw::isFinishing);
        assertEquals("密码修改成功", toast());
        // Proves the change by logging in again with the new password, blocking on the first value
        // the repository's observable emits.
        assertEquals(name, UserRepository.getInstance().manualLogin(name, "newpass1").toBlocking().first().username);
    }

    @Test
    public void schoolFromEditProfileAndUsernameAreSaved() {
        String taken = newAccount();
        ActivityController<ModifyUserInfoActivity> c = editProfile(newAccount());
        click(c.get(), R.id.rl_userinfo_change_school);
        ChangeSchoolActivity school = started(ChangeSchoolActivity.class).get();
        type(school, R.id.et_change_school, "第一中学");
        click(school, R.id.btn_change_school_submit);
        waitFor("school saved", school::isFinishing);
        c.pause().resume();
        assertEquals("第一中学", text(c.get(), R.id.tv_userinfo_school));

        // The username screen is built directly rather than from the edit screen. The edit screen
        // still shows the new name after resuming, because both read the shared user.
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        type(name, R.id.et_change_name, "12345");
        click(name, R.id.btn_change_name_submit);
        // A name made only of digits is rejected locally.
        assertEquals("用户名不能全为数字,请重新输入", text(name, R.id.tv_change_name_warning));
        type(name, R.id.et_change_name, taken);
        click(name, R.id.btn_change_name_submit);
        // A name already taken produces a server warning. Only its presence is checked, not its
        // wording.
        waitFor("refusal", () -> !text(name, R.id.tv_change_name_warning).isEmpty());
        type(name, R.id.et_change_name, "新名" + taken);
        click(name, R.id.btn_change_name_submit);
        waitFor("name saved", name::isFinishing);
        c.pause().resume();
        assertEquals("新名" + taken, text(c.get(), R.id.tv_userinfo_username));
    }
}
