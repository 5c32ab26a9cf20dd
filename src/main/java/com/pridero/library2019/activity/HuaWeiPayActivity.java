/*
 * An empty FragmentActivity that only runs the base onCreate and sets no layout.
 */
package com.pridero.library2019.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class HuaWeiPayActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
