/*
 * Third handler: levels 7, 8 and 9 cover 1500–2399, 2400–4799 and 4800–6399; from 6400 the score
 * goes to the next handler if one is set.
 */
package com.privanix.wordlearn.test.title;

/*
 * 第三层筛选
 * 
 */
public class LevelHandler003 extends LevelHandler {

    @Override
    public void LevelRequest(long score) {
        if(score >= 1500 && score<2400) {
        	setLevel(7);
        } else if(score>=2400 && score<4800) {
        	setLevel(8);
        } else if(score>=4800 && score<6400) {
        	setLevel(9);
        } else if(score >= 6400) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(score);
            }
        }
    }
}
