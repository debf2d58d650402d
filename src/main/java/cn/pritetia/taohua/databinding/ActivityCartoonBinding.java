/*
 * Binds the activity_cartoon layout, a LinearLayout root with a TextView, a MyGridView and a
 * NavBar, and exposes those views as final fields. Both inflate overloads build the view tree and
 * hand its root to bind. bind looks up the three children by ID and either returns the holder or
 * throws a NullPointerException naming the first absent view.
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
import cn.pritetia.taohua.views.MyGridView;
import cn.pritetia.taohua.views.NavBar;

public final class ActivityCartoonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cartoonDes;

  @NonNull
  public final MyGridView gridView;

  @NonNull
  public final NavBar navbar;

  private ActivityCartoonBinding(@NonNull LinearLayout rootView, @NonNull TextView cartoonDes,
      @NonNull MyGridView gridView, @NonNull NavBar navbar) {
    this.rootView = rootView;
    this.cartoonDes = cartoonDes;
    this.gridView = gridView;
    this.navbar = navbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartoonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the layout params fit that container, but attachToRoot is false so the
    // call returns the layout's own root, which is what bind needs; attaching is done by hand
    // next.
    View root = inflater.inflate(R.layout.activity_cartoon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartoonBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still set to the failed view's ID, so the
    // message below names that view.
    missingId: {
      id = R.id.cartoon_des;
      TextView cartoonDes = ViewBindings.findChildViewById(rootView, id);
      if (cartoonDes == null) {
        break missingId;
      }

      id = R.id.gridView;
      MyGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      return new ActivityCartoonBinding((LinearLayout) rootView, cartoonDes, gridView, navbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
