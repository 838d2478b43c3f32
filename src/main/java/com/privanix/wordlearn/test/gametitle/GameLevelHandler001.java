package com.privanix.wordlearn.test.gametitle;

/*
 * 第一层筛选
 * 
 */
public class GameLevelHandler001 extends GameLevelHandler {
	
	@Override
    public void LevelRequest(long score) {
        // Scores 0 to 399 give levels 1 to 3; from 400 the request passes down the chain.
        if(score>=0 && score< 100) {
        	setLevel(1);
        } else if(score>=100 && score<250) {
        	setLevel(2);
        } else if(score>=250 && score<400) {
        	setLevel(3);
        } else if(score>=400) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(score);
            }
        }
    }

}
