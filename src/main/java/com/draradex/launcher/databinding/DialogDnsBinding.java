/*
 * Holds typed references to the views of the dialog_dns layout, so callers can reach the close
 * button, status dot, list container and status label without searching the tree themselves. A
 * binding comes either from inflate, which builds the layout and then calls bind, or from bind on
 * a view that already exists. bind checks every required child and throws if any is absent, so a
 * returned binding never holds a null field.
 */
package com.draradex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.launcher.R;

public final class DialogDnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFecharDns;

  @NonNull
  public final View dotDnsStatus;

  @NonNull
  public final LinearLayout layoutDnsList;

  @NonNull
  public final TextView tvDnsStatusLabel;

  private DialogDnsBinding(@NonNull LinearLayout rootView, @NonNull Button btnFecharDns,
      @NonNull View dotDnsStatus, @NonNull LinearLayout layoutDnsList,
      @NonNull TextView tvDnsStatusLabel) {
    this.rootView = rootView;
    this.btnFecharDns = btnFecharDns;
    this.dotDnsStatus = dotDnsStatus;
    this.layoutDnsList = layoutDnsList;
    this.tvDnsStatusLabel = tvDnsStatusLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; attachment is done by
    // the addView below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_dns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDnsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are looked up in this fixed order, and id always holds the id of the lookup in
    // progress. If dotDnsStatus is missing, the break leaves id equal to R.id.dotDnsStatus and the
    // remaining views are not checked.
    missingId: {
      id = R.id.btnFecharDns;
      Button btnFecharDns = ViewBindings.findChildViewById(rootView, id);
      if (btnFecharDns == null) {
        break missingId;
      }

      id = R.id.dotDnsStatus;
      View dotDnsStatus = ViewBindings.findChildViewById(rootView, id);
      if (dotDnsStatus == null) {
        break missingId;
      }

      id = R.id.layoutDnsList;
      LinearLayout layoutDnsList = ViewBindings.findChildViewById(rootView, id);
      if (layoutDnsList == null) {
        break missingId;
      }

      id = R.id.tvDnsStatusLabel;
      TextView tvDnsStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDnsStatusLabel == null) {
        break missingId;
      }

      return new DialogDnsBinding((LinearLayout) rootView, btnFecharDns, dotDnsStatus,
          layoutDnsList, tvDnsStatusLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
