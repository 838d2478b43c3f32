/*
 * Fourth handler: levels 10, 11 and 12 cover 6400–11999, 12000–19999 and 20000–29999; from 30000
 * the score goes to the next handler if one is set.
 */
package com.privanix.wordlearn.test.title;

/*
 * 第四层筛选
 * 
 */
public class LevelHandler004 extends LevelHandler {

    @Override
    public void LevelRequest(long score) {
        if(score>=6400 && score<12000) {
        	setLevel(10);
        } else if(score>=12000 && score<20000) {
        	setLevel(11);
        } else if(score>=20000 && score<30000) {
        	setLevel(12);
        } else if(score >= 30000) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(score);
            }
        }
    }
}
