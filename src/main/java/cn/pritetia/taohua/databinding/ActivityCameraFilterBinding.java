/*
 * Holds typed, non-null references to the views of the activity_camera_filter layout, so callers
 * skip id lookups and casts. inflate builds the view tree and hands its root to bind, and bind can
 * also be called on a tree that already exists. bind resolves twelve child ids in a fixed order
 * and either returns a fully populated binding or throws for the first id it cannot find.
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

/**
 * Immutable once built; the private constructor leaves bind as the only way to create one.
 */
public final class ActivityCameraFilterBinding implements ViewBinding {
  /**
   * The root passed to bind and cast to ConstraintLayout there; every public field is a view found
   * beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adjustBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout beautyBtn;

  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final ImageView changeCamera;

  @NonNull
  public final LinearLayout filterBtn;

  @NonNull
  public final FrameLayout fragmentBottomContainer;

  @NonNull
  public final CameraMeasureFrameLayout layoutCameraPreview;

  @NonNull
  public final LinearLayout lightBtn;

  @NonNull
  public final FrameLayout previewDisplayLayout;

  @NonNull
  public final RecyclerView ratioRV;

  @NonNull
  public final Button takePhoto;

  /**
   * Stores references without checks, because bind passes only views it has already verified as
   * non-null.
   */
  private ActivityCameraFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adjustBtn, @NonNull ImageView backBtn, @NonNull LinearLayout beautyBtn,
      @NonNull ConstraintLayout btnGroup, @NonNull ImageView changeCamera,
      @NonNull LinearLayout filterBtn, @NonNull FrameLayout fragmentBottomContainer,
      @NonNull CameraMeasureFrameLayout layoutCameraPreview, @NonNull LinearLayout lightBtn,
      @NonNull FrameLayout previewDisplayLayout, @NonNull RecyclerView ratioRV,
      @NonNull Button takePhoto) {
    this.rootView = rootView;
    this.adjustBtn = adjustBtn;
    this.backBtn = backBtn;
    this.beautyBtn = beautyBtn;
    this.btnGroup = btnGroup;
    this.changeCamera = changeCamera;
    this.filterBtn = filterBtn;
    this.fragmentBottomContainer = fragmentBottomContainer;
    this.layoutCameraPreview = layoutCameraPreview;
    this.lightBtn = lightBtn;
    this.previewDisplayLayout = previewDisplayLayout;
    this.ratioRV = ratioRV;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout params against, and
   * the view is left unattached.
   */
  @NonNull
  public static ActivityCameraFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true and parent is null, the call reaches parent.addView and throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityCameraFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root; attaching is
    // always done separately by addView below.
    View root = inflater.inflate(R.layout.activity_camera_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches under rootView and casts the result to the field's type, so a view with
   * the right id but another class throws ClassCastException; rootView itself must be a
   * ConstraintLayout for the final cast.
   */
  @NonNull
  public static ActivityCameraFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that was not found. For
    // example, if adjust_btn is found but backBtn is missing, the second check breaks, id holds
    // backBtn's id, and the ten later lookups never run.
    missingId: {
      id = R.id.adjust_btn;
      LinearLayout adjustBtn = ViewBindings.findChildViewById(rootView, id);
      if (adjustBtn == null) {
        break missingId;
      }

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

      id = R.id.filter_btn;
      LinearLayout filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.fragment_bottom_container;
      FrameLayout fragmentBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.layout_camera_preview;
      CameraMeasureFrameLayout layoutCameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraPreview == null) {
        break missingId;
      }

      id = R.id.light_btn;
      LinearLayout lightBtn = ViewBindings.findChildViewById(rootView, id);
      if (lightBtn == null) {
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

      // Reached only when all twelve lookups returned a view.
      return new ActivityCameraFilterBinding((ConstraintLayout) rootView, adjustBtn, backBtn,
          beautyBtn, btnGroup, changeCamera, filterBtn, fragmentBottomContainer, layoutCameraPreview,
          lightBtn, previewDisplayLayout, ratioRV, takePhoto);
    }
    // Turns the numeric id left in id into its resource name, so the message names the missing
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
