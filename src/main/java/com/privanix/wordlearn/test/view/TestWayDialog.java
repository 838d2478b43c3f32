/*
 * Offers three test modes in a grid (quick, meaning and word) for one zero-based lesson index
 * given by the caller. Clicking a mode dismisses the dialog and starts QuickTestActivity,
 * MeanTestActivity or WordTestActivity, passing the index as the extra "currentLessonNo". Both
 * paths in TestActivity build it with an index and then call setDisplay, which only shows it.
 * Touching the dialog dismisses it.
 */
package com.privanix.wordlearn.test.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.privanix.wordlearn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestWayDialog extends Dialog implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener{
	private GridView gridview;
	private Activity mActivity;
	/**
	 * Zero-based lesson index, forwarded unchanged to whichever test activity is started.
	 */
	private int currentLessonNo;
	public TestWayDialog(Activity activity,int lesson,int theme){
		super(activity,theme);
		mActivity=activity;
		currentLessonNo=lesson;
		setContentView(R.layout.dialogs_test_way);
		gridview=(GridView)findViewById(R.id.testActivity_dialog_gv_default);
		Init();
	}
	/**
	 * 初始化
	 */
	private void Init(){
		// The order of these entries sets the grid positions that onItemClick switches on (0
		// quick, 1 meaning, 2 word), so reordering them means changing both places.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();	
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("imageItem", R.drawable.test_dialog_quick_icon);
            item.put("textItem", mActivity.getString(R.string.test_dialog_quick));
            items.add(item);
            Map<String, Object> item1 = new HashMap<String, Object>();
            item1.put("imageItem", R.drawable.test_dialog_mean_icon);
            item1.put("textItem", mActivity.getString(R.string.test_dialog_mean));
            items.add(item1);
            Map<String, Object> item2 = new HashMap<String, Object>();
            item2.put("imageItem", R.drawable.test_dialog_word_icon);
            item2.put("textItem", mActivity.getString(R.string.test_dialog_word));
            items.add(item2);
			SimpleAdapter adapter = new SimpleAdapter(mActivity, items, R.layout.gridview_learn, 
					new String[]{"imageItem","textItem"},
					new int[]{R.id.gridview_learn_item_image,R.id.gridview_learn_item_text});
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(this);
			// Only clicks start a test, because the selection callbacks below do nothing.
			gridview.setOnItemSelectedListener(this);
	}
	/**
	 * 为 dialog 设置样式
	 */
	public void setDisplay(){				
		show();	
	}
	/**
	 * 无该句代码无法dialog无法正确针对  touch 事件使用 touch dismiss
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch that reaches the dialog closes it before the event is passed to super.
		this.dismiss();
		return super.onTouchEvent(event);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is dismissed before the switch, so it closes even for a position outside 0 to
		// 2.
		this.dismiss();
		switch(position){
		case 0:
			Intent i= new Intent();//跳转到下一个活动
			i.setClass(mActivity, QuickTestActivity.class);
			// The key "currentLessonNo" carries the zero-based index, the same in all three
			// branches.
			i.putExtra("currentLessonNo",currentLessonNo);//得到选择课程的id号
			mActivity.startActivity(i);
			break;
		case 1:
			Intent i1= new Intent();//跳转到下一个活动
			i1.setClass(mActivity, MeanTestActivity.class);
			i1.putExtra("currentLessonNo",currentLessonNo);//得到选择课程的id号
			mActivity.startActivity(i1);
			break;
		case 2:
			Intent i2= new Intent();//跳转到下一个活动
			i2.setClass(mActivity, WordTestActivity.class);
			i2.putExtra("currentLessonNo",currentLessonNo);//得到选择课程的id号
			mActivity.startActivity(i2);
			break;
		default:break;
		}
		
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		
	}
	
}
