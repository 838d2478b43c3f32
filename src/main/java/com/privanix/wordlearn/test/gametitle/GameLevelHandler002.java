package com.privanix.wordlearn.test.gametitle;

/*
 * 第二层筛选
 * 
 */
public class GameLevelHandler002 extends GameLevelHandler {

    @Override
    public void LevelRequest(long id) {
        // Ids 400 to 599 give levels 4 to 6; ids from 700 pass to the next handler.
        if(id>=400 && id< 450) {
        	setLevel(4);
        } else if(id>=450 && id< 500) {
        	setLevel(5);
        } else if(id>=500 && id< 600) {
        	setLevel(6);
        } else if(id >= 700) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(id);
            }
        }
    }
}
