/*
 * Binds the his_gold_list_item layout: five TextViews inside a LinearLayout root. inflate creates
 * the tree and passes the root to bind. bind resolves addtimeTV, goldTV, payTV, priceTV and
 * statusTV by id, in that order, then builds an immutable binding. If any id is not found, bind
 * throws with that id's resource name, and no binding is returned.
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

public final class HisGoldListItemBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is the view that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addtimeTV;

  @NonNull
  public final TextView goldTV;

  @NonNull
  public final TextView payTV;

  @NonNull
  public final TextView priceTV;

  @NonNull
  public final TextView statusTV;

  private HisGoldListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView addtimeTV,
      @NonNull TextView goldTV, @NonNull TextView payTV, @NonNull TextView priceTV,
      @NonNull TextView statusTV) {
    this.rootView = rootView;
    this.addtimeTV = addtimeTV;
    this.goldTV = goldTV;
    this.payTV = payTV;
    this.priceTV = priceTV;
    this.statusTV = statusTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HisGoldListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HisGoldListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. It is added to parent afterwards only when attachToParent
    // is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.his_gold_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HisGoldListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each search first records its id, so a break leaves id on the first view that was not found.
    // If statusTV alone is missing, the four earlier views are found and the exception names
    // statusTV.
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

      id = R.id.statusTV;
      TextView statusTV = ViewBindings.findChildViewById(rootView, id);
      if (statusTV == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new HisGoldListItemBinding((LinearLayout) rootView, addtimeTV, goldTV, payTV, priceTV,
          statusTV);
    }
    // id here is always the id of the missing view, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
