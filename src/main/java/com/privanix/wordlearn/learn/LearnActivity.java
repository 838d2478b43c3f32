/*
 * Lists the lessons of the current dictionary and opens LearnWordActivity for the lesson the user
 * picks. onCreate asks Config for the dictionary name, then either builds the list through Init or
 * finishes. Init reads the lesson count from Config and fills one map per lesson for a
 * SimpleAdapter. Tapping a row passes its zero-based position as "currentLessonNo". The
 * options-menu dialog takes a one-based lesson number, fills an empty entry with the last learned
 * lesson plus one, and turns the number into the same zero-based extra.
 */
package com.privanix.wordlearn.learn;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.privanix.wordlearn.R;
import com.privanix.wordlearn.util.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LearnActivity extends ListActivity {
	/**
	 * Row data with one map per lesson; its keys "imageItem" and "textItem" must match the
	 * from-array given to the SimpleAdapter.
	 */
	private ArrayList<Map<String, Object>> items = null;
	/**
	 * Zero-based lesson index taken from the quick-find dialog.
	 */
	int chooseClassNo = 0;
	/**
	 * One-based lesson number shown as the dialog hint, and used when the user leaves the field
	 * empty.
	 */
	int lastLearnLesson = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn);
		setTitle("单词记忆");
		String dictName = Config.init().getCurrentUseDictName();
		Log.e("aa", dictName);
		// Both an empty name and the literal text "null" count as no dictionary, and either one
		// finishes the activity before any list is built.
		if (!dictName.equals("") && !dictName.equals("null")) {
			Init();
		} else {
			Toast.makeText(this, "你没有设置词典！", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	private void Init() {
		String strLessonCount = Config.init().getLessonCount();
		items = new ArrayList<Map<String, Object>>();
		// A missing, empty or "0" count shows a dialog whose button finishes the activity. Any
		// other value goes to Integer.parseInt, so text that is not a number throws
		// NumberFormatException.
		if (strLessonCount == null || strLessonCount.equals("")
				|| strLessonCount.equals("0")) {
			AlertDialog ad = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_title)
					.setMessage(R.string.dialog_no_study_lesson)
					.setIcon(android.R.drawable.ic_dialog_info).create();
			ad.setButton(getString(R.string.dialog_positiveButton),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							LearnActivity.this.finish();
						}
					});
			ad.show();
		} else {
			int intLessonCount = Integer.parseInt(strLessonCount);
			Log.e("aaa", strLessonCount);
			for (int i = 0; i < intLessonCount; i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				// 课程图标为连续的 drawable 资源，按 iconCount 循环使用
				item.put("imageItem", R.drawable.learn_gv_icon_001 + i % iconCount);
				// Titles are one-based, so row 0 reads "单词阶段1".
				item.put("textItem", "单词阶段" + (i + 1));
				items.add(item);
			}

			SimpleAdapter adapter = new SimpleAdapter(this, items,
					R.layout.list_learn_adapter, new String[] { "imageItem",
							"textItem" }, new int[] { R.id.learn_adapter_iv,
							R.id.learn_adapter_tv_title });

			this.setListAdapter(adapter);
		}
	}

	public static Context mContext;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		switch (item_id) {
		case R.id.test_menu_find_class:
			// LearnWordActivity stores the zero-based lesson index as the last learned lesson, and
			// adding one makes the hint one-based: a stored 2 shows as 3.
			lastLearnLesson = Config.init().getLastLearnLesson() + 1;
			final EditText mEditText = new EditText(this);
			mEditText.setHint("上次背诵课程号：" + lastLearnLesson);
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			new AlertDialog.Builder(this)
					.setTitle("快速查询课程")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(mEditText)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String count = mEditText.getText().toString().trim();
									// Entries of five or more characters go straight to the error
									// toast.
									if(count!=null&&count.length()<5){
										// An empty entry takes lastLearnLesson. If that value is 0
										// and at least one lesson exists, it becomes 1.
										if(count.equals("")){
											count = ""+lastLearnLesson;
											if(count.equals("0") && Integer.parseInt(Config.init().getLessonCount())>0){
												count = "1";
											}
										}
										String strLessonCount = Config.init()
												.getLessonCount();
										// The accepted range is 1 through the lesson count. With
										// 10 lessons, an entry of 10 opens index 9 and an entry of
										// 11 shows the error toast.
										if (Integer.parseInt(count) > 0
												&& Integer.parseInt(count) <= Integer
														.parseInt(strLessonCount)) {
											chooseClassNo = Integer
													.parseInt(count);
											if (chooseClassNo > 0)
												chooseClassNo--;
											else
												chooseClassNo = 0;
											Intent i = new Intent();
											i.setClass(LearnActivity.this,
													LearnWordActivity.class);
											i.putExtra("currentLessonNo",
													chooseClassNo);
											startActivity(i);
											// Cleared after the launch so that the next dialog
											// does not start from the old choice.
											chooseClassNo = 0;
										} else {
											Toast.makeText(
													LearnActivity.this,
													"亲，您的输入有误哦",
													Toast.LENGTH_SHORT).show();
										}
									}else{
										Toast.makeText(
												LearnActivity.this,
												"亲，您的输入有误哦",
												Toast.LENGTH_SHORT).show();
									}
								}
							}).setNegativeButton("取消", null).show();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Number of consecutive icon resources that the rows cycle through: with 8, row 9 uses offset
	 * 9 % 8 = 1.
	 */
	public final static int iconCount = 8;

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The list position is the zero-based lesson index, under the same extra key that the
		// quick-find dialog uses.
		int currentLessonNo = position;
		if (currentLessonNo >= 0) {
			Intent i = new Intent();
			i.setClass(this, LearnWordActivity.class);
			i.putExtra("currentLessonNo", currentLessonNo);
			this.startActivity(i);
		}
	}

}
