/*
 * Binds the index_image_camera layout, a LinearLayout root holding two LinearLayout groups found
 * by ll_camera_group and ll_image_group. Callers either inflate the layout, optionally attaching
 * it to a parent, or pass an existing root to bind. Both paths end in bind, which finds the two
 * groups and wraps them together with the root.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

/**
 * A view binding class for the layout resource index_image_camera.xml
 */
public final class IndexImageCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCameraGroup;

  @NonNull
  public final LinearLayout llImageGroup;

  private IndexImageCameraBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCameraGroup, @NonNull LinearLayout llImageGroup) {
    this.rootView = rootView;
    this.llCameraGroup = llCameraGroup;
    this.llImageGroup = llImageGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexImageCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and attachToParent
    // false keeps the null parent from being used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexImageCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.index_image_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexImageCameraBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception below can report which of the two ids was absent; if
    // ll_camera_group is missing, ll_image_group is never looked up.
    int id;
    missingId: {
      id = R.id.ll_camera_group;
      LinearLayout llCameraGroup = ViewBindings.findChildViewById(rootView, id);
      if (llCameraGroup == null) {
        break missingId;
      }

      id = R.id.ll_image_group;
      LinearLayout llImageGroup = ViewBindings.findChildViewById(rootView, id);
      if (llImageGroup == null) {
        break missingId;
      }

      return new IndexImageCameraBinding((LinearLayout) rootView, llCameraGroup, llImageGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
