/*
 * Runs a meaning quiz one lesson at a time. initWords loads the lesson's words on a background
 * thread behind a progress dialog, and that dialog's dismissal resets the counters and calls
 * showWord. Ensure scores the selected option through sureAction, and Next moves on through
 * showNext. After the last word, countScore adds the lesson's points to the stored total and a
 * result dialog appears; dismissing it loads the next lesson or finishes. Other buttons speak the
 * word, save it to the word book, or look it up in a StarDict dictionary on another thread.
 */
package com.privanix.wordlearn.test.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privanix.wordlearn.ColorPickerDialog;
import com.privanix.wordlearn.R;
import com.privanix.wordlearn.db.DbAdapter;
import com.privanix.wordlearn.stardict.SeekWord;
import com.privanix.wordlearn.util.Config;
import com.privanix.wordlearn.util.TtsSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Meaning test for one lesson at a time. It shows the word and its phonetics with four meanings
 * to choose from, scores first answers, and at the end of a lesson moves on to the next one.
 */
public class MeanTestActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	/**
	 * Holds the stored total after this lesson's points are added; only countScore sets it.
	 */
	private long currentScore = 0;
	private long wrongScore = 0;
	/**
	 * Per-lesson counts of first answers that were right or wrong; both are reset whenever a
	 * lesson's words finish loading.
	 */
	private long rightScore = 0;
	private long earnedScore = 0;

	/**
	 * Map keys read from string resources in onCreate; every word map must use these same keys.
	 */
	private String WORD;
	private String PHONETICS;
	private String TRANSLATION;

	/**
	 * Built during field initialisation with the activity; its engine is created only when
	 * onCreate calls getTts.
	 */
	private TtsSpeech mTtsSpeech = new TtsSpeech(this);
	private int currentLessonNo = 0;
	private int currentWordNo = 0;
	private int totalWordCount = 0;
	private HashMap<String, Object> currentWord = null;
	/**
	 * Written by the loading thread and read on the main thread once the progress dialog is
	 * dismissed.
	 */
	private ArrayList<HashMap<String, Object>> thisWordList;
	private String thisWord = null;
	private String thisPhonetics = null;
	private String thisTranslation = null;
	private String LESSON = "单词测试";
	/**
	 * Stays true until Ensure is first pressed for the shown word, so later presses don't score
	 * again; Next sets it back.
	 */
	private boolean isFirstInput = true;

	private TextView nameTv;
	private TextView phoneticsTv;
	private TextView translationTv;
	private RadioGroup meanRg;
	// 四个选项
	private RadioButton[] meanRbs;

	private Button addBtn;
	private Button ensureBtn;
	private Button sentencesBtn;
	private Button nextBtn;
	private RelativeLayout questionLayout;
	private RelativeLayout answerLayout;
	private ImageButton speakImageBtn;
	/**
	 * Lookup result filled by the sentences thread, holding the word and its explanation.
	 */
	private Map<String, String> word = null;
	TextToSpeech tts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_mean);
		setTitle("记忆单词意思");

		WORD = getString(R.string.learn_word_text_word);
		PHONETICS = getString(R.string.learn_word_text_phonetics);
		TRANSLATION = getString(R.string.learn_word_text_translation);

		nameTv = (TextView) findViewById(R.id.testMeanActivity_tv_word);
		phoneticsTv = (TextView) findViewById(R.id.testMeanActivity_tv_phonetics);
		phoneticsTv.setTypeface(Typeface.createFromAsset(getAssets(),
				Config.FONT_KINGSOFT_PATH));
		translationTv = (TextView) findViewById(R.id.testMeanActivity_tv_explain);
		translationTv.setTypeface(Typeface.createFromAsset(getAssets(),
				Config.FONT_segeo_PATH));
		meanRg = (RadioGroup) findViewById(R.id.testMeanActivity_rg_default);
		meanRbs = new RadioButton[] {
				(RadioButton) findViewById(R.id.testMeanActivity_rb_01),
				(RadioButton) findViewById(R.id.testMeanActivity_rb_02),
				(RadioButton) findViewById(R.id.testMeanActivity_rb_03),
				(RadioButton) findViewById(R.id.testMeanActivity_rb_04) };
		addBtn = (Button) findViewById(R.id.testMeanActivity_b_add);
		addBtn.setOnClickListener(this);
		ensureBtn = (Button) findViewById(R.id.testMeanActivity_b_ensure);
		ensureBtn.setOnClickListener(this);
		sentencesBtn = (Button) findViewById(R.id.testMeanActivity_b_sentences);
		sentencesBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.testMeanActivity_b_next);
		nextBtn.setOnClickListener(this);
		speakImageBtn = (ImageButton) findViewById(R.id.testMeanActivity_ib_read);
		// When speech is switched off in settings, the speak button is hidden but keeps its space.
		if (Config.init().isCanSpeech()) {
			speakImageBtn.setVisibility(View.VISIBLE);
		} else {
			speakImageBtn.setVisibility(View.INVISIBLE);
		}
		tts = mTtsSpeech.getTts();
		speakImageBtn.setOnClickListener(this);
		questionLayout = (RelativeLayout) findViewById(R.id.testMean_rl_quesition);
		answerLayout = (RelativeLayout) findViewById(R.id.testMean_rl_answer);

		// The starting intent carries the 0-based lesson index as currentLessonNo.
		currentLessonNo = getIntent().getExtras().getInt("currentLessonNo");
		initWords();
	}

	/**
	 * Shows the word with its own meaning and up to three other meanings of the lesson, in random
	 * order; buttons without a meaning are hidden.
	 */
	private void showWord() {
		// The title shows 1-based numbers, so lesson index 0 and word index 4 of 20 read as 1 and
		// 5/20.
		setTitle(LESSON + " " + (currentLessonNo + 1) + "\t" + " "
				+ (currentWordNo + 1) + "/" + totalWordCount);
		questionLayout.setVisibility(View.VISIBLE);
		answerLayout.setVisibility(View.GONE);

		currentWord = thisWordList.get(currentWordNo);
		thisWord = (String) currentWord.get(WORD);
		thisPhonetics = (String) currentWord.get(PHONETICS);
		thisTranslation = (String) currentWord.get(TRANSLATION);
		nameTv.setText(thisWord);
		phoneticsTv.setText(thisPhonetics);
		translationTv.setText(thisTranslation);

		ArrayList<Integer> others = new ArrayList<Integer>();
		for (int i = 0; i < totalWordCount; i++) {
			if (i != currentWordNo) {
				others.add(i);
			}
		}
		Collections.shuffle(others);
		// Takes up to three distractors, one fewer than the four buttons, then mixes in the right
		// answer. A 20-word lesson gives four options; a 2-word lesson gives only two, and the
		// last two buttons are hidden.
		ArrayList<Integer> options = new ArrayList<Integer>(others.subList(0,
				Math.min(meanRbs.length - 1, others.size())));
		options.add(currentWordNo);
		Collections.shuffle(options);
		// Clears the previous word's choice so Ensure can't read it for this word.
		meanRg.clearCheck();
		for (int i = 0; i < meanRbs.length; i++) {
			if (i < options.size()) {
				meanRbs[i].setText((String) thisWordList.get(options.get(i)).get(TRANSLATION));
				meanRbs[i].setVisibility(View.VISIBLE);
			} else {
				meanRbs[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 确定动作：只有每个单词的第一次回答计分
	 */
	private void sureAction() {
		// NO_ID means no button is checked; this returns before the scores or layouts are touched.
		int checkedId = meanRg.getCheckedRadioButtonId();
		if (checkedId == View.NO_ID) {
			Toast.makeText(this, "你没有选择任何答案！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 与本词意思相同的选项都算对
		boolean isRight = ((RadioButton) findViewById(checkedId)).getText().toString()
				.equals(thisTranslation);
		if (isFirstInput) {
			if (isRight) {
				rightScore++;
			} else {
				wrongScore++;
			}
		}
		questionLayout.setVisibility(View.GONE);
		answerLayout.setVisibility(View.VISIBLE);
		// TestRightDialog gets 1 for a right answer and 2 for a wrong one.
		new TestRightDialog(MeanTestActivity.this, isRight ? 1 : 2,
				R.style.dialog).setDisplay();
		isFirstInput = false;
	}

	private void initWords() {
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(R.string.dialog_title);
		pd.setMessage(getString(R.string.dialog_wait_dis));
		pd.setIcon(android.R.drawable.ic_dialog_info);
		// Runs after the loader dismisses the dialog. An empty or missing list leaves the screen
		// unchanged, including the counters and the shown word.
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (thisWordList != null && thisWordList.size() > 0) {
					totalWordCount = thisWordList.size();
					// Counters restart per lesson, so each result dialog reports only that lesson.
					currentWordNo = 0;
					wrongScore = 0;
					rightScore = 0;
					earnedScore = 0;
					showWord();
				}
			}
		});
		pd.show();
		new Thread() {
			public void run() {
				// Config reads the lesson through its CSV helper off the main thread while the
				// dialog stays up.
				thisWordList = Config.init().getWordsFromFileByLessonNo(currentLessonNo);
				totalWordCount = thisWordList.size();
				// This dismissal is what triggers the listener above, so it must come after the
				// list is stored.
				pd.dismiss();
			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.testMeanActivity_ib_read:
			if (thisWord != null && !thisWord.equals("")) {
				// QUEUE_ADD plays repeated taps one after another instead of cutting off the
				// current speech.
				tts.speak(thisWord, TextToSpeech.QUEUE_ADD, null);
			}
			break;
		case R.id.testMeanActivity_b_ensure:
			sureAction();
			break;
		case R.id.testMeanActivity_b_next:
			// The next word must start with scoring enabled before showNext shows it.
			isFirstInput = true;
			showNext();
			break;
		case R.id.testMeanActivity_b_add:
			if (thisWord != null && !thisWord.equals("")) {
				ContentValues wordParams = new ContentValues();
				// A helper is opened and closed for each save; the word book accepts duplicates,
				// so tapping twice stores two rows.
				DbAdapter mDbHelper = new DbAdapter(MeanTestActivity.this);
				wordParams.put("Word", thisWord);
				wordParams.put("Phonetics", thisPhonetics);
				wordParams.put("Translation", thisTranslation);
				mDbHelper.saveWord(wordParams);
				mDbHelper.close();
				Toast.makeText(MeanTestActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MeanTestActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.testMeanActivity_b_sentences:
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setIcon(android.R.drawable.ic_dialog_info);
			pd.setTitle(R.string.dialog_title);
			pd.setMessage(getString(R.string.dialog_wait_dis));
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					// When the dictionary path is unset the thread stores no explanation, so that
					// case is caught here before the explanation is read.
					if (word == null) {
						Toast.makeText(MeanTestActivity.this, "没有数据！", Toast.LENGTH_SHORT).show();
					} else if (Config.init()
							.getDictPath(Config.init().getCurrentUseTransDictName())
							.equalsIgnoreCase("null")) {
						Toast.makeText(context, "您没有设置词典！", Toast.LENGTH_SHORT).show();
					} else {
						nameTv.setText(thisWord);
						translationTv.setText(word.get("解释"));
						// The explanation replaces the meaning text until showWord sets it again.
						word.clear();
					}
				}
			});
			pd.show();
			new Thread() {
				public void run() {
					word = new HashMap<String, String>();
					word.put("单词", thisWord);
					String transDictName = Config.init().getCurrentUseTransDictName();
					if (!Config.init().getDictPath(transDictName).equalsIgnoreCase("null")) {
						// Joins the translation dictionary's path with the name of the current
						// recitation dictionary to form the base name for the .idx and .dict
						// files.
						SeekWord seekSentences = new SeekWord(Config.init().getDictPath(
								transDictName) + Config.init().getCurrentUseDictName());
						String result = seekSentences.getTrans(thisWord);
						if (result != null && !result.equals("")) {
							// Puts a blank line before each asterisk, so "a*b" becomes "a", two
							// newlines, then "*b".
							word.put("解释", result.replaceAll("\\*", "\n\n\\*"));
						} else {
							word.put("解释", "抱歉，没有数据！");
						}
					}
					pd.dismiss();
				}
			}.start();
			break;
		default:
			break;
		}
	}

	private void showNext() {
		// Advances while words remain; with 20 words, index 19 is the last, and pressing Next
		// there ends the lesson.
		if (currentWordNo + 1 < totalWordCount) {
			currentWordNo++;
			showWord();
		} else {
			countScore();
			TestResultDialog dialog = new TestResultDialog(MeanTestActivity.this,
					rightScore, wrongScore, earnedScore, totalWordCount, R.style.dialog);
			dialog.setDisplay();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					String lessonCount = Config.init().getLessonCount();
					// Lesson indices are 0-based. With 3 lessons, index 2 is the last, so 3 < 3
					// fails and the screen finishes.
					if (currentLessonNo + 1 < Integer.parseInt(lessonCount)) {
						currentLessonNo++;
						initWords();
					} else {
						Toast.makeText(context,
								R.string.learn_word_toast_msg_no_next_study_lesson,
								Toast.LENGTH_LONG).show();
						finish();
					}
				}
			});
		}
	}

	/**
	 * 选意思得分统计：每答对一个得两分，答错不扣分
	 */
	private void countScore() {
		// For example, 7 right answers earn 14, which added to a stored 250 saves 264.
		earnedScore = rightScore * 2;
		currentScore = earnedScore + Long.parseLong(Config.init().getScore());
		if (currentScore >= 0) {
			Config.init().setScore(String.valueOf(currentScore));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_font_bg, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_font:
			// Both pickers mark black as the initial color, whatever color is currently in use.
			new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void colorChanged(int color) {
					nameTv.setTextColor(color);
					phoneticsTv.setTextColor(color);
					translationTv.setTextColor(color);
				}
			}, Color.BLACK).show();
			break;
		case R.id.menu_background:
			new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void colorChanged(int color) {
					LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.testMeanActivity_layout_default);
					mLinearLayout.setBackgroundColor(color);
				}
			}, Color.BLACK).show();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		Config.init().setLastTestLesson(currentLessonNo);// 保存最后选择的课程索引
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// tts was set in onCreate through getTts; shutdown releases the engine.
		Config.init().setLastTestLesson(currentLessonNo);// 保存最后选择的课程索引
		tts.shutdown();
		super.onDestroy();
	}
}
