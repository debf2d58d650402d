/*
 * Holds typed references to the button and text view of the activity_contact layout, which has a
 * LinearLayout root. Callers either inflate through one of the overloads, which end in bind, or
 * call bind on an already inflated root. bind looks up both views and throws if either is absent.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button kefuBtn;

  @NonNull
  public final TextView textView;

  private ActivityContactBinding(@NonNull LinearLayout rootView, @NonNull Button kefuBtn,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.kefuBtn = kefuBtn;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned View as the layout root, which
    // bind expects; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run kefuBtn then textView; the first null exits this block, and the message is built
    // from whichever ID was being searched.
    missingId: {
      id = R.id.kefuBtn;
      Button kefuBtn = ViewBindings.findChildViewById(rootView, id);
      if (kefuBtn == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityContactBinding((LinearLayout) rootView, kefuBtn, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
