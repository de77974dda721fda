/*
 * Lets the user choose dot or comma as the number separator style. onCreate checks the item
 * matching the stored setting and marks the screen as seen. Tapping the unchecked item calls
 * applyDotMode, which flips both items, saves the choice and rewrites the shared NumberSymbols
 * strings. It then posts change events and refreshes the stored history before announcing the
 * change by broadcast.
 */
package com.ellatix.calculator.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorretec.config.AppSettings;
import com.lorretec.config.BaseActivity;
import com.lorretec.config.DotChangedEvent;
import org.greenrobot.eventbus.EventBus;
import com.lorretec.config.HistoryEntry;
import com.lorretec.config.HistoryStore;
import com.lorretec.config.NumberSymbols;
import com.lorretec.config.TaskCallback;
import com.lorretec.config.SystemBarHelper;
import com.lorretec.config.TextRefreshEvent;
import com.ellatix.calculator.R;
import com.ellatix.calculator.tools.widget.ActionLayout;
import com.ellatix.calculator.ui.widget.DotSettingItem;

import java.util.List;

public class DotSettingActivity extends BaseActivity implements View.OnClickListener {
    
    private DotSettingItem dotItem;
    
    private DotSettingItem commaItem;

    /**
     * Only the action bar's leading button is handled, and it closes the screen.
     */
    private ActionLayout.ActionListenerAdapter actionListener = new ActionLayout.ActionListenerAdapter() {
        @Override
        public void onFirstClick() {
            finish();
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, DotSettingActivity.class);
        context.startActivity(starter);
    }

    /**
     * Both items always end up checked opposite each other, so exactly one mode shows as active.
     */
    private void applyDotMode(boolean dotMode) {
        dotItem.setChecked(dotMode);
        commaItem.setChecked(!dotMode);

        AppSettings.INSTANCE.setUseDot(dotMode);

        // Each symbol takes the dot or comma variant of a paired string resource. The symbols are
        // updated before the events are posted, so code handling those events reads the new
        // values.
        NumberSymbols.inputDot = getResources().getString(dotMode ? R.string.input_dot : R.string.input_dot_comma);
        NumberSymbols.inputDotRegular = getResources().getString(dotMode ? R.string.input_dot_regular : R.string.input_dot_regular_comma);
        NumberSymbols.numberSeparator = getResources().getString(dotMode ? R.string.number_separator : R.string.number_separator_comma);
        NumberSymbols.numberSeparatorRegular = getResources().getString(dotMode ? R.string.number_separator_regular : R.string.number_separator_regular_comma);

        EventBus.getDefault().post(new DotChangedEvent(dotMode));
        EventBus.getDefault().post(new TextRefreshEvent());

        // The broadcast is sent from the completion callback, so receivers hear of the change only
        // after the history refresh has finished.
        HistoryStore.refresh(new TaskCallback<HistoryEntry, Integer, List<HistoryEntry>>() {
            @Override
            public void onComplete(List<HistoryEntry> result) {
                // send a dot changed broadcast
                Intent intent = new Intent();
                intent.setAction("action_change_dot");
                sendBroadcast(intent);
            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setTransparent(this, null);
        SystemBarHelper.setLightMode(this);
        
        setContentView(R.layout.activity_dot_setting);
        
        ActionLayout actionLayout = (ActionLayout) findViewById(R.id.action);
        actionLayout.setListener(actionListener);

        // initialize dot setting item
        dotItem = (DotSettingItem) findViewById(R.id.item_dot);
        dotItem.setOnClickListener(this);
        commaItem = (DotSettingItem) findViewById(R.id.item_comma);
        commaItem.setOnClickListener(this);

        // Both items come from the same stored flag, so one is checked and the other is not.
        dotItem.setChecked(AppSettings.INSTANCE.isUseDot());
        commaItem.setChecked(!AppSettings.INSTANCE.isUseDot());
        // Opening this screen counts as having seen the setting.
        AppSettings.INSTANCE.setDotSettingSeen(true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.item_dot:
                // Tapping the item that is already checked does nothing, so events are not posted
                // again and the history refresh does not rerun.
                if (!dotItem.isChecked()) {
                    applyDotMode(true);
                }
                break;

            case R.id.item_comma:
                if (!commaItem.isChecked()) {
                    applyDotMode(false);
                }
                break;

            default:
                break;
        }
    }

}
