/*
 * Binds the twelve views of the activity_photo_image layout to final fields, so callers use them
 * without looking up ids. inflate builds the view tree from the layout and hands it to bind; bind
 * can also wrap a tree that already exists. bind checks each id in a fixed order and either
 * returns a complete binding or throws a NullPointerException naming the first id it could not
 * find. The root must be a ConstraintLayout, and getRoot returns it.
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

public final class ActivityPhotoImageBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout bottomBtn;

  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final CardView chooseGroup;

  @NonNull
  public final RecyclerView chooseListRV;

  @NonNull
  public final LinearLayout infoGroup;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final FrameLayout previewDisplayLayout;

  @NonNull
  public final TextView savePhotoTv;

  @NonNull
  public final ImageView starBtn;

  @NonNull
  public final RecyclerView texiaoListRV;

  @NonNull
  public final LinearLayout vipLLayout;

  /**
   * Private, so every instance comes from bind after all twelve views have been found.
   */
  private ActivityPhotoImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout bottomBtn, @NonNull ConstraintLayout btnGroup,
      @NonNull CardView chooseGroup, @NonNull RecyclerView chooseListRV,
      @NonNull LinearLayout infoGroup, @NonNull TextView nameTV,
      @NonNull FrameLayout previewDisplayLayout, @NonNull TextView savePhotoTv,
      @NonNull ImageView starBtn, @NonNull RecyclerView texiaoListRV,
      @NonNull LinearLayout vipLLayout) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bottomBtn = bottomBtn;
    this.btnGroup = btnGroup;
    this.chooseGroup = chooseGroup;
    this.chooseListRV = chooseListRV;
    this.infoGroup = infoGroup;
    this.nameTV = nameTV;
    this.previewDisplayLayout = previewDisplayLayout;
    this.savePhotoTv = savePhotoTv;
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
   * No parent and no attaching, so the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ActivityPhotoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; parent, if given, only shapes the root's layout
    // params. A true attachToParent needs a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_photo_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching comes first, so a failing bind leaves the root already inside parent.
    return bind(root);
  }

  /**
   * Accepts any tree holding these ids whose root is a ConstraintLayout; any other root type fails
   * the cast with ClassCastException.
   */
  @NonNull
  public static ActivityPhotoImageBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept in "id".
    int id;
    missingId: {
      // Checked in this order, so if both backBtn and starBtn were absent, the exception would
      // name backBtn.
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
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

      id = R.id.infoGroup;
      LinearLayout infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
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

      id = R.id.save_photo_tv;
      TextView savePhotoTv = ViewBindings.findChildViewById(rootView, id);
      if (savePhotoTv == null) {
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

      // Only reached once all twelve lookups have found a view.
      return new ActivityPhotoImageBinding((ConstraintLayout) rootView, backBtn, bottomBtn,
          btnGroup, chooseGroup, chooseListRV, infoGroup, nameTV, previewDisplayLayout,
          savePhotoTv, starBtn, texiaoListRV, vipLLayout);
    }
    // For a missing save label, the message reads "Missing required view with ID:
    // cn.pritetia.taohua:id/save_photo_tv".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so no partial binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
