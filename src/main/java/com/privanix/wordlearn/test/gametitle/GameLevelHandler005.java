package com.privanix.wordlearn.test.gametitle;

/*
 * 第五层筛选
 * 
 */
public class GameLevelHandler005 extends GameLevelHandler {

    @Override
    public void LevelRequest(long score) {
        // Last handler: it never forwards, and every score from 5500 upward gets level 15.
        if(score>=3300 && score<3800) {
        	setLevel(13);
        } else if(score>=4300 && score<4800) {
        	setLevel(14);
        } else if(score >= 5500) {
        	setLevel(15);
        }
    }
}
