/*
 * Looks up a word in a dictionary file through SeekWord and displays the translation, with options
 * to speak the word through TTS or save it to the word book through DbAdapter. A lookup can start
 * from the keyboard's GO action, the search button or a "search_word" intent extra. Each lookup
 * shows a progress dialog, runs SeekWord on a new thread that fills the shared word map, and
 * dismisses the dialog. The dismiss listener then copies the result into the views on the UI
 * thread. The speak and add buttons act only on shownWord and shownTranslation, which only
 * getWord's listener sets. When no dictionary path is configured, the screen finishes before any
 * view or TTS engine is set up.
 */
package com.privanix.wordlearn.dict;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 根据输入的单词显示解释
 */
public class SearchActivity extends Activity {
	private Context context = this;
	private EditText queryEt;
	private ImageButton queryBtn;
	private TextView nameTv, sentsTv;
	/**
	 * Set together when a getWord lookup finishes and used as the guard for the speak and add
	 * buttons; the sentence lookup leaves them unchanged.
	 */
	private String shownWord = null;
	private String shownTranslation = null;
	private Button sentencesBtn;
	private Button addBtn;
	private ImageButton speakBtn;
	/**
	 * Written by the worker thread and read by the dismiss listener, and replaced with a new map
	 * on every lookup of either kind.
	 */
	private Map<String, String> word;
	SeekWord seek;
	TextToSpeech tts;
	private TtsSpeech mTtsSpeech = new TtsSpeech(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String searchWord = getIntent().getStringExtra("search_word");
		setContentView(R.layout.activity_search);
		setTitle("单词查询");

		// getDictPath reports a missing dictionary as the text "null", compared here ignoring
		// case. In that case the activity finishes and tts stays null.
		if (Config.init().getDictPath(Config.init().getCurrentUseTransDictName())
				.equalsIgnoreCase("null")) {
			Toast.makeText(SearchActivity.this, "您没有设置词典！", Toast.LENGTH_SHORT)
					.show();
			SearchActivity.this.finish();
		} else {

			// 单词输入框
			queryEt = (EditText) findViewById(R.id.searchActivity_et_default);
			queryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// Only the GO action starts a lookup, and empty input is ignored.
							// Returning false lets the editor's default handling continue.
							if (actionId == EditorInfo.IME_ACTION_GO) {
								String queryWord = queryEt.getText()
										.toString().trim();
								Log.e("queryWord", queryWord);
								if (queryWord != "" && !queryWord.equals("")) {
									Log.i("queryWord", queryWord);
									getWord(queryWord);
								}
							}
							return false;
						}
					});
			// A word passed in the intent is put in the box and looked up at once.
			if (searchWord != null && !searchWord.trim().equals("")) {
				queryEt.setText(searchWord);
				getWord(searchWord);
			}
			// 搜索按扭
			queryBtn = (ImageButton) findViewById(R.id.searchActivity_ib_search);
			queryBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String queryWord = queryEt.getText().toString().trim();
					Log.e("queryWord", queryWord);
					if (queryWord != "" && !queryWord.equals("")) {
						Log.i("queryWord", queryWord);
						getWord(queryWord);
					}
				}
			});

			// 单词
			nameTv = (TextView) findViewById(R.id.searchActivity_tv_word);
			nameTv.setText("");
			// 解释
			sentsTv = (TextView) findViewById(R.id.searchActivity_tv_explain);
			Typeface font = Typeface.createFromAsset(getAssets(), Config.FONT_segeo_PATH);
			sentsTv.setTypeface(font);
			sentsTv.setText("");
			// 发音按扭
			speakBtn = (ImageButton) findViewById(R.id.searchActivity_ib_read);
			// Stays hidden until a lookup finishes with speech enabled in Config, and nothing in
			// this class hides it again.
			speakBtn.setVisibility(View.INVISIBLE);
			speakBtn.setOnClickListener(speakClickListener);
			tts = mTtsSpeech.getTts();
			// 添加到生词本按扭
			addBtn = (Button) findViewById(R.id.searchActivity_b_add);
			addBtn.setOnClickListener(addClickListener);
			// 例句查询
			sentencesBtn = (Button) findViewById(R.id.searchActivity_b_sentences);
			sentencesBtn.setOnClickListener(sentencesClickListener);
		}
	}

	/**
	 * 例句查询按钮
	 */
	private View.OnClickListener sentencesClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String queryWord = queryEt.getText().toString().trim();
			Log.e("queryWord", queryWord);
			if (queryWord != "" && !queryWord.equals("")) {
				Log.e("queryWord", queryWord);
				getSentencesWord(queryWord);
			}
		}
	};

	/**
	 * 发音按钮
	 */
	private View.OnClickListener speakClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A lookup with no entry stores the no-data message as the translation, so that word
			// can still be spoken or saved.
			if (shownWord != null && !shownWord.equals("")
					&& shownTranslation != null && !shownTranslation.equals("")) {
				// QUEUE_ADD puts the word after any speech already playing instead of cutting it
				// off.
				tts.speak(shownWord, TextToSpeech.QUEUE_ADD, null);
			}
		}
	};

	/**
	 * 添加到生词本按钮
	 */
	private View.OnClickListener addClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (shownWord != null && !shownWord.equals("")
					&& shownTranslation != null && !shownTranslation.equals("")) {
				// Saves a row with an empty Phonetics value, using a DbAdapter opened for this
				// save and closed right after.
				ContentValues wordParams = new ContentValues();
				DbAdapter mDbHelper = new DbAdapter(context);
				wordParams.put("Word", shownWord);
				wordParams.put("Phonetics", "");
				wordParams.put("Translation", shownTranslation);
				mDbHelper.saveWord(wordParams);
				Log.e("mDbHelper", "mDbHelper");
				mDbHelper.close();
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 查詢例句
	 */
	private void getSentencesWord(final String thisWord) {
		// 显示进度条
		final ProgressDialog pd = new ProgressDialog(SearchActivity.this);
		pd.setIcon(android.R.drawable.ic_dialog_info);
		pd.setTitle(R.string.dialog_title);
		pd.setMessage(getString(R.string.dialog_wait_dis));

		// 进度条关闭事件,显示数据
		pd.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (word == null) {
					Toast.makeText(SearchActivity.this, "没有数据！", Toast.LENGTH_SHORT)
							.show();
				} else {
					nameTv.setText(thisWord);
					sentsTv.setText(word.get("解释"));
				}
			}
		});
		pd.show();

		new Thread() {
			public void run() {
				word = new HashMap<String, String>();
				word.put("单词", thisWord);
				seek = new SeekWord(Config.init().getDictPath(Config.init().getCurrentUseTransDictName()) + Config.init().getCurrentUseDictName());
				String result = seek.getTrans(thisWord);
				if (result == null || result.equals("")) {
					// 查询单词失败
					word.put("解释", "抱歉，没有数据！");
				} else {
					// Puts a blank line before every "*". For example, "a*b" becomes "a", two
					// newlines, then "*b".
					word.put("解释", result.replaceAll("\\*", "\n\n\\*"));
				}
				// Dismissing from the worker thread triggers the listener above, which reads word
				// and fills the views.
				pd.dismiss();
			}
		}.start();
	}

	/**
	 * 查询
	 */
	private void getWord(final String thisWord) {
		Log.e("getWord", "getWord");
		// 显示进度条
		final ProgressDialog pd = new ProgressDialog(SearchActivity.this);
		pd.setIcon(android.R.drawable.ic_dialog_info);
		pd.setTitle(R.string.dialog_title);
		pd.setMessage(getString(R.string.dialog_wait_dis));

		// 进度条关闭事件,显示数据
		pd.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (word == null) {
					Toast.makeText(SearchActivity.this, "没有数据！", Toast.LENGTH_SHORT)
							.show();
				} else {
					shownWord = thisWord;
					shownTranslation = word.get("解释");
					nameTv.setText(thisWord);
					sentsTv.setText(shownTranslation);
					if (Config.init().isCanSpeech()) {
						speakBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		pd.show();

		new Thread() {
			public void run() {
				Log.e("Thread", "Thread");
				word = new HashMap<String, String>();
				word.put("单词", thisWord);
				seek = new SeekWord(Config.init().getDictPath(Config.init().getCurrentUseTransDictName()));
				String result = seek.getTrans(thisWord);
				try {
					// Turns the string into bytes in the platform default charset and decodes them
					// as UTF-8. An encoding exception is only logged, and result is kept as it
					// was.
					result = new String(result.getBytes(), "UTF-8"); 
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				if (result == null || result.equals("")) {
					// 查询单词失败
					word.put("解释", "抱歉，没有数据！");
				} else {
					word.put("解释", result.replaceAll("\\*", "\n\n\\*"));
				}
				pd.dismiss();
			}
		}.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_font_bg, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		switch (item_id) {
		case R.id.menu_font:
			// Sets the colour of both the word and the explanation text, starting the picker from
			// black; the choice lasts only as long as the views do.
			new ColorPickerDialog(SearchActivity.this,
					new ColorPickerDialog.OnColorChangedListener() {
						public void colorChanged(int color) {
							nameTv.setTextColor(color);
							sentsTv.setTextColor(color);
						}
					}, Color.BLACK).show();
			break;
		case R.id.menu_background:
			new ColorPickerDialog(SearchActivity.this,
					new ColorPickerDialog.OnColorChangedListener() {
						public void colorChanged(int color) {
							// The layout is looked up again on each colour change rather than kept
							// in a field.
							LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.searchActivity_layout_default);
							mLinearLayout.setBackgroundColor(color);
						}
					}, Color.BLACK).show();
			break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// No engine was made when the screen closed for want of a dictionary.
		if (tts != null)
			tts.shutdown();
		// Called after the engine is shut down, so onDestroy still runs even when onCreate
		// finished early.
		super.onDestroy();
	}
}
