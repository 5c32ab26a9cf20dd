/*
 * Runs a multiple-choice word quiz: each round shows one entry's Chinese text and four English
 * options, which are that entry plus three random distractors, shuffled into dcData for the
 * adapter. Tapping an option selects it and plays its pronunciation, either a downloaded mp3
 * delivered through downLoadHandler or speech synthesis when the option has no fid. Pressing the
 * button then grades the choice, records misses in orrData and starts a countdown that calls
 * nextDanCi, unless the user presses again first. After the last entry, EndActivity receives the
 * missed words, and an event with code 5592662 restarts the quiz with a new list.
 */
package com.example.yyfunction.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yyfunction.R;
import com.example.yyfunction.adapter.BeiDanCiAdapter;
import com.example.yyfunction.base.MvpBaseActivity;
import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.mvpview.TingXieHomeView;
import com.example.yyfunction.presenter.TingXieHomePresenter;
import com.example.yyfunction.selfview.BeiDanCiView;
import com.example.yyfunction.utilbeifen.MediaPlayerUtils;
import com.example.yyfunction.utils.CountDownTimerUtils;
import com.example.yyfunction.utils.SoundPoolUtils;
import com.example.yyfunction.utils.SpeechSynthesizerPlayer;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 基础点词默写类
 */

public class BeidanciActivity extends MvpBaseActivity<TingXieHomeView, TingXieHomePresenter> implements TingXieHomeView, View.OnClickListener {
    /**
     * lst_dcbean holds the quiz entries from the intent's "content" extra and is replaced in place
     * on restart; dcData is the four-option list shown by the adapter for the current round.
     */
    private BeiDanCiView mBeiDanCiView;
    private TextView tvNext;
    private RecyclerView rv;
    private List<DCbean> lst_dcbean = new ArrayList<>();
    private List<DCbean> dcData = new ArrayList<>();

    /**
     * Entries answered wrongly, passed to EndActivity as "content" with their count as "number".
     */
    private List<DCbean> orrData = new ArrayList<>();
    private BeiDanCiAdapter mAdapter;
    /**
     * Per-entry option maps filled by dataProcess; lst_random is its scratch list of chosen
     * indices.
     */
    private List<Map<Integer, String>> lst_map = new ArrayList<>();
    private List<Integer> lst_random = new ArrayList<>();
    private int flag = 0;
    String title = "";
    private ProgressBar pb;
    private TextView tvCh;
    /**
     * Index of the current entry in lst_dcbean; progress shows indext + 1, so the first entry
     * displays "1/N".
     */
    private int indext = 0;
    private TextView tvTiltle;
    /**
     * English of the last tapped option; graded against the current entry and reused as the speech
     * fallback text.
     */
    private String en;
    private int isCheck = 0;
    /**
     * Adapter position of the tapped option, used to mark it after grading.
     */
    private int psotion = 0;
    private TingXieHomePresenter mPresenrer;
    /**
     * File id of the tapped option's audio; the handler resolves it to "/resources/<fid>.mp3" on
     * the SD cards.
     */
    private String fid;
    private MediaPlayerUtils mediaPlayer;
    private SpeechSynthesizerPlayer speechPlayer;
    private SoundPoolUtils mSoundPoolUtils;
    private TextView tvPb;
    int isCheakPostion;
    List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData;
    String bid;
    //CountDown倒计时
    private CountDownTimerUtils countDownTimer;
    private int isvideo;//是否用看过视频状态
    private boolean isVip;
    /**
     * Distractor pool filled on restart; when non-empty, distractors are drawn from it instead of
     * lst_dcbean.
     */
    private List<DCbean> orData = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler downLoadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the handling thread was interrupted.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            switch (msg.what) {
                // Download finished: locate the saved mp3 among the SD card paths and play it.
                case 4:
                    Log.e("tian_word", "下载下来的内容为" + msg.obj);
                    String wordFilePath = FileUtils.checkFilePath("/resources/" + fid + ".mp3",
                            SdCardInfo.getInstance().getSdCardsList());
                    dowlondWordSuccess(wordFilePath);
                    break;
                // Download failed: fall back to speech synthesis of the chosen word.
                case 5:
                    onWordFailed();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static handle to the live activity, cleared in onDestroy.
     */
    public static BeidanciActivity instance;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        float density = dm.density;        //屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int ddensity = dm.densityDpi;
        Intent intent = getIntent();
        // The intent must carry "content" and "list", and "postion" must index into "list",
        // because itemData.get(isCheakPostion) runs before any check.
        lst_dcbean = (List<DCbean>) intent.getSerializableExtra("content");
        isCheakPostion = intent.getIntExtra("postion", -1);
        itemData = (List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>>) intent.getSerializableExtra("list");
        bid = getIntent().getStringExtra("bid");
        isvideo = getIntent().getIntExtra("isvideo", 0);
        if (itemData.get(isCheakPostion).getData().getTitlename() != null) {
            title = itemData.get(isCheakPostion).getData().getTitlename();
        }
        // Sets the phone or pad layout; this must precede initView, whose findViewById calls need
        // the content view.
        CustomUtils.setPadMode(this, R.layout.activity_beidanci_view, R.layout.activity_beidanci_view_pad);
        instance = this;
        StatusBarUtil.setStatusBarColor(BeidanciActivity.this, getResources().getColor(R.color.f4be34));
        mediaPlayer = new MediaPlayerUtils();
        speechPlayer = SpeechSynthesizerPlayer.getInstance();
        isVip = getIntent().getBooleanExtra("isVip", false);
        // The presenter is attached before initView because option taps call dowlondWord on it.
        mPresenrer = new TingXieHomePresenter(this);
        mPresenrer.attachView(this);
        initView();
        mSoundPoolUtils = new SoundPoolUtils(this);
        dataProcess();
    }

