/*
 * Settings screen with a back action and two entries. start launches it from any context. onCreate
 * makes the system bars transparent in light mode before inflating the layout, wires the action
 * bar's first button to finish, and routes both entries to onClick, which opens the dot setting or
 * about screen by view id. The about entry's subtitle is "v" followed by the app's version name.
 */
package com.ellatix.calculator.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorretec.config.AppGlobals;
import com.lorretec.config.AppInfoUtil;
import com.lorretec.config.SystemBarHelper;
import androidx.fragment.app.FragmentActivity;
import com.ellatix.calculator.R;
import com.ellatix.calculator.tools.widget.ActionLayout;
import com.ellatix.calculator.ui.widget.SettingItem;

/**
 * 设置
 */
public class SettingActivity extends FragmentActivity implements View.OnClickListener
        {
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Closes the screen when the action layout's first button is clicked.
     */
    private ActionLayout.ActionListenerAdapter actionListener = new ActionLayout.ActionListenerAdapter() {

        @Override
        public void onFirstClick() {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemBarHelper.setTransparent(this, null);
        SystemBarHelper.setLightMode(this);
        setContentView(R.layout.activity_setting);

        ActionLayout action = (ActionLayout) findViewById(R.id.action);

        action.setListener(actionListener);

        findViewById(R.id.item_dot_setting).setOnClickListener(this);

        SettingItem aboutItem = (SettingItem) findViewById(R.id.item_about);
        aboutItem.setOnClickListener(this);
        aboutItem.setSubTitle("v" + AppInfoUtil.getVersionName(this, getPackageName()));

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_dot_setting:
                DotSettingActivity.start(this);
                break;
            case R.id.item_about:
                // The about intent is built with the application context from AppGlobals but
                // started from this activity.
                startActivity(AboutActivity.createIntent(AppGlobals.getContext()));
                break;
        }
    }

}
