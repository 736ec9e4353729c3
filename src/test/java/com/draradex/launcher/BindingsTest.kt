/*
 * Inflates every generated view-binding class through one themed inflater under Robolectric. It
 * then checks, by reflection, that each binding has at least one public View field and that none
 * of those fields is null.
 */
package com.draradex.launcher

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import com.draradex.launcher.databinding.*
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each binding class inflates its layout and finds every view it names. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test fun everyBindingBindsItsLayout() {
        // The launcher theme is applied through ContextThemeWrapper, so layouts that resolve theme
        // attributes inflate the way they do in the app.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_TVBoxLauncher))
        val bindings: List<(LayoutInflater) -> ViewBinding> = listOf(
            ActivityMainBinding::inflate, ActivityAllAppsBinding::inflate, DialogPerfilBinding::inflate,
            DialogDnsBinding::inflate, ItemAppBinding::inflate, ItemAppAddBinding::inflate,
            ItemAppDestaqueBinding::inflate, ItemAppGridBinding::inflate, ItemBannerBinding::inflate,
            ItemDnsBinding::inflate, LayoutAguardandoInternetBinding::inflate)
        for (inflate in bindings) {
            val binding = inflate(inflater)
            val fields = binding.javaClass.fields.filter { View::class.java.isAssignableFrom(it.type) }
            // Requiring a non-empty field list stops a binding with no View fields from passing
            // trivially. The binding's class name is the failure message.
            assertTrue(binding.javaClass.simpleName, fields.all { it.get(binding) != null } && fields.isNotEmpty())
        }
    }
}
