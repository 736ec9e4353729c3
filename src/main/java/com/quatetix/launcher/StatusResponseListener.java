package com.quatetix.launcher;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The box's status JSON, {"message": ..}: a message lights the notification icon. When the user
 * asked (not the automatic check), the message dialog opens.
 */
public class StatusResponseListener implements Response.Listener<JSONObject> {
    private final MainActivity activity;
    private final boolean autoCheck;

    public StatusResponseListener(MainActivity activity, boolean autoCheck) {
        this.activity = activity;
        this.autoCheck = autoCheck;
    }

    @Override
    public void onResponse(JSONObject response) {
        String message = response.optString("message", "");
        if (message.isEmpty()) {
            activity.messageText = "No new messages";
            activity.showNonNotificationIcon();
        } else {
            activity.messageText = message;
            activity.showNotificationIcon();
        }
        if (!autoCheck) {
            activity.showMessageDialog();
        }
    }
}
