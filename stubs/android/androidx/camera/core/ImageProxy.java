// Stand-in for CameraX's frame (a device, not served here): the frame's bitmap, never rotated.
package androidx.camera.core;

import android.graphics.Bitmap;

public class ImageProxy {
    public interface ImageInfo {
        int getRotationDegrees();
    }

    private final Bitmap image;

    public ImageProxy(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public ImageInfo getImageInfo() {
        return () -> 0;
    }

    public void close() {
    }
}
