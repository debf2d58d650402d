/*
 * Binds the index_header layout: two TextViews and two nested LinearLayouts, plus a fifth
 * TextView, under a LinearLayout root. inflate builds the tree and calls bind. bind looks up
 * copy_tv, login_group, login_tv, wel_group and wel_text, in that order, and passes them to the
 * private constructor. A missing view makes bind throw, so every public field of a returned
 * binding is non-null.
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

public final class IndexHeaderBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the same object passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView copyTv;

  @NonNull
  public final LinearLayout loginGroup;

  @NonNull
  public final TextView loginTv;

  @NonNull
  public final LinearLayout welGroup;

  @NonNull
  public final TextView welText;

  private IndexHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView copyTv,
      @NonNull LinearLayout loginGroup, @NonNull TextView loginTv, @NonNull LinearLayout welGroup,
      @NonNull TextView welText) {
    this.rootView = rootView;
    this.copyTv = copyTv;
    this.loginGroup = loginGroup;
    this.loginTv = loginTv;
    this.welGroup = welGroup;
    this.welText = welText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the result is detached until the caller adds getRoot()
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters during inflation. The root is added to
    // parent below when attachToParent is true, and a null parent there throws at addView.
    View root = inflater.inflate(R.layout.index_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The searches stop at the first null, with id left on that view. If login_group is absent,
    // copy_tv is found, id is R.id.login_group, and login_tv, wel_group and wel_text are never
    // searched.
    missingId: {
      id = R.id.copy_tv;
      TextView copyTv = ViewBindings.findChildViewById(rootView, id);
      if (copyTv == null) {
        break missingId;
      }

      id = R.id.login_group;
      LinearLayout loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.login_tv;
      TextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.wel_group;
      LinearLayout welGroup = ViewBindings.findChildViewById(rootView, id);
      if (welGroup == null) {
        break missingId;
      }

      id = R.id.wel_text;
      TextView welText = ViewBindings.findChildViewById(rootView, id);
      if (welText == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new IndexHeaderBinding((LinearLayout) rootView, copyTv, loginGroup, loginTv, welGroup,
          welText);
    }
    // Only reached by a break, so the name always belongs to a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
