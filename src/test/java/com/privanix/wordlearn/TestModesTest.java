/*
 * Tests of the test-lesson list, the quick, meaning and spelling tests, their result dialogs, and
 * the rules for titles, moods and game levels. Fixture.words(4, 2) gives two lessons, word1–word2
 * and word3–word4. Each test run is set to finish on a stored score of 100, so one helper checks
 * all three result dialogs. The last two tests call the title and level classes directly.
 */
package com.privanix.wordlearn;

import static com.privanix.wordlearn.Fixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privanix.wordlearn.test.gametitle.GameLevelHandler001;
import com.privanix.wordlearn.test.gametitle.GameLevelHandler002;
import com.privanix.wordlearn.test.gametitle.GameLevelHandler003;
import com.privanix.wordlearn.test.gametitle.GameLevelHandler004;
import com.privanix.wordlearn.test.gametitle.GameLevelHandler005;
import com.privanix.wordlearn.test.title.GetTitlesClass;
import com.privanix.wordlearn.test.title.LevelHandler;
import com.privanix.wordlearn.test.view.MeanTestActivity;
import com.privanix.wordlearn.test.view.QuickTestActivity;
import com.privanix.wordlearn.test.view.TestActivity;
import com.privanix.wordlearn.test.view.TestResultDialog;
import com.privanix.wordlearn.test.view.TestRightDialog;
import com.privanix.wordlearn.test.view.TestWayDialog;
import com.privanix.wordlearn.test.view.WordTestActivity;
import com.privanix.wordlearn.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The test list, the three tests, their results and titles, and the game levels. */
@RunWith(RobolectricTestRunner.class)
public class TestModesTest {

    private static String text(Object holder, int id) {
        View view = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((Activity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static int background(Dialog dialog, int id) {
        // Compares the drawable resource a background was made from, not its pixels.
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Checks the result dialog of lesson 1 (2 words, 1 right) and goes on to lesson 2. */
    private static void lessonOneResult(Activity test, String points, String total, int wordId) throws Exception {
        // Lesson 1 ends with one of two words right. The stored score and the shown total must
        // agree, and a total of 100 gives title002 and, at 50%, mood 003. The next button must
        // then open lesson 2 on word3, titled " 2\t 1/2".
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof TestResultDialog);
        assertEquals("1/2", text(result, R.id.test_result_dialog_tv_rightcount));
        assertEquals("1/2", text(result, R.id.test_result_dialog_tv_wrongcount));
        assertEquals(points, text(result, R.id.test_result_dialog_tv_getexperience));
        assertEquals(total, text(result, R.id.test_result_dialog_tv_currentexperience));
        assertEquals(total, Config.init().getScore());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title002),
                text(result, R.id.test_result_dialog_tv_title));
        assertEquals(R.drawable.test_result_mood_003, background(result, R.id.test_result_dialog_iv_imageshow));
        click(result.findViewById(R.id.test_result_dialog_b_next));
        Fixture.idleUntil(() -> test.getTitle().toString().endsWith(" 2\t 1/2"));
        assertEquals("word3", text(test, wordId));
    }

    @Test
    public void lessonListOpensTheModeDialogAndEachModeItsTest() throws Exception {
        Fixture.words(4, 2);
        TestActivity list = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals(2, list.getListView().getAdapter().getCount());
        Class<?>[] modes = {QuickTestActivity.class, MeanTestActivity.class, WordTestActivity.class};
        for (int mode = 0; mode < modes.length; mode++) {
            // Row 1 is the second lesson. Mode grid positions 0, 1 and 2 open the quick, meaning
            // and spelling tests, each with lesson index 1.
            list.getListView().performItemClick(null, 1, 1);
            Dialog way = ShadowDialog.getLatestDialog();
            assertTrue(way instanceof TestWayDialog);
            ((GridView) way.findViewById(R.id.testActivity_dialog_gv_default)).performItemClick(null, mode, mode);
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals(modes[mode].getName(), started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra("currentLessonNo", -1));
        }
        // 3 is past the two lessons, and 0 and 12345 are rejected too. The toast is reset each
        // time, so each message is new.
        for (String input : new String[] {"3", "0", "12345"}) {
            ShadowToast.reset();
            shadowOf(list).clickMenuItem(R.id.test_menu_find_class);
            ((EditText) shadowOf(Fixture.alert()).getView()).setText(input);
            Fixture.press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("亲，您的输入有误哦", ShadowToast.getTextOfLatestToast());
        }
        // The dialog from before is kept, so the check proves that input 2 opened a fresh mode
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(list).clickMenuItem(R.id.test_menu_find_class);
        ((EditText) shadowOf(Fixture.alert()).getView()).setText("2");
        Fixture.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TestWayDialog);
        assertTrue(ShadowDialog.getLatestDialog() != before);
    }

