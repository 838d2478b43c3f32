/*
 * Runs a spelling test over one lesson's words. A background thread loads the lesson's list from
 * Config, and the progress dialog's dismiss listener then resets the counters and shows the first
 * word with only its phonetics and translation visible. The typed answer is checked in sureAction,
 * which reveals the word and counts only the first non-empty answer per word as right or wrong.
 * The next button moves through the list; after the last word, countScore adds three points per
 * right answer to the stored total and a result dialog moves on to the next lesson or closes the
 * screen. The fields thisWord, thisPhonetics and thisTranslation hold the word on screen and feed
 * the speak, save and dictionary lookup actions.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import java.util.HashMap;
import java.util.Map;

public class WordTestActivity extends Activity implements View.OnClickListener {
	/**
	 * Kept so the anonymous listeners below can reach the activity, since `this` inside them is
	 * the listener.
	 */
	private Context context = this;
	// 得分
	private long currentScore = 0; // 保存当前的得分，作为基数

	/**
	 * Count first attempts for the current lesson only; the load listener in initWords sets them
	 * back to zero for each lesson.
	 */
	private long wrongScore = 0;
	private long rightScore = 0;
	private long earnedScore = 0;

	/**
	 * Filled from string resources in onCreate and used as keys to read each word map in the
	 * loaded list.
	 */
	private String WORD;
	private String PHONETICS;
	private String TRANSLATION;

	/**
	 * 跟读
	 */
	private TtsSpeech mTtsSpeech = new TtsSpeech(this);
	/**
	 * Zero-based, taken from the intent; the title and the lesson-count check add one.
	 */
	private int currentLessonNo = 0;
	private int currentWordNo = 0; // 应该是从0开始
	private int totalWordCount = 0;
	private HashMap<String, Object> currentWord = null;
	private ArrayList<HashMap<String, Object>> thisWordList;
	private String thisWord = null;
	private String thisPhonetics = null;
	private String thisTranslation = null;
	private String LESSON = "单词测试";
	/**
	 * Stays true until the first non-empty answer for the current word and is set back to true
	 * only by the next button, so a second try on the same word changes no score.
	 */
	private boolean isFirstInput = true;

	private TextView nameTv;
	private TextView phoneticsTv;
	private TextView translationTv;
	private EditText wordEt;

	private Button addBtn;// 添加按钮
	private Button ensureBtn;// 确定按钮
	private Button sentencesBtn;
	private Button nextBtn;
	private RelativeLayout questionLayout;// 提问布局
	private RelativeLayout answerLayout;
	private ImageButton searchBtn;
	private ImageButton speakImageBtn;
	// 查单词本地词典
	private Map<String, String> word = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_test_word);
		setTitle("记忆单词拼音");

		WORD = getString(R.string.learn_word_text_word);
		PHONETICS = getString(R.string.learn_word_text_phonetics);
		TRANSLATION = getString(R.string.learn_word_text_translation);

		// 输入框
		wordEt = (EditText) findViewById(R.id.testWordActivity_et_default);
		// 单词名称
		nameTv = (TextView) findViewById(R.id.testWordActivity_tv_word);
		// 发音
		phoneticsTv = (TextView) findViewById(R.id.testWordActivity_tv_phonetics);
		// The phonetics and translation views use fonts loaded from assets at paths held in
		// Config.
		Typeface font = Typeface.createFromAsset(getAssets(),
				Config.FONT_KINGSOFT_PATH);
		phoneticsTv.setTypeface(font);
		// 解释
		translationTv = (TextView) findViewById(R.id.testWordActivity_tv_explain);
		font = Typeface.createFromAsset(getAssets(),
				Config.FONT_segeo_PATH);
		translationTv.setTypeface(font);
		// 添加按钮
		addBtn = (Button) findViewById(R.id.testWordActivity_b_add);
		addBtn.setOnClickListener(this);
		// 确定按钮
		ensureBtn = (Button) findViewById(R.id.testWordActivity_b_ensure);
		ensureBtn.setOnClickListener(this);
		// 例句
		sentencesBtn = (Button) findViewById(R.id.testWordActivity_b_sentences);
		sentencesBtn.setOnClickListener(this);
		// 下一组
		nextBtn = (Button) findViewById(R.id.testWordActivity_b_next);
		nextBtn.setOnClickListener(this);
		// 查单词按钮
		searchBtn = (ImageButton) findViewById(R.id.testWordActivity_ib_search);
		searchBtn.setOnClickListener(this);
		// 读取按钮
		speakImageBtn = (ImageButton) findViewById(R.id.testWordActivity_ib_read);
		// The speak button shows only when Config allows speech; otherwise it stays invisible but
		// keeps its layout space.
		if (Config.init().isCanSpeech()) {
			speakImageBtn.setVisibility(View.VISIBLE);
		} else {
			speakImageBtn.setVisibility(View.INVISIBLE);
		}
		// The engine is fetched before the click listener is set, and that listener, onClick and
		// onDestroy all use this same field.
		tts = mTtsSpeech.getTts();
		speakImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("aaaa", "aaaaaa");
				if (thisWord != null && !thisWord.equals("")) {
					tts.speak(thisWord, TextToSpeech.QUEUE_ADD, null);
					Log.e("aaaa", thisWord);
				}
			}
		});
		// 提问布局
		questionLayout = (RelativeLayout) findViewById(R.id.testWord_rl_quesition);
		// 回答布局
		answerLayout = (RelativeLayout) findViewById(R.id.testWord_rl_answer);
		// 设置软键盘回车键
		wordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// 输入后点键盘上的确定回车键接收信息
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				Log.d("keycode", String.valueOf(actionId));
				switch (actionId) {
				// A plain Enter sends IME_NULL. Returning false leaves the default handling in
				// place.
				case EditorInfo.IME_NULL:
					sureAction();
					break;
				default:
					break;
				}
				return false;
			}

		});

		// getExtras() returns null when the intent carries no extras, so the caller must put
		// currentLessonNo in the intent.
		currentLessonNo = getIntent().getExtras().getInt("currentLessonNo");

		initWords();
	}

	TextToSpeech tts;

	/**
	 * 显示当前的单词
	 */
	private void showWord() {
		// With lesson index 0, word index 2 and 20 words, the title reads "单词测试 1", a tab, then "
		// 3/20".
		setTitle(LESSON + " " + (currentLessonNo + 1) + "\t" + " "
				+ (currentWordNo + 1) + "/" + totalWordCount);

		// Question mode hides the word and the speak button, so the user spells from the
		// translation and phonetics alone.
		questionLayout.setVisibility(View.VISIBLE);
		answerLayout.setVisibility(View.GONE);
		translationTv.setVisibility(View.VISIBLE);
		nameTv.setVisibility(View.GONE);
		speakImageBtn.setVisibility(View.GONE);

		// Callers keep currentWordNo below the list size: the load listener sets it to 0 and
		// showNext checks the bound first.
		currentWord = thisWordList.get(currentWordNo);

		thisWord = (String) currentWord.get(WORD);
		thisPhonetics = (String) currentWord.get(PHONETICS);
		thisTranslation = (String) currentWord.get(TRANSLATION);

		// 单词
		nameTv.setText(thisWord);
		// 音标
		phoneticsTv.setText(thisPhonetics);
		// 翻译
		translationTv.setText(thisTranslation);

	}

	/**
	 * 确定动作
	 */
	private void sureAction() {
		// Only the text before the first newline counts, so "apple\nx" is checked as "apple".
		String result = wordEt.getText().toString();
		if (result.contains("\n")) {
			result = result.substring(0, result.indexOf("\n"));
		}
		Log.d("text", result);
		// An empty answer only shows a toast; isFirstInput stays true, so the word can still be
		// scored.
		if (result.equalsIgnoreCase("") || result == "") {
			Toast.makeText(this, "你没有填写任何答案！", Toast.LENGTH_SHORT).show();
		} else if (result.equalsIgnoreCase(thisWord)) {
			nameTv.setVisibility(View.VISIBLE);
			if (Config.init().isCanSpeech()) {
				speakImageBtn.setVisibility(View.VISIBLE);
			} else {
				speakImageBtn.setVisibility(View.INVISIBLE);
			}
			if (isFirstInput) {
				rightScore++;
			}
			questionLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.VISIBLE);
			translationTv.setVisibility(View.VISIBLE);
			// The same dialog class is used for both outcomes; only the second argument differs
			// between the right and wrong branches.
			TestRightDialog dialog = new TestRightDialog(
					WordTestActivity.this, 1, R.style.dialog);
			dialog.setDisplay();
			isFirstInput = false;
		} else {
			nameTv.setVisibility(View.VISIBLE);
			if (Config.init().isCanSpeech()) {
				speakImageBtn.setVisibility(View.VISIBLE);
			} else {
				speakImageBtn.setVisibility(View.INVISIBLE);
			}
			if (isFirstInput) {
				wrongScore++;
			}
			questionLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.VISIBLE);
			translationTv.setVisibility(View.VISIBLE);
			TestRightDialog dialog = new TestRightDialog(
					WordTestActivity.this, 2, R.style.dialog);
			dialog.setDisplay();
			isFirstInput = false;
		}
	}

	private void initWords() {
		// The dismiss listener runs after the loading thread calls dismiss, so showing the first
		// word waits until the list is in place.
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(R.string.dialog_title);
		pd.setMessage(getString(R.string.dialog_wait_dis));
		pd.setIcon(android.R.drawable.ic_dialog_info);
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// With a null or empty list nothing is shown and the counters are left as they
				// were.
				if (thisWordList != null && thisWordList.size() > 0) {
					totalWordCount = thisWordList.size();
					currentWordNo = 0;
					if (currentWordNo > totalWordCount) {
						currentWordNo = 0;
					}
					// Scores are reset here, not in showNext, so each lesson's result dialog
					// covers only that lesson.
					currentScore = 0;

					wrongScore = 0;
					rightScore = 0;
					earnedScore = 0;

					showWord();
				}
			}
		});
		pd.show();

		// Loading from file runs off the UI thread; thisWordList is assigned before pd.dismiss()
		// so the listener sees it.
		new Thread() {
			public void run() {
				thisWordList = Config.init().getWordsFromFileByLessonNo(currentLessonNo);
				totalWordCount = thisWordList.size();
				pd.dismiss();
			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The search button runs the same answer check as the confirm button.
		case R.id.testWordActivity_ib_search:// 查词按钮
			sureAction();
			break;
		case R.id.testWordActivity_ib_read:
			if (thisWord != null && !thisWord.equals("")) {
				tts.speak(thisWord, TextToSpeech.QUEUE_ADD, null);
			}
			break;
		case R.id.testWordActivity_b_ensure:// 确定按钮
			sureAction();

			break;
		case R.id.testWordActivity_b_next:
			// The flag and the input box are reset before the next word appears, so the new word
			// starts unscored and blank.
			isFirstInput = true;
			wordEt.setText("");
			showNext();
			break;
		case R.id.testWordActivity_b_add:// 添加生词按钮
			if (thisWord != null && !thisWord.equals("")) {
				// Stores the word on screen with its phonetics and translation under the columns
				// Word, Phonetics and Translation, then closes the adapter.
				ContentValues wordParams = new ContentValues();

				DbAdapter mDbHelper = new DbAdapter(WordTestActivity.this);

				wordParams.put("Word", thisWord);
				wordParams.put("Phonetics", thisPhonetics);
				wordParams.put("Translation", thisTranslation);

				mDbHelper.saveWord(wordParams);
				Log.e("mDbHelper", "mDbHelper");
				mDbHelper.close();
				Toast.makeText(WordTestActivity.this, "添加成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(WordTestActivity.this, "添加失败", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.testWordActivity_b_sentences:// 例句按钮
			// A background thread builds the word map from the translation dictionary, and this
			// dialog's dismiss listener then puts the result on screen.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setIcon(android.R.drawable.ic_dialog_info);
			pd.setTitle(R.string.dialog_title);
			pd.setMessage(getString(R.string.dialog_wait_dis));
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					if (word == null) { // 如果没找到该单词
						Toast.makeText(WordTestActivity.this, "没有数据！",
								Toast.LENGTH_SHORT).show();
					} else {
						// A dictionary path equal to the text "null", compared without regard to
						// case, means no dictionary is set.
						if (Config
								.init()
								.getDictPath(
										Config.init()
												.getCurrentUseTransDictName())
								.equalsIgnoreCase("null")) {
							Toast.makeText(context, "您没有设置词典！",
									Toast.LENGTH_SHORT).show();
						} else {
							nameTv.setText(thisWord);
							translationTv.setText(word.get("解释"));
							// The map is cleared after use; the next lookup replaces it with a new
							// map.
							word.clear();
						}

					}
				}

			});
			pd.show();
			new Thread() {
				public void run() {

					word = new HashMap<String, String>();// 清空上次查的单词
					word.put("单词", thisWord);

					String transDictName = Config.init()
							.getCurrentUseTransDictName();// 获取翻译词典
					// When no dictionary is set, the map holds only the word and has no "解释"
					// entry; the dismiss listener shows its toast before reading that entry.
					if (!Config.init().getDictPath(transDictName)
							.equalsIgnoreCase("null")) {
						// The dictionary file path is the configured path followed by the current
						// dictionary name.
						SeekWord seekSentences = new SeekWord(Config.init()
								.getDictPath(transDictName)
								+ Config.init().getCurrentUseDictName());

						String result = seekSentences.getTrans(thisWord);
						if (result != null && !result.equals("")) {
							// A blank line is put before each asterisk, so "a*b" becomes "a", an
							// empty line, then "*b".
							word.put("解释", result.replaceAll("\\*", "\n\n\\*"));
						} else {
							word.put("解释", "抱歉，没有数据！");
						}
					}

					pd.dismiss(); // 查询完成后再关闭对话框，否则显示时还没有结果
				}
			}.start();
			break;
		default:
			break;
		}
	}

	private void showNext() {
		// With 20 words, index 18 moves on to 19; at index 19, 20 < 20 is false and the lesson
		// ends.
		if (currentWordNo + 1 < totalWordCount) {
			currentWordNo++;
			showWord();
		} else { // 如果是本课结束的，就跳出提示框！
			// The score is computed first so the result dialog gets the current earnedScore.
			countScore();// 调用分数统计方法！
			TestResultDialog dialog = new TestResultDialog(
					WordTestActivity.this, rightScore, wrongScore, earnedScore,
					totalWordCount, R.style.dialog);
			dialog.setDisplay();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// 如果没有背完
					String lessonCount = Config.init().getLessonCount();
					// getLessonCount returns text and is parsed here. When lessons remain, the
					// index moves on and initWords reloads, which also resets the counters.
					if (currentLessonNo + 1 < Integer.parseInt(lessonCount)) {
						currentLessonNo++;
						initWords();
						nextBtn.setEnabled(true);
					} else { // 如果背完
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
	 * 背单词得分统计方法
	 */
	private void countScore() {
		// 背单词的分为三分，答错不扣分
		earnedScore = rightScore * 3;
		// 实时保存当前分并获得总积分方法(每背一次更新一次总分)
		currentScore = earnedScore
				+ Long.parseLong(Config.init().getScore());
		// The new total is written only when it is not negative.
		if (currentScore >= 0) {
			Config.init().setScore(String.valueOf(currentScore));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_font_bg, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int item_id = item.getItemId();
		switch (item_id) {
		case R.id.menu_font:
			// Both pickers open with black as the start colour; this one recolours the word,
			// phonetics and translation text.
			new ColorPickerDialog(
					WordTestActivity.this, 
					new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void colorChanged(int color) {
					nameTv.setTextColor(color);
					phoneticsTv.setTextColor(color);
					translationTv.setTextColor(color);
				}
			}, Color.BLACK).show();
			
			break;
		case R.id.menu_background:

			new ColorPickerDialog(
					WordTestActivity.this,
					new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void colorChanged(int color) {
					// The root layout is looked up each time a colour is picked and its background
					// is set.
					LinearLayout mLinearLayout = (LinearLayout)findViewById(R.id.testWordActivity_layout_default);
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
	 * 手机返回上一界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the test straight away; the score is saved only when the lesson finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// The lesson index is saved in both onStop and onDestroy.
		Config.init().setLastTestLesson(currentLessonNo);// 保存最后选择的课程索引
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Config.init().setLastTestLesson(currentLessonNo);// 保存最后选择的课程索引
		// Shuts down the speech engine that the speak actions use; nothing may speak after this.
		tts.shutdown();
		super.onDestroy();
	}
}
