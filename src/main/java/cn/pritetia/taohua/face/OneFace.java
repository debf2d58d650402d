/*
 * Holds one face's pose angles, age, gender and landmark list. It has a clone and two helpers that
 * copy arrays or SparseArrays of faces into new arrays of clones.
 */
package cn.pritetia.taohua.face;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.mediapipe.formats.proto.LandmarkProto;

import java.util.List;

public class OneFace {
    public float pitch;
    public float yaw;
    public float roll;
    public float age;
    public int gender;

    public List<LandmarkProto.NormalizedLandmark> landmarkList;

    @NonNull
    @Override
    protected OneFace clone() {
        OneFace face = new OneFace();
        face.pitch = pitch;
        face.yaw = yaw;
        face.roll = roll;
        face.age = age;
        face.gender = gender;
        // The copy is shallow: the clone and the original share the same landmark list.
        face.landmarkList = landmarkList;
        return face;
    }

    /**
     * Returns null for null input. Every element must be non-null, since clone is called on each
     * one.
     */
    public static OneFace[] arrayCopy(OneFace[] from) {
        if (from == null) {
            return null;
        }
        OneFace[] to = new OneFace[from.length];
        for (int i = 0; i < from.length; i++) {
            to[i] = from[i].clone();
        }
        return to;
    }

    public static OneFace[] arrayCopy(SparseArray<OneFace> from) {
        if (from == null) {
            return null;
        }
        OneFace[] to = new OneFace[from.size()];
        for (int i = 0; i < from.size(); i++) {
            // The clones follow the SparseArray's index order, and its integer keys are dropped
            // from the result.
            to[i] = from.valueAt(i).clone();
        }
        return to;
    }
}
