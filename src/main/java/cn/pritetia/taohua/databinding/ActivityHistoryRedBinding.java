/*
 * Binds the activity_history_red layout to a LinearLayout root plus a RecyclerView (hisBerryRV), a
 * NavBar and a TextView, the same set of children that ActivityHistoryBerryListBinding binds from
 * its own layout. The inflate overloads produce the root and hand it to bind, which resolves each
 * child in turn and builds an instance only once all three are present. Otherwise it throws a
 * NullPointerException naming the first absent ID.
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

public final class ActivityHistoryRedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView hisBerryRV;

  @NonNull
  public final NavBar navbar;

  @NonNull
  public final TextView textView;

  private ActivityHistoryRedBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView hisBerryRV, @NonNull NavBar navbar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.hisBerryRV = hisBerryRV;
    this.navbar = navbar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the inflated view, not the parent, becomes the root
    // passed to bind. The addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_history_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryRedBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // If navbar is missing, id already holds R.id.navbar when the break fires, and that is the
    // name reported.
    missingId: {
      id = R.id.hisBerryRV;
      RecyclerView hisBerryRV = ViewBindings.findChildViewById(rootView, id);
      if (hisBerryRV == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityHistoryRedBinding((LinearLayout) rootView, hisBerryRV, navbar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
