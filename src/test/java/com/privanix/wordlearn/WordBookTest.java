/*
 * Robolectric tests that drive the learning, search and word-book screens and check both the
 * stored database rows and what the word book displays. Helpers write words straight through
 * DbAdapter and read back the stored word column in cursor order. Another helper opens the word
 * book and waits until its title carries a position counter or a non-progress alert appears. A
 * third joins the shown word with the title so one assertion covers both.
 */
package com.privanix.wordlearn;

import static com.privanix.wordlearn.Fixture.alert;
import static com.privanix.wordlearn.Fixture.click;
import static com.privanix.wordlearn.Fixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.privanix.wordlearn.db.DbAdapter;
import com.privanix.wordlearn.dict.SearchActivity;
import com.privanix.wordlearn.learn.LearnWordActivity;
import com.privanix.wordlearn.wordbook.WordBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The word book, filled from the learning and dictionary screens. */
@RunWith(RobolectricTestRunner.class)
public class WordBookTest {

    /**
     * Opens a fresh adapter and returns column 1 of each row in cursor order. Try-with-resources
     * closes the cursor before the adapter itself is closed.
     */
    private static List<String> stored() {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        List<String> words = new ArrayList<>();
        try (Cursor c = db.fetchAllWordBook()) {
            while (c.moveToNext()) {
                words.add(c.getString(1));
            }
        }
        db.close();
        return words;
    }

    private static WordBookActivity open() throws InterruptedException {
        WordBookActivity book = Robolectric.buildActivity(WordBookActivity.class).setup().get();
        // Loading ends either with a title counter such as "1/3" or with an alert. A
        // ProgressDialog does not count as finished, so the wait keeps going past it.
        Fixture.idleUntil(() -> book.getTitle().toString().contains("/")
                || alert() != null && !(alert() instanceof ProgressDialog));
        return book;
    }

    /**
     * Joins the word text and the title with a space, giving strings such as "word1 生词学习\t 1/3".
     */
    private static String shown(WordBookActivity book) {
        return ((TextView) book.findViewById(R.id.wordBookActivity_tv_word)).getText() + " "
                + book.getTitle();
    }

    @Test
    public void wordsAddedFromTwoScreensShowInOrder() throws Exception {
        Fixture.words(3, 20);
        // The lesson adds its current word, steps to the next, and adds that one too, which stores
        // word1 and word2.
        LearnWordActivity lesson = Fixture.start(LearnWordActivity.class, 0).get();
        click(lesson, R.id.learnWordActivity_b_add);
        click(lesson, R.id.learnWordActivity_b_next);
        click(lesson, R.id.learnWordActivity_b_add);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("search_word", "word3")).setup().get();
        TextView explain = search.findViewById(R.id.searchActivity_tv_explain);
        // Waits until the explanation text is filled before pressing add, so the word is added
        // after the lookup has produced a result.
        Fixture.idleUntil(() -> explain.getText().length() > 0);
        click(search, R.id.searchActivity_b_add);
        // Rows keep the order in which they were added, across both screens.
        assertEquals(List.of("word1", "word2", "word3"), stored());

        WordBookActivity book = open();
        assertEquals("word1 生词学习\t 1/3", shown(book));
        assertEquals("ph1", ((TextView) book.findViewById(R.id.wordBookActivity_tv_phonetics)).getText().toString());
        // Two next steps move from position 1 to 3, and last then steps back one, to 2.
        click(book, R.id.wordBookActivity_b_next);
        click(book, R.id.wordBookActivity_b_next);
        assertEquals("word3 生词学习\t 3/3", shown(book));
        assertEquals("n. 词三", ((TextView) book.findViewById(R.id.wordBookActivity_tv_explain)).getText().toString());
        click(book, R.id.wordBookActivity_b_last);
        assertEquals("word2 生词学习\t 2/3", shown(book));
    }

    /**
     * Stores each word with the fixed phonetics "p" and translation "t".
     */
    private static void add(String... words) {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        for (String word : words) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("Word", word);
            values.put("Phonetics", "p");
            values.put("Translation", "t");
            db.saveWord(values);
        }
        db.close();
    }

    @Test
    public void deletingShowsTheNextWordAndTheEndReloads() throws Exception {
        add("a", "b", "c");
        WordBookActivity book = open();
        click(book, R.id.wordBookActivity_b_next);
        // After moving to b (2/3), deleting it shows c, which is now position 2 of a two-word
        // list.
        click(book, R.id.wordBookActivity_b_delete);
        assertEquals("c 生词学习\t 2/2", shown(book));
        assertEquals(List.of("a", "c"), stored());
        // Deleting c, the final entry, leaves only a and raises the word_book_dialog alert instead
        // of showing another word.
        click(book, R.id.wordBookActivity_b_delete);
        assertEquals(List.of("a"), stored());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.word_book_dialog),
                shadowOf(alert()).getMessage());
        // A word stored while the dialog is open appears once the positive button reloads. The
        // list becomes a and d, so the title reads 1/2.
        add("d");
        press(AlertDialog.BUTTON_POSITIVE);
        Fixture.idleUntil(() -> book.getTitle().toString().endsWith("1/2"));
        assertEquals("a 生词学习\t 1/2", shown(book));
        // Two next steps pass the end of the reloaded list. The negative button of the alert then
        // shown finishes the activity.
        click(book, R.id.wordBookActivity_b_next);
        click(book, R.id.wordBookActivity_b_next);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(book.isFinishing());
    }

    @Test
    public void deletingTheOnlyWordAsksThenCloses() throws Exception {
        add("only");
        WordBookActivity book = open();
        // With a single word, delete only asks first, and the row stays until the negative button
        // removes it and closes the screen.
        click(book, R.id.wordBookActivity_b_delete);
        assertEquals(List.of("only"), stored());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of(), stored());
        assertTrue(book.isFinishing());
    }

    @Test
    public void emptyWordBookSaysSoAndCloses() throws Exception {
        // With no rows, opening ends on the word_book_dialog_noword alert rather than a title
        // counter.
        WordBookActivity book = open();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.word_book_dialog_noword),
                shadowOf(alert()).getMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(book.isFinishing());
    }
}
