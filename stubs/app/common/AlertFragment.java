// Stand-in for the ad SDK's dialogs: kind 0 an app alert, kind 1 the SDK panel.
package app.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.appbrain.AppBrainActivity;

import java.io.IOException;

import app.messages.AlertData;
import j.d0_2;

public class AlertFragment extends DialogFragment {
    /** Runs once when the next SDK panel is closed. */
    public static Runnable onClose;
    final int kind;

    public AlertFragment(int kind) {
        this.kind = kind;
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setPositiveButton(android.R.string.ok, null);
        if (kind == 1) return b.setTitle(getArguments().getString("title")).create();
        try {
            b.setMessage(((AlertData) d0_2.f(new AlertData(), getArguments().getByteArray("Alert"))).message);
        } catch (IOException e) {
            SdkUtils.logException("alert", e);
        }
        return b.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A close by the user, not by the activity going away.
        if (kind == 1 && isResumed()) {
            Runnable r = onClose;
            onClose = null;
            if (r != null) r.run();
            if (getActivity() instanceof AppBrainActivity) getActivity().finish();
        }
        super.onDismiss(dialog);
    }
}
