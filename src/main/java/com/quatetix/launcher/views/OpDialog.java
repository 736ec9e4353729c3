/*
 * A small menu for one app slot in MainActivity, with two buttons. Change opens a PlusDialog in
 * add-target mode so another app can replace the one at this position, and Delete asks AppManager
 * to remove the app. Any click closes the menu. setAppAndPosition must be called before show,
 * because onCreate reads the app for its name and the click listener reads both values.
 */
package com.quatetix.launcher.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatetix.launcher.MainActivity;
import com.quatetix.launcher.datas.AppObj;
import com.quatetix.launcher.utils.AppMain;
import com.quatetix.launcher.utils.AppManager;
import com.privatra.lib.util.MastUtils;
import com.draradex.launcher.R;

public class OpDialog extends Dialog {
    private TextView appNameView;
    private Button changeButton;
    private Button deleteButton;

    private AppObj app;
    private int position;
    private MainActivity mainActivity;
    private MOnClickListener clickListener;
    private PlusDialog plusDialog;

    public OpDialog(Context context) {
        this(context, R.style.MenuDialog);
    }

    public OpDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be a MainActivity; any other context fails this cast when the dialog is
        // built.
        mainActivity = (MainActivity) context;
    }

    public void setAppAndPosition(AppObj appObj, int targetPos) {
        app = appObj;
        position = targetPos;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.op_dialog);

        appNameView = findViewById(R.id.op_app_name);
        changeButton = findViewById(R.id.op_change_btn);
        deleteButton = findViewById(R.id.op_delete_btn);

        if (app != null) {
            appNameView.setText(app.getAppName());
        }

        // Posting runs the focus request later on the UI thread, after the content view set above
        // is in place.
        changeButton.post(new Runnable() {
            @Override
            public void run() {
                MastUtils.focusView(changeButton, true);
            }
        });
    }

    /**
     * Every show hands the buttons a new listener, which onStop releases; onCreate runs at the
     * first show only.
     */
    @Override
    protected void onStart() {
        super.onStart();
        clickListener = new MOnClickListener(this);
        changeButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onStop() {
        super.onStop();

        clickListener.release();
        clickListener = null;
        changeButton.setOnClickListener(null);
        deleteButton.setOnClickListener(null);
    }

    /**
     * Static, so it holds the dialog only through its dialog field, which release sets to null
     * when the dialog stops.
     */
    private static class MOnClickListener implements View.OnClickListener {
        private OpDialog dialog;

        public MOnClickListener(OpDialog dialog) {
            this.dialog = dialog;
        }

        public void release() {
            dialog = null;
        }

        @Override
        public void onClick(View view) {
            if (view == this.dialog.changeButton) {
                if (dialog.app != null) {
                    // An earlier PlusDialog from a previous click is closed before a new one
                    // replaces it.
                    if (dialog.plusDialog != null) {
                        dialog.plusDialog.dismiss();
                    }
                    dialog.plusDialog = new PlusDialog(dialog.mainActivity);
                    dialog.plusDialog.setAddTarget(true, dialog.position, dialog.app);
                    dialog.plusDialog.show();
                    // The size is set after show, so the window exists and takes its size from the
                    // resource dimensions.
                    dialog.plusDialog.getWindow().setLayout((int) AppMain.getAppResources().getDimension(R.dimen.plus_dialog_w),
                            (int) AppMain.getAppResources().getDimension(R.dimen.plus_dialog_h));
                }
            } else if (view == this.dialog.deleteButton && dialog.app != null) {
                AppManager.getInstance().deleteApp(dialog.mainActivity, dialog.app);
            }
            // Reached for every click, including Change with no app, so the menu always closes.
            dialog.dismiss();
        }
    }
}
