// Stand-in for CameraX's analysis use case (a device, not served here): frames go to the analyzer
// on its executor.
package androidx.camera.core;

import java.util.concurrent.Executor;

public class ImageAnalysis {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void deliver(ImageProxy image) {
        if (analyzer != null) executor.execute(() -> analyzer.analyze(image));
    }

    public static class Builder {
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
