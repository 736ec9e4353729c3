/*
 * Holds the views of one entry in the item_dns layout: a status dot and two text views, under a
 * LinearLayout root. Both inflate overloads end in bind, which checks the children in the order
 * dot, IP text, name text and throws with the name of the first missing id. The fields of a
 * returned binding are therefore never null.
 */
package com.draradex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.launcher.R;

public final class ItemDnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the layout may use any view class for the dot without breaking
   * bind.
   */
  @NonNull
  public final View dotStatus;

  @NonNull
  public final TextView tvDnsIp;

  @NonNull
  public final TextView tvDnsNome;

  private ItemDnsBinding(@NonNull LinearLayout rootView, @NonNull View dotStatus,
      @NonNull TextView tvDnsIp, @NonNull TextView tvDnsNome) {
    this.rootView = rootView;
    this.dotStatus = dotStatus;
    this.tvDnsIp = tvDnsIp;
    this.tvDnsNome = tvDnsNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDnsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout parameters come from parent when one is given, but attachment happens only through
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_dns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDnsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dotStatus;
      View dotStatus = ViewBindings.findChildViewById(rootView, id);
      if (dotStatus == null) {
        break missingId;
      }

      id = R.id.tvDnsIp;
      TextView tvDnsIp = ViewBindings.findChildViewById(rootView, id);
      if (tvDnsIp == null) {
        break missingId;
      }

      id = R.id.tvDnsNome;
      TextView tvDnsNome = ViewBindings.findChildViewById(rootView, id);
      if (tvDnsNome == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemDnsBinding((LinearLayout) rootView, dotStatus, tvDnsIp, tvDnsNome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
