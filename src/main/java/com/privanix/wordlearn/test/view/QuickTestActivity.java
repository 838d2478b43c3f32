/*
 * Runs a quick self-test over one lesson's words. A background thread loads the lesson through
 * Config, and the progress dialog's dismiss listener resets the counters and shows the first word.
 * Each word starts on the question panel. Remember reveals the answer with right and wrong
 * buttons; forget counts a miss and reveals it with only a next button. After the last word,
 * countScore adds the right answers to the stored total, a TestResultDialog shows the tallies, and
 * dismissing it loads the next lesson or finishes when none is left. The lesson number is saved to
 * Config on stop and on destroy.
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
import android.widget.Button;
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

/*
 * 快速背诵
 */
public class QuickTestActivity extends Activity implements View.OnClickListener {
	/**
	 * Kept so that anonymous listeners and dialog callbacks can use the activity as a Context.
	 */
	private Context context = this;
	// 当前得分详细
	private long currentScore = 0;
	/**
	 * Raised by the forget button and by the wrong button; rightScore is raised only by the right
	 * button.
	 */
	private long wrongScore = 0;
	private long rightScore = 0;
	/**
	 * countScore sets this to rightScore; it is then added to the stored total and passed to the
	 * result dialog.
	 */
	private long earnedScore = 0;
	// 语音合成控件
	private TtsSpeech mTtsSpeech = new TtsSpeech(QuickTestActivity.this);
	// 热点控件
	private Button addBtn;
	private Button rememberBtn;
	private Button forgetBtn;
	private Button sentencesBtn;
	private Button nextBtn;
	private ImageButton speakImageBtn;
	private ImageButton rightImageBtn;
	private ImageButton wrongImageBtn;
	// 问题和答案的页面
	private RelativeLayout questionLayout;
	private RelativeLayout answerLayout;
	// 当前单词书编号，当前单词编号，总单词数目,当前的单词集
	private int currentLessonNo = 0;
	private int currentWordNo = 0;
	private int totalWordCount = 0;
	/**
	 * Assigned by the loader thread in initWords and replaced for each lesson; showWord indexes it
	 * with currentWordNo.
	 */
	private ArrayList<HashMap<String, Object>> thisWordList;
	private HashMap<String, Object> currentWord = null;
	// 当前单词数据集的键名
	private String WORD;
	/**
	 * Like WORD, these keys are read from string resources in onCreate and are used to look up
	 * fields in each word map. A key that does not match leaves that field null.
	 */
	private String PHONETICS;
	private String TRANSLATION;
	// 当前单词的内容
	private String thisWord = null;
	private String thisPhonetics = null;
	private String thisTranslation = null;
	// 当前单词书的章节名
	private String LESSON = "单词测试";
	// 单词名控件
	private TextView nameTv;
	// 音标控件
	private TextView phoneticsTv;
	// 翻译控件
	private TextView translationTv;
	// 语音合成
	TextToSpeech tts;
	// 包含单词及其解释的一个Map
	private Map<String, String> word = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_test_quick);
		setTitle("快速背诵单词");
		WORD = getString(R.string.learn_word_text_word);
		PHONETICS = getString(R.string.learn_word_text_phonetics);
		TRANSLATION = getString(R.string.learn_word_text_translation);
		nameTv = (TextView) findViewById(R.id.testQuickActivity_tv_word);
		phoneticsTv = (TextView) findViewById(R.id.testQuickActivity_tv_phonetics);
		// 设置音标的字体
		Typeface font = Typeface.createFromAsset(getAssets(),
				Config.FONT_KINGSOFT_PATH);
		phoneticsTv.setTypeface(font);
		translationTv = (TextView) findViewById(R.id.testQuickActivity_tv_explain);
		// 设置中文字体
		font = Typeface.createFromAsset(getAssets(), Config.FONT_segeo_PATH);
		translationTv.setTypeface(font);
		addBtn = (Button) findViewById(R.id.testQuickActivity_b_add);
		addBtn.setOnClickListener(this);
		rememberBtn = (Button) findViewById(R.id.testQuickActivity_b_remember);
		rememberBtn.setOnClickListener(this);
		forgetBtn = (Button) findViewById(R.id.testQuickActivity_b_forget);
		forgetBtn.setOnClickListener(this);
		sentencesBtn = (Button) findViewById(R.id.testQuickActivity_b_sentences);
		sentencesBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.testQuickActivity_b_next);
		nextBtn.setOnClickListener(this);
		// 初始化语音合成
		tts = mTtsSpeech.getTts();

		speakImageBtn = (ImageButton) findViewById(R.id.testQuickActivity_ib_read);
		// The read button is shown only when Config reports that speech is available.
		if (Config.init().isCanSpeech()) {
			speakImageBtn.setVisibility(View.VISIBLE);
		} else {
			speakImageBtn.setVisibility(View.INVISIBLE);
		}

		// Speaks the current word, queued after any speech already playing. A null or empty word,
		// for example before loading finishes, is ignored.
		speakImageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.e("aaaa", "aaaaaa");
				if (thisWord != null && !thisWord.equals("")) {
					tts.speak(thisWord, TextToSpeech.QUEUE_ADD, null);
					Log.e("aaaa", thisWord);
				}
			}
		});
		rightImageBtn = (ImageButton) findViewById(R.id.testQuickActivity_ib_right);
		rightImageBtn.setOnClickListener(this);
		wrongImageBtn = (ImageButton) findViewById(R.id.testQuickActivity_ib_wrong);
		wrongImageBtn.setOnClickListener(this);
		// 问题和答案的页面
		questionLayout = (RelativeLayout) findViewById(R.id.testQuick_rl_quesition);
		answerLayout = (RelativeLayout) findViewById(R.id.testQuick_rl_answer);

		// 获取启动参数
		Bundle extras = getIntent().getExtras();
		// 获取要显示的课的编号
		currentLessonNo = extras.getInt("currentLessonNo");
		// 获取并且显示单词
		initWords();
	}

	private void showWord() {
		// Positions are shown counted from 1: lesson index 0 and word index 4 of 20 read as lesson
		// 1, word 5/20.
		setTitle(LESSON + " " + (currentLessonNo + 1) + "\t" + " "
				+ (currentWordNo + 1) + "/" + totalWordCount);
		// 设置控件的属性
		questionLayout.setVisibility(View.VISIBLE);
		// Each new word starts on the question panel with the translation cleared, so the answer
		// stays hidden until remember or forget is pressed.
		answerLayout.setVisibility(View.GONE);
		// 获取当前显示的单词
		currentWord = thisWordList.get(currentWordNo);
		// 单词的内容
		thisWord = (String) currentWord.get(WORD);
		thisPhonetics = (String) currentWord.get(PHONETICS);
		thisTranslation = (String) currentWord.get(TRANSLATION);
		// 显示单词和音标
		nameTv.setText(thisWord);
		phoneticsTv.setText(thisPhonetics);
		translationTv.setText("");
	}

	/**
	 * 在后台获取单词数据和设置
	 */
	private void initWords() {
		// The dialog links loading to the UI. The loader thread dismisses it once the list is
		// read, and the dismiss listener then resets the position and counters and shows the first
		// word. A null or empty list leaves the screen unchanged.
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(R.string.dialog_title);
		pd.setMessage(getString(R.string.dialog_wait_dis));
		pd.setIcon(android.R.drawable.ic_dialog_info);
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (thisWordList != null && thisWordList.size() > 0) {
					// 获取总单词数目
					totalWordCount = thisWordList.size();
					// 设置从第0个单词开始显示
					currentWordNo = 0;
					if (currentWordNo > totalWordCount) {
						// 判断这个索引是否存在，不存在则设置为0
						currentWordNo = 0;
					}
					// 设置分数
					currentScore = 0;
					// Counters restart for every lesson, so the result dialog reports one lesson
					// at a time while the running total lives in Config.
					wrongScore = 0;
					rightScore = 0;
					earnedScore = 0;
					// 显示单词
					showWord();
				}
			}
		});
		pd.show();
		new Thread() {
			public void run() {
				// 从文件中获取当前单词数据的一个列表
				thisWordList = Config.init().getWordsFromFileByLessonNo(
						currentLessonNo);
				totalWordCount = thisWordList.size();
				// This dismiss is what fires the listener above, after thisWordList has been
				// assigned.
				pd.dismiss();
			}
		}.start();
	}

	// 处理各个热点的响应事件
	@Override
	public void onClick(View v) {
		// Dispatches on view id; the buttons registered this activity as their click listener in
		// onCreate.
		switch (v.getId()) {
		case R.id.testQuickActivity_ib_read:
			// 朗读当前单词
			Log.e("aaaa", "aaaaaa");
			if (thisWord != null && !thisWord.equals("")) {
				tts.speak(thisWord, TextToSpeech.QUEUE_ADD, null);
				Log.e("aaaa", thisWord);
			}
			break;
		// Remember only reveals the answer; nothing is scored until right or wrong is pressed.
		case R.id.testQuickActivity_b_remember:
			// 显示答案和对错按钮，隐藏下一题按钮
			showAnswer();
			questionLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.VISIBLE);
			rightImageBtn.setVisibility(View.VISIBLE);
			wrongImageBtn.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.GONE);
			break;
		// Forget counts a miss at once and offers only next, which advances without adding any
		// score.
		case R.id.testQuickActivity_b_forget:
			// 显示答案和下一题按钮，隐藏对错按钮
			wrongScore++;
			showAnswer();
			questionLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.VISIBLE);
			rightImageBtn.setVisibility(View.INVISIBLE);
			wrongImageBtn.setVisibility(View.INVISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.testQuickActivity_b_next:
			// 显示下一个，在showNext中判断是不是到了最后
			showNext();
			break;
		case R.id.testQuickActivity_ib_right:
			// 记录答对
			rightScore++;
			showNext();
			break;
		case R.id.testQuickActivity_ib_wrong:
			// 记录答错
			wrongScore++;
			showNext();
			break;
		case R.id.testQuickActivity_b_add:
			// 添加当前单词到生词本
			// 当前单词的内容不为空的时候才能添加
			if (thisWord != null && !thisWord.equals("")) {
				// The word, phonetics and translation are saved through DbAdapter, which is closed
				// right after the save.
				ContentValues wordParams = new ContentValues();
				DbAdapter mDbHelper = new DbAdapter(this);
				wordParams.put("Word", thisWord);
				wordParams.put("Phonetics", thisPhonetics);
				wordParams.put("Translation", thisTranslation);
				mDbHelper.saveWord(wordParams);
				Log.e("mDbHelper", "mDbHelper");
				mDbHelper.close();
				Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.testQuickActivity_b_sentences:// 查看例句,同时查看翻译
			// Same pattern as initWords: the worker thread fills word and then dismisses the
			// dialog, and the listener shows the result.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setIcon(android.R.drawable.ic_dialog_info);
			pd.setTitle(R.string.dialog_title);
			pd.setMessage(getString(R.string.dialog_wait_dis));
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					// word is null only before the first lookup. When no translation dictionary is
					// set, the thread stores just the word, so the dictionary check below reports
					// that case.
					if (word == null) {
						// 没有数据
						Toast.makeText(QuickTestActivity.this, "没有数据！",
								Toast.LENGTH_SHORT).show();
					} else if (Config.init()
							.getDictPath(
									Config.init().getCurrentUseTransDictName())
							.equalsIgnoreCase("null")) {
						Toast.makeText(context, "您没有设置词典！",
								Toast.LENGTH_SHORT).show();
					} else {
						// 在这里显示
						nameTv.setText(thisWord);
						translationTv.setText(word.get("解释"));
						// Cleared after display; every lookup builds a fresh map.
						word.clear();
					}
				}
			});
			pd.show();
			new Thread() {
				public void run() {
					word = new HashMap<String, String>();
					word.put("单词", thisWord);
					// 当翻译词典存在的时候才获取翻译内容
					if (!Config
							.init()
							.getDictPath(
									Config.init().getCurrentUseTransDictName())
							.equalsIgnoreCase("null")) {
						// 获取例句和翻译
						SeekWord seekSentences = new SeekWord(
								Config.init()
										.getDictPath(
												Config.init()
														.getCurrentUseTransDictName())
										+ Config.init().getCurrentUseDictName());
						// Looks up thisWord in the dictionary formed from the translation
						// dictionary path joined with the current dictionary name. A null or empty
						// result gets a fallback message.
						String result = seekSentences.getTrans(thisWord);
						if (result == null || result.equals("")) {
							word.put("解释", "抱歉，没有数据！");
						} else {// 在字符串的划线处添加换行符
							// Two line breaks are put before every '*', so "a*b" becomes "a", a
							// blank line, then "*b".
							result = result.replaceAll("\\*", "\n\n\\*");
							word.put("解释", result);
						}
					}
					pd.dismiss();
				}
			}.start();
		}

	}

	// 显示下一个单词，如果没有下一个单词了，则显示总成绩
	private void showNext() {
		// 获取当前的单词，并显示下一个单词
		// Example: with 20 words, index 19 is the last, so the result dialog opens after it.
		// 获取下一个单词
		if (currentWordNo + 1 < totalWordCount) {
			// 更多单词，显示下一个单词
			currentWordNo++;
			showWord();
		} else {
			// Scored once per lesson, before the dialog is built, so the dialog receives the
			// updated earnedScore.
			countScore();
			// 没有更多单词，显示结果对话框
			final TestResultDialog dialog = new TestResultDialog(
					QuickTestActivity.this, rightScore, wrongScore, earnedScore,
					totalWordCount, R.style.dialog);
			dialog.setDisplay();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					// 进入下一课的学习,但是判断是否是还有下一课
					String lessonCount = Config.init().getLessonCount();
					// The lesson count is stored as a string and parsed here. With 10 lessons,
					// finishing index 9 closes the activity instead of loading another lesson.
					if (currentLessonNo + 1 < Integer.parseInt(lessonCount)) {
						// 当前课+1
						currentLessonNo++;
						// 显示单词
						initWords();
						nextBtn.setEnabled(true);
					} else {
						Toast.makeText(context,
								R.string.learn_word_toast_msg_no_next_study_lesson,
								Toast.LENGTH_LONG).show();
						QuickTestActivity.this.finish();
					}
				}
			});
		}
	}

	// 计算分数
	private void countScore() {
		// One point per right answer, added to the total stored in Config as a string: 12 right
		// with a stored "300" gives 312.
		earnedScore = rightScore;
		// 获取总分
		currentScore = earnedScore + Long.parseLong(Config.init().getScore());
		// A negative sum is not written back.
		if (currentScore >= 0) {
			Config.init().setScore(String.valueOf(currentScore));
		}
	}

	// 显示答案
	private void showAnswer() {
		translationTv.setText(thisTranslation);
	}

	// 按下menu键时的菜单处理

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_font_bg, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		switch (item_id) {
		// Both menu entries open a color picker that starts at black; the font color goes to all
		// three text views.
		case R.id.menu_font:
			// 设置各个控件的字体颜色
			new ColorPickerDialog(this,
					new ColorPickerDialog.OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							// 设置控件的字体颜色
							nameTv.setTextColor(color);
							phoneticsTv.setTextColor(color);
							translationTv.setTextColor(color);
						}
					}, Color.BLACK).show();
			break;
		case R.id.menu_background:
			new ColorPickerDialog(this,
					new ColorPickerDialog.OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							// 设置各个控件的背景颜色
							LinearLayout mLinearLayout = (LinearLayout) QuickTestActivity.this
									.findViewById(R.id.testQuickActivity_layout_default);
							// The background color goes to the root layout, not to each view.
							mLinearLayout.setBackgroundColor(color);
						}
					}, Color.BLACK).show();
			break;
		}
		return true;
	}

	// 按下返回键时的处理
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes directly, and the lesson position is still saved in onStop and onDestroy.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Saving here as well as in onDestroy keeps the position when the screen is only left, not
	 * destroyed.
	 */
	@Override
	protected void onStop() {
		// 当界面结束时设置当前的学习位置
		Config.init().setLastTestLesson(currentLessonNo);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 当界面结束时设置当前的学习位置
		Config.init().setLastTestLesson(currentLessonNo);
		// Releases the speech engine obtained from TtsSpeech in onCreate.
		tts.shutdown();
		super.onDestroy();
	}
}
