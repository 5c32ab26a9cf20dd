/*
 * Drives the pinyin table screen under Robolectric, building the activity fresh before each test.
 * Grids are found through the views of the fragments the support fragment manager holds, and cells
 * are tapped by their adapter item. Media info and the file descriptor transform are registered
 * first, so assertPlaying can compare the player's data source with the asset file itself. The
 * main looper is idled after each tap and tab click, so work the click posts, such as playback and
 * the page switch, runs before any assertion.
 */
package com.obvovik.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obvovik.chinese.activity.PinyinToolActivity;
import com.obvovik.chinese.fragment.ShengMuFragment;
import com.obvovik.chinese.fragment.ZhengTiFragment;
import com.obvovik.chinese.utils.VoicePlayer;
import com.obvovik.chinese.view.PinyinPronunciation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The pinyin table: three tabs of grids; a tap highlights the cell and plays hypy/<syllable>.mp3. */
@RunWith(RobolectricTestRunner.class)
public class PinyinToolActivityTest {

    /**
     * Built anew in open for each test, so no highlight or playing state carries over from one
     * test to the next.
     */
    private PinyinToolActivity activity;

    @Before
    public void open() {
        // an asset is told apart by where it starts in the resource package
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // setup() takes the activity through create, start and resume, so the pager and its page
        // fragments have views before the grids are searched.
        activity = Robolectric.buildActivity(PinyinToolActivity.class).setup().get();
    }

    /** The sound asset the app's player was given, checked against the asset itself. */
    private void assertPlaying(String asset) throws Exception {
        // VoicePlayer is a singleton, so this is whichever player the last tap used; its shadow
        // exposes the data source and state it was given.
        ShadowMediaPlayer player = shadowOf(VoicePlayer.getInstance().getPlayer());
        try (AssetFileDescriptor fd = activity.getAssets().openFd(asset)) {
            // Both sides go through DataSource.toDataSource with the transform set in open, so
            // they match only when the player got the same asset start offset; another syllable's
            // file fails here.
            assertEquals(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()), player.getDataSource());
        }
        // STARTED shows that playback began, not merely that a source was set.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private void tap(GridView grid, String pinyin) {
        // Matches on the adapter item, then hands performItemClick the child at the same index,
        // which lines up while the grid shows from its first item.
        for (int i = 0; i < grid.getCount(); i++) {
            if (pinyin.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                // Runs the highlight and playback the click posted to the main thread before the
                // caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no cell " + pinyin);
    }

    /**
     * Searches only the grid's current children, matching on each cell's first text in depth-first
     * order.
     */
    private static PinyinPronunciation cell(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            if (v instanceof PinyinPronunciation && text.equals(firstText(v))) {
                return (PinyinPronunciation) v;
            }
        }
        throw new AssertionError("no cell " + text);
    }

    /**
     * Depth-first; the first TextView met is returned even if its text is empty, and null comes
     * back when the subtree holds none.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void aTapHighlightsTheSyllableAndPlaysIt() throws Exception {
        // MediaInfo(300, 0) gives each sound a 300 ms duration and no preparation delay, under the
        // same transformed source the player will receive.
        for (String name : new String[]{"hypy/b.mp3", "hypy/ü.mp3"}) {
            try (AssetFileDescriptor fd = activity.getAssets().openFd(name)) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()),
                        new ShadowMediaPlayer.MediaInfo(300, 0));
            }
        }
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Three tabs; the first page is shown at start, so its tab begins selected.
        assertEquals(3, pager.getAdapter().getCount());
        GridView shengmu = findGrid(page(ShengMuFragment.class));
        assertTrue(tab("声母表").isSelected());

        tap(shengmu, "b");
        assertPlaying("hypy/b.mp3");
        // Only the tapped cell is activated; its neighbour p stays off.
        assertTrue(cell(shengmu, "b").isActivated());
        assertFalse(cell(shengmu, "p").isActivated());

        // when the sound ends the highlight goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // 400 ms of looper time passes the 300 ms registered for b.mp3, so playback has completed
        // and the activation is cleared.
        assertFalse(cell(shengmu, "b").isActivated());

        // 整体认读音节: "yu" is read with the sound of ü
        tab("整体认读音节").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 整体认读音节 tab moves the pager to index 2, the last of the three pages.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab("整体认读音节").isSelected());
        // Selecting one tab deselects the one before.
        assertFalse(tab("声母表").isSelected());
        GridView zhengti = findGrid(page(ZhengTiFragment.class));
        tap(zhengti, "yu");
        assertPlaying("hypy/ü.mp3");
    }

    /**
     * Matches by class among the attached fragments; if the pager has not attached that page, the
     * AssertionError fires.
     */
    private View page(Class<?> fragment) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + fragment);
    }

    /**
     * Searches the whole decor view, so it returns the first TextView anywhere with exactly this
     * text, or null.
     */
    private TextView tab(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first GridView in depth-first order; each page is expected to hold one.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }
}
