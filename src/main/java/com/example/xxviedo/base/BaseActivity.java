package com.example.xxviedo.base;

import com.pridero.library2019.base.BasePayActivity;
import com.pridero.library2019.tools.ProjectInfo;

/**
 * Base of the video-course screens: the library's pay-aware activity (login id, pay box, pay
 * results) plus a check run whenever the screen comes back after having been left.
 */
public class BaseActivity extends BasePayActivity {

    @Override
    protected void onRestart() {
        super.onRestart();
        reStartCheck();
    }

    /**
     * Runs when the screen is shown again (back from another screen or from the background): the
     * login may have changed meanwhile, so the user id is read again. Screens add their reloads.
     */
    protected void reStartCheck() {
        userID = ProjectInfo.getUserId();
    }
}