    @Test
    public void quickTestCountsForgetAndRightAnswers() throws Exception {
        Fixture.words(4, 2);
        Config.init().setScore("99");
        QuickTestActivity quick = Fixture.start(QuickTestActivity.class, 0).get();
        assertEquals("", text(quick, R.id.testQuickActivity_tv_explain));
        // Forget shows the meaning and hides the right button, so word1 counts as wrong. Remember
        // then allows right for word2, and that one right answer brings 99 to 100.
        click(quick, R.id.testQuickActivity_b_forget);
        assertEquals("释义1", text(quick, R.id.testQuickActivity_tv_explain));
        assertEquals(View.INVISIBLE, quick.findViewById(R.id.testQuickActivity_ib_right).getVisibility());
        click(quick, R.id.testQuickActivity_b_next);
        click(quick, R.id.testQuickActivity_b_remember);
        click(quick, R.id.testQuickActivity_ib_right);
        lessonOneResult(quick, "1", "100", R.id.testQuickActivity_tv_word);
    }

    private static RadioButton option(MeanTestActivity mean, boolean right) {
        // The right meaning follows from the word's number: "word7".substring(4) is "7", giving
        // 释义7. Returns the first visible option whose text matches, or does not match when right
        // is false.
        String meaning = "释义" + text(mean, R.id.testMeanActivity_tv_word).substring(4);
        int[] ids = {R.id.testMeanActivity_rb_01, R.id.testMeanActivity_rb_02, R.id.testMeanActivity_rb_03,
                R.id.testMeanActivity_rb_04};
        for (int id : ids) {
            RadioButton rb = mean.findViewById(id);
            if (rb.getVisibility() == View.VISIBLE && rb.getText().toString().equals(meaning) == right) {
                return rb;
            }
        }
        throw new AssertionError("no option");
    }

