/*
 * Reads the display size through the WindowManager of the context held by Settings.
 */
package io.alvatix.sdk.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import io.alvatix.sdk.data.Settings;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The full screen size in pixels. */
    public static Point getScreenSize() {
        WindowManager manager = (WindowManager) Settings.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize counts the areas taken by system bars, so the result is the whole display.
        manager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
