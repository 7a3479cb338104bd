// Stand-in for CameraX's camera provider (a device, not served here). The camera's frame is the
// image file named by the system property "camerax.frame": binding hands it to each analyzer.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class ProcessCameraProvider {
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(new ProcessCameraProvider());
    }

    public void bindToLifecycle(Context owner, CameraSelector selector, Object... useCases) {
        String frame = System.getProperty("camerax.frame");
        Bitmap bitmap = frame == null ? null : BitmapFactory.decodeFile(frame);
        if (bitmap == null) return;
        for (Object useCase : useCases) {
            if (useCase instanceof ImageAnalysis) ((ImageAnalysis) useCase).deliver(new ImageProxy(bitmap));
        }
    }

    public void unbindAll() {
    }
}
