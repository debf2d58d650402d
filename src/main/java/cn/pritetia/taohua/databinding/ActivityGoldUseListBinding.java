/*
 * Binds the activity_gold_use_list layout to typed references: a LinearLayout root plus a
 * RecyclerView, a NavBar, a SmartRefreshLayout and a TextView. Both inflate overloads end in bind,
 * and bind is the only caller of the private constructor, so an instance exists only once all four
 * children have been found. A layout that lacks any of those IDs makes bind throw a
 * NullPointerException naming the absent ID.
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

public final class ActivityGoldUseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView goldUseRV;

  @NonNull
  public final NavBar navbar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView refreshTV;

  private ActivityGoldUseListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView goldUseRV, @NonNull NavBar navbar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView refreshTV) {
    this.rootView = rootView;
    this.goldUseRV = goldUseRV;
    this.navbar = navbar;
    this.refreshLayout = refreshLayout;
    this.refreshTV = refreshTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoldUseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoldUseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but does not attach to it, so it can build matching layout
    // params and still return the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_gold_use_list, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoldUseListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the absent
    // view's ID. Checks run in field-name order, so if navbar and refreshTV are both absent,
    // navbar is reported.
    missingId: {
      id = R.id.goldUseRV;
      RecyclerView goldUseRV = ViewBindings.findChildViewById(rootView, id);
      if (goldUseRV == null) {
        break missingId;
      }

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

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityGoldUseListBinding((LinearLayout) rootView, goldUseRV, navbar,
          refreshLayout, refreshTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
