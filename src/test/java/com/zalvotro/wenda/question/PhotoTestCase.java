package com.zalvotro.wenda.question;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.question.ui.CameraActivity;
import com.zalvotro.wenda.question.ui.CropActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** The camera stand-in and the way to a question's page, for the photo jobs' tests. */
abstract class PhotoTestCase extends WendaTestCase {

    /** Camera and storage as the user allows them in the system dialogs. */
    protected static void allowCamera() {
        // Storage is granted together with camera, so no runtime permission request interrupts the
        // photo flow under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected static void shoot(CameraActivity camera) throws IOException {
        shoot(camera, false);
    }

    /** A real 120x160 JPEG photo, as a camera hands it over. */
    protected static byte[] photo() throws IOException {
        // RGB without alpha, as the JPEG writer expects. Rows 0-79 are blue and rows 80-159
        // orange, so a quarter turn moves the colour boundary from horizontal to vertical.
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, y < 80 ? Color.BLUE.getRGB() : Color.ORANGE.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Hands the photo to the camera screen as its camera does, then saves the crop (turned once). */
    protected static void shoot(CameraActivity camera, boolean turn) throws IOException {
        camera.onCapture(photo());
        CropActivity crop = next(CropActivity.class);
        if (turn) {
            click(crop, R.id.iv_crop_rotate);
            // The condition is already true, so this only gives waitFor's pass between the rotate
            // click and the save click, for the click guard named here.
            waitFor("the click guard", () -> true);
        }
        click(crop, R.id.btn_crop_save);
    }

    /** The next screen the app starts, as its intent. */
    protected static Intent started() {
        // A one-element array, because the lambda can only capture effectively final locals.
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the next screen, never the same one twice.
        Intent[] i = {null};
        waitFor("a started screen", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Taps the row of question qid in the newest-questions list of the main screen's second tab. */
    protected static QuestionInfoActivity openQuestion(MainActivity main, String qid) {
        click(main, R.id.rl_main_tab2);
        ListView[] list = {null};
        int[] pos = {-1};
        // The list may fill only after a network reply, hence the wait. find fills list and pos
        // only when it returns true.
        waitFor("row of " + qid, () -> find(main.getWindow().getDecorView(), qid, list, pos));
        // The row view is built fresh from the adapter (no convertView), so the row needs no
        // scrolling into sight.
        list[0].performItemClick(list[0].getAdapter().getView(pos[0], null, list[0]), pos[0], 0);
        return next(QuestionInfoActivity.class);
    }

    /**
     * Depth-first over the view tree; the first ListView whose adapter holds a Question with this
     * _id wins. Items are checked through the adapter, so rows off screen count too.
     */
    private static boolean find(View v, String qid, ListView[] list, int[] pos) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Object item = lv.getAdapter().getItem(i);
                if (item instanceof Question && qid.equals(((Question) item)._id)) {
                    list[0] = lv;
                    pos[0] = i;
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (find(((ViewGroup) v).getChildAt(i), qid, list, pos)) return true;
        return false;
    }

    /** The view of the question page's current page (an answer, or the question's comments last). */
    protected static View page(QuestionInfoActivity q) {
        ViewPager pager = (ViewPager) q.findViewById(R.id.vp_questioninfo_viewpager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Waits for the question page's current page to show the text. */
    protected static View pageShows(QuestionInfoActivity q, String text) {
        ViewPager pager = (ViewPager) q.findViewById(R.id.vp_questioninfo_viewpager);
        // The adapter check comes first, since page() dereferences the adapter and would throw
        // before the pager is set up.
        waitFor("page with " + text, () -> pager.getAdapter() != null && withText(page(q), text, false) != null);
        return page(q);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view on screen that shows exactly this text. */
    protected static void tap(Activity a, String text) {
        // Only shown views match, so copies of the text on hidden pager pages or in gone views are
        // skipped.
        View v = withText(a.getWindow().getDecorView(), text, true);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
    }

    /** The options of the menu last popped up; taps the one given, if any. */
    protected static List<String> menu(String option) {
        // A popup must have been shown, and every child of menu_container must be a TextView, or
        // this throws.
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menu_container);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView v = (TextView) options.getChildAt(i);
            texts.add(v.getText().toString());
            // Every option is still listed after the tap. A null or unmatched option taps nothing,
            // and options sharing the text are all tapped.
            if (v.getText().toString().equals(option)) v.performClick();
        }
        return texts;
    }

    protected static View withText(View v, String text, boolean shown) {
        // Exact match, not contains. With shown false, hidden views match too, and the first hit
        // in child order is returned.
        if (v instanceof TextView && (!shown || v.isShown()) && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text, shown);
                if (found != null) return found;
            }
        return null;
    }
}
