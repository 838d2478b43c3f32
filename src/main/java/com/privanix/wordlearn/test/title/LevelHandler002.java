/*
 * Second handler: levels 4, 5 and 6 cover 400–599, 600–899 and 900–1499; from 1500 the score goes
 * to the next handler if one is set.
 */
package com.privanix.wordlearn.test.title;

/*
 * 第二层筛选
 * 
 */
public class LevelHandler002 extends LevelHandler {

    @Override
    public void LevelRequest(long score) {
        if(score>=400 && score< 600) {
        	setLevel(4);
        } else if(score>=600 && score< 900) {
        	setLevel(5);
        } else if(score>=900 && score< 1500) {
        	setLevel(6);
        } else if(score >= 1500) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(score);
            }
        }
    }
}
