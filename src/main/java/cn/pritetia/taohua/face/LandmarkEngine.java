package cn.pritetia.taohua.face;

import android.util.SparseArray;

/**
 * Holds the faces found in the latest frame, by index. The renderers fill it and the face
 * filters and sticker loaders read it.
 */
public final class LandmarkEngine {

    private static final LandmarkEngine mInstance = new LandmarkEngine();

    private final SparseArray<OneFace> mFaceArrays = new SparseArray<>();
    private int mFaceSize;

    private LandmarkEngine() {
    }

    public static LandmarkEngine getInstance() {
        return mInstance;
    }

    public synchronized void setFaceSize(int faceSize) {
        mFaceSize = faceSize;
    }

    public synchronized int getFaceSize() {
        return mFaceSize;
    }

    public synchronized boolean hasFace() {
        return mFaceSize > 0;
    }

    /**
     * Returns the face at index, creating an empty one when there is none yet.
     */
    public synchronized OneFace getOneFace(int index) {
        OneFace oneFace = mFaceArrays.get(index);
        if (oneFace == null) {
            oneFace = new OneFace();
            mFaceArrays.put(index, oneFace);
        }
        return oneFace;
    }

    public synchronized void putOneFace(int index, OneFace oneFace) {
        mFaceArrays.put(index, oneFace);
    }
}
