/*
 * Lists the dictated words with the pupil's answers and works out which were missed. onCreate
 * reads the words and the answer place from the intent and shows them through CheckAdapter. For
 * paper answers it records each tick or cross on the word itself, then recounts. showResult and
 * missed both go through isRight, so one rule decides the score, the retry list and the miss count
 * sent to the result screen. The done button passes the directory list, position and VIP flag from
 * its own intent to EndActivity unchanged.
 */
package com.example.yyfunction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yyfunction.R;
import com.example.yyfunction.adapter.CheckAdapter;
import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.utils.CommonaUtils;
import com.example.yyfunction.utils.EventBusUtil;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Dictation check. Words typed on the phone ("手机") are marked here: right when the answer is
 * the word, ignoring case, punctuation and spacing. Words written on paper are marked by the
 * pupil: tick or cross on each row. "错词重听" dictates the missed words again (event 5592405 to the
 * dictation screen); "完成" shows the result screen (tag "tingxie").
 */
public class TingXieCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared with the adapter: marks change these same objects, and notifyDataSetChanged redraws
     * them.
     */
    private List<DCbean> content;
    /**
     * Decides only whether the score waits for every row to be marked; isRight looks at each
     * word's own isAre instead.
     */
    private String weizi;
    private CheckAdapter mAdapter;
    private TextView tvResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomUtils.setPadMode(this, R.layout.activity_tingxiecheck_view, R.layout.activity_tingxiecheck_view_pad);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.e6291dd));
        Intent intent = getIntent();
        content = (List<DCbean>) intent.getSerializableExtra("content");
        // Without the extra the list is empty: the result reads 0 of 0, and "错词重听" only shows the
        // no-misses toast.
        if (content == null) {
            content = new ArrayList<>();
        }
        weizi = intent.getStringExtra("weizi");
        ((TextView) findViewById(R.id.tv_base_title)).setText(intent.getStringExtra("title"));
        tvResult = findViewById(R.id.tv_check_result);
        findViewById(R.id.iv_base_fh).setOnClickListener(this);
        findViewById(R.id.tv_check_again).setOnClickListener(this);
        findViewById(R.id.tv_check_done).setOnClickListener(this);

        RecyclerView rv = findViewById(R.id.rv_check);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CheckAdapter(R.layout.check_item_view, content, this);
        rv.setAdapter(mAdapter);
        // paper answers: the pupil ticks (right) or crosses (wrong) each word
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DCbean word = content.get(position);
                if (view.getId() == R.id.iv_cheeck_ok) {
                    // A tick clears the stored answer and a cross stores the word itself there.
                    // For rows whose isAre is not "手机", isRight reads only isOk.
                    word.setOk(true);
                    word.setEncheck(null);
                } else if (view.getId() == R.id.iv_cheeck_no) {
                    word.setOk(false);
                    word.setEncheck(word.getEn());
                }
                // The on flag feeds the marked count in showResult; it is a flag, so marking a row
                // twice still counts once.
                word.setOn(true);
                mAdapter.notifyDataSetChanged();
                showResult();
            }
        });
        showResult();
    }

    /**
     * A typed answer is right when it is the word, ignoring case, punctuation and spacing.
     */
    static boolean isRight(DCbean word) {
        if (TextUtils.equals(word.getIsAre(), "手机")) {
            // A null word or a null answer is wrong. Both sides are lower-cased before
            // StringFilter, so case never decides the result.
            return word.getEncheck() != null && word.getEn() != null
                    && TextUtils.equals(CommonaUtils.StringFilter(word.getEn().toLowerCase()),
                    CommonaUtils.StringFilter(word.getEncheck().toLowerCase()));
        }
        return word.isOk();
    }

    private boolean isPaper() {
        return !TextUtils.equals(weizi, "手机");
    }

    private ArrayList<DCbean> missed() {
        ArrayList<DCbean> missed = new ArrayList<>();
        for (DCbean word : content) {
            if (!isRight(word)) {
                missed.add(word);
            }
        }
        return missed;
    }

    private void showResult() {
        int marked = 0;
        for (DCbean word : content) {
            if (word.isOn()) {
                marked++;
            }
        }
        // Derived from the miss list. For example, 10 words with 3 missed gives 7.
        int right = content.size() - missed().size();
        // On paper the score waits until every row is marked: 4 of 10 marked shows "（4/10）". Phone
        // answers show the score at once.
        if (isPaper() && marked < content.size()) {
            tvResult.setText("请对照答案给每个单词打勾或打叉（" + marked + "/" + content.size() + "）");
        } else {
            tvResult.setText("答对" + right + "个，共" + content.size() + "个");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_base_fh) {
            finish();
        } else if (id == R.id.tv_check_again) {
            ArrayList<DCbean> missed = missed();
            if (missed.isEmpty()) {
                ToastUtils.showShort(this, "全部正确，没有错词");
                return;
            }
            // Clears the answers and marks on the missed words so the next dictation starts blank.
            // These are the same objects held in content.
            for (DCbean word : missed) {
                word.setEncheck(null);
                word.setIsAre(null);
                word.setOk(false);
                word.setOn(false);
            }
            EventBusUtil.sendEvent(new Event<>(5592405, missed));
            finish();
        } else if (id == R.id.tv_check_done) {
            Intent intent = new Intent(this, EndActivity.class);
            intent.putExtra("postion", getIntent().getIntExtra("postion", -1));
            intent.putExtra("bid", getIntent().getStringExtra("bid"));
            intent.putExtra("list", getIntent().getSerializableExtra("list"));
            // The list and the count both come from missed(), and nothing changes between the two
            // calls. EndActivity's retry sends this list back.
            intent.putExtra("content", (Serializable) missed());
            // This tag makes EndActivity's next and back close TingXieActivity.
            intent.putExtra("tag", "tingxie");
            intent.putExtra("number", missed().size() + "");
            intent.putExtra("isVip", getIntent().getBooleanExtra("isVip", false));
            startActivity(intent);
            finish();
        }
    }
}
