/*
 * Holds typed references to the four named views of the activity_history_mango layout, whose root
 * is a LinearLayout. inflate builds the tree and passes its root to bind, which looks up navbar,
 * refreshLayout, refreshTV and rv_history in that order and throws for the first one missing.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.NavBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every field is set once by the private constructor and is never null afterwards.
 */
public final class ActivityHistoryMangoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavBar navbar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView refreshTV;

  @NonNull
  public final RecyclerView rvHistory;

  private ActivityHistoryMangoBinding(@NonNull LinearLayout rootView, @NonNull NavBar navbar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView refreshTV,
      @NonNull RecyclerView rvHistory) {
    this.rootView = rootView;
    this.navbar = navbar;
    this.refreshLayout = refreshLayout;
    this.refreshTV = refreshTV;
    this.rvHistory = rvHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryMangoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it for the root's layout params, and the view joins
   * parent only if attachToParent is true.
   */
  @NonNull
  public static ActivityHistoryMangoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_history_mango, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * navbar and refreshLayout are typed as NavBar and SmartRefreshLayout; if a view under those ids
   * has any other class, the assignment throws ClassCastException.
   */
  @NonNull
  public static ActivityHistoryMangoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed check breaks out with id still set to the id just searched. If only rv_history is
    // absent, the first three lookups succeed and the message names rv_history.
    missingId: {
      id = R.id.navbar;
      NavBar navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refreshTV;
      TextView refreshTV = ViewBindings.findChildViewById(rootView, id);
      if (refreshTV == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, or this cast throws ClassCastException.
      return new ActivityHistoryMangoBinding((LinearLayout) rootView, navbar, refreshLayout,
          refreshTV, rvHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
