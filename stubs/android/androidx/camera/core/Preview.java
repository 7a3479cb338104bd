// Stand-in for CameraX's preview use case (a device, not served here).
package androidx.camera.core;

public class Preview {
    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
