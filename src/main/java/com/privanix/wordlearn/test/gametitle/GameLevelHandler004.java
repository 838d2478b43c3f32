package com.privanix.wordlearn.test.gametitle;

/*
 * 第四层筛选
 * 
 */
public class GameLevelHandler004 extends GameLevelHandler {

    @Override
    public void LevelRequest(long id) {
        // Levels 10 to 12 cover 1800–2099, 2400–2699 and 3000–3299; ids from 3300 pass on.
        if(id>=1800 && id<2100) {
        	setLevel(10);
        } else if(id>=2400 && id<2700) {
        	setLevel(11);
        } else if(id>=3000 && id<3300) {
        	setLevel(12);
        } else if(id >= 3300) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(id);
            }
        }
    }
}
