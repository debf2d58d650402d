/*
 * Gives typed, non-null access to the views of the activity_author_txbuy layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up six views by id in a fixed
 * order and passes them to the private constructor. A binding therefore exists only once every
 * view has been found. If one is absent, bind throws a NullPointerException naming the first
 * missing id, and the ids after it are never looked up.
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

public final class ActivityAuthorTxbuyBinding implements ViewBinding {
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

  /**
   * Private, so bind is the only way to build an instance, and each field comes from a lookup that
   * already succeeded.
   */
  private ActivityAuthorTxbuyBinding(@NonNull ConstraintLayout rootView, @NonNull NavBar nbTop,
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
  public static ActivityAuthorTxbuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must place
    // getRoot() into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorTxbuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // the view bind expects; a given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_author_txbuy, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorTxbuyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the id just tried, so after a break it names the view that was not found.
    // For example, if nb_top and refreshLayout are found but rl_result is not, the message names
    // rl_result, and rv_texiao, tv_empty and tv_refresh are never searched.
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

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAuthorTxbuyBinding((ConstraintLayout) rootView, nbTop, refreshLayout,
          rlResult, rvTexiao, tvEmpty, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
