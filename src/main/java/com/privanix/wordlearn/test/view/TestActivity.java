/*
 * Shows one list row per lesson, using the lesson count held by Config, and opens a TestWayDialog
 * for the lesson the user picks. A lesson is picked either by tapping a row or by typing a lesson
 * number in the options-menu dialog. onCreate closes the activity with a toast when no dictionary
 * name is set. Otherwise Init builds the rows, or shows an alert whose button closes the activity
 * when there are no lessons. Typed numbers are one-based, while list positions and the index
 * handed to TestWayDialog are zero-based.
 */
package com.privanix.wordlearn.test.view;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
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

public class TestActivity extends ListActivity {
	/**
	 * Number of lesson icons cycled through: row i uses the first icon's id offset by i % 8, so
	 * the ninth row (i=8) shows the first icon again.
	 */
	public static final int iconCount=8;
	public static Context mContext=null;
	/**
	 * Zero-based position of the last tapped row, returned by getCurrentLessonNo.
	 */
	private int currentLessonNo;
	private ArrayList<Map<String,Object>> items=null;	
	/**
	 * Zero-based lesson chosen in the menu dialog; set back to 0 once the dialog has received it.
	 */
	int chooseClassNo=-1;
	/**
	 * Last tested lesson from Config plus one, for example stored 3 gives 4; used as the input
	 * hint and as the default for empty input.
	 */
	int lastTestLesson=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setTitle("测试学习");
        String dictName=Config.init().getCurrentUseDictName();
        // The literal text "null" counts as unset, the same as an empty name.
        if(dictName.equals("")||dictName.equals("null")){//没有设置词典
			Toast.makeText(TestActivity.this, "你没有设置词典！", Toast.LENGTH_SHORT).show();
			TestActivity.this.finish();
		}else{
			Init();
		}
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.test_menu, menu);
        return true;
    }
    @Override//菜单响应
    public boolean onOptionsItemSelected(MenuItem item) {
    	int item_id=item.getItemId();
    	switch(item_id){
    	case R.id.test_menu_find_class:
    		lastTestLesson=Config.init().getLastTestLesson()+1;
        	final EditText mEditText=new EditText(this);
    		mEditText.setHint("上次测试课程号："+lastTestLesson);
    		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);//只能是数字
        	new AlertDialog.Builder(this).setTitle("快速查询课程").setIcon(android.R.drawable.ic_dialog_info).
    		setView(mEditText).setPositiveButton("确定", new DialogInterface.OnClickListener()
    		{							
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				String count=mEditText.getText().toString().trim();
    				// Input of five or more characters is rejected here, so the parseInt calls
    				// below get at most four digits.
    				if(count==null||count.length()>=5){
    					Toast.makeText(TestActivity.this, "亲，您的输入有误哦", Toast.LENGTH_SHORT).show();
    				}else{//正确
    					// Empty input falls back to lastTestLesson, and a fallback of "0" becomes
    					// "1" when at least one lesson exists.
    					if(count.equals("")){
    						count=""+lastTestLesson;
    						if(count.equals("0")){//初始为零
	    						if(Integer.parseInt(Config.init().getLessonCount())>0){
	    							count="1";
	    						}
    						}
    					}
    					String strLessonCount=Config.init().getLessonCount();
    					// Only 1 to the lesson count is accepted: with 20 lessons, "0" or "21"
    					// shows the error toast and no dialog opens.
    					if(Integer.parseInt(count)<=0||Integer.parseInt(count)>Integer.parseInt(strLessonCount))
    					{
    						Toast.makeText(TestActivity.this, "亲，您的输入有误哦",Toast.LENGTH_SHORT).show();
    					}
    					else
    					{
    						// Converts the one-based number to the zero-based index the list uses,
    						// for example input 5 gives index 4.
    						chooseClassNo=Integer.parseInt(count);
    						if(chooseClassNo>0)
    							chooseClassNo--;//由于id号从0开始
    						else
    							chooseClassNo=0;
    						dialog.dismiss();
        					TestWayDialog testDialog=new TestWayDialog(TestActivity.this,chooseClassNo,R.style.dialog);
        					testDialog.setDisplay();		
        					// The TestWayDialog already holds its own copy of the index, so
        					// resetting the field here does not affect it.
        					chooseClassNo=0;
    					}
    				}
    			}
    		}).setNegativeButton("取消", null).show();    		
    		break;
    	default:break;
    	}
    	return true;
    }
    private void Init(){//初始化页面
    	String strLessonCount=Config.init().getLessonCount();
    	items = new ArrayList<>();
		// A null, empty or "0" lesson count leaves the list empty, and the alert's button finishes
		// the activity.
		if(strLessonCount==null||strLessonCount.equals("")||strLessonCount.equals("0")){//没有课程列表加载不出来
			AlertDialog ad = new AlertDialog.Builder(TestActivity.this).setTitle(R.string.dialog_title).
					setMessage(R.string.dialog_no_study_lesson).setIcon(android.R.drawable.ic_dialog_info).create();
			ad.setButton(getString(R.string.dialog_positiveButton), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					TestActivity.this.finish();
				}

			});
			ad.show();
		}else
		{
	    	// The count must parse as an int. Rows are indexed 0 to count-1, and each label shows
	    	// i+1.
	    	int intLessonCount=Integer.parseInt(strLessonCount);
			for(int i=0;i<intLessonCount;i++){//0表示是第一课，显示课程时小标需要+1	      
		        Map<String, Object> item = new HashMap<String, Object>();
		        item.put("imageItem", R.drawable.learn_gv_icon_001+i%iconCount);//显示循环图片（从第一个课程图标资源开始）
		        item.put("textItem", "单词测试"+(i+1));//显示课程i+1
		        items.add(item);
			}
	        SimpleAdapter adapter = new SimpleAdapter(TestActivity.this,items,R.layout.list_learn_adapter,
				    new String[]{"imageItem", "textItem"},//对应书写
				    new int[]{R.id.learn_adapter_iv, R.id.learn_adapter_tv_title});
	        setListAdapter(adapter);
		}
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position is zero-based, the same convention the menu path produces after its
		// decrement.
		currentLessonNo=position;
		if(currentLessonNo>=0){
			TestWayDialog dialog=new TestWayDialog(TestActivity.this,currentLessonNo,R.style.dialog);
			dialog.setDisplay();
		}
	}
	public int getCurrentLessonNo() {//得到选择课程的id号
		return currentLessonNo;
	}
}
