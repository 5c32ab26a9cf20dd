package com.example.yyfunction.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;

/** Opening the English screens the way the catalogue's tool row opens them (book 301, Unit 1). */
final class Yy {
    private Yy() {
    }

    /** A catalogue host showing the tool row of Unit 1's first lesson (free), as MyTBAdapter builds it. */
    static Activity catalogue() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View row = YYCatalogueToolView.getInstance().getToolView(host, "Unit 1 Hello!", "Part A", "1", "0",
                "301", "30111", "3011", "1", 0, 0, v -> { }, null);
        host.setContentView(row);
        return host;
    }

    /** Taps the button and returns the intent it started. */
    static Intent tap(Activity host, int id) {
        host.findViewById(id).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Lays the screen out as a phone would (RecyclerViews and pagers bind their rows then). */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
