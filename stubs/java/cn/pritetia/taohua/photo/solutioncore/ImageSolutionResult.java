// Stand-in for MediaPipe's ImageSolutionResult (MediaPipe's Java solution API, repackaged into the
// app; no MediaPipe artifact is served here): a solution's result together with the camera frame it was
// computed from, which SolutionGlSurfaceView draws when asked to render the input image.
package cn.pritetia.taohua.photo.solutioncore;

import com.google.mediapipe.framework.TextureFrame;

public class ImageSolutionResult {
    private final TextureFrame inputTextureFrame;

    /** inputTextureFrame is null when the input was a Bitmap. */
    protected ImageSolutionResult(TextureFrame inputTextureFrame) {
        this.inputTextureFrame = inputTextureFrame;
    }

    TextureFrame inputTextureFrame() {
        return inputTextureFrame;
    }
}
