/*
 * Gives typed access to the views of the activity_ccamera layout, whose root must be a
 * ConstraintLayout. The inflate overloads build that layout and pass its root to bind. bind
 * resolves seven child views in a fixed order and either stores them all in final fields or
 * throws, so a returned instance never holds a null view. getRoot returns the same root that bind
 * received.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

public final class ActivityCcameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final ImageButton changeCamera;

  @NonNull
  public final ImageButton photo;

  @NonNull
  public final FrameLayout previewDisplayLayout;

  @NonNull
  public final RecyclerView ratioRV;

  @NonNull
  public final ImageButton takePhoto;

  private ActivityCcameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout btnGroup, @NonNull ImageButton changeCamera,
      @NonNull ImageButton photo, @NonNull FrameLayout previewDisplayLayout,
      @NonNull RecyclerView ratioRV, @NonNull ImageButton takePhoto) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnGroup = btnGroup;
    this.changeCamera = changeCamera;
    this.photo = photo;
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
  public static ActivityCcameraBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment, so the root's layout
    // attributes get no LayoutParams until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCcameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false even when attachToParent is true, so it returns
    // the layout's own root rather than parent; the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_ccamera, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCcameraBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps past the return to the throw with id left at that view's ID;
    // views after it are not looked up.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnGroup;
      ConstraintLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.changeCamera;
      ImageButton changeCamera = ViewBindings.findChildViewById(rootView, id);
      if (changeCamera == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageButton photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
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
      ImageButton takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      // The cast assumes bind was given the root of this layout; any other View type fails here
      // with ClassCastException.
      return new ActivityCcameraBinding((ConstraintLayout) rootView, backBtn, btnGroup,
          changeCamera, photo, previewDisplayLayout, ratioRV, takePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
