/*
 * Gives an app entry built from the item_app layout typed access to its icon image and name text,
 * under a LinearLayout root. inflate creates the tree, optionally adds it to a parent and hands
 * the root to bind, which finds both children or throws.
 */
package com.draradex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.launcher.R;

public final class ItemAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final TextView tvAppName;

  private ItemAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAppIcon,
      @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.imgAppIcon = imgAppIcon;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating without attaching lets the root take layout parameters suited
    // to that parent. When attachToParent is false, the caller must add the root to a container
    // itself.
    View root = inflater.inflate(R.layout.item_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The icon is checked before the name, so when both are missing the exception names
    // imgAppIcon.
    missingId: {
      id = R.id.imgAppIcon;
      ImageView imgAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAppIcon == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      return new ItemAppBinding((LinearLayout) rootView, imgAppIcon, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
