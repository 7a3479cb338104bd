// Stand-in for ML Kit's barcode scanner (not served here): hands the image on to ZXing.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.List;

public class BarcodeScanner {
    public Task<List<Barcode>> process(InputImage image) {
        Bitmap bitmap = image.bitmap;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        try {
            // Decodes at once with ZXing and reports at most one code, unlike ML Kit, which works
            // asynchronously and can report every barcode found.
            return new Task<>(Collections.singletonList(new Barcode(new MultiFormatReader().decode(binary).getText())), null);
        } catch (NotFoundException e) {
            return new Task<>(Collections.emptyList(), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    // ZXing holds nothing to release
    public void close() {
    }
}
