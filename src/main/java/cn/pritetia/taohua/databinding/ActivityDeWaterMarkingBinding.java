/*
 * Exposes the seven views of the activity_de_water_marking layout as final fields: two buttons, an
 * EditText and four TextViews under a LinearLayout root. Every instance is created through bind,
 * whether bind is called directly on an existing root or from the inflate overloads. bind checks
 * each ID in turn and throws on the first one missing, so a half-filled instance is never
 * returned.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;

public final class ActivityDeWaterMarkingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final EditText etLink;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvDownhis;

  @NonNull
  public final TextView tvGoVip;

  @NonNull
  public final TextView tvVip;

  private ActivityDeWaterMarkingBinding(@NonNull LinearLayout rootView, @NonNull Button btnClear,
      @NonNull Button btnDownload, @NonNull EditText etLink, @NonNull TextView tvDes,
      @NonNull TextView tvDownhis, @NonNull TextView tvGoVip, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnDownload = btnDownload;
    this.etLink = etLink;
    this.tvDes = tvDes;
    this.tvDownhis = tvDownhis;
    this.tvGoVip = tvGoVip;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeWaterMarkingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the layout comes back detached and the caller
    // chooses where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeWaterMarkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate from returning parent, because bind must receive the
    // layout's own root to find its children.
    View root = inflater.inflate(R.layout.activity_de_water_marking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeWaterMarkingBinding bind(@NonNull View rootView) {
    int id;
    // Seven sequential lookups share one exit: a null at any step breaks here with id holding that
    // step's ID. For example, if et_link is absent the message names et_link, and tv_des onward
    // are never searched.
    missingId: {
      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.et_link;
      EditText etLink = ViewBindings.findChildViewById(rootView, id);
      if (etLink == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_downhis;
      TextView tvDownhis = ViewBindings.findChildViewById(rootView, id);
      if (tvDownhis == null) {
        break missingId;
      }

      id = R.id.tv_goVip;
      TextView tvGoVip = ViewBindings.findChildViewById(rootView, id);
      if (tvGoVip == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      return new ActivityDeWaterMarkingBinding((LinearLayout) rootView, btnClear, btnDownload,
          etLink, tvDes, tvDownhis, tvGoVip, tvVip);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
