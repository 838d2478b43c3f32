package com.privanix.wordlearn.test.title;

/*
 * 第四层筛选
 * 
 */
public class LevelHandler004 extends LevelHandler {

    @Override
    public void LevelRequest(long id) {
        // Scores 6400 to 29999 give levels 10 to 12; from 30000 the request moves on.
        if(id>=6400 && id<12000) {
        	setLevel(10);
        } else if(id>=12000 && id<20000) {
        	setLevel(11);
        } else if(id>=20000 && id<30000) {
        	setLevel(12);
        } else if(id >= 30000) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(id);
            }
        }
    }
}
