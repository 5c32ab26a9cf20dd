package com.pridero.library2019.utils;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechEvaluator;
import com.pridero.library2019.MyApplication;
import com.stkouyu.SkEngine;
import com.stkouyu.listener.OnRecordListener;

/**
 * Spoken-English scoring. Category "read_sentence" goes to the iFlytek evaluator (XML result to
 * the EvaluatorListener); any other category (e.g. "sent.eval") to the stkouyu engine (JSON result
 * to the OnRecordListener). Both record the reading to the wav path.
 */
public class VoiceUtils {

    private static VoiceUtils instance;

    private SpeechEvaluator evaluator;
    private SkEngine skEngine;

    public static synchronized VoiceUtils getInstance() {
        if (instance == null) {
            instance = new VoiceUtils();
        }
        return instance;
    }

    /** Creates both engines. */
    public void init() {
        if (evaluator == null) {
            evaluator = SpeechEvaluator.createEvaluator(MyApplication.mContext, null);
        }
        if (skEngine == null) {
            skEngine = SkEngine.getInstance(MyApplication.mContext);
        }
    }

    public void start(String text, String category, String wavPath, EvaluatorListener evaluatorListener,
                      OnRecordListener recordListener, String audioType) {
        init();
        stop();
        if ("read_sentence".equals(category)) {
            evaluator.setParameter(SpeechConstant.LANGUAGE, "en_us");
            evaluator.setParameter(SpeechConstant.CATEGORY, category);
            evaluator.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
            evaluator.setParameter(SpeechConstant.RESULT_LEVEL, "complete");
            evaluator.setParameter(SpeechConstant.AUDIO_FORMAT, audioType);
            evaluator.setParameter(SpeechConstant.ISE_AUDIO_PATH, wavPath);
            evaluator.startEvaluating(text, null, evaluatorListener);
        } else {
            skEngine.startRecord(category, text, wavPath, recordListener);
        }
    }

    /** Ends the running recording; its engine then answers the result. */
    public void stop() {
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        if (skEngine != null && skEngine.isRecording()) {
            skEngine.stopRecord();
        }
    }
}
