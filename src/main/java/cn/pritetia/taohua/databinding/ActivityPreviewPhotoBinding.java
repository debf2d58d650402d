/*
 * Binds the six views of the activity_preview_photo layout to final fields, so callers reach them
 * without id lookups. inflate builds the tree from the layout and hands it to bind, which can also
 * wrap a tree that already exists. bind looks the ids up in a fixed order and returns a binding
 * only when all are found; otherwise it throws a NullPointerException naming the first missing id.
 * The root must be a ConstraintLayout, and getRoot returns it.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

public final class ActivityPreviewPhotoBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout backGroup;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final FrameLayout bssFrame;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout saveGroup;

  @NonNull
  public final ImageView saveImage;

  /**
   * Private, so bind is the only source of instances and always passes six non-null views.
   */
  private ActivityPreviewPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout backGroup, @NonNull ImageView backImage, @NonNull FrameLayout bssFrame,
      @NonNull ImageView imageView, @NonNull LinearLayout saveGroup, @NonNull ImageView saveImage) {
    this.rootView = rootView;
    this.backGroup = backGroup;
    this.backImage = backImage;
    this.bssFrame = bssFrame;
    this.imageView = imageView;
    this.saveGroup = saveGroup;
    this.saveImage = saveImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the returned root is detached until the caller
   * adds it somewhere.
   */
  @NonNull
  public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false means the inflater never attaches the view; with attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_preview_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws while the root is already inside parent.
    return bind(root);
  }

  /**
   * Works on any view tree containing these ids, but the root itself must be a ConstraintLayout or
   * the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityPreviewPhotoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept in "id".
    int id;
    missingId: {
      // Order matters only for error reporting: if backGroup and saveImage were both absent, the
      // message would name backGroup.
      id = R.id.backGroup;
      LinearLayout backGroup = ViewBindings.findChildViewById(rootView, id);
      if (backGroup == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.bss_frame;
      FrameLayout bssFrame = ViewBindings.findChildViewById(rootView, id);
      if (bssFrame == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.saveGroup;
      LinearLayout saveGroup = ViewBindings.findChildViewById(rootView, id);
      if (saveGroup == null) {
        break missingId;
      }

      id = R.id.saveImage;
      ImageView saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }

      // Only reached after all six lookups succeed, which keeps each @NonNull field non-null.
      return new ActivityPreviewPhotoBinding((ConstraintLayout) rootView, backGroup, backImage,
          bssFrame, imageView, saveGroup, saveImage);
    }
    // For example, a missing frame gives "Missing required view with ID:
    // cn.pritetia.taohua:id/bss_frame".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an exception, never as a null return, so callers need no null check
    // on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
