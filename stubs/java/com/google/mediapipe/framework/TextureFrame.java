// Stand-in for MediaPipe's com.google.mediapipe.framework.TextureFrame (no MediaPipe artifact is served
// here): a GL texture holding one camera frame. Only the members the app reads. No camera here delivers
// a frame (see CameraInput), so nothing in the app creates one.
package com.google.mediapipe.framework;

public interface TextureFrame {
    /** The GL_TEXTURE_2D texture name holding the frame. */
    int getTextureName();

    int getWidth();

    int getHeight();
}
