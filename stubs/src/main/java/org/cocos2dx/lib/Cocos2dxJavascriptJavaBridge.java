/* Stand-in for the Cocos2d-x engine, which no registry serves: no real implementation, no GL view, native library or JS engine. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /** Logs the script that the game's scripts would receive. */
    public static void evalString(String script) {
        // Unlike Cocos2d-x, nothing is evaluated.
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
