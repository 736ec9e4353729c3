/*
 * A dialog that lists the apps delivered by AppManager in a six-column grid and acts on the chosen
 * one. In add-target mode, set with setAddTarget before show, a click replaces the target app at
 * the target position and closes the dialog. Otherwise, a click opens a small dialog to launch the
 * app or add it. onCreate registers a loaded-apps listener with AppManager and then requests the
 * apps, which arrive in onAppsLoaded and are passed to the adapter on the UI thread. onStop
 * releases both listeners and the adapter, so callbacks arriving after the dialog closes are
 * dropped.
 */
package com.quatetix.launcher.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetix.launcher.MainActivity;
import com.quatetix.launcher.adapter.AppGridAdapter;
import com.quatetix.launcher.listener.ItemEventListener;
import com.quatetix.launcher.listener.OnPlusDialogListener;
import com.quatetix.launcher.datas.AppObj;
import com.quatetix.launcher.utils.AppManager;
import com.draradex.launcher.R;

public class PlusDialog extends Dialog
{
    /**
     * True selects replace-at-target behaviour for clicks; false selects the open-or-add dialog.
     */
    private boolean addMode;

    /**
     * The highlighted child of the last focused item, kept so its highlight can be cleared when
     * another item gains focus.
     */
    private View focusedView;
    private AppObj targetApp;
    private int targetPosition;
    /**
     * Must be a MainActivity: item clicks cast it that way, and onAppsLoaded casts it to Activity.
     */
    private Context context;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private AppGridAdapter adapter;
    private MOnPlusDialogListener plusDialogListener;
    private MOnAdapterItemListener adapterItemListener;

    public PlusDialog(Context context) {
        this(context, R.style.MenuDialog);
    }

    public PlusDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    public void setAddTarget(boolean addTarget, int targetPos, AppObj targetApp) {
        addMode = addTarget;
        this.targetApp = targetApp;
        targetPosition = targetPos;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.plus_dialog);

        adapterItemListener = new MOnAdapterItemListener(this);
        plusDialogListener = new MOnPlusDialogListener(this);
        // Items fill rows of six and scroll vertically.
        layoutManager = new GridLayoutManager(context, 6,
                LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.plus_rv);
        recyclerView.setAdapter(adapter = new AppGridAdapter());
        recyclerView.setLayoutManager(layoutManager);
        adapter.setRecyclerView(recyclerView);
        adapter.setOnAdapterItemListener(adapterItemListener);
        // The listener is registered before the request so the result has somewhere to go.
        AppManager.getInstance().setOnPlusDialogListener(plusDialogListener);
        AppManager.getInstance().requestApps();
    }

    @Override
    protected void onStop() {
        super.onStop();

        plusDialogListener.release();
        plusDialogListener = null;

        adapterItemListener.release();
        adapterItemListener = null;
        context = null;
        recyclerView = null;

        // The listeners are cut before the adapter is released, so a late onAppsLoaded finds a
        // null dialog and leaves the adapter alone.
        adapter.release();
        adapter = null;
        layoutManager = null;
        targetApp = null;
    }

    private class MOnAdapterItemListener implements ItemEventListener {
        private PlusDialog dialog;

        public MOnAdapterItemListener(PlusDialog dialog) {
            this.dialog = dialog;
        }

        public void release() {
            dialog = null;
        }

        @Override
        public void onItemFocused(View view, int position) {

            if (dialog.focusedView != null) {
                // Removes the highlight from the previously focused item.
                dialog.focusedView.setBackgroundColor(Color.TRANSPARENT);
            }
            // Each item view must be a ViewGroup whose first child carries the highlight
            // background.
            dialog.focusedView = ((ViewGroup) view).getChildAt(0);
            dialog.focusedView.setBackgroundResource(R.drawable.plus_item_bg);
        }

        @Override
        public void onItemClick(View view, int position) {
            if (dialog == null) {
                return;
            }
            if (dialog.addMode) {
                // In this mode no open-or-add dialog appears; the clicked app takes the target's
                // place and the grid closes.
                AppManager.getInstance().replaceApp((MainActivity) dialog.context,
                        dialog.targetApp,
                        (AppObj) dialog.adapter.getItem(position), dialog.targetPosition);
                dialog.dismiss();
                return;
            } else {
                showOpenAddDialog((MainActivity) dialog.context, position, dialog);
            }
        }

        /**
         * Key events on items are not acted on here.
         */
        @Override
        public void onItemKey(View view, int position, int keyCode, KeyEvent event) {
        }
    }

    private class MOnPlusDialogListener implements OnPlusDialogListener {
        private PlusDialog dialog;

        public MOnPlusDialogListener(PlusDialog dialog) {
            this.dialog = dialog;
        }

        public void release() {
            dialog = null;
        }

        @Override
        public void onAppsLoaded(final SparseArray<AppObj> apps) {
            if (dialog == null) {
                return;
            }
            // Adapter changes are posted to the UI thread so this callback can be called from any
            // thread; a failing cast or post is caught and ignored.
            try {
                ((Activity) dialog.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closed meanwhile: the listener was released.
                        if (dialog != null) {
                            dialog.adapter.setApps(apps);
                        }
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }

    private void showOpenAddDialog(final MainActivity activity, final int position, final PlusDialog dialog) {
        try {
            // A plain Dialog with no title and a transparent window background, so only the
            // inflated open_add_dialog layout is visible.
            final Dialog addDialog = new Dialog(activity);
            View customView = getLayoutInflater().inflate(R.layout.open_add_dialog, null);

            Button openButton = customView.findViewById(R.id.open_btn);
            Button addButton = customView.findViewById(R.id.add_btn);

            addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addDialog.setContentView(customView);
            try {
                addDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AppObj app = (AppObj) adapter.getItem(position);
                        // Open never closes the PlusDialog. dismiss follows the launch inside the
                        // try, so a failed launch is printed and leaves the small dialog open.
                        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                        activity.startActivityForResult(launchIntent, 0);
                        addDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike Open, adding closes both the small dialog and the PlusDialog.
                    AppManager.getInstance().addApp((AppObj) adapter.getItem(position), activity);

                    addDialog.dismiss();
                    dialog.dismiss();
                }
            });

            try {

                addDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
