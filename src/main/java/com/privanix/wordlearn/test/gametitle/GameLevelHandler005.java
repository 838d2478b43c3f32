package com.privanix.wordlearn.test.gametitle;

/*
 * 第五层筛选
 * 
 */
public class GameLevelHandler005 extends GameLevelHandler {

    @Override
    public void LevelRequest(long id) {
        // Last handler: it never forwards, and every id from 5500 upward gets level 15.
        if(id>=3300 && id<3800) {
        	setLevel(13);
        } else if(id>=4300 && id<4800) {
        	setLevel(14);
        } else if(id >= 5500) {
        	setLevel(15);
        }
    }
}
