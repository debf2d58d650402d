// Stand-in for the MediaPipe Face Mesh solution's result (MediaPipe's Java solution API, repackaged
// into the app; no MediaPipe artifact is served here): the landmarks of each face found in one input
// image, together with that image. The stand-in model finds no face, so the list is always empty.
package cn.pritetia.taohua.photo.facemesh;

import cn.pritetia.taohua.photo.solutioncore.ImageSolutionResult;

import com.google.mediapipe.formats.proto.LandmarkProto;
import com.google.mediapipe.framework.TextureFrame;

import java.util.List;

public class FaceMeshResult extends ImageSolutionResult {
    private final List<LandmarkProto.NormalizedLandmarkList> multiFaceLandmarks;

    FaceMeshResult(List<LandmarkProto.NormalizedLandmarkList> multiFaceLandmarks, TextureFrame inputTextureFrame) {
        super(inputTextureFrame);
        this.multiFaceLandmarks = multiFaceLandmarks;
    }

    public List<LandmarkProto.NormalizedLandmarkList> multiFaceLandmarks() {
        return multiFaceLandmarks;
    }
}
