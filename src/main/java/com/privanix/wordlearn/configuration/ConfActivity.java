/*
 * Shows a seven-row settings list and turns each tap, by row position, into a dialog that changes
 * shared settings through Config.init() or empties the word book through DbAdapter. showContent
 * builds one map per row, and the SimpleAdapter binds each map's keys to a row's title,
 * description and icon views. onListItemClick switches on the tapped position, so the order of
 * rows in showContent must match the case numbers there. Most settings are saved in the dialog's
 * button handlers. The speed dialog saves on every row tap and keeps its highlighted row in the
 * choice field.
 */
package com.privanix.wordlearn.configuration;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.privanix.wordlearn.R;
import com.privanix.wordlearn.db.DbAdapter;
import com.privanix.wordlearn.test.view.TestExpDialog;
import com.privanix.wordlearn.util.Config;
import com.privanix.wordlearn.util.TtsSpeechCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfActivity extends ListActivity {
	/**
	 * Assigned only when the speech row is tapped while Config reports that text-to-speech is not
	 * ready.
	 */
	TextToSpeech tts;
	/**
	 * Built with this activity while the object is constructed, which happens before onCreate
	 * runs.
	 */
	TtsSpeechCheck mTtsSpeech = new TtsSpeechCheck(this);

	/**
	 * One map per row, each holding the same three keys that the adapter reads; showContent
	 * replaces the whole list each time it runs.
	 */
	private ArrayList<Map<String, Object>> list = null;
	/**
	 * Speed row of the speed dialog, as an index 0 to 4 into its labels: set from the stored speed
	 * when the dialog opens, then from each tap.
	 */
	int choice = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conf);
		setTitle("系统设置");
		// Runs after setContentView so that the list layout exists before the adapter is attached.
		showContent();
	}

	/**
	 * The order in which maps are added fixes each row's position. map7 is added fourth, so the
	 * speech speed row is position 3, which matches case 3 in onListItemClick even though the
	 * variable numbers do not.
	 */
	public void showContent() {
		list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("标题", getString(R.string.conf_show_exp_state));
		map1.put("描述", getString(R.string.conf_show_exp_state_dis));
		map1.put("图标", R.drawable.conf_show_exp_icon);
		list.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("标题", getString(R.string.conf_clear_exp_state));
		map2.put("描述", getString(R.string.conf_clear_exp_state_dis));
		map2.put("图标", R.drawable.conf_clear_exp_icon);
		list.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("标题", getString(R.string.conf_setup_speak));
		map3.put("描述", getString(R.string.conf_setup_speak_dis));
		map3.put("图标", R.drawable.conf_setup_speak_icon);
		list.add(map3);
		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("标题", getString(R.string.conf_setup_speak_speed));
		map7.put("描述", getString(R.string.conf_setup_speak_speed_dis));
		map7.put("图标", R.drawable.dictmanager_icon_dictransetup);
		list.add(map7);
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("标题", getString(R.string.conf_setup_class_count));
		map4.put("描述", getString(R.string.conf_setup_class_count_dis));
		map4.put("图标", R.drawable.conf_setup_classcount_icon);
		list.add(map4);
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("标题", getString(R.string.conf_clear_wordbook));
		map5.put("描述", getString(R.string.conf_clear_wordbook_dis));
		map5.put("图标", R.drawable.conf_clear_wordbook_icon);
		list.add(map5);
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("标题", getString(R.string.conf_reset));
		map6.put("描述", getString(R.string.conf_reset_dis));
		map6.put("图标", R.drawable.conf_reset_icon);
		list.add(map6);
		// The from-keys and to-ids are paired by index: 标题 goes to the title text view, 描述 to the
		// description view, and 图标 (a drawable resource id) to the image view.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.list_dictmanager_adapter, new String[] { "标题", "描述",
						"图标", }, new int[] {
						R.id.dictmanager_adapter_tv_title,
						R.id.dictmanager_adapter_tv_dis,
						R.id.dictmanager_adapter_iv });
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions 0 to 6 follow the add order in showContent, so inserting or moving a row there
		// means renumbering these cases.
		switch (position) {
		// 显示状态
		case 0:
			TestExpDialog dialog = new TestExpDialog(ConfActivity.this,
					R.style.dialog);
			dialog.setDisplay();
			break;
		// 清除状态
		case 1:
			new AlertDialog.Builder(ConfActivity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.conf_if_clear_exp_state)
					.setNegativeButton(R.string.dialog_negativeButton,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(R.string.dialog_positiveButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Clears the stored score by writing the string "0"; the
									// cancel button does nothing.
									Config.init().setScore("0");
									Toast.makeText(ConfActivity.this, "设置成功",
											Toast.LENGTH_SHORT).show();
								}
							}).show();
			break;
		// 是否开启语音
		case 2:
			// When TTS is not ready, no dialog opens. A toast is shown and the engine is fetched
			// from mTtsSpeech instead.
			if (!Config.init().isTtsOk()) {
				Toast.makeText(ConfActivity.this, "发音初始化失败，请下载TTS发音组件 ！", Toast.LENGTH_SHORT)
						.show();
				tts = mTtsSpeech.getTts();
			} else {
				// The negative button turns speech off and the positive button turns it on; either
				// choice takes effect at once.
				new AlertDialog.Builder(ConfActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title)
						.setMessage(R.string.conf_if_speech_ison)
						.setNegativeButton(R.string.conf_if_speech_off,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Config.init().setCanSpeech(false);
										Toast.makeText(ConfActivity.this,
												"设置成功", Toast.LENGTH_SHORT).show();
									}
								})
						.setPositiveButton(R.string.conf_if_speech_on,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Config.init().setCanSpeech(true);
										Toast.makeText(ConfActivity.this,
												"设置成功", Toast.LENGTH_SHORT).show();
									}
								}).show();
			}
			break;
		// 发音速度
		case 3:
			// Maps the stored speed back to a preselected row. A value other than 0.5, 0.75, 1.0,
			// 1.5 or 2.0 leaves row 0 selected.
			float speed = Config.init().getCanSpeechSpeed();
			int initPosition = 0;
			if (speed == 0.5f) {
				initPosition = 0;
			} else if (speed == 0.75f) {
				initPosition = 1;
			} else if (speed == 1.0f) {
				initPosition = 2;
			} else if (speed == 1.5f) {
				initPosition = 3;
			} else if (speed == 2.0f) {
				initPosition = 4;
			}
			// Seeds choice with the preselected row, so pressing confirm without tapping a row
			// acts on the stored speed. For example, a stored 1.0 gives row 2.
			choice = initPosition;
			new AlertDialog.Builder(ConfActivity.this).setTitle("单选框")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(new String[] { "很慢", "慢", "正常", "快", "很快" },
							initPosition, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Each tap saves its speed immediately rather than on confirm.
									// For example, tapping "快" stores 1.5 even if the dialog is
									// then dismissed with back.
									switch (which) {
									case 0:
										Config.init().setCanSpeechSpeed(0.5f);
										choice = 0;
										break;
									case 1:
										Config.init().setCanSpeechSpeed(0.75f);
										choice = 1;
										break;
									case 2:
										Config.init().setCanSpeechSpeed(1.0f);
										choice = 2;
										break;
									case 3:
										Config.init().setCanSpeechSpeed(1.5f);
										choice = 3;
										break;
									case 4:
										Config.init().setCanSpeechSpeed(2.0f);
										choice = 4;
										break;
									default:
										break;
									}
								}
							})
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming on the "正常" row stores 1.0 again; other rows
									// keep the speed already stored.
									if (choice == 2) {
										Config.init().setCanSpeechSpeed(1.0f);
									}
									dialog.dismiss();
									Toast.makeText(ConfActivity.this, "设置成功",
											Toast.LENGTH_SHORT).show();
								}
							}).show();
			break;
		// 课程单词数
		case 4:
			// TYPE_CLASS_NUMBER limits the keyboard to digits, but the text is still parsed and
			// range-checked below.
			final EditText mEditText = new EditText(this);
			mEditText.setHint("范围10~100");
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

			new AlertDialog.Builder(this)
					.setTitle("请输入每课程单词数")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(mEditText)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String count = mEditText.getText()
											.toString().trim();
									// Empty text fails at once, and text of five or more
									// characters fails before parseInt, which keeps parsing within
									// int range. For example, "12345" is rejected without being
									// parsed.
									if (count != null && !count.equals("")
											&& count.length() < 5) {
										Log.e("test", count);
										// Accepts 10 to 100 inclusive: "9" fails and "100" passes.
										// The original string is stored, so "050" parses to 50 and
										// is saved as "050".
										if (Integer.parseInt(count) < 10
												|| Integer.parseInt(count) > 100)
											Toast.makeText(ConfActivity.this,
													"设置失败", Toast.LENGTH_SHORT).show();
										else {
											// The preview word index is reset first, then the new
											// count is stored; neither call is made when
											// validation fails.
											Config.init().initPreviewWordIndex();
											Config.init().setEachLessonWordCount(
													count);
											Toast.makeText(ConfActivity.this,
													"设置成功", Toast.LENGTH_SHORT).show();
										}
									} else
										Toast.makeText(ConfActivity.this,
												"设置失败", Toast.LENGTH_SHORT).show();
								}
							}).setNegativeButton("取消", null).show();
			break;
		// 清空生词本
		case 5:
			new AlertDialog.Builder(ConfActivity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.conf_if_clear_wordbook)
					.setNegativeButton(R.string.dialog_negativeButton,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							})
					.setPositiveButton(R.string.dialog_positiveButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// A fresh DbAdapter is opened on each confirm and closed right
									// after the delete.
									DbAdapter mDbHelper = new DbAdapter(
											ConfActivity.this);
									mDbHelper.deleteAllWordBook();
									mDbHelper.close();
									Toast.makeText(ConfActivity.this, "设置成功",
											Toast.LENGTH_SHORT).show();
								}
							}).show();
			break;
		// 恢复初始状态
		case 6:
			new AlertDialog.Builder(ConfActivity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.conf_if_reset)
					.setNegativeButton(R.string.dialog_negativeButton,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(R.string.dialog_positiveButton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Restores default settings and also empties the word book;
									// the toast asks for a restart.
									Config.init().setDefaultConfig();
									DbAdapter mDbHelper = new DbAdapter(
											ConfActivity.this);
									mDbHelper.deleteAllWordBook();
									mDbHelper.close();
									Toast.makeText(ConfActivity.this,
											"重置成功,请重新启动系统", Toast.LENGTH_SHORT).show();
								}
							}).show();
			break;
		default:
			break;
		}
	}
}
