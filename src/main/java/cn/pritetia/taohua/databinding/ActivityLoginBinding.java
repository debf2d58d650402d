/*
 * Binds the activity_login layout to a LinearLayout root and nine required children: two
 * EditTexts, a CheckBox, a Button, a NavBar, two TextViews and two LinearLayouts held as
 * qqLoginBtn and wxLoginBtn. The inflate overloads inflate the layout and hand the root to bind,
 * which resolves each child by ID and builds the binding only when all nine exist. Otherwise bind
 * throws a NullPointerException naming the first ID, in field-name order, that it could not find.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.NavBar;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountET;

  @NonNull
  public final CheckBox isAgreeBtn;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final NavBar navbar;

  @NonNull
  public final EditText passwordET;

  @NonNull
  public final LinearLayout qqLoginBtn;

  @NonNull
  public final TextView registerBtn;

  @NonNull
  public final TextView userArgTv;

  @NonNull
  public final LinearLayout wxLoginBtn;

  /**
   * Private, so a binding is only built by bind after each child has been found.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText accountET,
      @NonNull CheckBox isAgreeBtn, @NonNull Button loginBtn, @NonNull NavBar navbar,
      @NonNull EditText passwordET, @NonNull LinearLayout qqLoginBtn,
      @NonNull TextView registerBtn, @NonNull TextView userArgTv,
      @NonNull LinearLayout wxLoginBtn) {
    this.rootView = rootView;
    this.accountET = accountET;
    this.isAgreeBtn = isAgreeBtn;
    this.loginBtn = loginBtn;
    this.navbar = navbar;
    this.passwordET = passwordET;
    this.qqLoginBtn = qqLoginBtn;
    this.registerBtn = registerBtn;
    this.userArgTv = userArgTv;
    this.wxLoginBtn = wxLoginBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. With attachToParent true it must
    // be non-null, because addView is called on it below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Checks run alphabetically by field name, so if both passwordET and wxLoginBtn are absent, id
    // still holds R.id.passwordET at the break and that one is reported.
    missingId: {
      id = R.id.accountET;
      EditText accountET = ViewBindings.findChildViewById(rootView, id);
      if (accountET == null) {
        break missingId;
      }

      id = R.id.isAgreeBtn;
      CheckBox isAgreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (isAgreeBtn == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.passwordET;
      EditText passwordET = ViewBindings.findChildViewById(rootView, id);
      if (passwordET == null) {
        break missingId;
      }

      // qqLoginBtn is typed as a LinearLayout; the view with this ID must be a LinearLayout or the
      // assignment throws ClassCastException.
      id = R.id.qq_login_btn;
      LinearLayout qqLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (qqLoginBtn == null) {
        break missingId;
      }

      id = R.id.registerBtn;
      TextView registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.userArgTv;
      TextView userArgTv = ViewBindings.findChildViewById(rootView, id);
      if (userArgTv == null) {
        break missingId;
      }

      id = R.id.wx_login_btn;
      LinearLayout wxLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (wxLoginBtn == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, accountET, isAgreeBtn, loginBtn,
          navbar, passwordET, qqLoginBtn, registerBtn, userArgTv, wxLoginBtn);
    }
    // The ID's package:type/entry name goes into the message, so the absent view can be traced in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
