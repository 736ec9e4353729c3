/*
 * Wraps the views of the layout `activity_all_apps` in typed fields so callers reach them without
 * looking each one up. The `inflate` overloads build the view tree and pass its root to `bind`.
 * `bind` looks up the three required children and either returns a binding holding all of them or
 * throws, so a returned binding never has a null field.
 */
package com.draradex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.launcher.R;

public final class ActivityAllAppsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by `getRoot`; the public fields are descendants of it
   * found by `bind`.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFecharApps;

  @NonNull
  public final RecyclerView recyclerTodosApps;

  @NonNull
  public final TextView tvTituloApps;

  /**
   * Private, so instances come only from `bind`, after every lookup has succeeded.
   */
  private ActivityAllAppsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFecharApps, @NonNull RecyclerView recyclerTodosApps,
      @NonNull TextView tvTituloApps) {
    this.rootView = rootView;
    this.btnFecharApps = btnFecharApps;
    this.recyclerTodosApps = recyclerTodosApps;
    this.tvTituloApps = tvTituloApps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so `inflate` returns the layout's own root
    // rather than `parent`, which is what `bind` expects; `parent` still supplies layout params.
    View root = inflater.inflate(R.layout.activity_all_apps, parent, false);
    if (attachToParent) {
      // When `attachToParent` is true, `parent` must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllAppsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup leaves the labeled block with `id` still set to the view that was
    // missing.
    missingId: {
      id = R.id.btnFecharApps;
      ImageButton btnFecharApps = ViewBindings.findChildViewById(rootView, id);
      if (btnFecharApps == null) {
        break missingId;
      }

      id = R.id.recyclerTodosApps;
      RecyclerView recyclerTodosApps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTodosApps == null) {
        break missingId;
      }

      id = R.id.tvTituloApps;
      TextView tvTituloApps = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloApps == null) {
        break missingId;
      }

      // The root must be a `LinearLayout`, otherwise this cast throws `ClassCastException`.
      return new ActivityAllAppsBinding((LinearLayout) rootView, btnFecharApps, recyclerTodosApps,
          tvTituloApps);
    }
    // Example: if `btnFecharApps` is found but `recyclerTodosApps` is not, `id` is
    // `R.id.recyclerTodosApps` here, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
