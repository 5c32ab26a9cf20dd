/*
 * A compound view for download progress. The constructor inflates the layout, keeps its
 * ProgressView and wires the cancel button. The owner then passes percentages through setProgress
 * and learns of cancellation through the callback it sets with setCallBack. Only the two-argument
 * constructor exists, so the view is created from XML.
 */
package com.pridero.library2019.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.library2019.R;
import com.pridero.library2019.utils.UIUtils;

/**
 * 数据下载视图: the download progress ring (ProgressView) with a cancel button, which reports
 * through progressCallBack.
 */
public class DownLoadingView extends RelativeLayout {

    private ProgressView progressView;
    private progressCallBack callBack;

    public interface progressCallBack {
        void cancelCallBack();
    }

    public DownLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated through the application context with no parent, then attached here to fill this
        // layout, so the layout's own root parameters are replaced.
        View view = UIUtils.getXMLView(R.layout.view_down_loading);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = (ProgressView) view.findViewById(R.id.pv_down_loading);
        Button cancel = (Button) view.findViewById(R.id.btn_down_loading_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setCallBack, or after it is set to null, does nothing.
                if (callBack != null) {
                    callBack.cancelCallBack();
                }
            }
        });
    }

    public void setCallBack(progressCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置下载进度 (0-100)
     */
    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }
}
