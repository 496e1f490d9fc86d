// Stand-in for lib_zxing's com.uuzuche.lib_zxing.activity.CaptureFragment (a QR scanning library
// served by no registry). The camera is a device this host has not got, so the picture the camera
// would see is an image file: the path named by the system property "lib_zxing.camera.image". Each
// time the fragment resumes it reads that picture and decodes it for real with zxing core, handing
// the text to AnalyzeCallback.onAnalyzeSuccess, or calling onAnalyzeFailed when the picture holds
// no code. With no picture set it waits, as a camera that sees no code does. It shows the layout
// given by CodeUtils.setFragmentArgs. Only the members the app calls.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

public class CaptureFragment extends Fragment {

    public static final String CAMERA_IMAGE_PROPERTY = "lib_zxing.camera.image";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CodeUtils.AnalyzeCallback analyzeCallback;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            String path = System.getProperty(CAMERA_IMAGE_PROPERTY);
            Bitmap picture = path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
            if (picture == null || analyzeCallback == null) {
                return;
            }
            String result = CodeUtils.decode(picture);
            if (result != null) {
                analyzeCallback.onAnalyzeSuccess(picture, result);
            } else {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID, 0);
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(scan);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(scan);
        super.onPause();
    }
}
