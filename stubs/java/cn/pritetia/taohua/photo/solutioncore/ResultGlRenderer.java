// Stand-in for MediaPipe's ResultGlRenderer (MediaPipe's Java solution API, repackaged into the app; no
// MediaPipe artifact is served here): the app's drawing of a solution result, called by
// SolutionGlSurfaceView on its GL thread.
package cn.pritetia.taohua.photo.solutioncore;

public interface ResultGlRenderer<T> {
    /** Called once the GL surface is created, before the first renderResult. */
    void setupRendering();

    /**
     * Draws one result. projectionMatrix (4x4, column-major) maps normalized image coordinates
     * (0..1, y pointing down) to clip space.
     */
    void renderResult(T result, float[] projectionMatrix);
}
