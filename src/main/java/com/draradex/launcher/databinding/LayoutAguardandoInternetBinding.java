/*
 * Binds the layout_aguardando_internet layout, whose root LinearLayout also carries the
 * layoutAguardandoInternet id, along with a progress bar and two text views. inflate builds the
 * tree and passes its root to bind, which takes the root as one field and looks up the other three
 * children. A binding is returned only when all three lookups succeed, so every field is non-null.
 */
package com.draradex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.launcher.R;

public final class LayoutAguardandoInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout layoutAguardandoInternet;

  @NonNull
  public final ProgressBar progressInternet;

  @NonNull
  public final TextView tvAguardandoMsg;

  @NonNull
  public final TextView tvProgressoTimer;

  private LayoutAguardandoInternetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutAguardandoInternet, @NonNull ProgressBar progressInternet,
      @NonNull TextView tvAguardandoMsg, @NonNull TextView tvProgressoTimer) {
    this.rootView = rootView;
    this.layoutAguardandoInternet = layoutAguardandoInternet;
    this.progressInternet = progressInternet;
    this.tvAguardandoMsg = tvAguardandoMsg;
    this.tvProgressoTimer = tvProgressoTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAguardandoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAguardandoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_aguardando_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAguardandoInternetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is taken directly instead of being searched for. This cast runs before any
      // lookup, so a root of another type throws ClassCastException even when the children are
      // present.
      LinearLayout layoutAguardandoInternet = (LinearLayout) rootView;

      id = R.id.progressInternet;
      ProgressBar progressInternet = ViewBindings.findChildViewById(rootView, id);
      if (progressInternet == null) {
        break missingId;
      }

      id = R.id.tvAguardandoMsg;
      TextView tvAguardandoMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvAguardandoMsg == null) {
        break missingId;
      }

      // Reached only after progressInternet and tvAguardandoMsg are found; if this lookup fails,
      // id names tvProgressoTimer in the message.
      id = R.id.tvProgressoTimer;
      TextView tvProgressoTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressoTimer == null) {
        break missingId;
      }

      return new LayoutAguardandoInternetBinding((LinearLayout) rootView,
          layoutAguardandoInternet, progressInternet, tvAguardandoMsg, tvProgressoTimer);
    }
    // id is never left at the root's id, since no lookup uses it, so the message always names one
    // of the three searched children.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
