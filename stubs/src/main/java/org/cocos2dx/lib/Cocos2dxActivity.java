/* Stand-in for the Cocos2d-x engine, which no registry serves: no real implementation, no GL view, native library or JS engine. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /** The activity last created. */
    public static Context getContext() {
        return sContext;
    }

    /** There is no GL thread here: runs the runnable at once. */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
