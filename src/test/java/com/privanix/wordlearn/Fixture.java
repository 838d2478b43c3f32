package com.privanix.wordlearn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

/** Files a user puts on the device, as the README describes them, and waits on the app's worker threads. */
public final class Fixture {
    public static File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "WordLearn");
        dir.mkdirs();
        return dir;
    }

    /** Writes WordLearn/config.properties from key, value pairs. */
    public static void config(String... entries) throws IOException {
        Properties p = new Properties();
        for (int i = 0; i < entries.length; i += 2) {
            p.setProperty(entries[i], entries[i + 1]);
        }
        try (OutputStream out = new FileOutputStream(new File(dir(), "config.properties"))) {
            p.store(out, null);
        }
    }

    /** Writes lines to a file under WordLearn and returns its path. */
    public static String file(String name, String... lines) throws IOException {
        File file = new File(dir(), name);
        try (PrintWriter w = new PrintWriter(file, "UTF-8")) {
            for (String line : lines) {
                w.println(line);
            }
        }
        return file.getPath();
    }

    /**
     * The word list "cet4" of n words (wordK,[phK],释义K), perLesson words a lesson, and the
     * translation dictionary "ec": word1..word3 with their text, and the sentences for the list.
     */
    public static void words(int n, int perLesson) throws IOException {
        String[] lines = new String[n];
        for (int i = 0; i < n; i++) {
            lines[i] = "word" + (i + 1) + ",[ph" + (i + 1) + "],释义" + (i + 1);
        }
        String trans = new File(dir(), "ec").getPath();
        starDict(trans, false, "word1", "n. 词一", "word2", "n. 词二", "word3", "n. 词三");
        starDict(trans + "cet4", false, "word1", "one*例句一*例句二", "word2", "two*例二", "word3", "three");
        config("currentUseDictName", "cet4", "currentUseTransDictName", "ec",
                "dict.cet4", file("cet4.csv", lines), "dict.ec", trans,
                "eachLessonWordCount", String.valueOf(perLesson));
    }

    /** A sorted StarDict dictionary at base path: base.idx and base.dict, or base.dict.dz. */
    public static void starDict(String base, boolean dz, String... pairs) throws IOException {
        ByteArrayOutputStream idx = new ByteArrayOutputStream();
        ByteArrayOutputStream dict = new ByteArrayOutputStream();
        DataOutputStream idxOut = new DataOutputStream(idx);
        for (int i = 0; i < pairs.length; i += 2) {
            byte[] text = pairs[i + 1].getBytes(StandardCharsets.UTF_8);
            idxOut.write(pairs[i].getBytes(StandardCharsets.UTF_8));
            idxOut.writeByte(0);
            idxOut.writeInt(dict.size());
            idxOut.writeInt(text.length);
            dict.write(text);
        }
        try (OutputStream out = new FileOutputStream(base + ".idx")) {
            idx.writeTo(out);
        }
        try (OutputStream out = dz ? new GZIPOutputStream(new FileOutputStream(base + ".dict.dz"))
                : new FileOutputStream(base + ".dict")) {
            dict.writeTo(out);
        }
    }

    /** Runs the main looper until the condition holds, as the app's worker threads finish. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                break;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts a lesson screen and waits until it shows its first word ("... 1/20" in its title). */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, int lesson)
            throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                new Intent().putExtra("currentLessonNo", lesson)).setup();
        idleUntil(() -> controller.get().getTitle().toString().matches(".*/\\d+"));
        return controller;
    }

    public static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE ...) of the latest alert dialog. */
    public static void press(int button) {
        alert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
