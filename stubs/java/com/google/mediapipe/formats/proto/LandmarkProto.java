// Stand-in for MediaPipe's generated protobuf class com.google.mediapipe.formats.proto.LandmarkProto (no
// MediaPipe artifact is served here), with only the members the app reads. The stand-in face-landmark
// model (cn.pritetia.taohua.photo.facemesh.FaceMesh) finds no face, so it makes no landmarks.
package com.google.mediapipe.formats.proto;

import java.util.List;

public final class LandmarkProto {
    private LandmarkProto() {}

    /** One landmark; x and y are normalized to the image width and height (0..1), z is relative depth. */
    public static final class NormalizedLandmark {
        private final float x;
        private final float y;
        private final float z;

        private NormalizedLandmark(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }
    }

    /** The landmarks of one face. */
    public static final class NormalizedLandmarkList {
        private final List<NormalizedLandmark> landmark;

        private NormalizedLandmarkList(List<NormalizedLandmark> landmark) {
            this.landmark = landmark;
        }

        public List<NormalizedLandmark> getLandmarkList() {
            return landmark;
        }
    }
}
