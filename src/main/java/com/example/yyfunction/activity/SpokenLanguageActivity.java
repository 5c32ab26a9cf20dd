/*
 * Runs a spoken-English practice screen: it lists a chapter's sentences, plays each one from a
 * shared audio file, records the learner reading it, and shows scores with weak words highlighted.
 * The presenter loads the catalog and the chapter content, and its callbacks (onDataSuccess,
 * onContentSuccess and the failure methods) fill the sentence list and start the audio. A press on
 * the record button starts a short hold timer; only when it finishes does VoiceUtils start
 * recording, and the result comes back either as JSON through onRecordListener or as XML through
 * mList and the SAX handler. Both paths update the same shared state: postion, fenshuMap,
 * hsmapColor and lyData. That state drives the adapter's changeState calls and the sequential
 * playback of recorded files through the Handler.
 */
package com.example.yyfunction.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yyfunction.Interface.StartActivityListener;
import com.example.yyfunction.R;
import com.example.yyfunction.adapter.SpokenLanguageAdapter;
import com.example.yyfunction.base.MvpBaseActivity;
import com.example.yyfunction.bean.BeanSKEngResult;
import com.example.yyfunction.bean.ChooseBookBean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.Grade;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.bean.TextContentBean;
import com.example.yyfunction.model.xmlModle;
import com.example.yyfunction.mvpview.BaseKeWenView;
import com.example.yyfunction.presenter.BaseKeWenPresenrer;
import com.example.yyfunction.selfview.CustomDialog;
import com.example.yyfunction.selfview.TextDialogView;
import com.example.yyfunction.utilbeifen.MediaPlayerUtils;
import com.example.yyfunction.utils.Constant;
import com.example.yyfunction.utils.CountDownTimerUtils;
import com.example.yyfunction.utils.NetWorkUtil;
import com.example.yyfunction.utils.SpeechSynthesizerPlayer;
import com.example.yyfunction.utils.XmlUtils;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.thread.MyThread;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.VoiceUtils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.stkouyu.listener.OnRecordListener;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 口语练习
 */
public class SpokenLanguageActivity extends MvpBaseActivity<BaseKeWenView, BaseKeWenPresenrer> implements BaseKeWenView, View.OnClickListener {
    private RecyclerView rv;
    private BaseKeWenPresenrer mPresener;

    private boolean isanim = true;
    private Context mContext;
    private ArrayList<Grade> gradelists;
    private int isCheakPostion;
    private String cover;
    private String enName;
    /**
     * Static handle to the live screen; onDestroy clears it only when it still points at this
     * instance.
     */
    public static SpokenLanguageActivity instance = null;

    /**
     * Index of the current sentence in data. Recording, scoring, the sentence timer and the
     * playback handler all read it, so it must be set before any of them acts on a new sentence.
     */
    private int postion = 0;
    private SpokenLanguageAdapter mAdapter;
    /**
     * One TextContentBean per sentence, the same list object the adapter renders; onContentSuccess
     * clears and refills it in place.
     */
    private ArrayList<TextContentBean> data = new ArrayList<TextContentBean>();
    private LinearLayout llAll;
    private String payFrom;
    /**
     * Sentence index to total score. The same map is handed to the adapter's constructor, so
     * entries put here appear in the list after the next changeState.
     */
    private HashMap<Integer, Integer> fenshuMap;
    private MediaPlayerUtils mediaPlayer;
    /**
     * True once a recording has started for the current sentence. It decides whether changeState
     * receives the highlight map or null, and it goes back to false when a different sentence is
     * tapped.
     */
    private boolean isPlay = false;
    private String type;
    private String njStr;
    /**
     * Catalog entries from the last onDataSuccess; the catalog button opens TopMuLuActivity only
     * while this list is non-empty.
     */
    private ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData = new ArrayList<>();
    private TextView tvTitle;

    private String is_dc;
    private String nid;
    private String bid;
    private SpeechSynthesizerPlayer voicePlayer;
    /**
     * Word results from the XML evaluator for the current recording, cleared just before each
     * recording starts and read by endDocument.
     */
    private List<xmlModle> xmlList;
    /**
     * Last total score, on a 0–100-style scale after the ×20 conversion in the XML path or taken
     * directly from the JSON result.
     */
    private int zf;
    /**
     * Lowercased word to highlight colour for words scoring under 50. Each result replaces the
     * whole map, and tapping or starting a new recording clears it.
     */
    private HashMap<String, Integer> hsmapColor;
    private int danciscore;
    /**
     * Indices of sentences that have a recording; each index appears at most once because every
     * add is preceded by removing the same value.
     */
    private ArrayList<Integer> lyData = new ArrayList<>();
    private TextView tvNumber;
    /**
     * True while the recorded files are being played back one after another; the handler then
     * chains to the next file instead of restoring the item state.
     */
    private boolean isBfLy = false;
    /**
     * Position within lyData of the recording now playing in sequential mode.
     */
    private int lyIndex = 0;
    /**
     * onPause sets this to false; onContentSuccess sets it back to true just before it checks it.
     */
    private boolean isStart = true;
    private int bookPostion;
    private int isvideo = 0;
    private List<DirectorItemBean.NavdataBean> navdata;
    private DirectorItemBean.NavdataBean navdataBean;
    /**
     * Timer that stops sentence playback at the end of the current sentence, or after 10 seconds
     * at most.
     */
    private CountDownTimerUtils countDownTimer;
    private List<String> nowSdPath;
    /**
     * Number of content loads so far; only the first one also requests the catalog.
     */
    private int count = 0;
    /**
     * Hold timer for the record button; recording begins only when it finishes.
     */
    private CountDownTimerUtils countDownTimers;
    /**
     * Last tick value from the hold timer, which ACTION_UP reads to tell a too-short press from a
     * real recording.
     */
    private long lyTime = 0;


