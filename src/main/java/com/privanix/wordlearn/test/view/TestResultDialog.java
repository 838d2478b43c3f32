/*
 * Summarises a finished test: right and wrong counts out of the total, experience earned, the
 * current score read from Config, the title for that score and a mood image. The counts are fixed
 * by the constructor and only written to the views when setDisplay runs, which then shows the
 * dialog. "Next" just dismisses it, while "Exit" also finishes the activity that owns it.
 */
package com.privanix.wordlearn.test.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanix.wordlearn.R;
import com.privanix.wordlearn.test.title.GetTitlesClass;
import com.privanix.wordlearn.util.Config;

public class TestResultDialog extends Dialog implements android.view.View.OnClickListener{
	private Activity mActivity;
	private TextView rightCountTV;
	private TextView wrongCountTV;  
	private TextView expTV;  
	private TextView currentExpTV;  
	private TextView titleTV;  
	private Button nextBtn;  
	private Button exitBtn;  
	private ImageView resultIV;	
	/**
	 * Counts and experience passed in by the caller; currentScore is filled from Config in
	 * setDisplay instead.
	 */
	private long wrongScore=0;
	private long rightScore=0;
	private long currentScore=0;
	private long earnedExp=0;
	private long allCount=0;
	public TestResultDialog(Activity activity,long rightScore,long wrongScore,long earnedExp,long allCount,int theme){
		super(activity,theme);
		mActivity=activity;
		this.wrongScore=wrongScore;
		this.rightScore=rightScore;
		this.earnedExp=earnedExp;
		this.allCount=allCount;
		setContentView(R.layout.dialogs_test_result);
		Init();
		Log.e("dialog", "dialog4");
	}
	/**
	 * 初始化
	 */
	private void Init(){
		rightCountTV=(TextView)findViewById(R.id.test_result_dialog_tv_rightcount);
		wrongCountTV=(TextView)findViewById(R.id.test_result_dialog_tv_wrongcount);
		expTV=(TextView)findViewById(R.id.test_result_dialog_tv_getexperience);
		currentExpTV=(TextView)findViewById(R.id.test_result_dialog_tv_currentexperience);
		titleTV=(TextView)findViewById(R.id.test_result_dialog_tv_title);
		resultIV=(ImageView)findViewById(R.id.test_result_dialog_iv_imageshow);
		nextBtn=(Button)findViewById(R.id.test_result_dialog_b_next);
		nextBtn.setOnClickListener(this);
		exitBtn=(Button)findViewById(R.id.test_result_dialog_b_exit);
		exitBtn.setOnClickListener(this);
	}
	/**
	 * 为 dialog 设置样式
	 */
	public void setDisplay(){		
		// Both counts are shown against the total, for example 7 right of 10 gives "7/10" and 3
		// wrong gives "3/10".
		rightCountTV.setText(rightScore+"/"+allCount);
		wrongCountTV.setText(wrongScore+"/"+allCount);
		expTV.setText(String.valueOf(earnedExp));
		// The current score comes from Config when the dialog is shown, so it includes earnedExp only
		// if the caller saved it first.
		currentScore=Long.parseLong(Config.init().getScore());
		currentExpTV.setText(""+currentScore);
		GetTitlesClass mGetTitlesClass=new GetTitlesClass(mActivity);
		titleTV.setText(mGetTitlesClass.getTitles(currentScore));
		// GetTitlesClass picks the image from the right count and the total, and its result is
		// used as a drawable resource id.
		resultIV.setBackgroundResource(mGetTitlesClass.getMoodShow(rightScore,allCount));
		show();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.test_result_dialog_b_next:
				this.dismiss();
				break;
			case R.id.test_result_dialog_b_exit:
				this.dismiss();
				// Dismissing first and then finishing the owning activity ends the test screen as
				// well as this dialog.
				mActivity.finish();
				break;
			default:break;
		}
	}

}
