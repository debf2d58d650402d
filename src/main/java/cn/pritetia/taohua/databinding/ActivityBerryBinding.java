/*
 * Binds the activity_berry layout, with a LinearLayout root, to nine typed views. These are three
 * text views for display, a RadioGroup, a MyGridView, and four buttons. inflate produces the view
 * tree and passes its root to bind, which looks up each id in order. bind returns an instance only
 * if every view is found. Otherwise it stops at the first absent id and throws a
 * NullPointerException naming it, so the fields of a returned binding are never null.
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

public final class ActivityBerryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountTV;

  /**
   * A RadioGroup, so the checked child is read through RadioGroup rather than through separate
   * button fields.
   */
  @NonNull
  public final RadioGroup berryPayRG;

  @NonNull
  public final TextView berryTV;

  /**
   * Typed as MyGridView; the view under berryTypeGV must be that class for the typed lookup in
   * bind to succeed.
   */
  @NonNull
  public final MyGridView berryTypeGV;

  @NonNull
  public final TextView desTV;

  @NonNull
  public final Button historyBtn;

  @NonNull
  public final Button kefuBtn;

  @NonNull
  public final Button payBtn;

  @NonNull
  public final Button refreshBtn;

  /**
   * Private, so all nine references come from bind's successful lookups.
   */
  private ActivityBerryBinding(@NonNull LinearLayout rootView, @NonNull TextView accountTV,
      @NonNull RadioGroup berryPayRG, @NonNull TextView berryTV, @NonNull MyGridView berryTypeGV,
      @NonNull TextView desTV, @NonNull Button historyBtn, @NonNull Button kefuBtn,
      @NonNull Button payBtn, @NonNull Button refreshBtn) {
    this.rootView = rootView;
    this.accountTV = accountTV;
    this.berryPayRG = berryPayRG;
    this.berryTV = berryTV;
    this.berryTypeGV = berryTypeGV;
    this.desTV = desTV;
    this.historyBtn = historyBtn;
    this.kefuBtn = kefuBtn;
    this.payBtn = payBtn;
    this.refreshBtn = refreshBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBerryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBerryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's LinearLayout root instead of the parent, which is the
    // view bind casts.
    View root = inflater.inflate(R.layout.activity_berry, parent, false);
    // A null parent combined with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBerryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if accountTV through historyBtn resolve but kefuBtn does not, the message names
    // kefuBtn, and payBtn and refreshBtn are never searched.
    missingId: {
      id = R.id.accountTV;
      TextView accountTV = ViewBindings.findChildViewById(rootView, id);
      if (accountTV == null) {
        break missingId;
      }

      id = R.id.berryPayRG;
      RadioGroup berryPayRG = ViewBindings.findChildViewById(rootView, id);
      if (berryPayRG == null) {
        break missingId;
      }

      id = R.id.berryTV;
      TextView berryTV = ViewBindings.findChildViewById(rootView, id);
      if (berryTV == null) {
        break missingId;
      }

      id = R.id.berryTypeGV;
      MyGridView berryTypeGV = ViewBindings.findChildViewById(rootView, id);
      if (berryTypeGV == null) {
        break missingId;
      }

      id = R.id.desTV;
      TextView desTV = ViewBindings.findChildViewById(rootView, id);
      if (desTV == null) {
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

      // Casts the root to LinearLayout, which throws ClassCastException if the layout's root is of
      // another type.
      return new ActivityBerryBinding((LinearLayout) rootView, accountTV, berryPayRG, berryTV,
          berryTypeGV, desTV, historyBtn, kefuBtn, payBtn, refreshBtn);
    }
    // Reached only by a break, so id is the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
