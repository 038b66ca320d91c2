/*
 * Runs push-to-talk dictation with the iFlytek SpeechRecognizer: pressing the touch view starts
 * listening, and releasing or cancelling the touch stops it. The constructor creates the
 * recognizer and sets its parameters before the touch listener is attached, so each press uses the
 * configured engine. Recognizer callbacks send begin, volume and result states to the
 * SpeechCallback and start or stop the wave view. Each result is passed through the dialog
 * listener into handleResult, which stores text pieces by their sn value and reports the joined
 * text; release cancels and destroys the recognizer when the owner is done.
 */
package com.ixvavel.sixninexiu.thirdfunc.voiceinput;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.view.SpeechInputWaveView;
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechInputHelper {
    /**
     * Sent to the recognizer as engine_type in configureParams.
     */
    private String engineType = "cloud";
    private SpeechRecognizer recognizer;
    private Activity activity;
    private View touchView;
    private SpeechCallback callback;
    private SpeechInputWaveView waveView;
    private long pressStartTime;
    private long stopTime;
    /**
     * Insertion-ordered, so the joined text follows arrival order; a repeated sn replaces the
     * earlier piece in its original position instead of adding a new one.
     */
    private HashMap<String,String> resultMap;
    private View panelView;
    /**
     * vsVoiceInput is cast to SpeechInputWaveView, so passing any other view type throws
     * ClassCastException here.
     */
    public SpeechInputHelper(Activity activity, View touchView, EditText etSendMessage, View vsVoiceInput,View settingContainerView, SpeechCallback callback) {
        waveView= (SpeechInputWaveView) vsVoiceInput;
        this.touchView = touchView;
        this.activity=activity;
        this.panelView=settingContainerView;
        this.callback=callback;
        init();
    }

    private void init() {
        resultMap = new LinkedHashMap<String, String>();
        // createRecognizer can return null; init still goes on, which is why configureParams,
        // release and the touch handler each check for null.
        recognizer = SpeechRecognizer.createRecognizer (activity,initListener);
        if (null==recognizer ) {
            LogUtil.errorWithTag("RRRRRR","mIat= =null");
        }
        configureParams();
        setupTouchListener();
    }

    private void configureParams() {
        if(null==recognizer ) return;
        // 清空参数
        recognizer .setParameter("params", null);
        // 设置听写引擎
        recognizer .setParameter("engine_type", engineType);
        // 设置返回结果格式
        recognizer .setParameter("result_type", "json");
        recognizer .setParameter("language", "zh_cn");
        recognizer .setParameter("accent", "zh_cn");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer .setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer .setParameter("vad_eos", "5000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer .setParameter("asr_ptt", "1");
        // 设置听写结果音频保存格式及路径
        recognizer .setParameter("audio_format", "wav");
        // Recorded audio is written as iat.wav inside the msc/ directory that the path manager
        // resolves.
        String  sdDir = NineShowFilePathManager.Companion.getInstance().getPath("msc/");
        recognizer .setParameter("asr_audio_path", sdDir+"iat.wav");
    }
    /**
     * Safe to skip when creation failed; the recognizer must not be used after destroy.
     */
    public void release(){
        if(null!=recognizer){
            recognizer.cancel();
            recognizer.destroy();
        }
    }

    /**
     * 停止录制
     */
    private void stopRecording(){
        stopTime = SystemClock.currentThreadTimeMillis();
        if(null!=recognizer ){
            // This only ends audio capture; the final text still arrives later through
            // recognizerListener.onResult.
            recognizer.stopListening();
        }

    }

    /**
     * 初始化触摸事件
     */
    private void setupTouchListener(){
        new Handler();
        View.OnTouchListener onTouch= new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action=motionEvent.getAction();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        pressStartTime = SystemClock.currentThreadTimeMillis();
                        if(null==recognizer ){
                            ToastUtils.show(activity,"语音输入初始化失败!");
                            return true;
                        }
                        // Clearing on every press keeps text from the previous session from being
                        // put in front of the new one.
                        resultMap.clear();
                        recognizer.setParameter("msc.skin","default");
                        // A nonzero return means listening did not start; the error text is shown,
                        // but the press is still logged and counted below.
                        int ret = recognizer.startListening(recognizerListener);
                        if (ret != 0) {
                            LogUtil.debugWithTag("RRRRRR","ErrorCode = "+ Html.fromHtml(new SpeechError(ret).getHtmlDescription(true)).toString());
                            ToastUtils.show(activity,Html.fromHtml(new SpeechError(ret).getHtmlDescription(false)).toString());
                        }
                        LogUtil.error( "开始录制");
                        UmengStatistics.onEvent("999052");
                        break;
                    case MotionEvent.ACTION_UP:
                    // Release and cancel are handled the same way, so a gesture taken over by a
                    // parent view still stops recording.
                    case MotionEvent.ACTION_CANCEL:
                    {
                        stopRecording();
                        LogUtil.error("录制截止");
                        waveView.stop();
                    }
                }
                // Returning true for every event consumes the gesture, so the view keeps receiving
                // the later UP or CANCEL that stops recording.
                return true;
            }
        };
        touchView.setOnTouchListener(onTouch);
        waveView.setColor(Color.parseColor("#FF638A"));
    }





    /**
     * 初始化监听器。
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Any nonzero code means the engine failed to initialise; a toast is shown, but the
            // recognizer reference is kept.
            if (code != 0) {
                ToastUtils.show(activity,"语音输入初始化失败");
                LogUtil.error("语音输入初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * Never attached to a dialog here; recognizerListener calls it directly, so results and errors
     * both end up in handleResult or the callback.
     */
    private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            handleResult(recognizerResult, isLast);
        }

        @Override
        public void onError(SpeechError speechError) {
            LogUtil.debugWithTag("RRRRRR","Error = "+speechError.getPlainDescription(true));
            if(null!=callback) callback.onError(speechError.getPlainDescription(false));
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            if (callback != null) {
                // State 1 carries the current volume; state 0 marks the start of speech and state
                // 2 a result.
                callback.onStateChanged(1, volume);
            }
            LogUtil.debugWithTag("XFHelper", "当前正在说话 : 音量大小为 >> " + volume);
        }

        @Override
        public void onBeginOfSpeech() {

            // The wave animates only once speech is detected, not when the button is pressed.
            waveView.start();
            if (callback != null) {
                callback.onStateChanged(0, 0);
            }
            LogUtil.debugWithTag("XFHelper", "开始说话 ++++++");
        }

        @Override
        public void onEndOfSpeech() {
            LogUtil.debugWithTag("XFHelper", "结束说话 ++++++");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            if (callback != null) {
                callback.onStateChanged(2, 0);
            }
            // Runs for every result, partial or final, so the wave stops at the first result.
            waveView.stop();
            LogUtil.debugWithTag("XFHelper", "结束说话 000 ++++++");
            if (dialogListener != null) {
                dialogListener.onResult(recognizerResult, isLast);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            if (dialogListener != null) {
                dialogListener.onError(speechError);
            }

            // Codes from 20001 up to and including 20003 also show a network toast, on top of the
            // error already sent to the callback.
            if (speechError.getErrorCode() >= 20001 && speechError.getErrorCode() < 20004) {
                ToastUtils.show(activity, "网络异常");
            }

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Example: a piece with sn 1 parsed as "今天" and then sn 2 parsed as "天气" fill the map in that
     * order, so the callback gets "今天" and then "今天天气".
     */
    private void handleResult(RecognizerResult results, boolean isLast){
        if(results==null ||TextUtils.isEmpty(results.getResultString()) ) return;
        String text = results.getResultString();
        String sn="";
        try {
            JSONObject jsonObject = new JSONObject(results.getResultString());
            sn = jsonObject.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result= IatResultParser.parse(text);
        resultMap.put(sn, result);
        StringBuffer stringBuffer = new StringBuffer();
        for(String key:resultMap.keySet()){
            stringBuffer.append(resultMap.get(key));
        }
        String content=stringBuffer.toString();
        Log.e("RRRRRR","content  == "+content);
        // When the joined text is empty the callback is skipped even for the last result, so the
        // owner gets no final call in that case.
        if(!TextUtils.isEmpty(content)){
            if(null!=callback) callback.onResult(content, isLast);
        }
        // The map is cleared only after the final result, so the next press starts from empty
        // text. A new press also clears it, so old segments never carry into the next session.
        if (isLast){
            resultMap.clear();
        }
    }
}
