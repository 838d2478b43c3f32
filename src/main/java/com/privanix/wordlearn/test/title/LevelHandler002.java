package com.privanix.wordlearn.test.title;

/*
 * 第二层筛选
 * 
 */
public class LevelHandler002 extends LevelHandler {

    @Override
    public void LevelRequest(long id) {
        // Scores 400 to 1499 give levels 4 to 6; from 1500 the request moves on.
        if(id>=400 && id< 600) {
        	setLevel(4);
        } else if(id>=600 && id< 900) {
        	setLevel(5);
        } else if(id>=900 && id< 1500) {
        	setLevel(6);
        } else if(id >= 1500) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(id);
            }
        }
    }
}
