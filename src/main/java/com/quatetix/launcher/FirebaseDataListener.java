package com.quatetix.launcher;

import android.util.Log;
import android.widget.TextView;

import com.draradex.launcher.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the value of the Firebase "Data" node as the home screen's scrolling message.
 */
public class FirebaseDataListener implements ValueEventListener {
    private final MainActivity activity;

    public FirebaseDataListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        TextView messageView = activity.scrollMessage != null ? activity.scrollMessage
                : (TextView) activity.findViewById(R.id.scroll_msg_tv);
        if (messageView == null) {
            return;
        }
        Object value = snapshot.getValue();
        messageView.setText(value == null ? "" : String.valueOf(value));
        // A marquee scrolls only while its view is selected.
        messageView.setSelected(true);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.w("FirebaseDataListener", "Data not read: " + error.getMessage());
    }
}
