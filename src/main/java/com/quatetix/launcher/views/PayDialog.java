/*
 * A dialog whose only content is the pay_layout view; the constructor is protected, so only
 * classes in this package or subclasses can create one.
 */
package com.quatetix.launcher.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.draradex.launcher.R;

public class PayDialog extends Dialog
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_layout);
    }

    protected PayDialog(Context context) {
        super(context);
    }
}
