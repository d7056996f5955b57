/*
 * Converts screen width from pixels to dp by dividing by density; for example, 1080 px at density
 * 3.0 gives 360 dp.
 */
package com.solnevik.cn.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels / displayMetrics.density;
    }
}
