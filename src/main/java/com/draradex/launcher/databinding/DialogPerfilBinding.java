/*
 * Collects the ten views of the dialog_perfil layout that callers fill in or listen to: a close
 * button, two images, a container for the QR code image and six text views. inflate builds the
 * layout and passes its root to bind, while bind alone attaches to a view tree that already
 * exists. Because bind returns only after every lookup succeeds, each public field of a returned
 * binding is non-null and, being final, fixed for the binding's lifetime.
 */
package com.draradex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.launcher.R;

public final class DialogPerfilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFecharPerfil;

  @NonNull
  public final ImageView imgLogoVendedor;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final LinearLayout layoutQrcode;

  @NonNull
  public final TextView tvIdCliente;

  @NonNull
  public final TextView tvNomeCliente;

  @NonNull
  public final TextView tvNomeVendedor;

  @NonNull
  public final TextView tvSaudacao;

  @NonNull
  public final TextView tvTelSuporte;

  @NonNull
  public final TextView tvVencPerfil;

  private DialogPerfilBinding(@NonNull LinearLayout rootView, @NonNull Button btnFecharPerfil,
      @NonNull ImageView imgLogoVendedor, @NonNull ImageView imgQrcode,
      @NonNull LinearLayout layoutQrcode, @NonNull TextView tvIdCliente,
      @NonNull TextView tvNomeCliente, @NonNull TextView tvNomeVendedor,
      @NonNull TextView tvSaudacao, @NonNull TextView tvTelSuporte,
      @NonNull TextView tvVencPerfil) {
    this.rootView = rootView;
    this.btnFecharPerfil = btnFecharPerfil;
    this.imgLogoVendedor = imgLogoVendedor;
    this.imgQrcode = imgQrcode;
    this.layoutQrcode = layoutQrcode;
    this.tvIdCliente = tvIdCliente;
    this.tvNomeCliente = tvNomeCliente;
    this.tvNomeVendedor = tvNomeVendedor;
    this.tvSaudacao = tvSaudacao;
    this.tvTelSuporte = tvTelSuporte;
    this.tvVencPerfil = tvVencPerfil;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPerfilBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout parameters generated from
    // a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPerfilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachment happens through addView, which dereferences
    // parent, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_perfil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPerfilBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ten lookups run in declaration order, and the first missing one ends the block early. For
    // instance, if tvIdCliente is absent, id still holds R.id.tvIdCliente at the break,
    // tvNomeCliente and later views are never looked up, and the message names tvIdCliente.
    missingId: {
      id = R.id.btnFecharPerfil;
      Button btnFecharPerfil = ViewBindings.findChildViewById(rootView, id);
      if (btnFecharPerfil == null) {
        break missingId;
      }

      id = R.id.imgLogoVendedor;
      ImageView imgLogoVendedor = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoVendedor == null) {
        break missingId;
      }

      id = R.id.imgQrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.layoutQrcode;
      // layoutQrcode must be a LinearLayout; the lookup's generic result is checked only at this
      // assignment, so a different view class under this id fails here with ClassCastException.
      LinearLayout layoutQrcode = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrcode == null) {
        break missingId;
      }

      id = R.id.tvIdCliente;
      TextView tvIdCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCliente == null) {
        break missingId;
      }

      id = R.id.tvNomeCliente;
      TextView tvNomeCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvNomeCliente == null) {
        break missingId;
      }

      id = R.id.tvNomeVendedor;
      TextView tvNomeVendedor = ViewBindings.findChildViewById(rootView, id);
      if (tvNomeVendedor == null) {
        break missingId;
      }

      id = R.id.tvSaudacao;
      TextView tvSaudacao = ViewBindings.findChildViewById(rootView, id);
      if (tvSaudacao == null) {
        break missingId;
      }

      id = R.id.tvTelSuporte;
      TextView tvTelSuporte = ViewBindings.findChildViewById(rootView, id);
      if (tvTelSuporte == null) {
        break missingId;
      }

      id = R.id.tvVencPerfil;
      TextView tvVencPerfil = ViewBindings.findChildViewById(rootView, id);
      if (tvVencPerfil == null) {
        break missingId;
      }

      // The root is cast here, after all children are found, so a root that is not a LinearLayout
      // fails only once the lookups have passed.
      return new DialogPerfilBinding((LinearLayout) rootView, btnFecharPerfil, imgLogoVendedor,
          imgQrcode, layoutQrcode, tvIdCliente, tvNomeCliente, tvNomeVendedor, tvSaudacao,
          tvTelSuporte, tvVencPerfil);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and it
    // throws Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
