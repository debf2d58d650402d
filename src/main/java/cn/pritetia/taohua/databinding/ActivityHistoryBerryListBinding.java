/*
 * Binds the activity_history_berry_list layout to a LinearLayout root plus a RecyclerView, a
 * NavBar and a TextView. The inflate overloads inflate the layout and pass the root to bind, which
 * looks up each child before calling the private constructor, so every public field is non-null on
 * a returned instance. A missing child ID ends in a NullPointerException rather than a partly
 * filled binding.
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

public final class ActivityHistoryBerryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView hisBerryRV;

  @NonNull
  public final NavBar navbar;

  @NonNull
  public final TextView textView;

  private ActivityHistoryBerryListBinding(@NonNull LinearLayout rootView,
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
  public static ActivityHistoryBerryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBerryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but not attached, so the returned view is the layout root. A null
    // parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_history_berry_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBerryListBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // id is reassigned before each lookup, so the break leaves it naming the view that was not
    // found. With hisBerryRV and textView both absent, hisBerryRV is reported.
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

      return new ActivityHistoryBerryListBinding((LinearLayout) rootView, hisBerryRV, navbar,
          textView);
    }
    // Turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
