/*
 * Binds the nine views of the activity_red layout to final fields under a LinearLayout root. Among
 * them are a RadioGroup, a MyGridView, text views and four buttons. inflate builds the view tree
 * from the layout and hands it to bind; bind can also wrap a tree that already exists. bind checks
 * each id in a fixed order and either returns a complete binding or throws a NullPointerException
 * naming the first missing id. getRoot returns the root.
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

public final class ActivityRedBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountTV;

  @NonNull
  public final RadioGroup berryPayRG;

  @NonNull
  public final TextView berryTV;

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
   * Private, so every instance comes from bind, which passes only views it has found.
   */
  private ActivityRedBinding(@NonNull LinearLayout rootView, @NonNull TextView accountTV,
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

  /**
   * Uses no parent and does not attach, so the caller must place getRoot into a hierarchy itself.
   */
  @NonNull
  public static ActivityRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; with attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind throws, the root stays inside parent.
    return bind(root);
  }

  /**
   * Any tree with these ids will do, but its root must be a LinearLayout, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityRedBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept in "id".
    int id;
    missingId: {
      // The order here decides which id is reported: with accountTV and refreshBtn both absent,
      // the message names accountTV.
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

      // Only reached when all nine lookups returned views, which keeps every @NonNull field
      // non-null.
      return new ActivityRedBinding((LinearLayout) rootView, accountTV, berryPayRG, berryTV,
          berryTypeGV, desTV, historyBtn, kefuBtn, payBtn, refreshBtn);
    }
    // id holds the failed lookup, so the message reads e.g. "Missing required view with ID:
    // cn.pritetia.taohua:id/payBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never holds a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
