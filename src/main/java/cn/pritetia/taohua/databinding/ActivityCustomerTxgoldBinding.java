/*
 * Binds the activity_customer_txgold layout, whose ConstraintLayout root contains a NavBar, a
 * SmartRefreshLayout, a RelativeLayout, a RecyclerView and two TextViews. The inflate overloads
 * create the tree and delegate to bind. bind finds the six children in declaration order and
 * builds the holder only when all six are present; otherwise it throws a NullPointerException
 * naming the first missing ID. The holder does not change after construction, and callers read its
 * public final fields and getRoot.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.NavBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCustomerTxgoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavBar nbTop;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlResult;

  @NonNull
  public final RecyclerView rvTexiao;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvRefresh;

  private ActivityCustomerTxgoldBinding(@NonNull ConstraintLayout rootView, @NonNull NavBar nbTop,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout rlResult,
      @NonNull RecyclerView rvTexiao, @NonNull TextView tvEmpty, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.nbTop = nbTop;
    this.refreshLayout = refreshLayout;
    this.rlResult = rlResult;
    this.rvTexiao = rvTexiao;
    this.tvEmpty = tvEmpty;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerTxgoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerTxgoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the root's layout attributes for that container,
    // while the false flag makes it return the inflated root instead of parent.
    View root = inflater.inflate(R.layout.activity_customer_txgold, parent, false);
    // With attachToParent true and a null parent, this line throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerTxgoldBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches below rootView, not rootView itself, so each ID must belong to a
    // descendant.
    missingId: {
      id = R.id.nb_top;
      NavBar nbTop = ViewBindings.findChildViewById(rootView, id);
      if (nbTop == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_result;
      RelativeLayout rlResult = ViewBindings.findChildViewById(rootView, id);
      if (rlResult == null) {
        break missingId;
      }

      id = R.id.rv_texiao;
      RecyclerView rvTexiao = ViewBindings.findChildViewById(rootView, id);
      if (rvTexiao == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // The ConstraintLayout cast requires rootView to be the root of this layout, not one of its
      // children.
      return new ActivityCustomerTxgoldBinding((ConstraintLayout) rootView, nbTop, refreshLayout,
          rlResult, rvTexiao, tvEmpty, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
