/*
 * Shows the user's current score from Config with the title that GetTitlesClass gives for that
 * score, plus one button that dismisses the dialog. The constructor inflates the layout and binds
 * the views, so setDisplay can be called straight after construction, and it reads the score again
 * each time.
 */
package com.privanix.wordlearn.test.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privanix.wordlearn.R;
import com.privanix.wordlearn.test.title.GetTitlesClass;
import com.privanix.wordlearn.util.Config;

public class TestExpDialog extends Dialog implements android.view.View.OnClickListener{
	private Activity mActivity;
	private TextView currentExpTV;  
	private TextView titleTV;  
	private Button ensureBtn;  
	public TestExpDialog(Activity activity,int theme){
		super(activity,theme);
		mActivity=activity;
		setContentView(R.layout.dialogs_test_result_show);
		Init();
		Log.e("dialog", "dialog4");
	}
	/**
	 * 初始化
	 */
	private void Init(){
		currentExpTV=(TextView)findViewById(R.id.test_exp_show_dialog_tv_currentexperience);
		titleTV=(TextView)findViewById(R.id.test_exp_show_dialog_tv_title);
		ensureBtn=(Button)findViewById(R.id.test_exp_show_dialog_b_ensure);
		ensureBtn.setOnClickListener(this);
	}
	/**
	 * 为 dialog 设置样式
	 */
	public void setDisplay(){				
		// The stored score must be a numeric string, or parseLong throws NumberFormatException.
		long currentScore=Long.parseLong(Config.init().getScore());
		currentExpTV.setText(""+currentScore);
		GetTitlesClass mGetTitlesClass=new GetTitlesClass(mActivity);
		// The title is derived from the same score value shown above it, so the two always match
		// within one display.
		titleTV.setText(mGetTitlesClass.getTitles(currentScore));
		show();	
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.test_exp_show_dialog_b_ensure:
				this.dismiss();
				break;
			default:break;
		}
	}

}
