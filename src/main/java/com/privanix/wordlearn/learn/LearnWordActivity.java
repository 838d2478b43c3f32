/*
 * Shows the words of one lesson one at a time and keeps the reading progress in Config. onCreate
 * binds the views, reads the zero-based "currentLessonNo" extra and calls initWords. initWords
 * loads the lesson on a worker thread, and when its progress dialog is dismissed it restores the
 * saved word index and calls showWord. The previous and next buttons and the D-pad keys move
 * through thisWordList. Moving past the last word resets the lesson's saved index, records the
 * next lesson and offers to load it. Other buttons speak the word, save it through DbAdapter, or
 * look it up with SeekWord, and onStop and onDestroy write the position back to Config.
 */
package com.privanix.wordlearn.learn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privanix.wordlearn.ColorPickerDialog;
import com.privanix.wordlearn.R;
import com.privanix.wordlearn.db.DbAdapter;
import com.privanix.wordlearn.stardict.SeekWord;
import com.privanix.wordlearn.util.Config;
import com.privanix.wordlearn.util.TtsSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LearnWordActivity extends Activity implements View.OnClickListener {
	/**
	 * These four fields hold string resources; showWord uses the first three as the keys that read
	 * each word map.
	 */
	private String WORD;
	private String PHONETICS;
	private String TRANSLATION;
	private String LESSON;
	private Context context = this;
	private int currentLessonNo = 0; // 当前课程编号
	private int currentWordNo = 0; // 当前单词编号
	private int totalWordCount = 0;// 当前课程的单词总数
	private HashMap<String, Object> currentWord = null; // 当前单词
	private TextView nameTv;
	private TextView phoneticsTv;
	private TextView translationTv;
	private Button lastBtn;
	private Button nextBtn;
	private Button addBtn;
	private Button sentencesBtn;
	private ImageButton speakBtn;
	private TtsSpeech mTtsSpeech = new TtsSpeech(this);
	/**
	 * Assigned on the loader thread in initWords and read on the UI thread once the progress
	 * dialog has been dismissed.
	 */
	private ArrayList<HashMap<String, Object>> thisWordList;
	/**
	 * Copies of the fields of the displayed word, read by the speak, add and sentences actions;
	 * they stay null until the first showWord.
	 */
	private String this_word = null;
	private String this_phonetics = null;
	private String this_meaning = null;
	/**
	 * Set when a lesson loads and cleared once a finished lesson's index has been reset to 0, so
	 * that onStop and onDestroy do not write the last word position over that reset.
	 */
	private boolean isCanUpdate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WORD = getString(R.string.learn_word_text_word);
		PHONETICS = getString(R.string.learn_word_text_phonetics);
		TRANSLATION = getString(R.string.learn_word_text_translation);
		LESSON = getString(R.string.learn_word_text_lesson);
		setContentView(R.layout.activity_learn_word);
		nameTv = (TextView) findViewById(R.id.learnWordActivity_tv_word);
		phoneticsTv = (TextView) findViewById(R.id.learnWordActivity_tv_phonetics);
		Typeface font = Typeface.createFromAsset(getAssets(),
				Config.FONT_KINGSOFT_PATH);
		phoneticsTv.setTypeface(font);
		translationTv = (TextView) findViewById(R.id.learnWordActivity_tv_explain);
		font = Typeface.createFromAsset(getAssets(), Config.FONT_segeo_PATH);// 设置翻译内容字体
		translationTv.setTypeface(font);
		lastBtn = (Button) findViewById(R.id.learnWordActivity_b_last);
		lastBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.learnWordActivity_b_next);
		nextBtn.setOnClickListener(this);
		addBtn = (Button) findViewById(R.id.learnWordActivity_b_add);
		addBtn.setOnClickListener(this);
		sentencesBtn = (Button) findViewById(R.id.learnWordActivity_b_sentences);
		sentencesBtn.setOnClickListener(this);
		speakBtn = (ImageButton) findViewById(R.id.learnWordActivity_ib_read);
		if (Config.init().isCanSpeech()) {
			speakBtn.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the button but keeps its space in the layout.
			speakBtn.setVisibility(View.INVISIBLE);
		}
		// The same TextToSpeech instance is shut down in onDestroy.
		tts = mTtsSpeech.getTts();
		speakBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.e("aaaa","aaaaaa");
				if (this_word != null && !this_word.equals("")) {
					tts.speak(this_word, TextToSpeech.QUEUE_ADD, null);
					Log.e("aaaa",this_word);
				}
			}
		});
		// Bundle.getInt returns 0 when the key is absent, which opens the first lesson.
		currentLessonNo = this.getIntent().getExtras()
				.getInt("currentLessonNo");
		initWords();
	}

	private void showWord() {
		// Lesson index 2 at word index 4 of 20 gives the title LESSON + " 3\t 5/20".
		setTitle(this.LESSON + " " + (currentLessonNo + 1) +

		"\t" + " " + (currentWordNo + 1) + "/" + this.totalWordCount);
		// currentWordNo must lie between 0 and size-1, or ArrayList.get throws
		// IndexOutOfBoundsException.
		currentWord = this.thisWordList.get(currentWordNo);
		this_word = (String) currentWord.get(this.WORD);
		this_phonetics = (String) currentWord.get(this.PHONETICS);
		this_meaning = (String) currentWord.get(this.TRANSLATION);
		nameTv.setText(this_word);
		phoneticsTv.setText(this_phonetics);
		translationTv.setText(this_meaning);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.learnWordActivity_b_last:
			showPre();
			break;
		case R.id.learnWordActivity_b_next:
			showNext();
			break;
		case R.id.learnWordActivity_ib_read:
			if (this_word != null && !this_word.equals("")) {
				mTtsSpeech.getTts().speak(this_word, TextToSpeech.QUEUE_ADD,
						null);
			}
			break;
		case R.id.learnWordActivity_b_add:
			if (this_word != null && !this_word.equals("")) {
				ContentValues wordParams = new ContentValues();
				// Each tap opens a new DbAdapter and closes it right after the save; the returned
				// row id is only logged.
				DbAdapter mDbHelper = new DbAdapter(this);
				wordParams.put("Word", this_word);
				wordParams.put("Phonetics", this_phonetics);
				wordParams.put("Translation", this_meaning);
				long i = mDbHelper.saveWord(wordParams);
				Log.e("mDbHelper", i + "");
				mDbHelper.close();
				Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.learnWordActivity_b_sentences:
			// The lookup runs on a worker thread. Dismissing this dialog from that thread runs the
			// listener below, which shows the result, so the listener must be set before the
			// thread starts.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setIcon(android.R.drawable.ic_dialog_info);
			pd.setTitle(R.string.dialog_title);
			pd.setMessage(getString(R.string.dialog_wait_dis));
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if (word == null) {
						Toast.makeText(LearnWordActivity.this, "没有数据！",
								Toast.LENGTH_SHORT).show();
					} else {
						if (Config.init()
								.getDictPath(
										Config.init()
												.getCurrentUseTransDictName())
								.equalsIgnoreCase("null")) {
							Toast.makeText(context, "您没有设置词典！",
									Toast.LENGTH_SHORT).show();
						} else {
							nameTv.setText(this_word);
							translationTv.setText(word.get("解释"));
							// clear empties the map but leaves it non-null; the next run replaces
							// it with a new map.
							word.clear();
						}
					}
				}
			});
			pd.show();
			new Thread() {

				@Override
				public void run() {
					// Each run makes a new map, and "单词" holds the word being looked up.
					word = new HashMap<String, String>();
					word.put("单词", this_word);
					if (!Config
							.init()
							.getDictPath(
									Config.init().getCurrentUseTransDictName())
							.equalsIgnoreCase("null")) {
						// The dictionary file path is the translation-dictionary path from
						// getDictPath followed directly by the current dictionary name.
						SeekWord seekSentences = new SeekWord(
								Config.init().getDictPath(
										Config.init()
												.getCurrentUseTransDictName())
										+ Config.init().getCurrentUseDictName());
						String result = seekSentences.getTrans(this_word);
						if (result != null && !result.equals("")) {
							// In the regex the asterisk is literal, and in the replacement "\\*"
							// also yields a literal "*", so "a*b" becomes "a\n\n*b".
							result = result.replaceAll("\\*", "\n\n\\*");
							word.put("解释",
									result);
						} else {
							word.put("解释",
									"抱歉，没有数据！");
						}
					}pd.dismiss();
				}

			}.start();
			break;
		default:
			break;
		}
	}
	/**
	 * Written by the sentences worker thread and read by the dismiss listener on the UI thread.
	 */
	private Map<String, String> word = null;
	/**
	 * 读取该课程所有的单词
	 * 
	 */
	private void initWords() {
		// Turned on again for each loaded lesson, so progress saving resumes after a finished
		// lesson.
		isCanUpdate = true;
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(R.string.dialog_title);
		pd.setMessage(getString(R.string.dialog_wait_dis));
		pd.setIcon(android.R.drawable.ic_dialog_info);
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// A null or empty list leaves the screen and the counters unchanged.
				if (thisWordList != null && LearnWordActivity.this.thisWordList.size() > 0) {
					LearnWordActivity.this.totalWordCount = LearnWordActivity.this.thisWordList
							.size();
					currentWordNo = Config.init().getPreviewWordIndex(
							currentLessonNo);
					showWord();
				}
			}
		});
		pd.show();
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread, and totalWordCount is set again in the dismiss listener.
				thisWordList = Config.init().getWordsFromFileByLessonNo(
						currentLessonNo);
				totalWordCount = thisWordList.size();
				pd.dismiss();
			}

		}.start();

	}

	TextToSpeech tts;

	private void showPre() {
		// At index 0 only the toast appears and the position stays.
		if (currentWordNo - 1 >= 0) {
			--currentWordNo;
			showWord();

		} else {
			Toast.makeText(this, R.string.toast_msg_nothing_front,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理用户点击下一个单词
	 */
	private void showNext() {
		// With 20 words, index 19 takes the finished branch.
		if (currentWordNo + 1 < totalWordCount) {
			++currentWordNo;
			showWord();
		} else {
			// Stays disabled until the user continues to another lesson.
			nextBtn.setEnabled(false);
			Thread th = new Thread() {
				@Override
				public void run() {
					// 本课学完，重置本课进度并记录下一课程
					if(isCanUpdate){
						isCanUpdate = false;
						Config.init().setPreviewWordIndex(currentLessonNo, 0);
						Config.init().setNextStudyLesson(currentLessonNo + 1);
					}
				}
			};
			// run() is called directly, so the body runs on the current thread and the Config
			// writes finish before the dialog is built.
			th.run();
			Log.i("currentLessonNo", String.valueOf(currentLessonNo));
			new AlertDialog.Builder(LearnWordActivity.this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.dialog_title)
					.setMessage(
							getString(R.string.learn_word_dialog_msg_is_goto_next_lesson))
					.setPositiveButton(getString(R.string.dialog_positiveButton),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String lessonCount = Config.init()
											.getLessonCount();
									// The index is zero-based and the count is a total. With 10
									// lessons, index 8 moves on to 9, while index 9 shows the
									// toast and finishes.
									if (currentLessonNo + 1 < Integer
											.parseInt(lessonCount)) {

										currentLessonNo++;
										// Loads the new lesson and restores that lesson's saved
										// word index.
										initWords();
										nextBtn.setEnabled(true);
									} else {
										Toast.makeText(
												context,
												R.string.learn_word_toast_msg_no_next_study_lesson,
												Toast.LENGTH_LONG).show();
										LearnWordActivity.this.finish();
									}
									dialog.cancel();
								}
							})
					.setNegativeButton(getString(R.string.dialog_negativeButton), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							dialog.cancel();
							LearnWordActivity.this.finish();
						}
					}).show();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_font_bg, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		switch (item_id) {
		case R.id.menu_font:
			// The picker starts at black; the chosen color changes only the three text views and
			// is not stored.
			new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {
				public void colorChanged(int color) {
					nameTv.setTextColor(color);
					phoneticsTv.setTextColor(color);
					translationTv.setTextColor(color);
				}
			}, Color.BLACK).show();
			break;
		case R.id.menu_background:
			new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {
				public void colorChanged(int color) {
					LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.learnwordActivity_layout_default);
					mLinearLayout.setBackgroundColor(color);
				}
			}, Color.BLACK).show();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * The D-pad up and down keys do the same as the previous and next buttons, and back finishes
	 * at once; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			this.showPre();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			this.showNext();
			break;
		case KeyEvent.KEYCODE_BACK:
			LearnWordActivity.this.finish();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onStop() {
		// Saves the word position for this lesson, unless the lesson was just finished and its
		// position reset to 0, and marks the lesson as last learned. LearnActivity shows that
		// value plus one as its hint.
		if (isCanUpdate)
			Config.init().setPreviewWordIndex(currentLessonNo, currentWordNo);
		Config.init().setPreviewWordIndexNum("" + currentLessonNo);
		Config.init().setLastLearnLesson(currentLessonNo);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Makes the same writes as onStop, then shuts down the TextToSpeech instance taken in
		// onCreate.
		if (isCanUpdate)
			Config.init().setPreviewWordIndex(currentLessonNo, currentWordNo);
		Config.init().setPreviewWordIndexNum("" + currentLessonNo);
		Config.init().setLastLearnLesson(currentLessonNo);
		tts.shutdown();
		super.onDestroy();
	}
}
