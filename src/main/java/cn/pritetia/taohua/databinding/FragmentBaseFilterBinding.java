/*
 * Holds direct references to the views of the fragment_base_filter layout so callers reach them
 * through fields instead of repeated lookups. Either inflate builds the layout and then hands its
 * root to bind, or bind is called on a view that already exists. bind looks up each of the twelve
 * child views by id and builds the object only when every one is found. The root must be a
 * ConstraintLayout, and all fields are set once in the constructor.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentBaseFilterBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot, the method ViewBinding requires, while the child views
   * are exposed as public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout llTopgroup;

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
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * argument.
   */
  private FragmentBaseFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull ImageView btnCancel,
      @NonNull ImageView btnRight, @NonNull ImageView ivOriginal,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout llTopgroup,
      @NonNull LinearLayout llTypeList, @NonNull RecyclerView rvFilter,
      @NonNull RecyclerView rvType, @NonNull TextView tvTitle, @NonNull TextView tvTypeValue,
      @NonNull SeekBar valueProgress) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.btnCancel = btnCancel;
    this.btnRight = btnRight;
    this.ivOriginal = ivOriginal;
    this.layoutProgress = layoutProgress;
    this.llTopgroup = llTopgroup;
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

  @NonNull
  public static FragmentBaseFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: the parent only supplies layout params, and
    // attaching is done below so the inflated root itself, not the parent, is handed to bind.
    View root = inflater.inflate(R.layout.fragment_base_filter, parent, false);
    // attachToParent true needs a non-null parent; the single-argument inflate never takes this
    // branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseFilterBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so when a break leaves the block it names the
    // view that was not found.
    int id;
    // Lookups run in a fixed order and the first missing view breaks out without searching the
    // rest; if both btn_cancel and tv_title are absent, id ends as R.id.btn_cancel.
    missingId: {
      id = R.id.bottom_container;
      // findChildViewById searches the descendants of rootView, and the local's declared type must
      // match the view in the layout or a ClassCastException follows.
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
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

      id = R.id.ll_topgroup;
      LinearLayout llTopgroup = ViewBindings.findChildViewById(rootView, id);
      if (llTopgroup == null) {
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

      // Reached only when all twelve lookups succeeded.
      return new FragmentBaseFilterBinding((ConstraintLayout) rootView, bottomContainer, btnCancel,
          btnRight, ivOriginal, layoutProgress, llTopgroup, llTypeList, rvFilter, rvType, tvTitle,
          tvTypeValue, valueProgress);
    }
    // Only reached after a break. getResourceName gives the package:type/entry form, for example
    // cn.pritetia.taohua:id/btn_cancel, so the message names the layout entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout that lacks a required id fail at bind time instead of at the
    // first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
