/* Stand-in for the game's C++ code (Cocos2d-x): an empty native library, built as libMyGame,
 * so that AppActivity's System.loadLibrary("MyGame") finds a library to load. */
