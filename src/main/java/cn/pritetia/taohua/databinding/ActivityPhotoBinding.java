/*
 * Holds typed references to the sixteen views of the activity_photo layout, so callers reach each
 * one through a final field instead of looking it up by id. An instance comes either from inflate,
 * which builds the layout and then calls bind, or from bind called directly on a view tree that
 * already exists. bind looks the ids up in a fixed order and builds the object only when every
 * lookup succeeds. Otherwise it throws a NullPointerException naming the first id it could not
 * find. The tree's root must be a ConstraintLayout, and getRoot returns it.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.photo.CameraMeasureFrameLayout;

public final class ActivityPhotoBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout beautyBtn;

  @NonNull
  public final ConstraintLayout bottomBtn;

  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final ImageView changeCamera;

  @NonNull
  public final CardView chooseGroup;

  @NonNull
  public final RecyclerView chooseListRV;

  @NonNull
  public final FrameLayout fragmentBottomContainer;

  @NonNull
  public final LinearLayout infoGroup;

  @NonNull
  public final CameraMeasureFrameLayout layoutCameraPreview;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final FrameLayout previewDisplayLayout;

  @NonNull
  public final RecyclerView ratioRV;

  @NonNull
  public final ImageView starBtn;

  @NonNull
  public final RecyclerView texiaoListRV;

  @NonNull
  public final LinearLayout vipLLayout;

  /**
   * Private, so bind is the only way to get an instance, and it passes in only views it has
   * already checked for null.
   */
  private ActivityPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout beautyBtn, @NonNull ConstraintLayout bottomBtn,
      @NonNull ConstraintLayout btnGroup, @NonNull ImageView changeCamera,
      @NonNull CardView chooseGroup, @NonNull RecyclerView chooseListRV,
      @NonNull FrameLayout fragmentBottomContainer, @NonNull LinearLayout infoGroup,
      @NonNull CameraMeasureFrameLayout layoutCameraPreview, @NonNull TextView nameTV,
      @NonNull FrameLayout previewDisplayLayout, @NonNull RecyclerView ratioRV,
      @NonNull ImageView starBtn, @NonNull RecyclerView texiaoListRV,
      @NonNull LinearLayout vipLLayout) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.beautyBtn = beautyBtn;
    this.bottomBtn = bottomBtn;
    this.btnGroup = btnGroup;
    this.changeCamera = changeCamera;
    this.chooseGroup = chooseGroup;
    this.chooseListRV = chooseListRV;
    this.fragmentBottomContainer = fragmentBottomContainer;
    this.infoGroup = infoGroup;
    this.layoutCameraPreview = layoutCameraPreview;
    this.nameTV = nameTV;
    this.previewDisplayLayout = previewDisplayLayout;
    this.ratioRV = ratioRV;
    this.starBtn = starBtn;
    this.texiaoListRV = texiaoListRV;
    this.vipLLayout = vipLLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the returned root is not
   * yet in any view hierarchy.
   */
  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so parent only supplies the layout
    // params for the root. Attaching happens below, and only when asked for. With attachToParent
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown while the root
    // stays attached to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only one built by inflate. The root itself
   * must be a ConstraintLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityPhotoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept in "id".
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first one in this
      // sequence is reported.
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

      id = R.id.bottom_btn;
      ConstraintLayout bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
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

      id = R.id.chooseGroup;
      CardView chooseGroup = ViewBindings.findChildViewById(rootView, id);
      if (chooseGroup == null) {
        break missingId;
      }

      id = R.id.chooseListRV;
      RecyclerView chooseListRV = ViewBindings.findChildViewById(rootView, id);
      if (chooseListRV == null) {
        break missingId;
      }

      id = R.id.fragment_bottom_container;
      FrameLayout fragmentBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.infoGroup;
      LinearLayout infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      id = R.id.layout_camera_preview;
      CameraMeasureFrameLayout layoutCameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraPreview == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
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

      id = R.id.starBtn;
      ImageView starBtn = ViewBindings.findChildViewById(rootView, id);
      if (starBtn == null) {
        break missingId;
      }

      id = R.id.texiaoListRV;
      RecyclerView texiaoListRV = ViewBindings.findChildViewById(rootView, id);
      if (texiaoListRV == null) {
        break missingId;
      }

      id = R.id.vip_lLayout;
      LinearLayout vipLLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views, which keeps every @NonNull field
      // non-null.
      return new ActivityPhotoBinding((ConstraintLayout) rootView, backBtn, beautyBtn, bottomBtn,
          btnGroup, changeCamera, chooseGroup, chooseListRV, fragmentBottomContainer, infoGroup,
          layoutCameraPreview, nameTV, previewDisplayLayout, ratioRV, starBtn, texiaoListRV,
          vipLLayout);
    }
    // id still holds the lookup that failed, so a missing star button produces "Missing required
    // view with ID: cn.pritetia.taohua:id/starBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