    @Test
    public void meaningTestScoresTheFirstAnswerOnly() throws Exception {
        Fixture.words(4, 2);
        Config.init().setScore("98");
        MeanTestActivity mean = Fixture.start(MeanTestActivity.class, 0).get();
        // With two words only two options show. Confirming with nothing chosen toasts and keeps
        // the answer hidden. A wrong choice shows the wrong icon and reveals 释义1, and a later
        // right choice for word1 does not count. word2 right gives 2 points, so 98 becomes 100.
        assertEquals(View.GONE, mean.findViewById(R.id.testMeanActivity_rb_03).getVisibility());
        click(mean, R.id.testMeanActivity_b_ensure);
        assertEquals("你没有选择任何答案！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mean.findViewById(R.id.testMean_rl_answer).getVisibility());
        option(mean, false).performClick();
        click(mean, R.id.testMeanActivity_b_ensure);
        assertEquals(R.drawable.test_quick_wrong, background(ShadowDialog.getLatestDialog(),
                R.id.test_result_isright_dialog_iv_imageshow));
        assertEquals(View.VISIBLE, mean.findViewById(R.id.testMean_rl_answer).getVisibility());
        assertEquals("释义1", text(mean, R.id.testMeanActivity_tv_explain));
        option(mean, true).performClick();
        click(mean, R.id.testMeanActivity_b_ensure);
        click(mean, R.id.testMeanActivity_b_next);
        option(mean, true).performClick();
        click(mean, R.id.testMeanActivity_b_ensure);
        assertEquals(R.drawable.test_quick_right, background(ShadowDialog.getLatestDialog(),
                R.id.test_result_isright_dialog_iv_imageshow));
        click(mean, R.id.testMeanActivity_b_next);
        lessonOneResult(mean, "2", "100", R.id.testMeanActivity_tv_word);
    }

    @Test
    public void meaningTestCountsEveryChoiceOfTheSameMeaning() throws Exception {
        // Both words share the meaning "n. 秋天", so choosing either option is marked right.
        Fixture.config("currentUseDictName", "cet4", "eachLessonWordCount", "2", "dict.cet4",
                Fixture.file("cet4.csv", "autumn,[ɔ:təm],n. 秋天", "fall,[fɔ:l],n. 秋天"));
        MeanTestActivity mean = Fixture.start(MeanTestActivity.class, 0).get();
        for (int id : new int[] {R.id.testMeanActivity_rb_01, R.id.testMeanActivity_rb_02}) {
            ((RadioButton) mean.findViewById(id)).performClick();
            click(mean, R.id.testMeanActivity_b_ensure);
            assertEquals(R.drawable.test_quick_right, background(ShadowDialog.getLatestDialog(),
                    R.id.test_result_isright_dialog_iv_imageshow));
        }
    }

    @Test
    public void spellingTestIgnoresCaseAndScoresFirstTries() throws Exception {
        Fixture.words(4, 2);
        Config.init().setScore("97");
        WordTestActivity spell = Fixture.start(WordTestActivity.class, 0).get();
        EditText answer = spell.findViewById(R.id.testWordActivity_et_default);
        // An empty answer only toasts. "WORD1" sent with IME_NULL counts as right, so case is
        // ignored. word2 is typed correctly only after the search button was pressed with "word",
        // and the result still shows one right of two. One right spelling gives 3 points, taking
        // 97 to 100.
        click(spell, R.id.testWordActivity_b_ensure);
        assertEquals("你没有填写任何答案！", ShadowToast.getTextOfLatestToast());
        answer.setText("WORD1");
        answer.onEditorAction(EditorInfo.IME_NULL);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TestRightDialog);
        assertEquals("word1", text(spell, R.id.testWordActivity_tv_word));
        click(spell, R.id.testWordActivity_b_next);
        answer.setText("word");
        click(spell, R.id.testWordActivity_ib_search);
        answer.setText("word2");
        click(spell, R.id.testWordActivity_b_ensure);
        click(spell, R.id.testWordActivity_b_next);
        lessonOneResult(spell, "3", "100", R.id.testWordActivity_tv_word);
        // With no answers, two presses pass word3 and word4 and open a new result dialog, whose
        // exit button closes the screen.
        Dialog last = ShadowDialog.getLatestDialog();
        click(spell, R.id.testWordActivity_b_next);
        click(spell, R.id.testWordActivity_b_next);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.test_result_dialog_b_exit));
        assertTrue(ShadowDialog.getLatestDialog() != last);
        assertTrue(spell.isFinishing());
    }

    @Test
    public void titlesAndMoodsChangeAtTheirBounds() {
        GetTitlesClass titles = new GetTitlesClass(RuntimeEnvironment.getApplication());
        // Title level n starts at bounds[n - 1], and the value one below the next bound keeps the
        // same title. Titles are looked up as consecutive string ids from title001.
        long[] bounds = {0, 100, 250, 400, 600, 900, 1500, 2400, 4800, 6400, 12000, 20000, 30000, 40000, 50000};
        for (int level = 1; level <= bounds.length; level++) {
            String title = RuntimeEnvironment.getApplication().getString(R.string.title001 + level - 1);
            assertEquals(title, titles.getTitles(bounds[level - 1]));
            if (level < bounds.length) {
                assertEquals(title, titles.getTitles(bounds[level] - 1));
            }
        }
        // Pairs are percent right and mood number, out of 100 answers, with 0 of 0 also tested.
        // Mood 0 is read as mood_001 through Math.max, so 0% to 29% give 001, 30% gives 002, 80%
        // to 89% give 005 and 90% upward gives 006.
        long[][] moods = {{0, 0}, {29, 1}, {30, 2}, {49, 2}, {50, 3}, {60, 4}, {80, 5}, {89, 5}, {90, 6}, {100, 6}};
        for (long[] mood : moods) {
            assertEquals(R.drawable.test_result_mood_001 + (int) Math.max(mood[1], 1) - 1,
                    titles.getMoodShow(mood[0], mood[0] == 0 ? 0 : 100));
        }
    }

    @Test
    public void gameChainGivesALevelInsideEachBand() {
        // Each score must give the level at its position plus one; for example, 450 at position 4
        // gives level 5. A fresh chain of five handlers, linked head to tail, is built for every
        // score, so no level carries over. The request always goes to the head.
        long[] scores = {0, 100, 250, 400, 450, 500, 800, 1000, 1400, 1800, 2400, 3000, 3300, 4300, 5500};
        for (int level = 1; level <= scores.length; level++) {
            LevelHandler[] chain = {new GameLevelHandler001(), new GameLevelHandler002(),
                    new GameLevelHandler003(), new GameLevelHandler004(), new GameLevelHandler005()};
            for (int i = 0; i < 4; i++) {
                chain[i].setLevelHandler(chain[i + 1]);
            }
            chain[0].LevelRequest(scores[level - 1]);
            assertEquals(level, chain[0].getLevel());
        }
    }
}
