/*
 * Keeps the app's settings as string properties in a file on external storage. Each init() call
 * makes a new instance that reads the file afresh, and every setter writes the whole property set
 * back. An instance therefore reflects the file as it was when built, which is why callers fetch a
 * new one for each access. Reads and writes of the file lock on the class so instances don't
 * interleave them. The lesson helpers combine the current word-list path, the per-lesson count and
 * the CSV helpers to size and load lessons.
 */
package com.privanix.wordlearn.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * <p>
 * Project: WordLearn
 * <p>
 * 系统设置：保存在外部存储的 WordLearn/config.properties 中，每次修改立即写回文件。
 * 词典由用户放在设备上，并在该文件中写明名称和路径（dict.名称=路径）。
 */
public class Config {
    public static final String FONT_KINGSOFT_PATH = "fonts/kingsoft.ttf";//音标字体
    public static final String FONT_segeo_PATH = "fonts/segeo.ttf";//解释字体

    private static final String PREVIEW_WORD_INDEX = "previewWordIndex.";
    private final File file;
    private final Properties properties = new Properties();

    private Config() {
        file = new File(Environment.getExternalStorageDirectory(), "WordLearn/config.properties");
        // When the file doesn't exist yet, loading is skipped and all defaults apply; on a read
        // error the trace is printed and whatever was read remains.
        synchronized (Config.class) {
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return 从设置文件读入的当前设置
     */
    public static Config init() {
        return new Config();
    }

    /**
     * Every getter passes its own non-null literal default, so absent keys, including after a
     * reset, never read as null.
     */
    private String get(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    private int getInt(String key) {
        // Absent keys read as 0; a stored value that isn't an integer throws
        // NumberFormatException.
        return Integer.parseInt(get(key, "0"));
    }

    private void set(String key, Object value) {
        properties.setProperty(key, String.valueOf(value));
        save();
    }

    private void save() {
        synchronized (Config.class) {
            // Creates the WordLearn directory on the first save.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // store rewrites the entire file, not only the changed key.
                properties.store(out, "WordLearn");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getScore() {
        return get("score", "0");
    }

    public void setScore(String score) {
        set("score", score);
    }

    /**
     * @return 当前背诵词典（CSV 单词表）的名称
     */
    public String getCurrentUseDictName() {
        return get("currentUseDictName", "");
    }

    /**
     * @return 当前翻译词典（StarDict）的名称
     */
    public String getCurrentUseTransDictName() {
        return get("currentUseTransDictName", "");
    }

    /**
     * @return 该名称词典的路径，没有设置时为 "null"
     */
    public String getDictPath(String dictName) {
        // Dictionary paths are kept under keys made of "dict." plus the dictionary name.
        return get("dict." + dictName, "null");
    }

    public boolean isTtsOk() {
        return Boolean.parseBoolean(get("ttsOk", "false"));
    }

    public void setTtsOk(boolean ttsOk) {
        set("ttsOk", ttsOk);
    }

    public boolean isCanSpeech() {
        return Boolean.parseBoolean(get("canSpeech", "true"));
    }

    public void setCanSpeech(boolean canSpeech) {
        set("canSpeech", canSpeech);
    }

    public float getCanSpeechSpeed() {
        return Float.parseFloat(get("canSpeechSpeed", "1.0"));
    }

    public void setCanSpeechSpeed(float speed) {
        set("canSpeechSpeed", speed);
    }

    private int getEachLessonWordCount() {
        return Integer.parseInt(get("eachLessonWordCount", "20"));
    }

    public void setEachLessonWordCount(String count) {
        set("eachLessonWordCount", count);
    }

    /**
     * @return 当前单词表的课程数：单词行数除以每课单词数，向上取整；没有单词表时为 "0"
     */
    public String getLessonCount() {
        String path = getDictPath(getCurrentUseDictName());
        if (path.equals("null")) {
            return "0";
        }
        int wordCount = Integer.parseInt(new GetCsvInfo(path).getWordCount());
        int each = getEachLessonWordCount();
        // Rounds up, so 45 words at 20 each give (45 + 19) / 20 = 3 lessons, the last holding 5.
        return String.valueOf((wordCount + each - 1) / each);
    }

    /**
     * @param lessonNo 从0开始的课程号
     * @return 该课程的单词
     */
    public ArrayList<HashMap<String, Object>> getWordsFromFileByLessonNo(int lessonNo) {
        int each = getEachLessonWordCount();
        // Lesson n starts at word n × each, so lesson 2 at 20 per lesson reads at most 20 words
        // from word 40. The charset comes from dictCharset and defaults to UTF-8.
        return new CsvHelper().getWords(getDictPath(getCurrentUseDictName()),
                get("dictCharset", "UTF-8"), lessonNo * each, each);
    }

    /**
     * 把所有课程保存的单词位置清零
     */
    public void initPreviewWordIndex() {
        // stringPropertyNames returns a separate set of names, so removing keys during this loop
        // is allowed; the removed positions then read as 0 through getInt.
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(PREVIEW_WORD_INDEX)) {
                properties.remove(key);
            }
        }
        save();
    }

    public int getPreviewWordIndex(int lessonNo) {
        return getInt(PREVIEW_WORD_INDEX + lessonNo);
    }

    public void setPreviewWordIndex(int lessonNo, int wordIndex) {
        set(PREVIEW_WORD_INDEX + lessonNo, wordIndex);
    }

    public void setPreviewWordIndexNum(String lessonNo) {
        set("previewWordIndexNum", lessonNo);
    }

    public void setNextStudyLesson(int lessonNo) {
        set("nextStudyLesson", lessonNo);
    }

    public int getLastLearnLesson() {
        return getInt("lastLearnWordIndex");
    }

    public void setLastLearnLesson(int lessonNo) {
        set("lastLearnWordIndex", lessonNo);
    }

    public int getLastTestLesson() {
        return getInt("lastTestWordIndex");
    }

    public void setLastTestLesson(int lessonNo) {
        set("lastTestWordIndex", lessonNo);
    }

    /**
     * 恢复所有设置的默认值
     */
    public void setDefaultConfig() {
        // With every key gone, each getter returns its default, such as a "null" dictionary path
        // and a score of "0", which also makes the lesson count "0".
        properties.clear();
        save();
    }
}
