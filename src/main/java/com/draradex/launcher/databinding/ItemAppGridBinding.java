/*
 * Provides typed access to the icon and name views of the item_app_grid layout under a
 * LinearLayout root. Creation always ends in bind, whether the tree is freshly inflated or passed
 * in, and bind throws before constructing anything when a child is missing.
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

public final class ItemAppGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgGridIcon;

  @NonNull
  public final TextView tvGridNome;

  private ItemAppGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgGridIcon,
      @NonNull TextView tvGridNome) {
    this.rootView = rootView;
    this.imgGridIcon = imgGridIcon;
    this.tvGridNome = tvGridNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the result starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_app_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing imgGridIcon breaks out before tvGridNome is tried, so a layout lacking both
    // reports imgGridIcon.
    missingId: {
      id = R.id.imgGridIcon;
      ImageView imgGridIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgGridIcon == null) {
        break missingId;
      }

      id = R.id.tvGridNome;
      TextView tvGridNome = ViewBindings.findChildViewById(rootView, id);
      if (tvGridNome == null) {
        break missingId;
      }

      return new ItemAppGridBinding((LinearLayout) rootView, imgGridIcon, tvGridNome);
    }
    // The thrown NullPointerException carries the resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
