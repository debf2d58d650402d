/*
 * Gives typed, non-null access to the ten views in the activity_gold layout under a LinearLayout
 * root: three TextViews, a RadioGroup, a MyGridView and five Buttons. The inflate overloads
 * inflate the layout and call bind. bind searches the root's descendants for each ID in a fixed
 * order and either fills every field or throws a NullPointerException naming the first ID it could
 * not find. Fields are final and set once, so the holder keeps the view references it was bound
 * with.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.MyGridView;

public final class ActivityGoldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountTV;

  @NonNull
  public final TextView desTV;

  @NonNull
  public final RadioGroup goldPayRG;

  @NonNull
  public final TextView goldTV;

  @NonNull
  public final MyGridView goldTypeGV;

  @NonNull
  public final Button historyBtn;

  @NonNull
  public final Button kefuBtn;

  @NonNull
  public final Button payBtn;

  @NonNull
  public final Button refreshBtn;

  @NonNull
  public final Button useBtn;

  private ActivityGoldBinding(@NonNull LinearLayout rootView, @NonNull TextView accountTV,
      @NonNull TextView desTV, @NonNull RadioGroup goldPayRG, @NonNull TextView goldTV,
      @NonNull MyGridView goldTypeGV, @NonNull Button historyBtn, @NonNull Button kefuBtn,
      @NonNull Button payBtn, @NonNull Button refreshBtn, @NonNull Button useBtn) {
    this.rootView = rootView;
    this.accountTV = accountTV;
    this.desTV = desTV;
    this.goldPayRG = goldPayRG;
    this.goldTV = goldTV;
    this.goldTypeGV = goldTypeGV;
    this.historyBtn = historyBtn;
    this.kefuBtn = kefuBtn;
    this.payBtn = payBtn;
    this.refreshBtn = refreshBtn;
    this.useBtn = useBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoldBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers without a container; the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent for layout params but does not attach, so root is the layout's own
    // root view, which bind needs.
    View root = inflater.inflate(R.layout.activity_gold, parent, false);
    // parent must not be null here, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoldBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in the order of the fields, and the first null breaks out with id set to
    // that view's ID. For example, a layout lacking payBtn reports payBtn, and refreshBtn and
    // useBtn are never searched.
    missingId: {
      id = R.id.accountTV;
      TextView accountTV = ViewBindings.findChildViewById(rootView, id);
      if (accountTV == null) {
        break missingId;
      }

      id = R.id.desTV;
      TextView desTV = ViewBindings.findChildViewById(rootView, id);
      if (desTV == null) {
        break missingId;
      }

      id = R.id.goldPayRG;
      RadioGroup goldPayRG = ViewBindings.findChildViewById(rootView, id);
      if (goldPayRG == null) {
        break missingId;
      }

      id = R.id.goldTV;
      TextView goldTV = ViewBindings.findChildViewById(rootView, id);
      if (goldTV == null) {
        break missingId;
      }

      id = R.id.goldTypeGV;
      MyGridView goldTypeGV = ViewBindings.findChildViewById(rootView, id);
      if (goldTypeGV == null) {
        break missingId;
      }

      id = R.id.historyBtn;
      Button historyBtn = ViewBindings.findChildViewById(rootView, id);
      if (historyBtn == null) {
        break missingId;
      }

      id = R.id.kefuBtn;
      Button kefuBtn = ViewBindings.findChildViewById(rootView, id);
      if (kefuBtn == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.refreshBtn;
      Button refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.useBtn;
      Button useBtn = ViewBindings.findChildViewById(rootView, id);
      if (useBtn == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityGoldBinding((LinearLayout) rootView, accountTV, desTV, goldPayRG, goldTV,
          goldTypeGV, historyBtn, kefuBtn, payBtn, refreshBtn, useBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
