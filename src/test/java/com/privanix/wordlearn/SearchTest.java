/*
 * Tests of the search screen and the sentence buttons against StarDict files written by Fixture.
 * Fixture.words writes the translation dictionary "ec" and a sentence dictionary "eccet4" beside
 * it. Look-ups finish on worker threads, so each check waits until the shown explanation changes.
 */
package com.privanix.wordlearn;

import static com.privanix.wordlearn.Fixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privanix.wordlearn.dict.SearchActivity;
import com.privanix.wordlearn.stardict.SeekWord;
import com.privanix.wordlearn.test.view.QuickTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Dictionary look-ups, and the sentences buttons that use the same dictionaries. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static String explain(SearchActivity search) {
        return ((TextView) search.findViewById(R.id.searchActivity_tv_explain)).getText().toString();
    }

    /** Types a word and runs the look-up, then waits until the explanation changes. */
    private static String lookUp(SearchActivity search, String word, Runnable action) throws Exception {
        // Takes the text before the look-up, so the wait ends only when new text arrives. A
        // look-up whose result equals the current text would wait the full five seconds and fail.
        String before = explain(search);
        ((EditText) search.findViewById(R.id.searchActivity_et_default)).setText(word);
        action.run();
        Fixture.idleUntil(() -> !explain(search).equals(before));
        return explain(search);
    }

    @Test
    public void looksUpByButtonGoActionAndExtra() throws Exception {
        Fixture.words(3, 20);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("search_word", "word1")).setup().get();
        Fixture.idleUntil(() -> !explain(search).isEmpty());
        assertEquals("n. 词一", explain(search));
        click(search, R.id.searchActivity_b_sentences);
        Fixture.idleUntil(() -> explain(search).startsWith("one"));
        // The sentence entry "one*例句一*例句二" is shown with an empty line before each starred
        // sentence.
        assertEquals("one\n\n*例句一\n\n*例句二", explain(search));
        // Upper-case WORD2 still finds word2, while the word view keeps the text as typed.
        assertEquals("n. 词二", lookUp(search, "WORD2", () -> click(search, R.id.searchActivity_ib_search)));
        assertEquals("WORD2", ((TextView) search.findViewById(R.id.searchActivity_tv_word)).getText().toString());
        EditText field = search.findViewById(R.id.searchActivity_et_default);
        assertEquals("n. 词三", lookUp(search, "word3", () -> field.onEditorAction(EditorInfo.IME_ACTION_GO)));
        assertEquals("抱歉，没有数据！", lookUp(search, "nothing", () -> click(search, R.id.searchActivity_ib_search)));
    }

    @Test
    public void addNeedsALookUpFirst() throws Exception {
        Fixture.words(3, 20);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchActivity_et_default)).setText("word1");
        // Adding is refused while nothing has been looked up, even with text in the field, and
        // works after a look-up.
        click(search, R.id.searchActivity_b_add);
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        lookUp(search, "word1", () -> click(search, R.id.searchActivity_ib_search));
        click(search, R.id.searchActivity_b_add);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noTranslationDictionaryClosesTheScreen() throws Exception {
        // A word list is set but no translation dictionary, so the screen toasts and finishes.
        Fixture.config("currentUseDictName", "cet4");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("您没有设置词典！", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
    }

    @Test
    public void sentencesButtonOfALearningScreenShowsTheSentences() throws Exception {
        Fixture.words(3, 20);
        // word1 opens lesson 0 of the quick test, whose sentences button reads the same sentence
        // dictionary.
        QuickTestActivity quick = Fixture.start(QuickTestActivity.class, 0).get();
        TextView explain = quick.findViewById(R.id.testQuickActivity_tv_explain);
        click(quick, R.id.testQuickActivity_b_sentences);
        Fixture.idleUntil(() -> explain.getText().length() > 0);
        assertEquals("one\n\n*例句一\n\n*例句二", explain.getText().toString());
    }

    @Test
    public void readsGzippedDictionariesAndMissingFilesGiveEmptyText() throws Exception {
        String base = new File(Fixture.dir(), "dz").getPath();
        // The index holds "Apple", yet "apple" finds it from the gzipped .dict.dz. An absent word
        // and an absent dictionary both give empty text rather than an exception.
        Fixture.starDict(base, true, "Apple", "苹果", "pear", "梨");
        assertEquals("梨", new SeekWord(base).getTrans("pear"));
        assertEquals("苹果", new SeekWord(base).getTrans("apple"));
        assertEquals("", new SeekWord(base).getTrans("plum"));
        assertEquals("", new SeekWord(base + "missing").getTrans("pear"));
    }
}
