package com.pridero.xxsx.mathtools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.xxsx.R;
import com.pridero.xxsx.course.activity.CompleteUnit;
import com.pridero.xxsx.course.bean.BooksOldBean;
import com.pridero.xxsx.course.interfaces.MainTitleInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数学工具页面: shows the topics of one downloaded unit (Bundle "Path": the unit folder, whose
 * topics.txt holds one topic a line; "LessionId": the book id; "datasource": the unit), one
 * after another. After the last one it opens CompleteUnit with this unit and the next one, which
 * mainTitleInterface (set by the catalogue's tool view) gives.
 */
public class title extends BaseActivity implements View.OnClickListener {

    /** 由目录设置: the source of the next unit. */
    public static MainTitleInterface mainTitleInterface;

    private BooksOldBean.DataBean.AllUnitBean datasource;
    private List<String> topics = new ArrayList<>();
    private int current;

    private TextView tv_num;
    private TextView tv_topic;
    private Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sx_title);
        Bundle bundle = getIntent().getExtras();
        String path = bundle.getString("Path");
        datasource = (BooksOldBean.DataBean.AllUnitBean) bundle.getSerializable("datasource");

        File topicFile = new File(path, "topics.txt");
        if (topicFile.isFile()) {
            for (String line : FileUtils.readFromFile(topicFile.getPath()).split("\n")) {
                if (!TextUtils.isEmpty(line.trim())) {
                    topics.add(line.trim());
                }
            }
        }
        if (topics.isEmpty()) {
            ToastUtils.showShort(this, "单元数据不存在");
            finish();
            return;
        }

        ((TextView) findViewById(R.id.tv_sx_title_title)).setText(datasource.getTitle());
        ((TextView) findViewById(R.id.tv_sx_title_subtitle)).setText(datasource.getSubtitle());
        tv_num = (TextView) findViewById(R.id.tv_sx_title_num);
        tv_topic = (TextView) findViewById(R.id.tv_sx_title_topic);
        btn_next = (Button) findViewById(R.id.btn_sx_title_next);
        btn_next.setOnClickListener(this);
        showTopic();
    }

    private void showTopic() {
        tv_num.setText((current + 1) + "/" + topics.size());
        tv_topic.setText(topics.get(current));
        btn_next.setText(current == topics.size() - 1 ? "完成" : "下一题");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sx_title_next) {
            if (current < topics.size() - 1) {
                current++;
                showTopic();
            } else {
                completeUnit();
            }
        }
    }

    /**
     * 单元完成: CompleteUnit needs the next unit; without one the pupil goes back to the catalogue.
     */
    private void completeUnit() {
        BooksOldBean.DataBean.AllUnitBean next = mainTitleInterface == null ? null : mainTitleInterface.nextPageData();
        if (next != null) {
            Intent intent = new Intent(this, CompleteUnit.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("currentdata", datasource);
            bundle.putSerializable("nextdata", next);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }
}
