/*
 * Robolectric tests of the lesson list, the lesson screen and the word list readers. Most tests
 * write a word list, dictionaries and config.properties through Fixture, build an activity, then
 * check its views, toasts, dialogs and the intents it starts, waiting on worker threads through
 * Fixture.idleUntil. The currentLessonNo extra is a zero-based lesson index, while titles and
 * labels count from 1.
 */
package com.privanix.wordlearn;

import static com.privanix.wordlearn.Fixture.alert;
import static com.privanix.wordlearn.Fixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privanix.wordlearn.learn.LearnActivity;
import com.privanix.wordlearn.learn.LearnWordActivity;
import com.privanix.wordlearn.util.Config;
import com.privanix.wordlearn.util.CsvHelper;
import com.privanix.wordlearn.util.GetCsvInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The lesson list, learning words, colours and word list reading. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    private static String word(LearnWordActivity activity) {
        return ((TextView) activity.findViewById(R.id.learnWordActivity_tv_word)).getText().toString();
    }

    @Test
    public void lessonListShowsLessonsAndTapOpensOne() throws Exception {
        // 45 words at 20 a lesson make lessons of 20, 20 and 5 words. So the list has 3 rows, and
        // the third lesson runs from word41 to word45 and is titled 1/5.
        Fixture.words(45, 20);
        LearnActivity list = Robolectric.buildActivity(LearnActivity.class).setup().get();
        ListView lv = list.getListView();
        assertEquals(3, lv.getAdapter().getCount());
        Map<?, ?> third = (Map<?, ?>) lv.getAdapter().getItem(2);
        assertEquals("单词阶段3", third.get("textItem"));
        assertEquals(R.drawable.learn_gv_icon_003, third.get("imageItem"));
        // Row 2 is labelled 单词阶段3, but the started intent carries the zero-based index 2.
        lv.performItemClick(null, 2, 2);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("currentLessonNo", -1));
        // The screen is built directly with the same extra, not from the captured intent, and
        // start returns once the title shows a position.
        LearnWordActivity lesson = Fixture.start(LearnWordActivity.class, 2).get();
        assertEquals("word41", word(lesson));
        assertEquals("单词阶段 3\t 1/5", lesson.getTitle().toString());
        assertEquals("ph41", ((TextView) lesson.findViewById(R.id.learnWordActivity_tv_phonetics)).getText().toString());
    }

    /**
     * Uses the find-lesson menu and returns either the lesson the started intent opens or the
     * latest toast text. The latest toast stays between calls, so a rejection only counts as new
     * after ShadowToast.reset.
     */
    private static String find(LearnActivity list, String input) {
        shadowOf(list).clickMenuItem(R.id.test_menu_find_class);
        AlertDialog dialog = alert();
        ((EditText) shadowOf(dialog).getView()).setText(input);
        Fixture.press(AlertDialog.BUTTON_POSITIVE);
        Intent open = shadowOf(list).getNextStartedActivity();
        return open == null ? ShadowToast.getTextOfLatestToast() : "lesson " + open.getIntExtra("currentLessonNo", -1);
    }

    @Test
    public void findByNumberAcceptsOnlyExistingLessons() throws Exception {
        Fixture.words(45, 20);
        LearnActivity list = Robolectric.buildActivity(LearnActivity.class).setup().get();
        assertEquals("lesson 0", find(list, "1"));
        assertEquals("lesson 2", find(list, "3"));
        assertEquals("lesson 0", find(list, ""));
        assertEquals("亲，您的输入有误哦", find(list, "0"));
        assertEquals("lesson 2", find(list, "0003"));
        ShadowToast.reset();
        assertEquals("亲，您的输入有误哦", find(list, "4"));
        ShadowToast.reset();
        assertEquals("亲，您的输入有误哦", find(list, "12345"));
        Config.init().setLastLearnLesson(1);
        assertEquals("lesson 1", find(list, ""));
    }

    @Test
    public void noWordListOrNoLessonClosesTheList() throws Exception {
        // With no config written here, there is no word list, so the screen toasts and finishes.
        LearnActivity list = Robolectric.buildActivity(LearnActivity.class).setup().get();
        assertEquals("你没有设置词典！", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        // The list file exists but has no lines, so there is no lesson: a dialog says so and its
        // positive button closes the screen.
        Fixture.config("currentUseDictName", "cet4", "dict.cet4", Fixture.file("cet4.csv"));
        list = Robolectric.buildActivity(LearnActivity.class).setup().get();
        assertEquals(getString(R.string.dialog_no_study_lesson), shadowOf(alert()).getMessage());
        Fixture.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(list.isFinishing());
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void learningPagesResumesAndMovesToTheNextLesson() throws Exception {
        Fixture.words(45, 20);
        ActivityController<LearnWordActivity> first = Fixture.start(LearnWordActivity.class, 1);
        LearnWordActivity lesson = first.get();
        assertEquals("word21", word(lesson));
        // Stepping back from the first word stays put and only toasts.
        click(lesson, R.id.learnWordActivity_b_last);
        assertEquals(getString(R.string.toast_msg_nothing_front), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 7; i++) {
            click(lesson, R.id.learnWordActivity_b_next);
        }
        // A down key and then an up key leave the screen on word28, position 8 of 20.
        lesson.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        lesson.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        assertEquals("word28", word(lesson));
        assertEquals("单词阶段 2\t 8/20", lesson.getTitle().toString());
        // Closing with back and destroying the screen stores its position. The next lesson-1
        // screen resumes there, while lesson 0 still opens at word1, so positions are kept per
        // lesson.
        lesson.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(lesson.isFinishing());
        first.pause().stop().destroy();

        ActivityController<LearnWordActivity> second = Fixture.start(LearnWordActivity.class, 1);
        LearnWordActivity again = second.get();
        assertEquals("word28", word(again));
        assertEquals("word1", word(Fixture.start(LearnWordActivity.class, 0).get()));
        // Thirteen presses from position 8: twelve reach word40, the lesson's last word. After the
        // next press the button is disabled and the next-lesson question shows.
        for (int i = 7; i < 20; i++) {
            click(again, R.id.learnWordActivity_b_next);
        }
        assertEquals("word40", word(again));
        assertFalse(again.findViewById(R.id.learnWordActivity_b_next).isEnabled());
        assertEquals(getString(R.string.learn_word_dialog_msg_is_goto_next_lesson), shadowOf(alert()).getMessage());
        // Accepting loads lesson 2 on a worker thread, hence the wait, and lesson 1's stored
        // position goes back to 0.
        Fixture.press(AlertDialog.BUTTON_POSITIVE);
        Fixture.idleUntil(() -> word(again).equals("word41"));
        assertEquals(0, Config.init().getPreviewWordIndex(1));
        // Five presses reach the end of the five-word lesson 2. No lesson follows, so accepting
        // only toasts and closes the screen.
        for (int i = 0; i < 5; i++) {
            click(again, R.id.learnWordActivity_b_next);
        }
        Fixture.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(getString(R.string.learn_word_toast_msg_no_next_study_lesson), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        second.pause().stop().destroy();
        assertEquals("word41", word(Fixture.start(LearnWordActivity.class, 2).get()));
    }

    @Test
    public void colourMenuRecoloursTextAndBackground() throws Exception {
        Fixture.words(3, 20);
        LearnWordActivity lesson = Fixture.start(LearnWordActivity.class, 0).get();
        // The font colour must reach both the word and its explanation and must not be black. The
        // background picker is touched at the same point, so the root must get that same colour.
        pickColour(lesson, R.id.menu_font);
        TextView name = lesson.findViewById(R.id.learnWordActivity_tv_word);
        TextView explain = lesson.findViewById(R.id.learnWordActivity_tv_explain);
        assertEquals(explain.getCurrentTextColor(), name.getCurrentTextColor());
        int picked = name.getCurrentTextColor();
        assertTrue(picked != Color.BLACK);
        pickColour(lesson, R.id.menu_background);
        View root = lesson.findViewById(R.id.learnwordActivity_layout_default);
        assertEquals(picked, ((ColorDrawable) root.getBackground()).getColor());
    }

    /** Opens the picker from the menu and touches the middle of its colours. */
    private static void pickColour(LearnWordActivity activity, int menuId) {
        // The colour view is the first child of the dialog's content frame. A down and an up event
        // at 55% of its width and 5 px from its top pick a colour, and the picker must then be
        // closed.
        shadowOf(activity).clickMenuItem(menuId);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View colours = picker.findViewById(android.R.id.content);
        colours = ((android.view.ViewGroup) colours).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = colours.getWidth() * 0.55f;
        colours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        colours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertFalse(picker.isShowing());
    }

    @Test
    public void csvHelperSkipsLinesDropsShortRecordsAndFormats() throws Exception {
        // With 1 and 2 only b comes back: line a is not read, and the two-field "short,record" is
        // dropped. Brackets leave the phonetics, so [y]z] gives yz, and // in the explanation
        // becomes a line break.
        String path = Fixture.file("list.csv", "a,[x],one", "short,record", "b,[y]z],n. two//v. three", "c,q,four");
        ArrayList<HashMap<String, Object>> words = new CsvHelper().getWords(path, "UTF-8", 1, 2);
        assertEquals(1, words.size());
        assertEquals("b", words.get(0).get("单词"));
        assertEquals("yz", words.get(0).get("音标"));
        assertEquals("n. two\nv. three", words.get(0).get("解释"));
        // With 3 and 5 only the c line is read. 0 and 0 read nothing, and a missing file gives an
        // empty list rather than an exception.
        assertEquals(1, new CsvHelper().getWords(path, "UTF-8", 3, 5).size());
        assertEquals(0, new CsvHelper().getWords(path, "UTF-8", 0, 0).size());
        assertEquals(0, new CsvHelper().getWords(path + ".missing", "UTF-8", 0, 5).size());
    }

    @Test
    public void csvInfoGivesNameSizeAndLineCount() throws Exception {
        // A 2499-character line, an empty line and one record. The name loses .csv, the size of
        // just over 2500 bytes is shown as 2KB, and the count of 3 includes the empty line.
        String path = Fixture.file("cet4.csv", new String(new char[2499]).replace('\0', 'x'), "", "a,b,c");
        GetCsvInfo info = new GetCsvInfo(path);
        assertEquals("cet4", info.getDictName());
        assertEquals("2KB", info.getFileSize());
        assertEquals("3", info.getWordCount());
    }
}
