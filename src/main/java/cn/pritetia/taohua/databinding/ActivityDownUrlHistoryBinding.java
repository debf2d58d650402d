/*
 * Binds the activity_down_url_history layout: a LinearLayout root holding a RecyclerView, a NavBar
 * and a TextView. The inflate overloads create the tree and pass its root to bind, which looks up
 * the three children by ID and returns a holder only when all are found.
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

public final class ActivityDownUrlHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView hisBerryRV;

  @NonNull
  public final NavBar navbar;

  @NonNull
  public final TextView textView;

  private ActivityDownUrlHistoryBinding(@NonNull LinearLayout rootView,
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
  public static ActivityDownUrlHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownUrlHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the return value is this layout's root; the parent, when
    // given, is used for layout params and then joined explicitly below.
    View root = inflater.inflate(R.layout.activity_down_url_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownUrlHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order hisBerryRV, navbar, textView; on the first null the block is left
    // and the throw below reports that ID.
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

      // The cast assumes rootView is this layout's LinearLayout root.
      return new ActivityDownUrlHistoryBinding((LinearLayout) rootView, hisBerryRV, navbar,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
