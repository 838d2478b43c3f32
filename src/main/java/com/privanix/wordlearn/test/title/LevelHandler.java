/*
 * Base of the title level chain: each handler can store its own level and holds the next handler
 * to delegate to.
 */
package com.privanix.wordlearn.test.title;

public abstract class LevelHandler {
    // 持有下一个处理请求的对象
    public LevelHandler mLevelHandler;
    // 取得自己的处理级别
    private int level = 0;
	public int getLevel() {
		if(level != 0) {
			return this.level;
		} else {
			// A level of 0 means this handler set nothing, so the query moves on to the next
			// handler.
			return this.mLevelHandler.getLevel();
		}
	}

	public void setLevel(int level) {
		this.level = level;
	}
    // 设置下一个处理级别
    public void setLevelHandler(LevelHandler l) {
        this.mLevelHandler = l;
    }
    // 处理级别请求
    public abstract void LevelRequest(long score);
    
}
