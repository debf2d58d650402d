/*
 * Binds the index_icon_item layout: an ImageView, a TextView and an inner LinearLayout under a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind finds the three
 * children by id, in order, and stores them in final fields. If one is missing, bind throws a
 * NullPointerException naming that id, so no partial binding escapes.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

public final class IndexIconItemBinding implements ViewBinding {
  /**
   * Outer LinearLayout returned by getRoot; it is distinct from the inner layoutIcon field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout layoutIcon;

  private IndexIconItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemImage,
      @NonNull TextView itemName, @NonNull LinearLayout layoutIcon) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.layoutIcon = layoutIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here by addView only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.index_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexIconItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searches item_image, then item_name, then layout_icon. A break leaves id on the first
    // missing one: if item_name is absent, item_image is found and id stays R.id.item_name.
    missingId: {
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.layout_icon;
      LinearLayout layoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or ClassCastException is thrown.
      return new IndexIconItemBinding((LinearLayout) rootView, itemImage, itemName, layoutIcon);
    }
    // Converts the id of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
