/*
 * Binds the activity_link_download layout to a LinearLayout root and ten required children: a
 * FrameLayout, two LinearLayouts, two MyGridViews, a NavBar and four TextViews. The inflate
 * overloads inflate the layout and pass its root to bind, which looks up the ten children one at a
 * time and calls the private constructor only after all are found. Any absent ID makes bind throw
 * a NullPointerException that names it, so no returned instance has a null field.
 */
package cn.pritetia.taohua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.MyGridView;
import cn.pritetia.taohua.views.NavBar;

public final class ActivityLinkDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragPlayer;

  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final LinearLayout llVideos;

  @NonNull
  public final MyGridView mgvImage;

  @NonNull
  public final MyGridView mgvVideo;

  @NonNull
  public final NavBar navbar;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDownloadImage;

  @NonNull
  public final TextView tvDownloadVideo;

  @NonNull
  public final TextView tvText;

  /**
   * Private, so instances only come from bind, after every argument has been checked for null.
   */
  private ActivityLinkDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragPlayer, @NonNull LinearLayout llImages,
      @NonNull LinearLayout llVideos, @NonNull MyGridView mgvImage, @NonNull MyGridView mgvVideo,
      @NonNull NavBar navbar, @NonNull TextView tvCopy, @NonNull TextView tvDownloadImage,
      @NonNull TextView tvDownloadVideo, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.fragPlayer = fragPlayer;
    this.llImages = llImages;
    this.llVideos = llVideos;
    this.mgvImage = mgvImage;
    this.mgvVideo = mgvVideo;
    this.navbar = navbar;
    this.tvCopy = tvCopy;
    this.tvDownloadImage = tvDownloadImage;
    this.tvDownloadVideo = tvDownloadVideo;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching returns the layout root itself and still
    // gives it layout params from the parent. The addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_link_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkDownloadBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // id is overwritten before every lookup, so when a break leaves the block it holds the ID that
    // failed. Checks run in field-name order, so frag_player is reported ahead of tv_text if both
    // are absent.
    missingId: {
      id = R.id.frag_player;
      FrameLayout fragPlayer = ViewBindings.findChildViewById(rootView, id);
      if (fragPlayer == null) {
        break missingId;
      }

      id = R.id.ll_images;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.ll_videos;
      LinearLayout llVideos = ViewBindings.findChildViewById(rootView, id);
      if (llVideos == null) {
        break missingId;
      }

      // Each grid view is looked up on its own, so a layout with only mgv_image still fails at
      // mgv_video.
      id = R.id.mgv_image;
      MyGridView mgvImage = ViewBindings.findChildViewById(rootView, id);
      if (mgvImage == null) {
        break missingId;
      }

      id = R.id.mgv_video;
      MyGridView mgvVideo = ViewBindings.findChildViewById(rootView, id);
      if (mgvVideo == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_download_image;
      TextView tvDownloadImage = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadImage == null) {
        break missingId;
      }

      id = R.id.tv_download_video;
      TextView tvDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadVideo == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityLinkDownloadBinding((LinearLayout) rootView, fragPlayer, llImages,
          llVideos, mgvImage, mgvVideo, navbar, tvCopy, tvDownloadImage, tvDownloadVideo, tvText);
    }
    // The message carries the ID's package:type/entry name, for example one ending in id/tv_copy
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
