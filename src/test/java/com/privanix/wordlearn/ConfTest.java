/*
 * Robolectric tests that open the settings list, click an entry by position, and check the
 * resulting dialogs, toasts and stored Config values, then start lesson screens to check speech.
 * The helpers build a fresh settings activity for each click and read or seed the word book
 * through DbAdapter; dialogs and button presses go through Fixture. Engine callbacks are fired by
 * hand through the shadow's listener.
 */
package com.privanix.wordlearn;

import static com.privanix.wordlearn.Fixture.alert;
import static com.privanix.wordlearn.Fixture.click;
import static com.privanix.wordlearn.Fixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privanix.wordlearn.configuration.ConfActivity;
import com.privanix.wordlearn.db.DbAdapter;
import com.privanix.wordlearn.learn.LearnWordActivity;
import com.privanix.wordlearn.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

/** Settings, and speech on the screens that speak. */
@RunWith(RobolectricTestRunner.class)
public class ConfTest {

    /**
     * Each call starts a new settings activity; idling the main looper lets the click's dialog
     * appear before the caller inspects it.
     */
    private static ConfActivity entry(int position) {
        ConfActivity conf = Robolectric.buildActivity(ConfActivity.class).setup().get();
        conf.getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return conf;
    }

    private static int wordBookSize() {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        // try-with-resources closes the cursor before the finally block closes the database.
        try (Cursor c = db.fetchAllWordBook()) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    private static void addWord() {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("Word", "w");
        db.saveWord(values);
        db.close();
    }

    /**
     * Entry 4 sets the words per lesson; the returned string joins the latest toast with the
     * lesson count that follows.
     */
    private static String lessonCountAfter(String input) {
        entry(4);
        ((EditText) shadowOf(alert()).getView()).setText(input);
        press(AlertDialog.BUTTON_POSITIVE);
        return ShadowToast.getTextOfLatestToast() + " " + Config.init().getLessonCount();
    }

    @Test
    public void eachEntryDoesWhatItsDialogSays() throws Exception {
        Fixture.words(45, 20);
        Config.init().setScore("250");
        // Entry 0 shows the stored score and the title003 string in a dialog.
        entry(0);
        Dialog exp = ShadowDialog.getLatestDialog();
        assertEquals("250", ((TextView) exp.findViewById(R.id.test_exp_show_dialog_tv_currentexperience)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title003),
                ((TextView) exp.findViewById(R.id.test_exp_show_dialog_tv_title)).getText().toString());
        entry(1);
        // Entry 1, once confirmed, resets the score to 0.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", Config.init().getScore());

        Config.init().setTtsOk(true);
        // Entry 2 toggles speech, with negative turning it off and positive turning it on. ttsOk
        // is set first so the dialog appears instead of the missing-engine toast.
        entry(2);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(Config.init().isCanSpeech());
        entry(2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Config.init().isCanSpeech());

        Config.init().setPreviewWordIndex(1, 7);
        // Counts below 10 or above 100, an empty count and an overlong count are all refused,
        // leaving 3 lessons and the saved word position untouched.
        for (String refused : new String[] {"9", "101", "", "12345"}) {
            assertEquals("设置失败 3", lessonCountAfter(refused));
        }
        assertEquals(7, Config.init().getPreviewWordIndex(1));
        // The asserted counts match rounding up 45 words: 5 lessons at 10 each and 1 at 100. An
        // accepted count also clears the saved word positions.
        assertEquals("设置成功 5", lessonCountAfter("10"));
        assertEquals(0, Config.init().getPreviewWordIndex(1));
        assertEquals("设置成功 1", lessonCountAfter("100"));

        addWord();
        // Entry 5 empties the word book.
        entry(5);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, wordBookSize());

        addWord();
        Config.init().setScore("10");
        // Entry 6 restores defaults, which here also empties the word book and drops the
        // dictionary path, so the lesson count falls to 0.
        entry(6);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, wordBookSize());
        assertEquals("0", Config.init().getScore());
        assertEquals("null", Config.init().getDictPath(Config.init().getCurrentUseDictName()));
        assertEquals("0", Config.init().getLessonCount());
    }

    private static int speedRow() {
        entry(3);
        // Returns the row checked in the speed dialog for the stored rate.
        return alert().getListView().getCheckedItemPosition();
    }

    @Test
    public void speedDialogShowsAndKeepsTheStoredSpeed() {
        Config.init().setCanSpeechSpeed(2.0f);
        // 2.0 sits at row 4. Clicking row 1 itself stores 0.75, and the negative button leaves it
        // in place.
        assertEquals(4, speedRow());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2.0f, Config.init().getCanSpeechSpeed(), 0);
        assertEquals(4, speedRow());
        shadowOf(alert()).clickOnItem(1);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0.75f, Config.init().getCanSpeechSpeed(), 0);
        assertEquals(1, speedRow());
    }

    @Test
    public void speechEntryWithoutEngineAsksForItsData() {
        ConfActivity conf = entry(2);
        assertEquals("发音初始化失败，请下载TTS发音组件 ！", ShadowToast.getTextOfLatestToast());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Success without US English available: the check subclass finds ttsOk false and starts
        // the install intent.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(conf).getNextStartedActivity().getAction());
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Once English is available, the flag becomes true and no further activity is started.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(Config.init().isTtsOk());
        assertEquals(null, shadowOf(conf).getNextStartedActivity());
        entry(2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.conf_if_speech_ison),
                shadowOf(alert()).getMessage());
    }

    @Test
    public void speakButtonUsesTheChosenSpeedAndHidesWhenSpeechIsOff() throws Exception {
        Fixture.words(3, 20);
        entry(3);
        shadowOf(alert()).clickOnItem(3);
        press(AlertDialog.BUTTON_NEGATIVE);
        LearnWordActivity lesson = Fixture.start(LearnWordActivity.class, 0).get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Row 3, chosen above, is 1.5, which TextToSpeech keeps as 150 in its rate parameter.
        assertEquals(150, ReflectionHelpers.<Bundle>getField(tts, "mParams").getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        click(lesson, R.id.learnWordActivity_ib_read);
        assertEquals("word1", shadowOf(tts).getLastSpokenText());

        entry(2);
        press(AlertDialog.BUTTON_NEGATIVE);
        lesson = Fixture.start(LearnWordActivity.class, 0).get();
        // With speech off, the lesson's speak button is invisible.
        assertEquals(View.INVISIBLE, lesson.findViewById(R.id.learnWordActivity_ib_read).getVisibility());
    }
}
