/*
 * Binds the index_icon_lists layout: a TextView title and a RecyclerView under a LinearLayout
 * root. inflate builds the tree and passes it to bind, which resolves group_title and then icon_rv
 * by id before constructing an immutable binding. If either view is missing, bind throws a
 * NullPointerException naming it instead of returning a binding.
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

public final class IndexIconListsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final RecyclerView iconRv;

  private IndexIconListsBinding(@NonNull LinearLayout rootView, @NonNull TextView groupTitle,
      @NonNull RecyclerView iconRv) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.iconRv = iconRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexIconListsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexIconListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true; a null parent on that path
    // throws at addView.
    View root = inflater.inflate(R.layout.index_icon_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexIconListsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // group_title is searched first. If it is missing, id stays R.id.group_title and icon_rv is
    // never searched; otherwise a missing icon_rv leaves id at R.id.icon_rv.
    missingId: {
      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.icon_rv;
      RecyclerView iconRv = ViewBindings.findChildViewById(rootView, id);
      if (iconRv == null) {
        break missingId;
      }

      // ClassCastException is thrown if the root is not a LinearLayout.
      return new IndexIconListsBinding((LinearLayout) rootView, groupTitle, iconRv);
    }
    // id always names the view that was not found when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
