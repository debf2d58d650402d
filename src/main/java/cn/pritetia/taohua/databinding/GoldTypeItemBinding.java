/*
 * Binds the gold_type_item layout: two TextViews and one ImageView under a ConstraintLayout root.
 * inflate creates the tree and bind resolves the three children by id, then stores them in final
 * fields through the private constructor. If any child is missing, bind throws, so a returned
 * binding always has every field set.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

public final class GoldTypeItemBinding implements ViewBinding {
  /**
   * Root of the item, returned by getRoot; it is the same view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goldNumTV;

  @NonNull
  public final TextView priceTV;

  @NonNull
  public final ImageView taobiIV;

  private GoldTypeItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView goldNumTV,
      @NonNull TextView priceTV, @NonNull ImageView taobiIV) {
    this.rootView = rootView;
    this.goldNumTV = goldNumTV;
    this.priceTV = priceTV;
    this.taobiIV = taobiIV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoldTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation by addView. When it is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.gold_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoldTypeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searches for goldNumTV, then priceTV, then taobiIV. A break leaves id on the first one
    // missing. If priceTV is absent, goldNumTV is found, id stays R.id.priceTV, and taobiIV is not
    // searched.
    missingId: {
      id = R.id.goldNumTV;
      TextView goldNumTV = ViewBindings.findChildViewById(rootView, id);
      if (goldNumTV == null) {
        break missingId;
      }

      id = R.id.priceTV;
      TextView priceTV = ViewBindings.findChildViewById(rootView, id);
      if (priceTV == null) {
        break missingId;
      }

      id = R.id.taobiIV;
      ImageView taobiIV = ViewBindings.findChildViewById(rootView, id);
      if (taobiIV == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new GoldTypeItemBinding((ConstraintLayout) rootView, goldNumTV, priceTV, taobiIV);
    }
    // Converts the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
