/*
 * Shows two buttons, focuses the first, and treats a click on either as the UI choice. The second
 * button's id selects defaultUi2, and any other clicked view selects defaultUi1. The choice and
 * the setup flag go into one private preferences file. Then MainActivity starts and this activity
 * finishes.
 */
package com.quatetix.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draradex.launcher.R;

/**
 * First-run screen: the user picks the launcher's UI. The choice and the "setup done" mark are
 * stored, then MainActivity opens.
 */
public class SetupActivity extends Activity implements View.OnClickListener {
    public static final String prefsName = "rtxSetupPref";
    public static final String rtxPrefName = "isRTXSet";
    public static final String valueGood = "good";
    public static final String keyUiIs = "uiIs";
    public static final String defaultUi1 = "defaultUi1";
    public static final String defaultUi2 = "defaultUi2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_activity);
        Button firstUiButton = findViewById(R.id.setup_ui1_btn);
        Button secondUiButton = findViewById(R.id.setup_ui2_btn);
        firstUiButton.setOnClickListener(this);
        secondUiButton.setOnClickListener(this);
        firstUiButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        String uiChoice = v.getId() == R.id.setup_ui2_btn ? defaultUi2 : defaultUi1;
        SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(keyUiIs, uiChoice);
        editor.putString(rtxPrefName, valueGood);
        // commit writes synchronously, so the stored choice and flag are in place before
        // MainActivity is started.
        editor.commit();
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the setup screen from the back stack, so going back from MainActivity
        // does not return here.
        finish();
    }
}
