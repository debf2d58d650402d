/*
 * Gives typed, non-null access to the views of the activity_authortx layout, whose root is a
 * ConstraintLayout. It looks up the same six ids, with the same view types, as
 * ActivityAuthorTxbuyBinding, but inflates a different layout. Both inflate overloads end in bind,
 * which checks each id in order and builds the instance only when all six are found. Otherwise it
 * throws a NullPointerException naming the first absent id.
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

public final class ActivityAuthortxBinding implements ViewBinding {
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
   * Private, so every instance comes from bind with all six views already confirmed present.
   */
  private ActivityAuthortxBinding(@NonNull ConstraintLayout rootView, @NonNull NavBar nbTop,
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
  public static ActivityAuthortxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller is responsible for adding getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthortxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself; a supplied parent is used
    // only for layout parameters.
    View root = inflater.inflate(R.layout.activity_authortx, parent, false);
    // Needs a non-null parent whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthortxBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores its id before the lookup, so a break leaves id pointing at the missing
    // view. For example, if nb_top, refreshLayout, rl_result and rv_texiao resolve but tv_empty
    // does not, the message names tv_empty and tv_refresh is skipped.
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

      // The root must be a ConstraintLayout for this cast to succeed; otherwise ClassCastException
      // is thrown.
      return new ActivityAuthortxBinding((ConstraintLayout) rootView, nbTop, refreshLayout,
          rlResult, rvTexiao, tvEmpty, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
