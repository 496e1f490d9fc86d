/*
 * Loads the bundled font files from the app's assets through a shared map, so each file is read at
 * most once. Two accessors name the regular and bold files, and getTypeface and defaultTypeface
 * pick bold and regular in turn.
 */
package com.zenravik.car.util;

import android.graphics.Typeface;

import com.zenravik.car.base.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供用来获取Typeface的工具类
 * 
 */
public class FontUtils {

    private static final Map<String, Typeface> fontCache = new HashMap<String, Typeface>();

    private static Typeface loadTypeface(String fileName) {
        // Locking the map makes the check and the put one step, so two threads cannot both load
        // the same file. App.instance must be set before the first call.
        synchronized (fontCache) {
            if (!fontCache.containsKey(fileName)) {
                Typeface tf = Typeface.createFromAsset(App.instance.getAssets(), fileName);
                fontCache.put(fileName, tf);
            }
            return fontCache.get(fileName);
        }
    }

    public static Typeface getRobotoRegular() {
        return loadTypeface("fonts/Roboto-Regular.ttf");
    }

    public static Typeface getRobotoBold() {
        return loadTypeface("fonts/Roboto-Bold.ttf");
    }

    /**
     * The title typeface.
     */
    public static Typeface getTypeface() {
        return getRobotoBold();
    }

    public static Typeface defaultTypeface() {
        return getRobotoRegular();
    }

}
