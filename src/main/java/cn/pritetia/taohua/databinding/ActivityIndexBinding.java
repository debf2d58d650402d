/*
 * Binds the activity_index layout to its LinearLayout root and one required RecyclerView with ID
 * center_recycler_view, exposed as centerRecyclerView. Either inflate overload inflates the layout
 * and calls bind. bind finds the child and, if it is absent, throws a NullPointerException
 * carrying the ID's resource name, so a returned binding always holds a non-null list view.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

public final class ActivityIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView centerRecyclerView;

  private ActivityIndexBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView centerRecyclerView) {
    this.rootView = rootView;
    this.centerRecyclerView = centerRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the inflated root is added to it
    // with addView below.
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.center_recycler_view;
      RecyclerView centerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (centerRecyclerView == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; the cast throws ClassCastException
      // otherwise.
      return new ActivityIndexBinding((LinearLayout) rootView, centerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
