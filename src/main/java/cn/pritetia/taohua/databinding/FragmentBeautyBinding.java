/*
 * Holds typed references to the views of the fragment_beauty layout, so callers look each view up
 * once instead of on every use. inflate builds the view tree and passes its root to bind, which
 * finds five child views by id and gives them to the private constructor together with the
 * ConstraintLayout root. Every field is final and non-null after construction, so an instance
 * never changes and has no state beyond these references.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cn.pritetia.taohua.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentBeautyBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is the same View object that was given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final TabLayout tlEffectType;

  @NonNull
  public final TextView tvTypeValue;

  @NonNull
  public final SeekBar valueProgress;

  @NonNull
  public final ViewPager vpEffect;

  private FragmentBeautyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutProgress, @NonNull TabLayout tlEffectType,
      @NonNull TextView tvTypeValue, @NonNull SeekBar valueProgress,
      @NonNull ViewPager vpEffect) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
    this.tlEffectType = tlEffectType;
    this.tvTypeValue = tvTypeValue;
    this.valueProgress = valueProgress;
    this.vpEffect = vpEffect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters match it; attaching is done
    // separately below. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_beauty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeautyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it holds the first id that was not found. The
    // searches run in a fixed order and stop at the first miss: if tl_effect_type is absent,
    // layout_progress is found, id stays R.id.tl_effect_type, and the views after it are never
    // searched.
    missingId: {
      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.tl_effect_type;
      TabLayout tlEffectType = ViewBindings.findChildViewById(rootView, id);
      if (tlEffectType == null) {
        break missingId;
      }

      id = R.id.tv_type_value;
      TextView tvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue == null) {
        break missingId;
      }

      id = R.id.value_progress;
      SeekBar valueProgress = ViewBindings.findChildViewById(rootView, id);
      if (valueProgress == null) {
        break missingId;
      }

      id = R.id.vp_effect;
      ViewPager vpEffect = ViewBindings.findChildViewById(rootView, id);
      if (vpEffect == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new FragmentBeautyBinding((ConstraintLayout) rootView, layoutProgress, tlEffectType,
          tvTypeValue, valueProgress, vpEffect);
    }
    // Looks up the resource name of the failing id so the exception message names the view instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
