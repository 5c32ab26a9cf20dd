/*
 * Exercises the model-essay list and both readers under Robolectric against a stub server started
 * once per class. Essays load after setup, so each test waits on the adapter count or on a title
 * appearing before it asserts. The ywfw_path preference carries the folder name from the content
 * check to the screens. Membership shows through the library's pay menu: the first essay opens for
 * anyone, while a later one starts nothing and brings up the lv_pay view instead.
 */
package com.obvovik.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obvovik.chinese.activity.WritingDetail2Activity;
import com.obvovik.chinese.activity.WritingDetailActivity;
import com.obvovik.chinese.activity.WritingListActivity;
import com.obvovik.chinese.bean.BeanRespWriting;
import com.obvovik.chinese.view.ShowModelView;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Wait;

/** Model essays: the list by grade from the bundled zip and the reader; a non-member reads the first only. */
@RunWith(RobolectricTestRunner.class)
public class WritingTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * The application context, used both for the intents and for the preference reads and writes.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Reads every adapter item, not only the rows laid out; each item must be a
     * BeanRespWriting.Writing.
     */
    private static List<String> titles(ListView lv) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            t.add(((BeanRespWriting.Writing) lv.getAdapter().getItem(i)).getTitle());
        }
        return t;
    }

    /**
     * True when a view with the library's lv_pay id is anywhere in the activity's view tree.
     */
    private static boolean payMenuShown(Activity a) {
        return a.findViewById(com.example.library2019.R.id.lv_pay) != null;
    }

    @Test
    public void theListShowsTheGradesEssaysAndOpensTheFirstOnly() {
        Intent open = new Intent(ctx, WritingListActivity.class).putExtra("grade", 3);
        WritingListActivity list = Robolectric.buildActivity(WritingListActivity.class, open).setup().get();
        ListView lv = find(list.getWindow().getDecorView(), ListView.class);
        // Essays arrive after setup returns, so the count is polled rather than read at once.
        Wait.until(() -> lv.getAdapter().getCount() > 0);
        // the folder name comes from the content check, the essays from assets/composition/ywfw.zip
        assertEquals("ywfw", SharePreferenceUtils.getString(ctx, "ywfw_path", ""));
        assertEquals(List.of("我的妈妈", "秋天的校园", "第一次做饭"), titles(lv));

        // another grade's tab
        list.getWindow().getDecorView().findViewWithTag(4).performClick();
        assertEquals(List.of("那一次，我真感动", "我的理想", "读《草房子》有感"), titles(lv));

        // Row 0 is the free essay; the reader is started for result with request code 80, the
        // current grade and the row as loadPosition.
        lv.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult reader = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(WritingDetailActivity.class.getName(), reader.intent.getComponent().getClassName());
        assertEquals(80, reader.requestCode);
        assertEquals(4, reader.intent.getIntExtra("grade", -1));
        assertEquals(0, reader.intent.getIntExtra("loadPosition", -1));
        // A start for result is also queued as a plain start; popping it here leaves the
        // assertNull below to see only what the second click starts.
        shadowOf(list).getNextStartedActivity();

        assertTrue(!payMenuShown(list));
        // Row 1 is for members only: nothing starts, and the pay menu appears over the list.
        lv.performItemClick(null, 1, 1);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(payMenuShown(list));
    }

    /** The reader, opened before the list ever stored the folder name, asks the content check for it. */
    @Test
    public void theReaderShowsTheEssayAndItsListOffersTheOthersToMembersOnly() {
        SharePreferenceUtils.setString(ctx, "ywfw_path", "");
        Intent open = new Intent(ctx, WritingDetailActivity.class).putExtra("grade", 2).putExtra("loadPosition", 0);
        // Grade 2, position 0 is opened directly, without the list running first.
        WritingDetailActivity reader = Robolectric.buildActivity(WritingDetailActivity.class, open).setup().get();
        View decor = reader.getWindow().getDecorView();
        Wait.until(() -> findText(decor, "我的妈妈") != null);
        // The body is read through ShowModelView.getContent rather than by finding a TextView.
        assertTrue(find(decor, ShowModelView.class).getContent().contains("我的妈妈是一名医生"));
        assertNotNull(findText(decor, "向上拖动进入下一篇"));

        reader.findViewById(R.id.titleright).performClick();
        // titleright opens the essay navigation dialog; getLatestDialog returns the one just
        // shown.
        Dialog nav = ShadowDialog.getLatestDialog();
        View rows = nav.getWindow().getDecorView();
        ((View) findText(rows, "秋天的校园").getParent()).performClick();
        // A non-member choosing another essay gets the dialog closed and the pay menu instead of
        // the essay.
        assertTrue(!nav.isShowing());
        assertTrue(payMenuShown(reader));
    }

    /** The paged reader opens on the free first essay; only a drag past it asks for the pay menu. */
    @Test
    public void thePagedReaderOpensTheFreeEssayWithoutThePayMenu() {
        Intent open = new Intent(ctx, WritingDetail2Activity.class).putExtra("grade", 0).putExtra("loadPosition", 0);
        // The controller is kept so that the same activity can be recreated below.
        ActivityController<WritingDetail2Activity> shown = Robolectric.buildActivity(WritingDetail2Activity.class, open).setup();
        WritingDetail2Activity reader = shown.get();
        Wait.until(() -> findText(reader.getWindow().getDecorView(), "我的小书包") != null);
        // A second of looper time lets delayed posts run, so a pay menu shown late would still be
        // caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!payMenuShown(reader));

        // turned on its side, the reader is made again and shows the same essay
        WritingDetail2Activity turned = shown.recreate().get();
        // recreate() destroys and rebuilds the activity, which must load and show the same essay
        // again.
        Wait.until(() -> findText(turned.getWindow().getDecorView(), "我的小书包") != null);
    }

    /**
     * Exact-text match, depth-first; returns null when nothing matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view of the type in depth-first order, v itself included, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
