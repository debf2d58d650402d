/*
 * Binds the four views of the activity_pwd_change layout, two EditTexts, a button and a NavBar, to
 * final fields whose root is a LinearLayout. inflate builds the tree and passes it to bind. bind
 * returns a binding only when every id is present; otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.NavBar;

public final class ActivityPwdChangeBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type, and bind's cast requires it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etPwdCheck;

  @NonNull
  public final NavBar navbar;

  /**
   * Private; bind builds instances only after all four views are found.
   */
  private ActivityPwdChangeBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etPwd, @NonNull EditText etPwdCheck, @NonNull NavBar navbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etPwd = etPwd;
    this.etPwdCheck = etPwdCheck;
    this.navbar = navbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root stays detached until the caller adds it.
   */
  @NonNull
  public static ActivityPwdChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPwdChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a true attachToParent needs a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.activity_pwd_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given root must be a LinearLayout, or the cast below throws ClassCastException even when
   * every view exists.
   */
  @NonNull
  public static ActivityPwdChangeBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept in "id".
    int id;
    missingId: {
      // Looked up first, so a missing confirm button is reported ahead of any missing field or
      // navbar.
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_pwd_check;
      EditText etPwdCheck = ViewBindings.findChildViewById(rootView, id);
      if (etPwdCheck == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views.
      return new ActivityPwdChangeBinding((LinearLayout) rootView, btnConfirm, etPwd, etPwdCheck,
          navbar);
    }
    // getResourceName yields the package-qualified name, e.g. "cn.pritetia.taohua:id/et_pwd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
