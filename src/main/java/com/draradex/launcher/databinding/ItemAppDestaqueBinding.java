/*
 * Binds the item_app_destaque layout: a FrameLayout root holding an icon image, a name text and a
 * second text view named as a focus indicator. The inflate overloads build the tree and delegate
 * to bind, which resolves the three children in order and returns a binding only when all of them
 * exist.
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

public final class ItemAppDestaqueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgDestaqueIcon;

  @NonNull
  public final TextView tvDestaqueName;

  @NonNull
  public final TextView tvFocoIndicador;

  private ItemAppDestaqueBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgDestaqueIcon,
      @NonNull TextView tvDestaqueName, @NonNull TextView tvFocoIndicador) {
    this.rootView = rootView;
    this.imgDestaqueIcon = imgDestaqueIcon;
    this.tvDestaqueName = tvDestaqueName;
    this.tvFocoIndicador = tvFocoIndicador;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, which is the view a caller would put into a container when
    // inflate was called with attachToParent false.
    return rootView;
  }

  @NonNull
  public static ItemAppDestaqueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppDestaqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_app_destaque, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppDestaqueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go icon, then name, then indicator. If only tvFocoIndicador is absent, both earlier
    // views are found, id is left as R.id.tvFocoIndicador, and that is the id reported.
    missingId: {
      id = R.id.imgDestaqueIcon;
      ImageView imgDestaqueIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDestaqueIcon == null) {
        break missingId;
      }

      id = R.id.tvDestaqueName;
      TextView tvDestaqueName = ViewBindings.findChildViewById(rootView, id);
      if (tvDestaqueName == null) {
        break missingId;
      }

      id = R.id.tvFocoIndicador;
      TextView tvFocoIndicador = ViewBindings.findChildViewById(rootView, id);
      if (tvFocoIndicador == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException rather than with
      // the missing-view NullPointerException.
      return new ItemAppDestaqueBinding((FrameLayout) rootView, imgDestaqueIcon, tvDestaqueName,
          tvFocoIndicador);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
