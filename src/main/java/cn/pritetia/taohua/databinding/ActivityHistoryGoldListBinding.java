/*
 * Binds the activity_history_gold_list layout, whose LinearLayout root must contain one required
 * child, a MyGridView with ID hisGoldListGV. inflate inflates the layout and hands its root to
 * bind. bind finds the grid and builds the binding, or throws a NullPointerException naming the ID
 * if the grid is absent.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.MyGridView;

public final class ActivityHistoryGoldListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyGridView hisGoldListGV;

  private ActivityHistoryGoldListBinding(@NonNull LinearLayout rootView,
      @NonNull MyGridView hisGoldListGV) {
    this.rootView = rootView;
    this.hisGoldListGV = hisGoldListGV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryGoldListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryGoldListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Attaching, when asked, happens below through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_history_gold_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryGoldListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.hisGoldListGV;
      MyGridView hisGoldListGV = ViewBindings.findChildViewById(rootView, id);
      if (hisGoldListGV == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException.
      return new ActivityHistoryGoldListBinding((LinearLayout) rootView, hisGoldListGV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
