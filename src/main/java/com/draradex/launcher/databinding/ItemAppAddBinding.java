/*
 * Wraps the item_app_add layout, whose single required child is a FrameLayout exposed as addWrap,
 * with the root kept as a LinearLayout. Callers create it with inflate or attach it to an existing
 * view with bind. In both paths bind either returns a binding with both references set or throws
 * naming the missing id.
 */
package com.draradex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.launcher.R;

public final class ItemAppAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addWrap;

  private ItemAppAddBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout addWrap) {
    this.rootView = rootView;
    this.addWrap = addWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_app_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one lookup, the throw below can only be reached when addWrap is absent, so the message
    // always names addWrap.
    missingId: {
      id = R.id.addWrap;
      FrameLayout addWrap = ViewBindings.findChildViewById(rootView, id);
      if (addWrap == null) {
        break missingId;
      }

      return new ItemAppAddBinding((LinearLayout) rootView, addWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
