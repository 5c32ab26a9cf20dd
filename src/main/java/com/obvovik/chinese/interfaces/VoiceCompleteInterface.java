/*
 * Callbacks for completion and progress, each carrying an int, and for a pause, carrying a View.
 */
package com.obvovik.chinese.interfaces;

import android.view.View;

public interface VoiceCompleteInterface {

    void Complete(int seccess);

    void progress(int precess);

    void paused(View v);
}
