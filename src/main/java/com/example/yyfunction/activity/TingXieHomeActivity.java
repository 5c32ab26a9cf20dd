/*
 * Holds the unit's words and the dictation settings, and starts a dictation run from them. The
 * presenter fills two lists: the directory rows (onDataSuccess), used only to find the current
 * row's index, and the words of nid (onDanCiSuccess). Tapping a word plays a downloaded audio file
 * or synthesised speech. playing marks the highlighted row until a player status or the speech
 * completion callback clears it. Five fields hold the settings; the settings dialog changes them,
 * and the start button copies them, with the words and directory, into the TingXieActivity intent.
 * A next-unit event swaps nid, position and title, saves them to preferences and reloads the
 * words.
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
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yyfunction.Interface.DialogTingXieSetListener;
import com.example.yyfunction.R;
import com.example.yyfunction.adapter.TingXieHomeAdapter;
import com.example.yyfunction.base.MvpBaseActivity;
import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.NextDCBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.mvpview.TingXieHomeView;
import com.example.yyfunction.presenter.TingXieHomePresenter;
import com.example.yyfunction.selfview.DialogTingXieSetView;
import com.example.yyfunction.utilbeifen.MediaPlayerUtils;
import com.example.yyfunction.utils.Constant;
import com.example.yyfunction.utils.NetWorkUtil;
import com.example.yyfunction.utils.SpeechSynthesizerPlayer;
import com.iflytek.cloud.SpeechError;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Dictation home: the words of the unit (tap one to hear it), the dictation settings (seconds per
 * word, plays, English or Chinese, order, paper or phone) and "开始听写", which runs the dictation
 * (TingXieActivity) with them. Reached from the catalogue's tool row and the video panel with
 * title, bid and nid (the unit's words are asked by nid); goes on to the next unit when the
 * result screen says so (event 5592406).
 */
public class TingXieHomeActivity extends MvpBaseActivity<TingXieHomeView, TingXieHomePresenter> implements TingXieHomeView, View.OnClickListener {

    /**
     * Attached in onCreate and detached in onDestroy; its callbacks arrive through the
     * TingXieHomeView methods below.
     */
    private TingXieHomePresenter mPresenrer;
    private TingXieHomeAdapter mAdapter;
    /**
     * Final and shared with the adapter, so reloads refill it in place with clear and addAll.
     */
    private final List<DCbean> dcData = new ArrayList<>();
    /**
     * Replaced by the presenter's list. It starts empty, so a start tap before loading passes an
     * empty directory.
     */
    private ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData = new ArrayList<>();
    private String title;
    private String bid;
    private String nid;
    /**
     * Index of nid's row in itemData. It stays 0 or its earlier value until a matching row is
     * found.
     */
    private int isCheakPostion;
    private TextView tvTitle;
    private TextView tvSetting;
    private MediaPlayerUtils mediaPlayer;
    private SpeechSynthesizerPlayer speechPlayer;
    /**
     * The row being heard, -1 for none; fid of the word being fetched.
     */
    private int playing = -1;
    /**
     * The download handler reads this field when the fetch ends, so a second tap before then makes
     * it look for the newer word's file.
     */
    private String fid;

