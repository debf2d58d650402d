/*
 * Binds the his_berry_list_item layout: five TextViews under a LinearLayout root. inflate creates
 * the view tree, and bind searches it for the five ids in a fixed order. All found views, plus the
 * root, go to the private constructor, and every field is final. A missing view ends bind with a
 * NullPointerException naming it, so a returned binding is never partly filled.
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

public final class HisBerryListItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the same View object handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addtimeTV;

  @NonNull
  public final TextView berryEndTV;

  @NonNull
  public final TextView berryTV;

  @NonNull
  public final TextView payTV;

  @NonNull
  public final TextView priceTV;

  private HisBerryListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView addtimeTV,
      @NonNull TextView berryEndTV, @NonNull TextView berryTV, @NonNull TextView payTV,
      @NonNull TextView priceTV) {
    this.rootView = rootView;
    this.addtimeTV = addtimeTV;
    this.berryEndTV = berryEndTV;
    this.berryTV = berryTV;
    this.payTV = payTV;
    this.priceTV = priceTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HisBerryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is left detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HisBerryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView only when attachToParent is true. In that case parent has to
    // be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.his_berry_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HisBerryListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is addtimeTV, berryEndTV, berryTV, payTV, priceTV, and a break stops at the first
    // null. If berryTV is missing, the first two views are found, id holds R.id.berryTV, and payTV
    // and priceTV are never searched.
    missingId: {
      id = R.id.addtimeTV;
      TextView addtimeTV = ViewBindings.findChildViewById(rootView, id);
      if (addtimeTV == null) {
        break missingId;
      }

      id = R.id.berryEndTV;
      TextView berryEndTV = ViewBindings.findChildViewById(rootView, id);
      if (berryEndTV == null) {
        break missingId;
      }

      id = R.id.berryTV;
      TextView berryTV = ViewBindings.findChildViewById(rootView, id);
      if (berryTV == null) {
        break missingId;
      }

      id = R.id.payTV;
      TextView payTV = ViewBindings.findChildViewById(rootView, id);
      if (payTV == null) {
        break missingId;
      }

      id = R.id.priceTV;
      TextView priceTV = ViewBindings.findChildViewById(rootView, id);
      if (priceTV == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new HisBerryListItemBinding((LinearLayout) rootView, addtimeTV, berryEndTV, berryTV,
          payTV, priceTV);
    }
    // The resource name of the failing id makes the message readable instead of showing a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
