// Stand-in for the Cocos2d-x engine's helper: hands out the activity that Cocos2dxActivity keeps.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }
}
