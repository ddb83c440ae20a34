package com.zalvotro.wenda;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalvotro.wenda.data.MemoryCache;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.loginregister.ui.WelcomeActivity;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.utils.NetWorkUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import wenda.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in server, which the wenda.server setting points
 * the app at. Screens are followed as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WendaTestCase {
    /** The stand-in server, new for each test so that no test sees another's data. */
    protected static StubServer SERVER;
    /**
     * Every account made by newAccount shares this password.
     */
    protected static final String PASSWORD = "secret12";
    /**
     * Starts from the clock and only grows within a run. It stays below 8 digits, which phoneOf
     * depends on.
     */
    private static int sSeq = (int) (System.currentTimeMillis() % 100000);

    @Before
    public void device() {
        // Stops the previous test's server before starting this test's one.
        if (SERVER != null) SERVER.stop();
        SERVER = StubServer.start();
        // Points the app at this test's server.
        System.setProperty("wenda.server", SERVER.baseUrl());
        // Robolectric has no device id; a device has one.
        WendaApplication.ANDROID_ID = "a1b2c3d4e5f60718";
        // Each test is a fresh install: no singleton may keep the last one's preferences.
        ReflectionHelpers.setStaticField(NetWorkUtil.class, "manager", null);
        ReflectionHelpers.setStaticField(UserRepository.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(MemoryCache.class, "INSTANCE", null);
        // No test begins with a session token left by the test before it.
        Services.S_TOKEN = null;
    }

    /** Runs the main looper, its delayed posts included, until cond holds. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        // A wall-clock limit of 15 seconds. The looper's own clock moves much faster than this.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the paused looper's clock by 100 ms each round, so delayed posts fire as
            // well as immediate ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) return;
            // The last toast is usually the app's own account of what went wrong.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            try {
                // A real pause lets network threads deliver their replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the app starts, created and shown as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        // One-element array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitFor("start of " + expected.getSimpleName(),
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The intent the app built is passed on unchanged, so the new screen sees its extras.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    protected static WelcomeActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent is given to WelcomeActivity. The screen it moves on to is read with
        // next().
        return (WelcomeActivity) Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** A new account on the server, made as registration makes it; returns its username. */
    protected static String newAccount() {
        sSeq++;
        String name = "user" + sSeq;
        // The phone is derived from the name, so a test can log in by either.
        SERVER.addUser(name, phoneOf(name), PASSWORD);
        return name;
    }

    protected static String phoneOf(String name) {
        // Non-digits are stripped: "user12345" gives "13800012345", a valid phone. A name with no
        // digits makes parseInt throw.
        return String.format("138%08d", Integer.parseInt(name.replaceAll("\\D", "")));
    }

    /** From the launcher through the login screen to the main screen. */
    protected static MainActivity login(String name) {
        // The launcher must route to login, so this expects a device not yet logged in.
        launch();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_number, name);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.bt_login_submit);
        return next(MainActivity.class);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** A click, then the main looper's posts: ButterKnife takes the next click only after one of them. */
    protected static void tap(View v) {
        v.performClick();
        // idle() runs only posts already due, not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A short trip out of the app and back: the screen is paused and resumed. */
    protected static void resume(Activity a) {
        // Pause then resume, with no stop in between.
        new Instrumentation().callActivityOnPause(a);
        new Instrumentation().callActivityOnResume(a);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A ButterKnife click turns further ones off until a post of its own runs on the main looper; a
     * test that ends before that post must not leave the next test's clicks off.
     */
    @Before
    public void clicksOn() {
        // Runs before every test, whatever state the last test ended in.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** user follows whom, as the server's API does it for that user. */
    protected static void follow(String user, String whom) {
        // The ids are placed into the JSON unescaped.
        SERVER.as(user, "PUT", "connections", "{\"follower\":\"" + SERVER.idOf(user) + "\",\"followee\":\"" + SERVER.idOf(whom) + "\"}");
    }
}
