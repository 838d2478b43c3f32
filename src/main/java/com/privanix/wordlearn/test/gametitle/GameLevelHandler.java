package com.privanix.wordlearn.test.gametitle;

import com.privanix.wordlearn.test.title.LevelHandler;

/**
 * The same handler chain as LevelHandler, under the name the game levels use.
 */
public abstract class GameLevelHandler extends LevelHandler {
}
