package com.lornevia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.lornevia.R;

/**
 * Base of every screen: sets up the shared preferences store, the connection check and the
 * progress dialog before the subclass's onCreate goes on, and offers the alert dialogs the
 * screens answer through the callbacks below. Each dialog carries a tag that is handed back to
 * the callback, so a subclass can tell its dialogs and requests apart. While resumed, the screen
 * is NetworkChangeReceiver's listener and tells the user when the connection is lost.
 */
public class LMTBaseActivity extends Activity implements NetworkChangeReceiver.Internet {

    protected AppPreferences appPrefes;
    protected ConnectionDetector cd;
    protected MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefes = new AppPreferences(this, getString(R.string.app_name));
        cd = new ConnectionDetector(this);
        myProgressDialog = new MyProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkChangeReceiver.internet = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (NetworkChangeReceiver.internet == this) {
            NetworkChangeReceiver.internet = null;
        }
    }

    /**
     * Called by NetworkChangeReceiver when the connection is lost.
     */
    @Override
    public void net() {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells that the request tagged requestCode failed on the server side; Retry calls
     * retryApiCall(requestCode).
     */
    public void showServerErrorAlert(int requestCode) {
        showRetryAlert("Server error", "Something went wrong on the server. Please try again.", requestCode);
    }

    /**
     * Tells that there is no connection for the request tagged requestCode; Retry calls
     * retryApiCall(requestCode).
     */
    public void showNoInternetAlert(int requestCode) {
        showRetryAlert("No internet connection", "Please check your internet connection and try again.", requestCode);
    }

    private void showRetryAlert(String title, String message, final int requestCode) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        retryApiCall(requestCode);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Called by Retry on the error alerts; subclasses rerun the request tagged requestCode.
     */
    public void retryApiCall(int requestCode) {
    }

    /**
     * A question with two buttons, answered through onClickAlertOkButton(tag) or
     * onClickAlertCancelButton(tag).
     */
    public void showAlertDialog(String title, String message, String okText, String cancelText, final int tag) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onClickAlertOkButton(tag);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onClickAlertCancelButton(tag);
                    }
                })
                .show();
    }

    public void onClickAlertOkButton(int tag) {
    }

    public void onClickAlertCancelButton(int tag) {
    }

    /**
     * A dialog with a text field showing hint; OK hands the entered text to
     * onClickEditableAlertOkButton(tag, text), cancel just closes it.
     */
    public void showAlertDialogEditable(String title, String hint, String okText, String cancelText, final int tag) {
        final EditText editText = new EditText(this);
        editText.setHint(hint);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onClickEditableAlertOkButton(tag, editText.getText().toString());
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void onClickEditableAlertOkButton(int tag, String editableString) {
    }

    /**
     * Reports a finished request with one button, which calls onSuccessDialogClick(tag).
     */
    public void showRequestSuccessDialog(String title, String message, String buttonText, final int tag) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onSuccessDialogClick(tag);
                    }
                })
                .show();
    }

    public void onSuccessDialogClick(int tag) {
    }
}
