package com.privanix.wordlearn.test.gametitle;

/*
 * 第二层筛选
 * 
 */
public class GameLevelHandler002 extends GameLevelHandler {

    @Override
    public void LevelRequest(long score) {
        // Scores 400 to 599 give levels 4 to 6; scores from 700 pass to the next handler.
        if(score>=400 && score< 450) {
        	setLevel(4);
        } else if(score>=450 && score< 500) {
        	setLevel(5);
        } else if(score>=500 && score< 600) {
        	setLevel(6);
        } else if(score >= 700) {
            if(mLevelHandler != null) {
                mLevelHandler.LevelRequest(score);
            }
        }
    }
}
