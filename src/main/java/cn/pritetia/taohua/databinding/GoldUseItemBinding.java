/*
 * Binds the gold_use_item layout: three TextViews under a LinearLayout root. inflate produces the
 * tree and hands it to bind. bind finds addtimeTV, goldTV and nameTV by id in that order and
 * builds an immutable binding. When a view is absent, bind throws NullPointerException with that
 * view's resource name instead of returning a partial object.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

public final class GoldUseItemBinding implements ViewBinding {
  /**
   * LinearLayout root returned by getRoot; it is the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addtimeTV;

  @NonNull
  public final TextView goldTV;

  @NonNull
  public final TextView nameTV;

  private GoldUseItemBinding(@NonNull LinearLayout rootView, @NonNull TextView addtimeTV,
      @NonNull TextView goldTV, @NonNull TextView nameTV) {
    this.rootView = rootView;
    this.addtimeTV = addtimeTV;
    this.goldTV = goldTV;
    this.nameTV = nameTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldUseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller is responsible for adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoldUseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The root is added to it below, and only
    // when attachToParent is true; a null parent then throws at addView.
    View root = inflater.inflate(R.layout.gold_use_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoldUseItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its search, so a break leaves id on the missing view. If goldTV
    // is not found, id is R.id.goldTV, addtimeTV has been found, and nameTV is skipped.
    missingId: {
      id = R.id.addtimeTV;
      TextView addtimeTV = ViewBindings.findChildViewById(rootView, id);
      if (addtimeTV == null) {
        break missingId;
      }

      id = R.id.goldTV;
      TextView goldTV = ViewBindings.findChildViewById(rootView, id);
      if (goldTV == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new GoldUseItemBinding((LinearLayout) rootView, addtimeTV, goldTV, nameTV);
    }
    // Reached only after a break, so id always names a view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
