/*
 * Lazily creates a TextToSpeech engine for an activity. Once the engine reports back, it sets US
 * English and the stored speech rate and records in Config whether English is usable.
 */
package com.privanix.wordlearn.util;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * <p>
 * Project: WordLearn
 * <p>
 * 单词朗读：引擎就绪后设为英语和设置中的语速，并在 Config 中记录是否可用
 */
public class TtsSpeech implements TextToSpeech.OnInitListener {
    protected Activity activity;
    private TextToSpeech tts;

    /**
     * 在 Activity 的字段初始化时创建，此时还不能使用 Context，引擎到 getTts() 时才创建
     */
    public TtsSpeech(Activity activity) {
        this.activity = activity;
    }

    public TextToSpeech getTts() {
        if (tts == null) {
            tts = new TextToSpeech(activity, this);
        }
        return tts;
    }

    @Override
    public void onInit(int status) {
        boolean ok = false;
        if (status == TextToSpeech.SUCCESS) {
            // Any value at or above LANG_AVAILABLE means the language or a variant is installed;
            // negative values mean it is missing or unsupported.
            ok = tts.setLanguage(Locale.US) >= TextToSpeech.LANG_AVAILABLE;
            tts.setSpeechRate(Config.init().getCanSpeechSpeed());
        }
        Config.init().setTtsOk(ok);
    }
}
