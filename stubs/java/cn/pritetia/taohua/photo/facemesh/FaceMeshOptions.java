// Stand-in for the MediaPipe Face Mesh solution's options (MediaPipe's Java solution API, repackaged
// into the app; no MediaPipe artifact is served here). It holds the settings the screens choose; the
// stand-in model (FaceMesh) finds no face whatever they are.
package cn.pritetia.taohua.photo.facemesh;

public class FaceMeshOptions {
    private final boolean staticImageMode;
    private final int maxNumFaces;
    private final boolean refineLandmarks;
    private final boolean runOnGpu;

    private FaceMeshOptions(Builder builder) {
        staticImageMode = builder.staticImageMode;
        maxNumFaces = builder.maxNumFaces;
        refineLandmarks = builder.refineLandmarks;
        runOnGpu = builder.runOnGpu;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean staticImageMode;
        private int maxNumFaces = 1;
        private boolean refineLandmarks;
        private boolean runOnGpu;

        public Builder setStaticImageMode(boolean staticImageMode) {
            this.staticImageMode = staticImageMode;
            return this;
        }

        public Builder setMaxNumFaces(int maxNumFaces) {
            this.maxNumFaces = maxNumFaces;
            return this;
        }

        public Builder setRefineLandmarks(boolean refineLandmarks) {
            this.refineLandmarks = refineLandmarks;
            return this;
        }

        public Builder setRunOnGpu(boolean runOnGpu) {
            this.runOnGpu = runOnGpu;
            return this;
        }

        public FaceMeshOptions build() {
            return new FaceMeshOptions(this);
        }
    }
}
