/*
 * Flashes an image saying whether an answer was right (isRight 1) or wrong (isRight 2), and any
 * touch on the dialog dismisses it. For any other isRight value, setDisplay leaves the image
 * unchanged but still shows the dialog.
 */
package com.privanix.wordlearn.test.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privanix.wordlearn.R;

public class TestRightDialog extends Dialog{
	private Activity mActivity;
	/**
	 * The default of 1 is always replaced by the constructor argument.
	 */
	private int isRight=1;
	private ImageView rightIV;
	/**
	 * isRight 1表示正确，2表示错误
	 * @param activity
	 * @param isRight
	 * @param theme
	 */
	public TestRightDialog(Activity activity,int isRight,int theme){
		super(activity,theme);
		mActivity=activity;
		this.isRight=isRight;
		setContentView(R.layout.dialogs_test_result_isright);
		Init();
		Log.e("dialog", "dialog4");
	}
	/**
	 * 初始化
	 */
	private void Init(){
		rightIV=(ImageView)findViewById(R.id.test_result_isright_dialog_iv_imageshow);
	}
	/**
	 * 为 dialog 设置样式
	 * 正确 1
	 * 错误 2
	 */
	public void setDisplay(){		
		switch(isRight){
		case 1:
			rightIV.setBackgroundResource(R.drawable.test_quick_right);
			break;
		case 2:
			rightIV.setBackgroundResource(R.drawable.test_quick_wrong);
			break;
		default:break;
		}
		show();	
	}
	/**
	 * 无该句代码无法dialog无法正确针对  touch 事件使用 touch dismiss
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Dismisses before passing the event on, so a touch anywhere closes the dialog whatever
		// super returns.
		this.dismiss();
		return super.onTouchEvent(event);
	}

}
