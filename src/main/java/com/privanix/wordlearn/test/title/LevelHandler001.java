package com.privanix.wordlearn.test.title;

/*
 * 第一层筛选
 * 
 */
public class LevelHandler001 extends LevelHandler {
	
	@Override
    public void LevelRequest(long id) {
        // Scores 0 to 399 give levels 1 to 3; from 400 the request moves on.
        if(id>=0 && id< 100) {
        	setLevel(1);
        } else if(id>=100 && id<250) {
        	setLevel(2);
        } else if(id>=250 && id<400) {
        	setLevel(3);
        } else if(id>=400) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(id);
            }
        }
    }

}
