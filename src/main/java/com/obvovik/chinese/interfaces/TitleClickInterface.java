/*
 * Title-bar callbacks: handle a clicked View, or finish the activity.
 */
package com.obvovik.chinese.interfaces;

import android.view.View;

public interface TitleClickInterface {

    void OnClick(View v);

    void finishActivity();
}