    /**
     * Order matters: initView reads bid and nid from the intent before getContentData uses them,
     * and initData creates mAdapter before any presenter callback or touch can call changeState on
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        CustomUtils.setPadMode(this, R.layout.activity_spoken_language, R.layout.activity_spoken_language_pad);
        instance = this;
        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.e7837c5));
        mPresener = new BaseKeWenPresenrer(mContext);
        mPresener.attachView(this);
        VoiceUtils.getInstance().init();
        initView();
        initData();
        checkVip();
        mPresener.getContentData(bid, nid);

    }

    /**
     * Builds the player that plays one shared audio file for the whole chapter; each sentence is a
     * time range inside it. The listener for status 1 seeks to the first sentence's start time and
     * starts the end-of-sentence timer, so the chapter begins at sentence 0.
     */
    private void initmediaPlayer() {
        mediaPlayer = new MediaPlayerUtils();
        mediaPlayer.setStatusChangedListener(1, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils mp, int holdEvent, @Nullable Object data) {
                startCountDown();
                // Times in TextContentBean are whole seconds and the player seeks in milliseconds,
                // so a start time of 3 becomes 3000.
                int time = SpokenLanguageActivity.this.data.get(0).getTime();
                mediaPlayer.playSeekTo(time * 1000);
            }
        }).setStatusChangedListener(4, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils mp, int holdEvent, @Nullable Object data) {
            }
        }).setStatusChangedListener(9, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils mp, int holdEvent, @Nullable Object data) {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        ImageView ivFh = (ImageView) findViewById(R.id.iv_spoken_fh);
        llAll = (LinearLayout) findViewById(R.id.ll_spoken_laugth);
        rv = (RecyclerView) findViewById(R.id.rv_spoken);
        ImageView ivluyin = (ImageView) findViewById(R.id.iv_spoken_luyin);
        tvTitle = (TextView) findViewById(R.id.tv_spoken_title);
        ImageView ivMl = (ImageView) findViewById(R.id.iv_spoken_ml);
        ImageView ivJie = (ImageView) findViewById(R.id.iv_language_jump);
        tvNumber = (TextView) findViewById(R.id.tv_ly_number);
        RelativeLayout rlbf = (RelativeLayout) findViewById(R.id.rl_ly_bf);
        //接收传递过来的参数
        bid = getIntent().getStringExtra("bid");
        nid = getIntent().getStringExtra("nid");
        isvideo = getIntent().getIntExtra("cPotion", 0);
        String zhangname = getIntent().getStringExtra("title");
        isCheakPostion = getIntent().getIntExtra("uPotion", 0);
        tvTitle.setText(zhangname);
        gradelists = (ArrayList<Grade>) getIntent().getSerializableExtra("gradeList");
        fenshuMap = new HashMap<>();
        xmlList = new ArrayList<>();
        ivJie.setOnClickListener(this);
        ivFh.setOnClickListener(this);
        ivMl.setOnClickListener(this);
        rlbf.setOnClickListener(this);
        initmediaPlayer();
        // Press and hold to record. ACTION_DOWN only starts the 600 ms hold timer and marks the
        // item; if the finger lifts before that timer finishes, the cancel in ACTION_UP means
        // onFinish never runs and no recording starts.
        ivluyin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing before content has loaded, or on a sentence with no English
                        // text, shows a toast and never starts the timer, so nothing is recorded
                        // for an empty text.
                        if (data.size() == 0) { //内容为空时提示
                            ToastUtils.showShort(mContext, "暂无数据");
                            return true;
                        }
                        String en = data.get(postion).getEn();
                        if (TextUtils.isEmpty(en)) {
                            ToastUtils.showShort(mContext, "请重新录音");
                            return true;
                        }
                        mAdapter.changeState(postion, false, false, false, true, hsmapColor, false);
                        startCountDowns();
                        ivluyin.setImageDrawable(getResources().getDrawable(R.drawable.tjz_ly2));
                        return true;

                    case MotionEvent.ACTION_UP:
                        // No hold timer has ever been started, so there is nothing to cancel or
                        // stop.
                        if (countDownTimers == null) return true;
                        if (countDownTimers != null)
                            countDownTimers.cancel();
                        // lyTime is the last value the hold timer's tick delegate received; above
                        // 100 the press is treated as too short and the item state is reset,
                        // otherwise the running recorder is stopped and the highlight map cleared.
                        if (lyTime > 100) {//录音时间太短返回
                            mAdapter.changeState(postion, false, false, false, false, hsmapColor, false);
                            CustomDialog.show(SpokenLanguageActivity.this, "录音时间太短");
                        } else {
                            LogUtils.e("录音结束");
                            VoiceUtils.getInstance().stop();
                            if (hsmapColor != null) {
                                hsmapColor.clear();
                            }
                        }
                        ivluyin.setImageDrawable(getResources().getDrawable(R.drawable.tjz_ly));
                        return true;
                }
                return true;
            }
        });
        // Deletes the wav folder when the screen opens, so recordings from an earlier visit cannot
        // be played back or counted; new files are written there as "<index>.wav".
        String wavFile = FileUtils.checkFilePath("/wav", SdCardInfo.getInstance().getSdCardsList());
        if (!TextUtils.isEmpty(wavFile)) {
            FileUtils.deleteFolderFile(wavFile, true);
        }
        // Registers, on TextDialogView's static listener, the skip action of the dialog shown by
        // the jump button. It closes any open SpokenTextActivity so only one exists, then opens a
        // new one for the same book and chapter with type "3" and finishes this screen.
        TextDialogView.setListener(new StartActivityListener() {
            @Override
            public void startDirActvity() {  //点击跳过
                if (SpokenTextActivity.instance != null) {
                    SpokenTextActivity.instance.finish();
                }
                Intent intents = new Intent(SpokenLanguageActivity.this, SpokenTextActivity.class);
                intents.putExtra("bid", bid);
                intents.putExtra("njStr", njStr);
                intents.putExtra("type", "3");
                intents.putExtra("cover", cover);
                intents.putExtra("nid", nid);
                intents.putExtra("enName", enName);
                intents.putExtra("postionb", bookPostion + "");
                intents.putExtra("cPotion", isCheakPostion);
                startActivity(intents);
                finish();
            }

            @Override
            public void setOnItemClickListener(DirectorItemBean.NavdataBean.ChildBean mBean, int mPos) {

            }

        });
    }

    /**
     * Polls playback every 100 ms for up to 10 s and pauses when the current sentence has played.
     * For a sentence before the last one it stops when the position reaches the next sentence's
     * start: with start times 3 and 7 s, sentence 0 plays from 3000 ms until the position is at
     * least 7000 ms. The last sentence stops within 1000 ms of the file's end. Any earlier timer
     * is cancelled first, so only one runs.
     */
    private void startCountDown() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = CountDownTimerUtils.getCountDownTimer();
        countDownTimer.setMillisInFuture(10000).setCountDownInterval(100).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long mss) {
                int currentSize = mediaPlayer.getPlayCurrentSize();
                int playSize = mediaPlayer.getPlaySize();
                int time = data.get(postion).getTime();
                // The last sentence has no successor to supply an end time, so the total length of
                // the file is the limit instead.
                if (postion == (data.size() - 1)) {
                    time = data.get(postion).getTime();
                    if (currentSize >= playSize - 1000) {
                        countDownTimer.cancel();
                        mediaPlayer.Pause();
                        if (isPlay) {
                            mAdapter.changeState(postion, false, false, true, true, hsmapColor, false);
                        } else {
                            mAdapter.changeState(postion, false, false, true, false, null, false);
                        }
                    }
                } else {

                    if (currentSize >= data.get(postion + 1).getTime() * 1000) {
                        countDownTimer.cancel();
                        mediaPlayer.Pause();
                        if (isPlay) {
                            mAdapter.changeState(postion, false, false, true, true, hsmapColor, false);
                        } else {
                            mAdapter.changeState(postion, false, false, true, false, null, false);
                        }
                    }
                }

                LogUtils.e("playCurrentSize==" + currentSize);
                LogUtils.e("句子时间==" + time * 1000);

                LogUtils.e("句子时间=2=" + playSize);
            }
        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            // Reached when a sentence runs past the 10 s cap without hitting its end; playback is
            // paused and the item restored in the same way as a normal stop.
            @Override
            public void onFinish() {
                LogUtils.e("倒计时结束==");
                mediaPlayer.Pause();
                if (isPlay) {
                    mAdapter.changeState(postion, false, false, true, true, hsmapColor, false);
                } else {
                    mAdapter.changeState(postion, false, false, true, false, null, false);
                }
            }
        }).start();
    }

    /**
     * Hold timer of 600 ms with 50 ms ticks. Its onFinish clears the previous word results and
     * highlights, pauses the sentence audio so it is not recorded, marks isPlay, and starts
     * recording the current sentence into "<storage root>wav/<postion>.wav".
     */
    private void startCountDowns() {
        if (countDownTimers != null) {
            countDownTimers.cancel();
        }
        countDownTimers = CountDownTimerUtils.getCountDownTimer();
        countDownTimers.setMillisInFuture(600).setCountDownInterval(50).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long mss) {
                lyTime = mss;
            }
        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                LogUtils.e("结束==");
                xmlList.clear();
                isPlay = true;
                mediaPlayer.Pause();
                if (hsmapColor != null) {
                    hsmapColor.clear();
                }
                String en = data.get(postion).getEn();
                mAdapter.changeState(postion, false, false, false, true, hsmapColor, false);
                String checkFilePath = FileUtils.checkFilePath("/", SdCardInfo.getInstance().getSdCardsList());
                String wavFile = checkFilePath + "wav/" + postion + ".wav";
                String score;
                // Constant.SCORE picks which evaluation category string is passed to the recorder;
                // "1" selects "read_sentence", anything else "sent.eval".
                if (TextUtils.equals("1", Constant.SCORE)) {
                    score = "read_sentence";
                } else {
                    score = "sent.eval";
                }
                // Both the JSON listener and the XML evaluator listener are passed; whichever one
                // the recorder calls back delivers the score, and both update the same fields.
                VoiceUtils.getInstance().start(en, score, wavFile, mList, onRecordListener, "wav");
            }
        }).start();
    }

    /**
     * The adapter shares data and fenshuMap with this activity, so changes to those collections
     * show on the next changeState call; a header and a footer are added, which the adapter
     * handles when mapping positions to data.
     */
    private void initData() {
        if (CustomUtils.isPad(this)) {
            mAdapter = new SpokenLanguageAdapter(R.layout.xu_spoken_itemview_pad, data, this, fenshuMap);
        } else {
            mAdapter = new SpokenLanguageAdapter(R.layout.xu_spoken_itemview, data, this, fenshuMap);
        }
        rv.setLayoutManager(new LinearLayoutManager(this));
        View headerView = View.inflate(this, R.layout.spoken_heard_view, null);
        View footerView = View.inflate(this, R.layout.spoken_foot_view, null);
        mAdapter.addHeaderView(headerView);
        mAdapter.setFooterView(footerView);
        rv.setAdapter(mAdapter);

        // Tapping a row stops any playback of a recording, seeks the shared audio to that
        // sentence's start and starts the end timer. Switching to another sentence drops isPlay
        // and the highlights, so a previous sentence's colours are never shown on the new one.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (SpokenLanguageActivity.this.mThread != null) {
                    mThread.interrupt();
                    mThread = null;
                }
                Log.e("ssssss_playSeekTo", "父View响应了事件");
                TextContentBean textContentBean = data.get(position);
                String mp3File = textContentBean.getEn();
                int time = textContentBean.getTime();
                mediaPlayer.Resume();
                mediaPlayer.playSeekTo(time * 1000);
                startCountDown();
                isBfLy = false;
                // postion is compared before it is updated, so isPlay survives only a repeated tap
                // on the same sentence.
                if (SpokenLanguageActivity.this.postion != position) {
                    isPlay = false;
                }
                if (isPlay) {
                    mAdapter.changeState(position, false, false, true, false, hsmapColor, false);
                } else {
                    if (hsmapColor != null) {
                        hsmapColor.clear();
                    }
                    mAdapter.changeState(position, true, false, false, false, null, false);
                }
                SpokenLanguageActivity.this.postion = position;
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // The sentence text itself behaves like a row tap, with slightly different
                // changeState flags when the sentence already has a recording.
                if (viewId == R.id.tv_spoken_title) {
                    if (SpokenLanguageActivity.this.mThread != null) {
                        mThread.interrupt();
                        mThread = null;
                    }
                    TextContentBean textContentBean = data.get(position);
                    String mp3File = textContentBean.getEn();
                    int time = textContentBean.getTime();
                    mediaPlayer.Resume();
                    mediaPlayer.playSeekTo(time * 1000);
                    startCountDown();
                    isBfLy = false;
                    if (postion != position) {
                        isPlay = false;
                    }
                    if (isPlay) {
                        mAdapter.changeState(position, true, false, true, true, hsmapColor, false);
                    } else {
                        if (hsmapColor != null) {
                            hsmapColor.clear();
                        }
                        mAdapter.changeState(position, true, false, false, false, null, false);
                    }
                    SpokenLanguageActivity.this.postion = position;
                } else if (viewId == R.id.ll_spoken_yuyin) {
                    isBfLy = false;
                    mediaPlayer.Pause();
                    mAdapter.changeState(position, false, isanim, true, true, hsmapColor, false);
                    String checkFilePath = FileUtils.checkFilePath("/", SdCardInfo.getInstance().getSdCardsList());
                    // getPCMData reads the saved recording; a null result (for example when the
                    // sentence was never recorded) skips playback.
                    PCMdata = XmlUtils.getPCMData(checkFilePath + "wav/" + position + ".wav");
                    if (PCMdata != null && mThread == null) {
                        mThread = new Thread(new MyThread(PCMdata, handler));
                        mThread.start();
                    }
                    isanim = true;
                    SpokenLanguageActivity.this.postion = position;
                }
            }
        });

    }

    /**
     * JSON result path. onRecordEnd moves this sentence's index to the end of lyData, updates the
     * count badge, marks every word with an overall score under 50 in the highlight colour, and
     * stores the total score for the sentence before refreshing the row.
     */
    OnRecordListener onRecordListener = new OnRecordListener() {
        @Override
        public void onRecordStart() {

        }

        //录音结束
        @Override
        public void onRecordEnd(String text) {

            // Removing while counting up would skip the element after a removal, but since each
            // index is stored at most once, a single removal is all that can happen.
            for (int i = 0; i < lyData.size(); i++) {
                if (lyData.get(i) == postion) {
                    lyData.remove(i);
                }
            }
            lyData.add(postion);
            if (lyData.size() != 0) {
                tvNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(String.valueOf(lyData.size()));
            }
            BeanSKEngResult beanSKEngResult = GsonUtils.parseJsonToBean(text, BeanSKEngResult.class);
            List<BeanSKEngResult.ResultBean.WordsBean> words = beanSKEngResult.getResult().getWords();
            hsmapColor = new HashMap<>();
            for (BeanSKEngResult.ResultBean.WordsBean wordss : words) {
                int overall = wordss.getScores().getOverall();
                String word = wordss.getWord();
                int i = wordss.getScores().getOverall();
                if (i < 50) {
                    LogUtils.e("单词==" + word + "===分数==" + overall);
                    // Keys are lowercased so the adapter can match words regardless of the casing
                    // in the sentence text.
                    hsmapColor.put(word.toLowerCase(), getResources().getColor(R.color.fe5a00));
                }
            }
            zf = beanSKEngResult.getResult().getOverall();
            LogUtils.e("=变色=" + hsmapColor.toString());
            fenshuMap.put(postion, zf);
            mAdapter.changeState(postion, false, false, true, true, hsmapColor, true);

        }

        @Override
        public void onRecording(int volume, int vadTime) {
        }
    };

    //讯飞录音
    EvaluatorListener mList = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {
            LogUtils.e("===开始说话====");
        }

        @Override
        public void onEndOfSpeech() {
            LogUtils.e("===结束说话====");

        }

        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean b) {
            if (b) {
                for (int i = 0; i < lyData.size(); i++) {
                    if (lyData.get(i) == postion) {
                        lyData.remove(i);
                    }
                }
                lyData.add(postion);
                if (lyData.size() != 0) {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvNumber.setText(String.valueOf(lyData.size()));
                }
                String xmlResult = evaluatorResult.getResultString() + "";
                LogUtils.e("===xmlResult====" + xmlResult);
                getXml(xmlResult);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            LogUtils.e("===speechError====" + speechError.toString());

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Parses the evaluator XML with a namespace-aware SAX parser so that localName is filled in
     * for myXml. A parse error is only printed, which leaves scores and highlights unchanged for
     * that recording.
     */
    private void getXml(String result) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new InputSource(new StringReader(result)), new myXml());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives messages from the playback thread. On the end-of-playback message it clears mThread
     * so a new playback can start. In sequential mode it then plays the next index in lyData,
     * stopping after the last one; otherwise it restores the current row's state.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The check is on the thread running the handler, not on the playback thread that was
            // interrupted.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            switch (msg.what) {
                case 36: // 播放结束
                    mThread = null;
                    if (isBfLy) {
                        if (lyData.size() == 0) {
                            return;
                        }
                        // With sorted lyData [0, 2, 5], the button plays 0.wav, each end message
                        // moves lyIndex to 1 and then 2, and when lyIndex reaches 3 the chain
                        // stops.
                        lyIndex++;
                        if (lyIndex > lyData.size() - 1) {
                            return;
                        }
                        Integer integer = lyData.get(lyIndex);
                        String checkFilePath = FileUtils.checkFilePath("/", SdCardInfo.getInstance().getSdCardsList());
                        PCMdata = XmlUtils.getPCMData(checkFilePath + "wav/" + integer + ".wav");
                        if (PCMdata != null && mThread == null) {
                            mThread = new Thread(new MyThread(PCMdata, handler));
                            mThread.start();
                        }
                    } else {
                        mAdapter.changeState(postion, false, false, true, true, hsmapColor, false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Audio bytes of the recording being played; the playback thread receives them when it is
     * created.
     */
    private byte[] PCMdata;
    /**
     * Playback thread for a recording. Non-null means playback is running, which blocks starting
     * another one; it is set to null on the end message, on interrupt, and in onDestroy.
     */
    private Thread mThread;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are those used by the pay and restore screens. For 14, 15
        // and 16 the "isweek" preference is reset, VIP status is fetched again and the pay menu
        // closed.
        switch (requestCode) {
            case 14:
                SharePreferenceUtils.setString(this, "isweek", "0");
                checkVip();
                setPayBoxMenuDismiss();
                break;

            case 16:
                SharePreferenceUtils.setString(this, "isweek", "0");
                checkVip();
                setPayBoxMenuDismiss();
                break;
            case 15:
                SharePreferenceUtils.setString(this, "isweek", "0");
                checkVip();
                setPayBoxMenuDismiss();
                break;
            case 17:
                // data may be null when the launched screen returns without a result intent; the
                // catch then keeps the pay menu open.
                try {
                    int intExtra = data.getIntExtra("HuifuST", -1);
                    if (intExtra == 1) {
                        SharePreferenceUtils.setString(this, "isweek", "0");
                        checkVip();
                        setPayBoxMenuDismiss();
                    }
                } catch (Exception e) {
                }
                break;
            case 18:
                // Request 18 only closes the pay menu when the result code is 41.
                if (resultCode == 41) {
                    setPayBoxMenuDismiss();
                }
                break;
        }

    }

    /**
     * Nulling payBoxMenu also tells onKeyDown that no menu is open any more.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // The event codes are shared with whatever posts these events. The first opens a book
        // chooser named by class string, and Constant.XX_ZX picks which one, passing the grade
        // list back to it.
        switch (event.getCode()) {
            case 6710870:
                ComponentName componetScore = null;
                if (TextUtils.equals("0", Constant.XX_ZX)) {
                    componetScore = new ComponentName(getApplication().getPackageName(), "com.example.xxviedo.activity.ChooseBookActivity");
                } else {
                    componetScore = new ComponentName(getApplication().getPackageName(), "com.example.xxviedo.activity.ZXChooseBookActivity");
                }
                Intent intentScore = new Intent();
                intentScore.putExtra("xueke", 0);
                intentScore.putExtra("gradeList", gradelists);
                intentScore.setComponent(componetScore);
                startActivity(intentScore);
                break;
            case 5662294:
                fenshuMap.clear();
                // Scores and the current row are reset before the event is inspected, so they are
                // cleared even when the pick is then ignored.
                mAdapter.changeState(0, true, false, false, false, null, false);
                // A chapter was picked from the catalog. Header items (type 2) are ignored. VIP
                // users load the chapter and have its ids and name saved to preferences. Non-VIP
                // users see the pay menu only for chapters with is_free "0"; for any other chapter
                // nothing changes.
                DirectorItemBean.NavdataBean.ChildBean mBean = (DirectorItemBean.NavdataBean.ChildBean) event.getData();
                int mPos = event.getPotion();
                int itemType = mBean.getItemType();
                if (itemType == 2) {
                    return;
                }
                String is_free = mBean.getIs_free();
                if (Constant.IsVip) {
                    nid = mBean.getNid();
                    String name = mBean.getName();
                    tvTitle.setText(name);
                    mPresener.getContentData(bid, nid);
                    SharePreferenceUtils.setString(SpokenLanguageActivity.this, "NID", nid);
                    SharePreferenceUtils.setString(SpokenLanguageActivity.this, "BID", bid);
                    String pid = mBean.getPid();
                    SharePreferenceUtils.setString(SpokenLanguageActivity.this.mContext, "bid0", bid);
                    SharePreferenceUtils.setString(SpokenLanguageActivity.this.mContext, "nid0", nid);
                    SharePreferenceUtils.setString(SpokenLanguageActivity.this.mContext, "pid0", pid);
                    SharePreferenceUtils.setString(SpokenLanguageActivity.this.mContext, "unitTitle0", name);
                    isCheakPostion = mPos;
                } else {
                    if (TextUtils.equals(is_free, "0")) {
                        showVip();
                        isCheakPostion = 0;
                    }
                }
                break;
            case 1118481:
                fenshuMap.clear();
                mAdapter.changeState(0, true, false, false, false, null, false);
                // A new book was chosen. nid is emptied so that onDataSuccess selects the chapter
                // at isCheakPostion 0 (or the first entry after a header) and loads its content.
                ChooseBookBean mBook = (ChooseBookBean) event.getData();
                this.bid = mBook.getBid();
                String bName = mBook.getTitleName();
                isCheakPostion = 0;
                this.njStr = bName;
                type = mBook.getType();
                cover = mBook.getCover();
                enName = mBook.geteName();
                bookPostion = mBook.getPositionb();
                isCheakPostion = 0;
                nid = "";
                mPresener.getMuLuData(bid, true);
                break;
        }
    }

    /**
     * Stops audio and the sentence timer whenever the screen leaves the foreground; the hold timer
     * and a running recording playback thread are left alone here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isStart = false;
        if (mediaPlayer != null)
            mediaPlayer.Pause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_spoken_fh) {
            finish();
        } else if (viewId == R.id.iv_spoken_ml) {
            // The catalog button does nothing until onDataSuccess has delivered entries.
            if (itemData.size() != 0) {
                Intent intent = new Intent(this, TopMuLuActivity.class);
                intent.putExtra("enName", enName);
                intent.putExtra("list", itemData);
                intent.putExtra("isViep", Constant.IsVip);
                intent.putExtra("isdc", 0);
                intent.putExtra("njStr", njStr);
                intent.putExtra("url", cover);
                intent.putExtra("postion", isCheakPostion);
                startActivity(intent);
                if (CustomUtils.isPad(this)) {
                    overridePendingTransition(R.anim.actionsheet_dialog_in_pad, 0);
                } else {
                    overridePendingTransition(R.anim.actionsheet_dialog_in, 0);
                }
            }
        } else if (viewId == R.id.iv_language_jump) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            mediaPlayer.Pause();
            if (mThread != null) {
                mThread.interrupt();
                mThread = null;
            }
            TextDialogView.showDialog(SpokenLanguageActivity.this, 2);
        } else if (viewId == R.id.rl_ly_bf) {
            // Plays every recorded sentence in ascending index order; the handler advances through
            // lyData after each file ends.
            isBfLy = true;
            // Sorting reorders lyData in place; the recorded count does not change, and later
            // recordings are appended again after removing any duplicate.
            Collections.sort(lyData);
            if (lyData.size() != 0) {
                lyIndex = 0;
                Integer integer = lyData.get(lyIndex);
                String checkFilePath = FileUtils.checkFilePath("/", SdCardInfo.getInstance().getSdCardsList());
                PCMdata = XmlUtils.getPCMData(checkFilePath + "wav/" + integer + ".wav");
                if (PCMdata != null && mThread == null) {
                    mThread = new Thread(new MyThread(PCMdata, handler));
                    mThread.start();
                }
            }
        }
    }

    /**
     * SAX handler for the evaluator XML. Each sentence element with total_score and content sets
     * zf; each word element with global_index and content adds an xmlModle with its converted
     * score. A later sentence element overwrites zf, so the last one parsed wins.
     */
    class myXml extends DefaultHandler {
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            xmlModle xml = new xmlModle();
            if (localName.equals("sentence")) {
                if (attributes.getValue("total_score") != null) {
                    if (attributes.getValue("content") != null) {
                        String content = null;
                        content = attributes.getValue("total_score");
                        float v1 = Float.parseFloat(content);
                        // Converts the score by ×20 with rounding half up: a total_score of 4.33
                        // gives 86.6 + 0.5 = 87.1, stored as 87.
                        zf = (int) (v1 * 20 + 0.5);
                        LogUtils.e("总分==" + zf);
                    }
                }
            } else if (localName.equals("word")) {
                if (attributes.getValue("global_index") != null) {
                    if (attributes.getValue("content") != null) {
                        String content1 = attributes.getValue("content");
                        String total_score = attributes.getValue("total_score");
                        // A word without total_score is stored with score 0, so it falls under 50
                        // and gets highlighted.
                        if (total_score == null) {
                            danciscore = 0;
                        } else {
                            float v = Float.parseFloat(total_score);
                            danciscore = (int) (v * 20 + 0.5);
                        }
                        String global_index = attributes.getValue("global_index");
                        xml.setDanCiScore(danciscore);
                        xml.setIndex(global_index);
                        xml.setName(content1);
                        xmlList.add(xml);
                    }
                }
            }
        }

        /**
         * After the whole document is parsed, every word under 50 is put into a fresh highlight
         * map. The total is stored in fenshuMap under the current sentence, and the row is
         * refreshed, mirroring the JSON path.
         */
        @Override
        public void endDocument() throws SAXException {
            hsmapColor = new HashMap<>();
            for (int i = 0; i < xmlList.size(); i++) {
                int danciscore = xmlList.get(i).getDanCiScore();
                String name = xmlList.get(i).getName();
                LogUtils.e("单词==" + name + "===分数==" + danciscore);
                if (danciscore < 50) {
                    hsmapColor.put(name.toLowerCase(), getResources().getColor(R.color.fe5a00));
                }
            }
            LogUtils.e("=变色=" + hsmapColor.toString());
            fenshuMap.put(postion, zf);
            mAdapter.changeState(postion, false, false, true, true, hsmapColor, true);

        }
    }

    /**
     * Catalog callback. It picks the chapter to show: with no nid it uses isCheakPostion, stepping
     * past a leading header; with a nid it finds the entry with that nid, stepping to the next
     * entry when the match is a header. It then shows the picked chapter's name. Indexes are not
     * range-checked, so the catalog must contain the entry after a header.
     */
    @Override
    public void onDataSuccess(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> mItemData) {
        itemData.clear();
        itemData.addAll(mItemData);
        if (mItemData.size() != 0) {

            if (TextUtils.isEmpty(nid)) {
                // Only entry 0's type is checked, so the header step applies when the default
                // position lands on a leading header, for example isCheakPostion 0 with a header
                // at 0 selects entry 1.
                if (mItemData.get(0).getItemType() == 2) {
                    isCheakPostion = isCheakPostion + 1;
                    nid = mItemData.get(isCheakPostion).getData().getNid();
                    is_dc = mItemData.get(isCheakPostion).getData().getIs_dc();
                } else {
                    nid = mItemData.get(isCheakPostion).getData().getNid();
                    is_dc = mItemData.get(isCheakPostion).getData().getIs_dc();
                }
                // Content is requested only when the chapter was picked here; when nid was already
                // known the content load was started by whoever set it.
                mPresener.getContentData(bid, nid);
                SharePreferenceUtils.setString(this, "NID", nid);


            } else {
                for (int i = 0; i < mItemData.size(); i++) {
                    String nid3 = mItemData.get(i).getData().getNid();
                    if (TextUtils.equals(nid, nid3)) {
                        if (mItemData.get(i).getItemType() == 2) {
                            isCheakPostion = i + 1;
                            nid = mItemData.get(isCheakPostion).getData().getNid();
                            is_dc = mItemData.get(isCheakPostion).getData().getIs_dc();
                        } else {
                            isCheakPostion = i;
                            nid = mItemData.get(isCheakPostion).getData().getNid();
                            is_dc = mItemData.get(isCheakPostion).getData().getIs_dc();
                        }
                        SharePreferenceUtils.setString(this, "NID", nid);

                    }
                }
            }

            String name = mItemData.get(isCheakPostion).getData().getName();
            tvTitle.setText(name);

        }
    }

    /**
     * Catalog request failed: it retries only when the network check passes, and the boolean
     * follows whether a chapter still has to be picked (nid empty).
     */
    @Override
    public void onFailed() {
        if (NetWorkUtil.noteIntent(mContext)) {
            if (TextUtils.isEmpty(nid)) {
                mPresener.getMuLuData(bid, true);
            } else {
                mPresener.getMuLuData(bid, false);
            }
        }
    }

    /**
     * Content callback. The first call also requests the catalog, because the catalog is needed to
     * resolve the title and position of the chapter already loaded. It keeps only the first bean
     * of each group as a sentence, resets the current index and recordings, then plays the chapter
     * audio file named by word, if it is found on storage.
     */
    @Override
    public void onContentSuccess(List<ArrayList<TextContentBean>> mCBeanlist, String word) {
        count = count + 1;
        if (count == 1) {
            mPresener.getMuLuData(bid, false);

        }
        data.clear();
        postion = 0;
        // Recorded indices belong to the previous chapter, so the list and badge are cleared; the
        // old wav files stay on disk and are overwritten when the same index is recorded again.
        lyData.clear();
        tvNumber.setVisibility(View.GONE);

        for (int i = 0; i < mCBeanlist.size(); i++) {
            ArrayList<TextContentBean> list = mCBeanlist.get(i);
            TextContentBean contentBean = list.get(0);
            data.add(contentBean);
        }

        mAdapter.changeState(0, true, false, false, false, null, false);
        String checkFilePath = FileUtils.checkFilePath("/" + word, SdCardInfo.getInstance().getSdCardsList());
        isStart = true;
        if (!TextUtils.isEmpty(checkFilePath) && isStart) {
            mediaPlayer.Play(checkFilePath);
        }
    }

    /**
     * Back closes an open pay menu instead of leaving the screen; without a menu the normal back
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payBoxMenu != null) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                setPayBoxMenuDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Content request failed: it retries the same chapter when the network check passes, otherwise
     * it shows a toast and makes no further request.
     */
    @Override
    public void onContentFailed() {
        if (NetWorkUtil.noteIntent(mContext)) {
            mPresener.getContentData(bid, nid);
        } else {
            ToastUtils.showShort(mContext, "无法连接到网络！");
        }
    }

    /**
     * Releases the player and cancels both timers and the playback thread so no callback can reach
     * this screen's views after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();

        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimers != null) {
            countDownTimers.cancel();
        }
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * 网络请求  判断用户vip
     */
    private void checkVip() {
        mPresener.isCheckVip();
    }

    /**
     * Opens the pay menu attached to the root layout; Constant.XX_FROM_GDKC selects the source tag
     * passed to it. The menu is kept in payBoxMenu so that back presses and activity results can
     * close it, and dismissPay clears the field when the menu closes itself.
     */
    public void showVip() {
        if (Constant.XX_FROM_GDKC) {
            payFrom = "YY";
        } else {
            payFrom = "yyonly";
        }
        payBoxMenu = PayBoxMenuManager.makeMenu(llAll, "", payFrom, "1.0").show();
        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
            @Override
            public void tipAlert() {

            }

            @Override
            public void dismissPay() {
                payBoxMenu = null;
            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> mxmlList, ArrayList<String> myDesc, int position) {

            }

            @Override
            public void restore() {

            }

        });
    }

}
