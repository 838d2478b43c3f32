/*
 * Starts the launcher activity, found through the package manager from the manifest rather than
 * named, and checks its grid and search field. Each grid position must start its screen, in the
 * order of screens. Each started screen is then set up from that intent, so a screen that throws
 * while being created fails the test.
 */
package com.privanix.wordlearn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.privanix.wordlearn.configuration.ConfActivity;
import com.privanix.wordlearn.dict.SearchActivity;
import com.privanix.wordlearn.learn.LearnActivity;
import com.privanix.wordlearn.test.view.TestActivity;
import com.privanix.wordlearn.wordbook.WordBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher. Also the README's start command: it opens the app from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensEveryScreenAndSearch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity that answers the launcher intent is taken, as a device would start
        // it.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Activity main = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        GridView grid = main.findViewById(R.id.mainActivity_gv_default);
        Class<?>[] screens = {LearnActivity.class, SearchActivity.class, TestActivity.class,
                WordBookActivity.class, ConfActivity.class};
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Builds each screen from the exact intent the grid produced, so its extras are the
            // ones a user would send.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
        // An empty field still starts a search, with an empty search_word. Typed text is trimmed,
        // so " apple " is sent as "apple".
        main.findViewById(R.id.menuActivity_ib_search).performClick();
        assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("search_word"));
        ((EditText) main.findViewById(R.id.mainActivity_et_word)).setText(" apple ");
        main.findViewById(R.id.menuActivity_ib_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("apple", search.getStringExtra("search_word"));
    }
}
