/*
 * Gives typed, non-null access to the nine views of the activity_camera layout under a
 * ConstraintLayout root. These are a CameraX PreviewView, an ImageView, three ImageButtons, three
 * Buttons and a LinearLayout. Both inflate overloads pass the new root to bind, which checks each
 * id in a fixed order and constructs the binding only when all nine are found. The first missing
 * id aborts binding with a NullPointerException naming that resource, so no partially filled
 * instance is ever returned.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout inside the layout, separate from the ConstraintLayout root returned by getRoot.
   */
  @NonNull
  public final LinearLayout btnGroup;

  @NonNull
  public final ImageButton changeCamera;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton photo;

  /**
   * A CameraX PreviewView; the view under the preview id must be of this type for the typed lookup
   * to succeed.
   */
  @NonNull
  public final PreviewView preview;

  @NonNull
  public final Button ratioBtn11;

  @NonNull
  public final Button ratioBtn34;

  @NonNull
  public final Button ratioBtn916;

  @NonNull
  public final ImageButton takePhoto;

  /**
   * Only bind calls this, and only after all nine lookups have returned non-null, so every field
   * is set.
   */
  private ActivityCameraBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnGroup,
      @NonNull ImageButton changeCamera, @NonNull ImageView imageView, @NonNull ImageButton photo,
      @NonNull PreviewView preview, @NonNull Button ratioBtn11, @NonNull Button ratioBtn34,
      @NonNull Button ratioBtn916, @NonNull ImageButton takePhoto) {
    this.rootView = rootView;
    this.btnGroup = btnGroup;
    this.changeCamera = changeCamera;
    this.imageView = imageView;
    this.photo = photo;
    this.preview = preview;
    this.ratioBtn11 = ratioBtn11;
    this.ratioBtn34 = ratioBtn34;
    this.ratioBtn916 = ratioBtn916;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false; adding the root to a hierarchy is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the ConstraintLayout root instead of the parent;
    // bind depends on receiving that root.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    // parent must not be null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is assigned before every lookup, so after a break it identifies the missing view. For
    // example, if btnGroup, changeCamera, imageView and photo resolve but preview does not, the
    // message names preview, and the three ratio buttons and takePhoto are skipped.
    missingId: {
      id = R.id.btnGroup;
      LinearLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.changeCamera;
      ImageButton changeCamera = ViewBindings.findChildViewById(rootView, id);
      if (changeCamera == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageButton photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.preview;
      // A non-PreviewView under this id fails the typed assignment with ClassCastException, not
      // with the missing-view exception.
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.ratioBtn11;
      Button ratioBtn11 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn11 == null) {
        break missingId;
      }

      id = R.id.ratioBtn34;
      Button ratioBtn34 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn34 == null) {
        break missingId;
      }

      id = R.id.ratioBtn916;
      Button ratioBtn916 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn916 == null) {
        break missingId;
      }

      id = R.id.takePhoto;
      ImageButton takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      // The cast succeeds only when the root given to bind is a ConstraintLayout.
      return new ActivityCameraBinding((ConstraintLayout) rootView, btnGroup, changeCamera,
          imageView, photo, preview, ratioBtn11, ratioBtn34, ratioBtn916, takePhoto);
    }
    // Turns the failed numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
