package com.example.yyfunction.selfview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The word quiz's question box. BeidanciActivity only declares a field of this type; it draws
 * its answer rows with BeiDanCiAdapter.
 */
public class BeiDanCiView extends LinearLayout {

    public BeiDanCiView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
