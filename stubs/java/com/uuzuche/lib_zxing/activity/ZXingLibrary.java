// Stand-in for lib_zxing's com.uuzuche.lib_zxing.activity.ZXingLibrary (a QR scanning library
// served by no registry). Only the member the app calls: initDisplayOpinion keeps the screen's
// size and density, which the real library sizes its camera preview with.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ZXingLibrary {

    static int screenWidthPx;
    static int screenHeightPx;
    static float density;

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
        density = metrics.density;
    }
}
