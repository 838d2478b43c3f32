/*
 * Last handler, which never forwards: 30000–39999 gives 13, 40000–49999 gives 14, and any score
 * from 50000 gives 15.
 */
package com.privanix.wordlearn.test.title;

/*
 * 第五层筛选
 * 
 */
public class LevelHandler005 extends LevelHandler {

    @Override
    public void LevelRequest(long score) {
        if(score>=30000 && score<40000) {
        	setLevel(13);
        } else if(score>=40000 && score<50000) {
        	setLevel(14);
        } else if(score >= 50000) {
        	setLevel(15);
        }
    }
}
