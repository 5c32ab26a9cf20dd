package com.obvovik.xxyw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.pridero.library2019.MyApplication;
import com.pridero.library2019.views.CustomDialog;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Wait;

/** Shared steps of the word-tool tests: the content check, opening a lesson screen, reading the screen. */
final class Lessons {
    private Lessons() {
    }

    /** What the app has done before a word tool opens: the content check (it stores the catalogue name), no VIP. */
    static void contentChecked() {
        Constant.IsVip = false;
        CustomDialog.dialog = null; // the app keeps its last loading dialog in a static: not one of an earlier test's

        boolean[] done = {false};
        ContentCheckUtils.check(MyApplication.mContext, () -> done[0] = true);
        Wait.until(() -> done[0]);
    }

    /** Opens a lesson screen with the extras the app sends (title may be null: the reading screen gets none). */
    static <T extends Activity> T open(Class<T> screen, String bid, String nid, String title) {
        Intent intent = new Intent(MyApplication.mContext, screen);
        intent.putExtra("bid", bid);
        intent.putExtra("nid", nid);
        if (title != null) {
            intent.putExtra("title", title);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of the shown TextViews under root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static List<String> texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Waits until the screen shows the text, letting test time pass meanwhile (layout and frames need it when
     * the Choreographer is paused).
     */
    static void waitForText(Activity a, String text) {
        long end = System.currentTimeMillis() + 30_000;
        while (!texts(a).contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not shown: " + text + " in " + texts(a));
            }
            pass(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown view carrying this text. */
    static View withText(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static View withText(Dialog d, String text) {
        return find(d.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on v: the click goes to v or the nearest enclosing view that takes clicks. */
    static void tap(View v) {
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** Lets time pass on the main looper (countdowns, speech). */
    static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The pay menu the library opens over a screen is shown. */
    static boolean payMenuShown(Activity a) {
        return a.findViewById(com.example.library2019.R.id.lv_pay) != null;
    }
}
