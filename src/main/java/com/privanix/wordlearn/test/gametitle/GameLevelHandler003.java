package com.privanix.wordlearn.test.gametitle;

/*
 * 第三层筛选
 * 
 */
public class GameLevelHandler003 extends GameLevelHandler {

    @Override
    public void LevelRequest(long id) {
        // Levels 7 to 9 cover 800–899, 1000–1199 and 1400–1599; ids from 1800 pass on.
        if(id>=800 && id<900) {
        	setLevel(7);
        } else if(id>=1000 && id<1200) {
        	setLevel(8);
        } else if(id>=1400 && id<1600) {
        	setLevel(9);
        } else if(id >= 1800) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(id);
            }
        }
    }
}