    /**
     * Defaults: 10 seconds per word, one play, English, in order, on paper.
     */
    private int time = 10;
    private int number = 1;
    private String ench = "英文";
    private boolean sun = false;
    private String wei = "纸上";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomUtils.setPadMode(this, R.layout.activity_tingxiehome_view, R.layout.activity_tingxiehome_view_pad);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.e6291dd));
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        bid = intent.getStringExtra("bid");
        nid = intent.getStringExtra("nid");
        tvTitle = findViewById(R.id.tv_base_title);
        tvTitle.setText(title);
        tvSetting = findViewById(R.id.tv_txhome_setting);
        findViewById(R.id.iv_base_fh).setOnClickListener(this);
        findViewById(R.id.tv_txhome_set).setOnClickListener(this);
        findViewById(R.id.tv_txhome_start).setOnClickListener(this);
        showSetting();

        RecyclerView rv = findViewById(R.id.rv_txhome);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TingXieHomeAdapter(R.layout.tingxiehome_item_view, dcData, this);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                play(position);
            }
        });

        mediaPlayer = new MediaPlayerUtils();
        // Player status 4 or 9 clears the row's playing state.
        mediaPlayer.setStatusChangedListener(4, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils player, int status, @Nullable Object extra) {
                stopAnimation();
            }
        }).setStatusChangedListener(9, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils player, int status, @Nullable Object extra) {
                stopAnimation();
            }
        });
        // One shared instance, so its completion callback is attached in onResume and cleared in
        // onPause instead of here.
        speechPlayer = SpeechSynthesizerPlayer.getInstance();

        mPresenrer = new TingXieHomePresenter(this);
        mPresenrer.attachView(this);
        mPresenrer.isCheckVip();
        // The directory and the word loads run side by side; onDataSuccess matches rows against
        // whatever nid holds when it arrives.
        mPresenrer.getMuLuData(bid, false);
        mPresenrer.getContentData(bid, nid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the dictation's own settings dialog may have been used since
        speechPlayer.setVoiceInterface(voiceInterface);
    }

    private final SpeechSynthesizerPlayer.VoiceCompleteInterface voiceInterface = new SpeechSynthesizerPlayer.VoiceCompleteInterface() {
        @Override
        public void Complete(SpeechError error) {
            stopAnimation();
        }

        @Override
        public void spokenBegrn() {
        }

        @Override
        public void paused(View view) {
        }

        @Override
        public void progress(int percent, int beginPos, int endPos) {
        }
    };

    private void showSetting() {
        // The defaults give "每词间隔10秒 · 播放1次 · 英文 · 顺序 · 纸上".
        tvSetting.setText("每词间隔" + time + "秒 · 播放" + number + "次 · " + ench + " · " + (sun ? "乱序" : "顺序") + " · " + wei);
    }

    /**
     * Plays word position: its audio file, or speech when it has none.
     */
    private void play(int position) {
        if (position < 0 || position >= dcData.size()) {
            return;
        }
        // Clears the previous row and stops both players, so only one word sounds and only one row
        // is highlighted.
        stopAnimation();
        speechPlayer.stopSpeaking();
        mediaPlayer.Pause();
        // Set before the fetch so onWordFailed knows which word to speak instead.
        playing = position;
        mAdapter.changeState(position, true);
        DCbean word = dcData.get(position);
        fid = word.getFid();
        // With no fid the word is spoken at once. Otherwise it is downloaded, and the handler then
        // plays the file or falls back to speech.
        if (TextUtils.isEmpty(fid)) {
            speechPlayer.play(true, word.getEn());
        } else {
            mPresenrer.dowlondWord(fid, downLoadHandler);
        }
    }

    private void stopAnimation() {
        // The -1 check makes repeat calls do nothing.
        if (playing != -1) {
            mAdapter.changeState(playing, false);
            playing = -1;
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                // Message 4 plays the file for the current fid, looked up on the device's storage
                // cards; message 5 falls back to speech.
                dowlondWordSuccess(FileUtils.checkFilePath("/resources/" + fid + ".mp3", SdCardInfo.getInstance().getSdCardsList()));
            } else if (msg.what == 5) {
                onWordFailed();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_base_fh) {
            finish();
        } else if (id == R.id.tv_txhome_set) {
            DialogTingXieSetView.setListener(new DialogTingXieSetListener() {
                @Override
                public void setTingXie(int t, int n, String enCh, boolean s, String weiZi, boolean isWeiZi) {
                    time = t;
                    number = n;
                    ench = enCh;
                    sun = s;
                    wei = weiZi;
                    showSetting();
                }

                @Override
                public void sunXuWeiZiListener() {
                    // nothing has started yet, so order and place apply without asking
                }

                @Override
                public void changeOkListener() {
                }
            });
            // The listener is set on the dialog class before showing, and the current values are
            // passed as the dialog's starting state.
            DialogTingXieSetView.showDialog(this, time, number, ench, sun, wei);
        } else if (id == R.id.tv_txhome_start) {
            if (dcData.isEmpty()) {
                ToastUtils.showShort(this, "暂无单词");
                return;
            }
            // Playback stops first so a word here does not sound over the dictation.
            stopAnimation();
            speechPlayer.stopSpeaking();
            mediaPlayer.Pause();
            Intent intent = new Intent(this, TingXieActivity.class);
            // The row index and the directory let the result screen find the next unit.
            intent.putExtra("postion", isCheakPostion);
            intent.putExtra("list", (Serializable) itemData);
            intent.putExtra("bid", bid);
            // A fresh ArrayList, since dcData is declared only as List and the extra needs a
            // Serializable.
            intent.putExtra("content", (Serializable) new ArrayList<>(dcData));
            intent.putExtra("time", time);
            intent.putExtra("number", number);
            intent.putExtra("ench", ench);
            intent.putExtra("sun", sun);
            intent.putExtra("wei", wei);
            intent.putExtra("title", tvTitle.getText().toString());
            intent.putExtra("isvideo", 0);
            // Reads the shared Constant.IsVip, which EndActivity also updates after a payment.
            intent.putExtra("isVip", Constant.IsVip);
            startActivity(intent);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only the words are reloaded; itemData stays as it is, and the row index comes from the
        // event.
        if (event.getCode() == 5592406) {
            // next unit from the result screen
            NextDCBean next = (NextDCBean) event.getData();
            nid = next.getNid();
            isCheakPostion = next.getIsCheckPosition();
            tvTitle.setText(next.getTitle());
            // Saves bid, nid, pid and title under keys ending in 0.
            SharePreferenceUtils.setString(this, "bid0", bid);
            SharePreferenceUtils.setString(this, "nid0", nid);
            SharePreferenceUtils.setString(this, "pid0", next.getPid());
            SharePreferenceUtils.setString(this, "unitTitle0", next.getTitle());
            mPresenrer.getContentData(bid, nid);
        }
    }

    @Override
    public void onDataSuccess(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> list) {
        itemData = list;
        // The first row whose nid matches wins; with no match, isCheakPostion keeps its value.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(nid, list.get(i).getData().getNid())) {
                isCheakPostion = i;
                break;
            }
        }
    }

    @Override
    public void onFailed() {
        // The directory is asked for again only when NetWorkUtil.noteIntent returns true;
        // otherwise the failure is dropped.
        if (NetWorkUtil.noteIntent(this)) {
            mPresenrer.getMuLuData(bid, false);
        }
    }

    @Override
    public void onDanCiSuccess(List<DCbean> content) {
        // Cleared before the swap, since the old row index may not exist in the new list.
        stopAnimation();
        dcData.clear();
        dcData.addAll(content);
        mAdapter.notifyDataSetChanged();
        if (content.isEmpty()) {
            ToastUtils.showShort(this, "暂无单词");
        }
    }

    @Override
    public void onDanCiFailed() {
        ToastUtils.showShort(this, "无法连接到网络！");
    }

    @Override
    public void dowlondWordSuccess(String path) {
        mediaPlayer.Play(path);
    }

    @Override
    public void onWordFailed() {
        // Checked because the list may have been reloaded, and may be shorter, since the tap.
        if (playing != -1 && playing < dcData.size()) {
            speechPlayer.play(true, dcData.get(playing).getEn());
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAnimation();
        mediaPlayer.Pause();
        // Cleared so speech that ends while this screen is away does not touch its rows.
        speechPlayer.setVoiceInterface((SpeechSynthesizerPlayer.VoiceCompleteInterface) null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenrer.dettachView();
        // The media player is released only here, after the presenter is detached.
        mediaPlayer.release();
    }
}
