/*
 * Holds typed references to the ten named views of the fragment_base_cam_filter layout, rooted at
 * a ConstraintLayout. inflate takes a LayoutInflater and an optional parent, builds the tree and
 * passes its root to bind. bind resolves bottom_container, ib_down, iv_original, layout_progress,
 * ll_type_list, rv_filter, rv_type, tv_title, tv_type_value and value_progress in that order, and
 * throws for the first id it cannot find.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

/**
 * Once constructed, every field refers to a view inside getRoot's tree, and none is null.
 */
public final class FragmentBaseCamFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageButton ibDown;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout llTypeList;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypeValue;

  @NonNull
  public final SeekBar valueProgress;

  /**
   * Assigns references as given; the checks happen in bind before this runs.
   */
  private FragmentBaseCamFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull ImageButton ibDown,
      @NonNull ImageView ivOriginal, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout llTypeList, @NonNull RecyclerView rvFilter,
      @NonNull RecyclerView rvType, @NonNull TextView tvTitle, @NonNull TextView tvTypeValue,
      @NonNull SeekBar valueProgress) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.ibDown = ibDown;
    this.ivOriginal = ivOriginal;
    this.layoutProgress = layoutProgress;
    this.llTypeList = llTypeList;
    this.rvFilter = rvFilter;
    this.rvType = rvType;
    this.tvTitle = tvTitle;
    this.tvTypeValue = tvTypeValue;
    this.valueProgress = valueProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument form with a null parent and attachToParent false.
   */
  @NonNull
  public static FragmentBaseCamFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The returned binding is built from the inflated root even when attaching, because the inflater
   * is told not to attach and addView is called separately.
   */
  @NonNull
  public static FragmentBaseCamFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_cam_filter, parent, false);
    // With a null parent, this branch throws a NullPointerException at addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each result of findChildViewById is cast to the declared type, so a view with a matching id
   * but another class, such as a non-SeekBar at value_progress, throws ClassCastException.
   */
  @NonNull
  public static FragmentBaseCamFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each search, so the break leaves it naming the absent view. For
    // example, if only tv_title is absent, seven lookups succeed, the eighth breaks, and
    // tv_type_value and value_progress are never searched.
    missingId: {
      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.ib_down;
      ImageButton ibDown = ViewBindings.findChildViewById(rootView, id);
      if (ibDown == null) {
        break missingId;
      }

      id = R.id.iv_original;
      ImageView ivOriginal = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginal == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.ll_type_list;
      LinearLayout llTypeList = ViewBindings.findChildViewById(rootView, id);
      if (llTypeList == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.rv_type;
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type_value;
      TextView tvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue == null) {
        break missingId;
      }

      id = R.id.value_progress;
      SeekBar valueProgress = ViewBindings.findChildViewById(rootView, id);
      if (valueProgress == null) {
        break missingId;
      }

      // Reached only after all ten lookups found a view.
      return new FragmentBaseCamFilterBinding((ConstraintLayout) rootView, bottomContainer, ibDown,
          ivOriginal, layoutProgress, llTypeList, rvFilter, rvType, tvTitle, tvTypeValue,
          valueProgress);
    }
    // getResourceName gives the id's full resource name, so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
