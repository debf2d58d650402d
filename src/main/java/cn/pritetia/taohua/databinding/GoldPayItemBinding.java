/*
 * Wraps the ConstraintLayout root of the gold_pay_item layout and exposes no child views, so bind
 * only checks the root for null and casts it.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.pritetia.taohua.R;

public final class GoldPayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GoldPayItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldPayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoldPayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gold_pay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoldPayItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time. This check makes a null root fail at
    // once with the message "rootView" instead of at the cast or later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a ConstraintLayout.
    return new GoldPayItemBinding((ConstraintLayout) rootView);
  }
}
