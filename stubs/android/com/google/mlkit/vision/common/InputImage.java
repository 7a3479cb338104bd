// Stand-in for ML Kit's input image (not served here): the camera frame's bitmap.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    public final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static InputImage fromMediaImage(Bitmap image, int rotationDegrees) {
        return new InputImage(image);
    }
}
