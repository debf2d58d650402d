/*
 * Holds typed references to the nine named views of the activity_mango layout, whose root is a
 * LinearLayout. bind looks up accountTV, berryPayRG, berryTV, desTV, historyBtn, kefuBtn, payBtn,
 * refreshBtn and rv_type in that order. inflate reaches bind only after the tree is built and, if
 * asked, added to a parent.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

/**
 * The fields mirror the layout's ids; the binding keeps no other state and never changes after
 * construction.
 */
public final class ActivityMangoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the tree's root to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountTV;

  @NonNull
  public final RadioGroup berryPayRG;

  @NonNull
  public final TextView berryTV;

  @NonNull
  public final TextView desTV;

  @NonNull
  public final Button historyBtn;

  @NonNull
  public final Button kefuBtn;

  @NonNull
  public final Button payBtn;

  @NonNull
  public final Button refreshBtn;

  @NonNull
  public final RecyclerView rvType;

  private ActivityMangoBinding(@NonNull LinearLayout rootView, @NonNull TextView accountTV,
      @NonNull RadioGroup berryPayRG, @NonNull TextView berryTV, @NonNull TextView desTV,
      @NonNull Button historyBtn, @NonNull Button kefuBtn, @NonNull Button payBtn,
      @NonNull Button refreshBtn, @NonNull RecyclerView rvType) {
    this.rootView = rootView;
    this.accountTV = accountTV;
    this.berryPayRG = berryPayRG;
    this.berryTV = berryTV;
    this.desTV = desTV;
    this.historyBtn = historyBtn;
    this.kefuBtn = kefuBtn;
    this.payBtn = payBtn;
    this.refreshBtn = refreshBtn;
    this.rvType = rvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root is inflated with no container to size its
   * layout params against.
   */
  @NonNull
  public static ActivityMangoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMangoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the inflater returns the layout's own root, which bind
    // expects, instead of the parent.
    View root = inflater.inflate(R.layout.activity_mango, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view found under each id is cast to its field type, so an id that exists but holds a
   * different view class throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ActivityMangoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // All nine lookups share one exit, and id is updated before each search. When payBtn is
    // absent, the break leaves id at payBtn's id after six successful lookups, and refreshBtn and
    // rv_type are never searched.
    missingId: {
      id = R.id.accountTV;
      TextView accountTV = ViewBindings.findChildViewById(rootView, id);
      if (accountTV == null) {
        break missingId;
      }

      id = R.id.berryPayRG;
      RadioGroup berryPayRG = ViewBindings.findChildViewById(rootView, id);
      if (berryPayRG == null) {
        break missingId;
      }

      id = R.id.berryTV;
      TextView berryTV = ViewBindings.findChildViewById(rootView, id);
      if (berryTV == null) {
        break missingId;
      }

      id = R.id.desTV;
      TextView desTV = ViewBindings.findChildViewById(rootView, id);
      if (desTV == null) {
        break missingId;
      }

      id = R.id.historyBtn;
      Button historyBtn = ViewBindings.findChildViewById(rootView, id);
      if (historyBtn == null) {
        break missingId;
      }

      id = R.id.kefuBtn;
      Button kefuBtn = ViewBindings.findChildViewById(rootView, id);
      if (kefuBtn == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.refreshBtn;
      Button refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.rv_type;
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      return new ActivityMangoBinding((LinearLayout) rootView, accountTV, berryPayRG, berryTV,
          desTV, historyBtn, kefuBtn, payBtn, refreshBtn, rvType);
    }
    // The missing id is turned into its resource name here, so the exception message carries a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
