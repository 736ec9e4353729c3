/*
 * Compares AppItem values by ordemPrincipal in ascending order via compareValues.
 */
package com.draradex.launcher

import com.draradex.launcher.model.AppItem

class OnResumeComparator : Comparator<AppItem> {
    override fun compare(a: AppItem, b: AppItem) =
        compareValues(a.ordemPrincipal, b.ordemPrincipal)
}
