/*
 * Third handler of the gametitle level chain. A score in one of its bands is stored on this
 * handler through setLevel, and a higher score is handed to the handler held in mLevelHandler.
 */
package com.privanix.wordlearn.test.gametitle;

/*
 * 第三层筛选
 * 
 */
public class GameLevelHandler003 extends GameLevelHandler {

    @Override
    public void LevelRequest(long score) {
        // Levels 7 to 9 cover 800–899, 1000–1199 and 1400–1599; scores from 1800 pass on.
        if(score>=800 && score<900) {
        	setLevel(7);
        } else if(score>=1000 && score<1200) {
        	setLevel(8);
        } else if(score>=1400 && score<1600) {
        	setLevel(9);
        } else if(score >= 1800) {
            // Without a successor the request stops here and no level is set.
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(score);
            }
        }
    }
}
