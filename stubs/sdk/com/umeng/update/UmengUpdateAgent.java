// Stand-in for Umeng's update check UmengUpdateAgent: there is no update service, so it finds no
// update and shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void forceUpdate(Context context) {
    }
}
