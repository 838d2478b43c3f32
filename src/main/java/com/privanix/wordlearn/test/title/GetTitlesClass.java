/*
 * Turns a cumulative score into a title string, and a test result into a mood drawable, using
 * resources read through the Context given to the constructor. getTitles builds a fresh
 * five-handler chain on every call, sends the score to the first handler, and maps the level found
 * along the chain (1 to 15) onto the matching title string.
 */
package com.privanix.wordlearn.test.title;

import android.content.Context;

import com.privanix.wordlearn.R;

public class GetTitlesClass {
	Context mContext;

	public GetTitlesClass(Context context) {
		mContext = context;

	}

	public String getTitles(long score) {
		// 生成第一层过滤对象
		LevelHandler h1 = new LevelHandler001();
		// 生成第二层过滤对象
		LevelHandler h2 = new LevelHandler002();
		// 生成第三层过滤对象
		LevelHandler h3 = new LevelHandler003();
		// 生成第四层过滤对象
		LevelHandler h4 = new LevelHandler004();
		// 生成第五层过滤对象
		LevelHandler h5 = new LevelHandler005();
		// The links run from 001 to 005, and each handler forwards only scores above its own
		// bands, so a request walks along the chain until one handler sets its level.
		h1.setLevelHandler(h2);
		h2.setLevelHandler(h3);
		h3.setLevelHandler(h4);
		h4.setLevelHandler(h5);
		h1.LevelRequest(score);

		String levelString;
		// Asking the head returns the first nonzero level along the chain. For example, 2000
		// passes h1 and h2, and h3 sets 7, so title007 is chosen.
		switch (h1.getLevel()) {
		case 1:
			levelString = mContext.getString(R.string.title001);
			break;
		case 2:
			levelString = mContext.getString(R.string.title002);
			break;
		case 3:
			levelString = mContext.getString(R.string.title003);
			break;
		case 4:
			levelString = mContext.getString(R.string.title004);
			break;
		case 5:
			levelString = mContext.getString(R.string.title005);
			break;
		case 6:
			levelString = mContext.getString(R.string.title006);
			break;
		case 7:
			levelString = mContext.getString(R.string.title007);
			break;
		case 8:
			levelString = mContext.getString(R.string.title008);
			break;
		case 9:
			levelString = mContext.getString(R.string.title009);
			break;
		case 10:
			levelString = mContext.getString(R.string.title010);
			break;
		case 11:
			levelString = mContext.getString(R.string.title011);
			break;
		case 12:
			levelString = mContext.getString(R.string.title012);
			break;
		case 13:
			levelString = mContext.getString(R.string.title013);
			break;
		case 14:
			levelString = mContext.getString(R.string.title014);
			break;
		case 15:
			levelString = mContext.getString(R.string.title015);
			break;
		default:
			levelString = mContext.getString(R.string.title_default);
		}
		return levelString;
	}

	/**
	 * The score is a percentage rounded down, so 7 right out of 20 gives 35 and mood 002. A zero
	 * word count divides by 1, and any result outside 0 to 100 keeps mood 001.
	 */
	public int getMoodShow(long rightScore, long allWordCount) {
		// 获取显示的表情
		long score = (100 * rightScore)
				/ (allWordCount == 0 ? 1 : allWordCount);
		int drawableId = R.drawable.test_result_mood_001;
		if (score >= 0 && score < 30) {
			drawableId = R.drawable.test_result_mood_001;
		} else if (score >= 30 && score < 50) {
			drawableId = R.drawable.test_result_mood_002;
		} else if (score >= 50 && score < 60) {
			drawableId = R.drawable.test_result_mood_003;
		} else if (score >= 60 && score < 80) {
			drawableId = R.drawable.test_result_mood_004;
		} else if (score >= 80 && score < 90) {
			drawableId = R.drawable.test_result_mood_005;
		} else if (score >= 90 && score <= 100) {
			drawableId = R.drawable.test_result_mood_006;
		}
		return drawableId;
	}

	public static void main(String[] args) {
		GetTitlesClass t = new GetTitlesClass(null);
		t.getTitles(0);

	}
}
