/*
 * Binds the item_banner layout, exposing its banner image and title text under a FrameLayout root.
 * inflate produces the view tree and delegates to bind. bind can also be called on an existing
 * root, and in either case it returns only after finding both children.
 */
package com.draradex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.launcher.R;

public final class ItemBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgBanner;

  @NonNull
  public final TextView tvBannerTitulo;

  private ItemBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgBanner,
      @NonNull TextView tvBannerTitulo) {
    this.rootView = rootView;
    this.imgBanner = imgBanner;
    this.tvBannerTitulo = tvBannerTitulo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent but with attach fixed to false; parent.addView then does
    // the attaching, so a null parent with attachToParent true fails with NullPointerException.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If imgBanner is found and tvBannerTitulo is not, id was reassigned just before the failed
    // lookup, so the message reports tvBannerTitulo.
    missingId: {
      id = R.id.imgBanner;
      ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.tvBannerTitulo;
      TextView tvBannerTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerTitulo == null) {
        break missingId;
      }

      return new ItemBannerBinding((FrameLayout) rootView, imgBanner, tvBannerTitulo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
