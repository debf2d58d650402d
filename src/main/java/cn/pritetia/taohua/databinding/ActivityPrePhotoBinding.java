/*
 * Binds the four views of the activity_pre_photo layout, one of them a NavBar, to final fields.
 * inflate builds the layout and passes it to bind. bind returns a binding only when every id is
 * found under a ConstraintLayout root; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.NavBar;

public final class ActivityPrePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NavBar navbar;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final Button uploadBtn;

  /**
   * Private, so instances come only from bind, after all four views have been checked for null.
   */
  private ActivityPrePhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull NavBar navbar, @NonNull Button saveBtn, @NonNull Button uploadBtn) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.navbar = navbar;
    this.saveBtn = saveBtn;
    this.uploadBtn = uploadBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; attaching happens below only on request,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_pre_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout, or the cast below throws ClassCastException
   * even when all four views exist.
   */
  @NonNull
  public static ActivityPrePhotoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept in "id".
    int id;
    missingId: {
      // imageView is checked first, so if it is absent the error names it even when the buttons
      // are missing too.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.uploadBtn;
      Button uploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadBtn == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views.
      return new ActivityPrePhotoBinding((ConstraintLayout) rootView, imageView, navbar, saveBtn,
          uploadBtn);
    }
    // When only the upload button is absent, id still holds its lookup and the message ends with
    // "cn.pritetia.taohua:id/uploadBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
