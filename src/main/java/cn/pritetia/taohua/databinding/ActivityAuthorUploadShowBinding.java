/*
 * Holds typed references to the four views of the activity_author_upload_show layout under a
 * LinearLayout root: an upload button, an image view, a NavBar and a text view. inflate creates
 * the view tree and hands its root to bind, which searches for each id in turn. An instance is
 * returned only if all four are present; the first missing id ends the search with a
 * NullPointerException carrying its resource name.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.NavBar;

public final class ActivityAuthorUploadShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final NavBar navbar;

  @NonNull
  public final TextView tvDes;

  /**
   * Reached only from bind once all four views have been found, which keeps every public field
   * non-null.
   */
  private ActivityAuthorUploadShowBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUpload, @NonNull ImageView ivShow, @NonNull NavBar navbar,
      @NonNull TextView tvDes) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.ivShow = ivShow;
    this.navbar = navbar;
    this.tvDes = tvDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthorUploadShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the new root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorUploadShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root, not the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.activity_author_upload_show, parent, false);
    // parent must be non-null here; a null parent with attachToParent true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorUploadShowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id records the current lookup so the code after the block can report it. For example, if
    // btn_upload and iv_show exist but navbar does not, the message names navbar and tv_des is
    // never searched.
    missingId: {
      id = R.id.btn_upload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root given to bind is a LinearLayout.
      return new ActivityAuthorUploadShowBinding((LinearLayout) rootView, btnUpload, ivShow, navbar,
          tvDes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
