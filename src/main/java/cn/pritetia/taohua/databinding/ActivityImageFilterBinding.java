/*
 * Holds typed references to the seven named views of the activity_image_filter layout. inflate
 * creates the tree, optionally adds it to a parent, then calls bind. bind checks backBtn,
 * btnGroup, btn_save, fragment_bottom_container, iv_compare, preview_display_layout and rv_icon in
 * that order, and throws at the first one that is absent.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * All public fields are final and non-null, so code holding a binding needs no null checks on
 * them.
 */
public final class ActivityImageFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final FrameLayout fragmentBottomContainer;

  @NonNull
  public final ImageButton ivCompare;

  @NonNull
  public final FrameLayout previewDisplayLayout;

  @NonNull
  public final RecyclerView rvIcon;

  /**
   * Private; only bind calls it, after every argument has been checked.
   */
  private ActivityImageFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout btnGroup, @NonNull Button btnSave,
      @NonNull FrameLayout fragmentBottomContainer, @NonNull ImageButton ivCompare,
      @NonNull FrameLayout previewDisplayLayout, @NonNull RecyclerView rvIcon) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnGroup = btnGroup;
    this.btnSave = btnSave;
    this.fragmentBottomContainer = fragmentBottomContainer;
    this.ivCompare = ivCompare;
    this.previewDisplayLayout = previewDisplayLayout;
    this.rvIcon = rvIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivityImageFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Passing false here and calling addView
    // below keeps bind working on the inflated root rather than on parent.
    View root = inflater.inflate(R.layout.activity_image_filter, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets every failed check share the one throw below, and id always holds the
    // last id tried. For example, if btn_save is missing, backBtn and btnGroup were found, id is
    // btn_save's id, and the remaining four lookups are skipped.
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

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.fragment_bottom_container;
      FrameLayout fragmentBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.iv_compare;
      ImageButton ivCompare = ViewBindings.findChildViewById(rootView, id);
      if (ivCompare == null) {
        break missingId;
      }

      id = R.id.preview_display_layout;
      FrameLayout previewDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewDisplayLayout == null) {
        break missingId;
      }

      id = R.id.rv_icon;
      RecyclerView rvIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ActivityImageFilterBinding((ConstraintLayout) rootView, backBtn, btnGroup, btnSave,
          fragmentBottomContainer, ivCompare, previewDisplayLayout, rvIcon);
    }
    // The resource name of the missing id goes into the message, so the failure points to the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