    private void initView() {
        rv = findViewById(R.id.rv_bdc);
        tvNext = findViewById(R.id.tv_bdc_next);
        ImageView ivFinsh = findViewById(R.id.iv_bdc_finsh);
        pb = findViewById(R.id.tx_bdc_pb);
        tvPb = findViewById(R.id.tv_bdc_pb);
        ivFinsh.setOnClickListener(this);
        tvCh = findViewById(R.id.tv_bdc_ch);
        tvTiltle = findViewById(R.id.tv_bdc_title);
        tvNext.setOnClickListener(this);
        tvTiltle.setText(title);
        // With an empty list, dcData stays empty and no round is shown.
        if (lst_dcbean.size() != 0) {
            DCbean dcbean = lst_dcbean.get(indext);
            tvCh.setText(dcbean.getCh());
            dcData.add(dcbean);
            pb.setMax(lst_dcbean.size());
            pb.setProgress(indext + 1);
            tvPb.setText((indext + 1) + "/" + lst_dcbean.size());
            // Picks random entries, skipping duplicates, until four options exist; the current
            // entry was added first, so it is always among them.
            while (dcData.size() < 4) {
                Random r = new Random();
                if (orData != null && orData.size() > 0) {
                    int random = r.nextInt(orData.size());
                    DCbean dcbean1 = orData.get(random);
                    String chs = dcbean1.getCh();
                    if (!dcData.contains(dcbean1)) {
                        dcData.add(dcbean1);
                    }
                } else {
                    int random = r.nextInt(lst_dcbean.size());
                    DCbean dcbean1 = lst_dcbean.get(random);
                    String chs = dcbean1.getCh();
                    if (!dcData.contains(dcbean1)) {
                        dcData.add(dcbean1);
                    }
                    if (!TextUtils.equals(chs, lst_dcbean.get(indext).getCh())) {
                    }
                }
            }
            //将集合元素乱序
            Collections.shuffle(dcData);
        }
        if (CustomUtils.isPad(this)) {
            //初始化适配器
            mAdapter = new BeiDanCiAdapter(R.layout.bdc_item_view_pad, dcData, this);
        } else {
            //初始化适配器
            mAdapter = new BeiDanCiAdapter(R.layout.bdc_item_view, dcData, this);
        }
        //添加动画
        mAdapter.openLoadAnimation(4);
        //设置布局管理
        rv.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        rv.setAdapter(mAdapter);
        // Registered again on every initView call, because each call builds a new adapter.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //0=没有检测答案 1=选择了答案 2=检测答案了
                if (isCheck == 2) {
                    return;
                }
                // Selecting only stores state; grading waits for the button press in onClick.
                psotion = position;
                isCheck = 1;
                tvNext.setBackgroundResource(R.drawable.bdc_tijiao_selset);
                tvNext.setText("提交");
                en = dcData.get(position).getEn();
                mAdapter.changeState(position, true, false, en);
                fid = dcData.get(position).getFid();
                //跟读的标准音下载
                if (TextUtils.isEmpty(fid)) {
                    speechPlayer.play(true, en);
                } else {
                    mPresenrer.dowlondWord(dcData.get(position).getFid(), downLoadHandler);
                }
            }
        });

    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        //用新的单词列表重新开始
        if (event.getCode() == 5592662) {
            ArrayList<DCbean> lst = (ArrayList<DCbean>) event.getData();
            // The old entries are copied into orData before lst_dcbean is cleared, so they serve
            // as distractors for the new list.
            orData.addAll(lst_dcbean);
            for (int i = 0; i < lst_dcbean.size(); i++) {
                if (orData.size() < 6) {
                    DCbean dcbean = lst_dcbean.get(i);
                    if (!orData.contains(dcbean)) {
                        orData.add(dcbean);
                    }
                }
            }
            // Resets round state and wrong answers, swaps in the new entries and rebuilds the
            // views from the first entry.
            dcData.clear();
            orrData.clear();
            lst_dcbean.clear();
            lst_dcbean.addAll(lst);
            indext = 0;
            initView();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_bdc_finsh) {
            finish();
        } else if (id == R.id.tv_bdc_next) {
            // Grades only when an option is selected and an entry remains; a second press with
            // isCheck == 2 advances instead.
            if (isCheck == 1 && indext < lst_dcbean.size()) {
                tvNext.setBackgroundResource(R.drawable.bdc_tijiao_selset);
                tvNext.setText("下一词");
                String rightAnwer = lst_dcbean.get(indext).getEn();
                // Correct means the chosen option's English equals the current entry's English; on
                // a miss, the correct English is passed to changeState.
                if (TextUtils.equals(rightAnwer, en)) {
                    mSoundPoolUtils.playAnswer_right();
                    mAdapter.changeState(psotion, false, true, en);
                } else {
                    mSoundPoolUtils.playAnswer_wrong();
                    orrData.add(lst_dcbean.get(indext));
                    mAdapter.changeState(psotion, false, false, rightAnwer);
                }
                // State 2 blocks further option taps until nextDanCi resets it to 0.
                isCheck = 2;
                startCountDown();
            } else if (isCheck == 2) {
                //下一个
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                nextDanCi();
            }
        }
    }

    //下一个的方法
    private void nextDanCi() {
        indext = indext + 1;
        // Past the last entry, the result screen opens with the missed entries; this activity is
        // not finished here.
        if (indext > lst_dcbean.size() - 1) {
            tvNext.setText("完成");
            Intent intent = new Intent(BeidanciActivity.this, EndActivity.class);
            intent.putExtra("postion", isCheakPostion);
            intent.putExtra("bid", bid);
            intent.putExtra("list", (Serializable) itemData);
            intent.putExtra("content", (Serializable) orrData);
            intent.putExtra("tag", "beidanci");
            intent.putExtra("number", orrData.size() + "");
            intent.putExtra("isvideo", isvideo);
            intent.putExtra("isVip", isVip);
            startActivity(intent);
            isCheck = 0;
            return;
        }
        // Slides the list up 2000 px over 400 ms as the new options load.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -2000);
        animation.setDuration(400);//设置动画持续时间
        rv.startAnimation(animation);
        isCheck = 0;
        tvNext.setBackgroundResource(R.drawable.xzt_tj1);
        tvNext.setText("");
        // dcData is refilled in place, the same list given to the adapter in initView, then
        // changeState is called with position -1 to refresh it.
        dcData.clear();
        pb.setProgress(indext + 1);
        tvPb.setText((indext + 1) + "/" + lst_dcbean.size());
        DCbean dcbean = lst_dcbean.get(indext);
        tvCh.setText(dcbean.getCh());
        dcData.add(dcbean);
        // Same four-option fill as in initView: the current entry plus three distinct random
        // picks.
        while (dcData.size() < 4) {
            Random r = new Random();
            if (orData != null && orData.size() > 0) {
                int random = r.nextInt(orData.size());
                DCbean dcbean1 = orData.get(random);
                String chs = dcbean1.getCh();
                if (!dcData.contains(dcbean1)) {
                    dcData.add(dcbean1);
                }
            } else {
                int random = r.nextInt(lst_dcbean.size());
                DCbean dcbean1 = lst_dcbean.get(random);
                String chs = dcbean1.getCh();
                if (!dcData.contains(dcbean1)) {
                    dcData.add(dcbean1);
                }
            }
        }
        Collections.shuffle(dcData);
        mAdapter.changeState(-1, false, false, en);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Cancels any earlier timer so only one countdown drives nextDanCi.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = CountDownTimerUtils.getCountDownTimer();
        countDownTimer
                //总时间 4000ms
                .setMillisInFuture(4000)
                //间隔时间  100ms
                .setCountDownInterval(100)
                //设置时间间隔的代理
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds left, truncated: 3950 ms shows "(3)", and 900 ms gives 0,
                        // which advances early instead of waiting for onFinish.
                        long i = millisUntilFinished / 1000;
                        LogUtils.e("下一词=11=" + i);
                        tvNext.setText("下一词(" + i + ")");
                        if (i == 0) {
                            countDownTimer.cancel();
                            nextDanCi();
                        }
                    }
                }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                LogUtils.e("结束了=");
            }
        }).start();
    }

    /**
     * 对单词进行随机
     */
    void dataProcess() {
        // For each entry i, the map holds key 0 for Chinese, key 1 for English and keys 2 to 5 for
        // the English of four indices; for example, with picks [7,4,9] and slot 1, the indices
        // become [7,i,4,9].
        for (int i = 0; i < lst_dcbean.size(); i++) {
            lst_random.clear();
            DCbean bean = lst_dcbean.get(i);
            Map<Integer, String> map = new HashMap<>();
            map.put(0, bean.getCh());
            map.put(1, bean.getEn());
            while (lst_random.size() < 3) {
                int random = getRandom(i, lst_dcbean);
                if (!lst_random.contains(random)) {
                    lst_random.add(random);
                }
            }
            // Inserts the entry's own index at slot 0, 1 or 2, never at the last slot.
            int i1 = new Random().nextInt(3);
            lst_random.add(i1, i);
            for (int j = 0; j < lst_random.size(); j++) {
                map.put(j + 2, lst_dcbean.get(lst_random.get(j)).getEn());
            }
            lst_map.add(map);
        }
    }

    /**
     * Returns a random index into dcs, replacing a hit on postion with 0.
     */
    int getRandom(int postion, List<DCbean> dcs) {
        int index = new Random().nextInt(dcs.size());
        if (index == postion) {
            index = 0;
        }
        return index;
    }

    @Override
    public void onDataSuccess(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> dirData) {
        // Reads the selected directory item at isCheakPostion, shows its name and requests that
        // node's content.
        if (dirData.size() != 0) {
            String nid = dirData.get(isCheakPostion).getData().getNid();
            String name = dirData.get(isCheakPostion).getData().getName();
            tvTiltle.setText(name);
            mPresenrer.getContentData(bid, nid);
        }
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onDanCiSuccess(List<DCbean> dcbeans) {

    }

    @Override
    public void onDanCiFailed() {

    }

    @Override
    public void dowlondWordSuccess(String path) {
        // Plays the downloaded pronunciation file.
        mediaPlayer.Play(path);
    }

    @Override
    public void onWordFailed() {
        // Falls back to synthesized speech of the selected option's English.
        speechPlayer.play(true, en);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and cancels the countdown, so a pending tick cannot call
        // nextDanCi after destruction.
        mPresenrer.dettachView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Clears the static handle only if it still points here, so a newer instance keeps it.
        if (instance == this) {
            instance = null;
        }

    }
}
