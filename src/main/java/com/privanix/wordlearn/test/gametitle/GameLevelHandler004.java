/*
 * Fourth handler of the gametitle chain. A matching band is stored on this handler with setLevel,
 * and a score of 3300 or more is handed on to mLevelHandler when one is attached.
 */
package com.privanix.wordlearn.test.gametitle;

/*
 * 第四层筛选
 * 
 */
public class GameLevelHandler004 extends GameLevelHandler {

    @Override
    public void LevelRequest(long score) {
        // Levels 10 to 12 cover 1800–2099, 2400–2699 and 3000–3299; scores from 3300 pass on.
        if(score>=1800 && score<2100) {
        	setLevel(10);
        } else if(score>=2400 && score<2700) {
        	setLevel(11);
        } else if(score>=3000 && score<3300) {
        	setLevel(12);
        } else if(score >= 3300) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(score);
            }
        }
    }
}
