/*
 * Wraps a non-cancelable AlertDialog whose two buttons call the agree or decline function, so it
 * closes through its buttons rather than through back or an outside touch. The dialog is built in
 * the constructor and shown only when show is called.
 */
package com.lorretec.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellatix.calculator.R;

import kotlin.jvm.functions.Function0;

/**
 * The terms shown on first start; agree and decline each run their callback.
 */
public class AgreementDialog {
    private final AlertDialog dialog;

    public AgreementDialog(Activity activity, final Function0<?> agree, final Function0<?> decline) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.agreement_title)
                .setMessage(R.string.agreement_content)
                .setCancelable(false)
                .setPositiveButton(R.string.agreement_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The function's return value is ignored; the dialog button also dismisses
                        // the dialog after the click.
                        agree.invoke();
                    }
                })
                .setNegativeButton(R.string.agreement_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        decline.invoke();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
