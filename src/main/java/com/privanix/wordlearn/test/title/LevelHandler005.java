package com.privanix.wordlearn.test.title;

/*
 * 第五层筛选
 * 
 */
public class LevelHandler005 extends LevelHandler {

    @Override
    public void LevelRequest(long id) {
        // Last handler: it never forwards, and every score from 50000 upward is level 15.
        if(id>=30000 && id<40000) {
        	setLevel(13);
        } else if(id>=40000 && id<50000) {
        	setLevel(14);
        } else if(id >= 50000) {
        	setLevel(15);
        }
    }
}
