package com.privanix.wordlearn.test.title;

/*
 * 第三层筛选
 * 
 */
public class LevelHandler003 extends LevelHandler {

    @Override
    public void LevelRequest(long id) {
        // Scores 1500 to 6399 give levels 7 to 9; from 6400 the request moves on.
        if(id >= 1500 && id<2400) {
        	setLevel(7);
        } else if(id>=2400 && id<4800) {
        	setLevel(8);
        } else if(id>=4800 && id<6400) {
        	setLevel(9);
        } else if(id >= 6400) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(id);
            }
        }
    }
}
