/*
 * Gives typed access to the views of the layout `activity_main`, which has a `FrameLayout` root
 * and twenty-nine required descendants. Callers either inflate the layout through one of the
 * `inflate` overloads or hand an existing root to `bind`; both paths end in `bind`. `bind` looks
 * each view up by id in a fixed order, stops at the first absent one and throws with that view's
 * resource name. Only a full set of views reaches the private constructor, so every public field
 * of a returned binding is non-null. The fields are final and set once, and the binding keeps no
 * other state.
 */
package com.draradex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.draradex.launcher.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree; `getRoot` returns it typed as `FrameLayout`, and `bind` casts to
   * that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each field's declared type is the type `bind` casts the found view to, so a layout element of
   * a different class makes `bind` fail with `ClassCastException` rather than a null field.
   */
  @NonNull
  public final ImageButton btnAtualizar;

  @NonNull
  public final ImageButton btnConfig;

  @NonNull
  public final ImageButton btnDns;

  @NonNull
  public final ImageButton btnMeusApps;

  /**
   * Declared as `Button`, unlike the `ImageButton` fields, so the layout element with this id must
   * be a `Button` or a subclass of it.
   */
  @NonNull
  public final Button btnPerfil;

  @NonNull
  public final Button btnTentarNovamente;

  @NonNull
  public final ImageButton btnWifi;

  @NonNull
  public final Button btnWifiBloqueio;

  /**
   * The three `FrameLayout` fields here are distinct descendants of the root, not the root itself,
   * even though the root is also a `FrameLayout`.
   */
  @NonNull
  public final FrameLayout frameAguardandoInternet;

  @NonNull
  public final FrameLayout frameLayoutBloqueio;

  @NonNull
  public final FrameLayout frameLayoutLoading;

  @NonNull
  public final ImageView imgMarcaLogo;

  @NonNull
  public final ImageView imgWifiStatus;

  @NonNull
  public final LinearLayout layoutAppsDestaque;

  @NonNull
  public final LinearLayout layoutBannerPlaceholder;

  @NonNull
  public final LinearLayout layoutConteudo;

  @NonNull
  public final LinearLayout layoutDots;

  @NonNull
  public final LinearLayout layoutMarca;

  @NonNull
  public final ProgressBar progressInternet;

  @NonNull
  public final RecyclerView recyclerApps;

  @NonNull
  public final TextView tvAguardandoMsg;

  @NonNull
  public final TextView tvBloqueioMac;

  @NonNull
  public final TextView tvBloqueioMotivo;

  @NonNull
  public final TextView tvLabelApps;

  @NonNull
  public final TextView tvMarcaFrase;

  @NonNull
  public final TextView tvNetworkStatus;

  @NonNull
  public final TextView tvProgressoTimer;

  @NonNull
  public final TextView tvVencimento;

  /**
   * `ViewPager2` comes from the `androidx.viewpager2` library, so that dependency is needed for
   * this class to compile.
   */
  @NonNull
  public final ViewPager2 viewPagerBanners;

  /**
   * The arguments are positional and several neighbours share a type, such as three `FrameLayout`s
   * and eight `TextView`s. Reordering them here or in the call in `bind` would still compile but
   * would put views into the wrong fields.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnAtualizar,
      @NonNull ImageButton btnConfig, @NonNull ImageButton btnDns,
      @NonNull ImageButton btnMeusApps, @NonNull Button btnPerfil,
      @NonNull Button btnTentarNovamente, @NonNull ImageButton btnWifi,
      @NonNull Button btnWifiBloqueio, @NonNull FrameLayout frameAguardandoInternet,
      @NonNull FrameLayout frameLayoutBloqueio, @NonNull FrameLayout frameLayoutLoading,
      @NonNull ImageView imgMarcaLogo, @NonNull ImageView imgWifiStatus,
      @NonNull LinearLayout layoutAppsDestaque, @NonNull LinearLayout layoutBannerPlaceholder,
      @NonNull LinearLayout layoutConteudo, @NonNull LinearLayout layoutDots,
      @NonNull LinearLayout layoutMarca, @NonNull ProgressBar progressInternet,
      @NonNull RecyclerView recyclerApps, @NonNull TextView tvAguardandoMsg,
      @NonNull TextView tvBloqueioMac, @NonNull TextView tvBloqueioMotivo,
      @NonNull TextView tvLabelApps, @NonNull TextView tvMarcaFrase,
      @NonNull TextView tvNetworkStatus, @NonNull TextView tvProgressoTimer,
      @NonNull TextView tvVencimento, @NonNull ViewPager2 viewPagerBanners) {
    // Only stores references; the constructor neither checks nor copies the views, so the null
    // checks done in `bind` are what back the `@NonNull` annotations.
    this.rootView = rootView;
    this.btnAtualizar = btnAtualizar;
    this.btnConfig = btnConfig;
    this.btnDns = btnDns;
    this.btnMeusApps = btnMeusApps;
    this.btnPerfil = btnPerfil;
    this.btnTentarNovamente = btnTentarNovamente;
    this.btnWifi = btnWifi;
    this.btnWifiBloqueio = btnWifiBloqueio;
    this.frameAguardandoInternet = frameAguardandoInternet;
    this.frameLayoutBloqueio = frameLayoutBloqueio;
    this.frameLayoutLoading = frameLayoutLoading;
    this.imgMarcaLogo = imgMarcaLogo;
    this.imgWifiStatus = imgWifiStatus;
    this.layoutAppsDestaque = layoutAppsDestaque;
    this.layoutBannerPlaceholder = layoutBannerPlaceholder;
    this.layoutConteudo = layoutConteudo;
    this.layoutDots = layoutDots;
    this.layoutMarca = layoutMarca;
    this.progressInternet = progressInternet;
    this.recyclerApps = recyclerApps;
    this.tvAguardandoMsg = tvAguardandoMsg;
    this.tvBloqueioMac = tvBloqueioMac;
    this.tvBloqueioMotivo = tvBloqueioMotivo;
    this.tvLabelApps = tvLabelApps;
    this.tvMarcaFrase = tvMarcaFrase;
    this.tvNetworkStatus = tvNetworkStatus;
    this.tvProgressoTimer = tvProgressoTimer;
    this.tvVencimento = tvVencimento;
    this.viewPagerBanners = viewPagerBanners;
  }

  /**
   * Narrows the `ViewBinding` return type to `FrameLayout`, so callers can use the root without a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays detached;
    // the caller typically hands it to `setContentView`.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes `inflate` return the layout's root instead of `parent`; attaching is
    // then done separately so `bind` always receives that root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Reached only when `attachToParent` is true, which requires a non-null `parent`, otherwise
      // this call throws `NullPointerException`.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere, for example by the activity or a parent layout, as
   * long as it carries every id below.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // `id` is updated before every lookup, so when a lookup returns null and the block is left,
    // `id` names exactly the view that was missing.
    missingId: {
      // Lookups go in field-declaration order, so when several views are absent, the error reports
      // the first of them in this sequence.
      id = R.id.btnAtualizar;
      // `ViewBindings.findChildViewById` searches the root's descendants rather than the root
      // itself and returns null when no match exists.
      ImageButton btnAtualizar = ViewBindings.findChildViewById(rootView, id);
      if (btnAtualizar == null) {
        break missingId;
      }

      id = R.id.btnConfig;
      ImageButton btnConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnConfig == null) {
        break missingId;
      }

      id = R.id.btnDns;
      ImageButton btnDns = ViewBindings.findChildViewById(rootView, id);
      if (btnDns == null) {
        break missingId;
      }

      id = R.id.btnMeusApps;
      ImageButton btnMeusApps = ViewBindings.findChildViewById(rootView, id);
      if (btnMeusApps == null) {
        break missingId;
      }

      id = R.id.btnPerfil;
      Button btnPerfil = ViewBindings.findChildViewById(rootView, id);
      if (btnPerfil == null) {
        break missingId;
      }

      id = R.id.btnTentarNovamente;
      Button btnTentarNovamente = ViewBindings.findChildViewById(rootView, id);
      if (btnTentarNovamente == null) {
        break missingId;
      }

      id = R.id.btnWifi;
      ImageButton btnWifi = ViewBindings.findChildViewById(rootView, id);
      if (btnWifi == null) {
        break missingId;
      }

      id = R.id.btnWifiBloqueio;
      Button btnWifiBloqueio = ViewBindings.findChildViewById(rootView, id);
      if (btnWifiBloqueio == null) {
        break missingId;
      }

      id = R.id.frameAguardandoInternet;
      // The cast to `FrameLayout` happens on assignment, so a view with this id but another class
      // fails here with `ClassCastException`, not through the null branch.
      FrameLayout frameAguardandoInternet = ViewBindings.findChildViewById(rootView, id);
      if (frameAguardandoInternet == null) {
        break missingId;
      }

      id = R.id.frameLayoutBloqueio;
      FrameLayout frameLayoutBloqueio = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutBloqueio == null) {
        break missingId;
      }

      id = R.id.frameLayoutLoading;
      FrameLayout frameLayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutLoading == null) {
        break missingId;
      }

      id = R.id.imgMarcaLogo;
      ImageView imgMarcaLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgMarcaLogo == null) {
        break missingId;
      }

      id = R.id.imgWifiStatus;
      ImageView imgWifiStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgWifiStatus == null) {
        break missingId;
      }

      id = R.id.layoutAppsDestaque;
      LinearLayout layoutAppsDestaque = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppsDestaque == null) {
        break missingId;
      }

      id = R.id.layoutBannerPlaceholder;
      LinearLayout layoutBannerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerPlaceholder == null) {
        break missingId;
      }

      id = R.id.layoutConteudo;
      LinearLayout layoutConteudo = ViewBindings.findChildViewById(rootView, id);
      if (layoutConteudo == null) {
        break missingId;
      }

      id = R.id.layoutDots;
      LinearLayout layoutDots = ViewBindings.findChildViewById(rootView, id);
      if (layoutDots == null) {
        break missingId;
      }

      id = R.id.layoutMarca;
      LinearLayout layoutMarca = ViewBindings.findChildViewById(rootView, id);
      if (layoutMarca == null) {
        break missingId;
      }

      id = R.id.progressInternet;
      ProgressBar progressInternet = ViewBindings.findChildViewById(rootView, id);
      if (progressInternet == null) {
        break missingId;
      }

      id = R.id.recyclerApps;
      RecyclerView recyclerApps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerApps == null) {
        break missingId;
      }

      id = R.id.tvAguardandoMsg;
      TextView tvAguardandoMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvAguardandoMsg == null) {
        break missingId;
      }

      id = R.id.tvBloqueioMac;
      TextView tvBloqueioMac = ViewBindings.findChildViewById(rootView, id);
      if (tvBloqueioMac == null) {
        break missingId;
      }

      id = R.id.tvBloqueioMotivo;
      TextView tvBloqueioMotivo = ViewBindings.findChildViewById(rootView, id);
      if (tvBloqueioMotivo == null) {
        break missingId;
      }

      id = R.id.tvLabelApps;
      TextView tvLabelApps = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelApps == null) {
        break missingId;
      }

      id = R.id.tvMarcaFrase;
      TextView tvMarcaFrase = ViewBindings.findChildViewById(rootView, id);
      if (tvMarcaFrase == null) {
        break missingId;
      }

      id = R.id.tvNetworkStatus;
      TextView tvNetworkStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkStatus == null) {
        break missingId;
      }

      id = R.id.tvProgressoTimer;
      TextView tvProgressoTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressoTimer == null) {
        break missingId;
      }

      id = R.id.tvVencimento;
      TextView tvVencimento = ViewBindings.findChildViewById(rootView, id);
      if (tvVencimento == null) {
        break missingId;
      }

      id = R.id.viewPagerBanners;
      // This is the last lookup; falling past its check means all twenty-nine views were found.
      ViewPager2 viewPagerBanners = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBanners == null) {
        break missingId;
      }

      // The root must itself be a `FrameLayout`, otherwise this cast throws. The argument list
      // must stay in the constructor's parameter order.
      return new ActivityMainBinding((FrameLayout) rootView, btnAtualizar, btnConfig, btnDns,
          btnMeusApps, btnPerfil, btnTentarNovamente, btnWifi, btnWifiBloqueio,
          frameAguardandoInternet, frameLayoutBloqueio, frameLayoutLoading, imgMarcaLogo,
          imgWifiStatus, layoutAppsDestaque, layoutBannerPlaceholder, layoutConteudo, layoutDots,
          layoutMarca, progressInternet, recyclerApps, tvAguardandoMsg, tvBloqueioMac,
          tvBloqueioMotivo, tvLabelApps, tvMarcaFrase, tvNetworkStatus, tvProgressoTimer,
          tvVencimento, viewPagerBanners);
    }
    // Reached only by a `break`, because the successful path returns inside the block. Example: if
    // `btnAtualizar` and `btnConfig` are found but `btnDns` is not, `id` is `R.id.btnDns` and the
    // exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
