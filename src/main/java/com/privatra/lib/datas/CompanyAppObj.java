/*
 * Gives package-name-based equality: two instances are equal when both names are non-empty and
 * identical, otherwise only when they are the same object.
 */
package com.privatra.lib.datas;

import android.text.TextUtils;

public class CompanyAppObj {
    private String packageName;
    public String getPackageName() {
        return packageName;
    }
    @Override
    public boolean equals(Object obj) {
        // The exact class check means a subclass instance is never matched by package name.
        if (obj != null && obj.getClass() == CompanyAppObj.class) {
            CompanyAppObj item = (CompanyAppObj) obj;
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(item.getPackageName())
                    && packageName.equals(item.getPackageName())) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: the package name's hash, or the identity hash when the name is empty.
        return TextUtils.isEmpty(packageName) ? super.hashCode() : packageName.hashCode();
    }
}
