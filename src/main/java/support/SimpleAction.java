/*
 * Runnable whose mode picks one UI action against the activity held by AppMessages. Each run reads
 * the activity afresh. Any mode missing from the switch, 10 included, takes the default branch.
 */
package support;

import android.content.Intent;
import android.os.Bundle;

import app.tasks.SdkTask;

import base.BaseActivity;

import com.callelin.udpterminal.R;

import pages.AppMessages;
import pages.CvRegistry;

import popup.MessagePopup;

/**
 * 6 send-error popup, 7 repeat the back press, 8 document picker, 9 about page, 10 offer wall.
 */
public final class SimpleAction implements Runnable {
    public final int mode;

    public SimpleAction(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        BaseActivity activity = AppMessages.getActivity();
        switch (mode) {
            case 6: {
                // setup must come before show, since setup builds the dialog.
                MessagePopup popup = new MessagePopup(R.string.err_send_failed);
                popup.setup();
                popup.show();
            } break;
            case 7:
                // Runs after the interstitial, so the page now leaves.
                activity.onBackPressed();
                break;
            case 8:
                // Opens the system picker for any MIME type, limited to openable documents; the
                // chosen Uri comes back in the activity's onActivityResult under
                // BaseActivity.PICK_FILE.
                activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), BaseActivity.PICK_FILE);
                break;
            case 9:
                try {
                    // Reflection failures are rethrown unchecked; aboutCvClass must already be
                    // registered with a public no-argument constructor.
                    CvRegistry.aboutCvClass.getConstructor().newInstance().show();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                break;
            default: {
                // The bundle carries the localized title for the SdkTask of kind 12.
                Bundle bundle = new Bundle();
                bundle.putString("title", AppMessages.getString(R.string.option_more_apps));
                new SdkTask(activity, bundle, 12).run();
            } break;
        }
    }
}
