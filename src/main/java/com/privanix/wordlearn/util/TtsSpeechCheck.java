/*
 * Extends the parent's init handling: when Config records speech as unusable, it opens the system
 * screen for installing speech data.
 */
package com.privanix.wordlearn.util;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

/**
 * <p>
 * Project: WordLearn
 * <p>
 * 设置界面使用的朗读：引擎或英语语音缺失时打开系统的 TTS 数据安装界面
 */
public class TtsSpeechCheck extends TtsSpeech {

    public TtsSpeechCheck(Activity activity) {
        super(activity);
    }

    @Override
    public void onInit(int status) {
        // Must run first, because it stores the flag read below.
        super.onInit(status);
        if (!Config.init().isTtsOk()) {
            activity.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
        }
    }
}
