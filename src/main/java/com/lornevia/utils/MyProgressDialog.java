package com.lornevia.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog per screen: setProgress shows it (or keeps the one already showing) and
 * dismissProgress hides it.
 */
public class MyProgressDialog {
    private Context context;
    private ProgressDialog progressDialog;

    public MyProgressDialog(Context context) {
        this.context = context;
    }

    public void setProgress(boolean cancelable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setCancelable(cancelable);
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
