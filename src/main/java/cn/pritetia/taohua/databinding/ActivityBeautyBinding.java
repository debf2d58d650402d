/*
 * Exposes the nine views of the activity_beauty layout, whose root is a ConstraintLayout, as typed
 * non-null fields. These include image and button controls, two FrameLayouts, a RecyclerView and a
 * CameraMeasureFrameLayout. Both inflate overloads feed the inflated root to bind, which finds
 * each view by id in a fixed order. It builds the binding only when all nine are present. The
 * first id that cannot be found stops the search and is reported in a NullPointerException, so one
 * missing view makes the whole binding fail.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.photo.CameraMeasureFrameLayout;

public final class ActivityBeautyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout beautyBtn;

  /**
   * A ConstraintLayout nested inside the layout; it is held separately from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final ImageView changeCamera;

  @NonNull
  public final FrameLayout fragmentBottomContainer;

  /**
   * Typed as CameraMeasureFrameLayout, so a plain FrameLayout with this id would fail the typed
   * assignment in bind.
   */
  @NonNull
  public final CameraMeasureFrameLayout layoutCameraPreview;

  @NonNull
  public final FrameLayout previewDisplayLayout;

  @NonNull
  public final RecyclerView ratioRV;

  @NonNull
  public final Button takePhoto;

  /**
   * Private; bind calls it only after all nine lookups have returned non-null.
   */
  private ActivityBeautyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout beautyBtn, @NonNull ConstraintLayout btnGroup,
      @NonNull ImageView changeCamera, @NonNull FrameLayout fragmentBottomContainer,
      @NonNull CameraMeasureFrameLayout layoutCameraPreview,
      @NonNull FrameLayout previewDisplayLayout, @NonNull RecyclerView ratioRV,
      @NonNull Button takePhoto) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.beautyBtn = beautyBtn;
    this.btnGroup = btnGroup;
    this.changeCamera = changeCamera;
    this.fragmentBottomContainer = fragmentBottomContainer;
    this.layoutCameraPreview = layoutCameraPreview;
    this.previewDisplayLayout = previewDisplayLayout;
    this.ratioRV = ratioRV;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the ConstraintLayout root rather than the parent,
    // and bind relies on receiving that root.
    View root = inflater.inflate(R.layout.activity_beauty, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeautyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id tracks the lookup in progress, so after a break it names the missing view. For example,
    // if the first five ids resolve but layout_camera_preview does not, the message names
    // layout_camera_preview, and preview_display_layout, ratioRV and takePhoto are not searched.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.beauty_btn;
      LinearLayout beautyBtn = ViewBindings.findChildViewById(rootView, id);
      if (beautyBtn == null) {
        break missingId;
      }

      id = R.id.btnGroup;
      ConstraintLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.changeCamera;
      ImageView changeCamera = ViewBindings.findChildViewById(rootView, id);
      if (changeCamera == null) {
        break missingId;
      }

      id = R.id.fragment_bottom_container;
      FrameLayout fragmentBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.layout_camera_preview;
      // The found view is assigned to a CameraMeasureFrameLayout variable, so a view of another
      // type under this id throws ClassCastException rather than a NullPointerException.
      CameraMeasureFrameLayout layoutCameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraPreview == null) {
        break missingId;
      }

      id = R.id.preview_display_layout;
      FrameLayout previewDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewDisplayLayout == null) {
        break missingId;
      }

      id = R.id.ratioRV;
      RecyclerView ratioRV = ViewBindings.findChildViewById(rootView, id);
      if (ratioRV == null) {
        break missingId;
      }

      id = R.id.takePhoto;
      Button takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout root; the nested btnGroup is a separate lookup and
      // does not satisfy this requirement.
      return new ActivityBeautyBinding((ConstraintLayout) rootView, backBtn, beautyBtn, btnGroup,
          changeCamera, fragmentBottomContainer, layoutCameraPreview, previewDisplayLayout, ratioRV,
          takePhoto);
    }
    // Reached only by a break, with id holding the first unresolved view, whose full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
