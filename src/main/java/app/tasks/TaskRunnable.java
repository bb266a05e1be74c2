/*
 * Runs one of several small UI and setup actions chosen by kind, with p0 and p1 as its untyped
 * arguments. The actions clear the terminal history, set an ad controller's callback or ad unit
 * id, send a file picked through an intent, run a runnable on an activity's UI thread, dismiss a
 * dialog before running its action, show or hide a label, and scroll a view down. Any kind outside
 * 0 to 6 takes the reset-and-clear branch.
 */
package app.tasks;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callelin.udpterminal.cv.CvMain;

import app.common.AdController;
import app.common.SdkUtils;

import app.ui.MainRef;
import app.udp.core.AppState;

import app.intents.IntentHolder;

import pages.AppMessages;

import app.dialogs.Callbacks;
import app.dialogs.LabelHolder;
import app.dialogs.MessageDialog;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object p0, p1;

    public TaskRunnable(Object p0, Object p1, int kind) {
        this.kind = kind;
        this.p0 = p0;
        this.p1 = p1;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                CvMain main = (CvMain) p0;
                ((AppState) p1).reset();
                main.historyView.setText("");
                break;
            case 1:
                ((AdHolder) p0).controller.callback = (AdCallback) p1;
                break;
            case 2:
                Intent intent = ((IntentHolder) p0).intent;
                Uri uri = null;
                if (intent != null) {
                    // A URI in the first ClipData item takes precedence; getData() is used only
                    // when there is no ClipData or it has no items. With no intent or no URI
                    // nothing is sent.
                    ClipData clipData = intent.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        uri = clipData.getItemAt(0).getUri();
                    } else {
                        uri = intent.getData();
                    }
                }
                if (uri != null) {
                    CvMain.sendFileContents(((MainRef) p1).main, uri);
                }
                break;
            case 3:
                ((Activity) p0).runOnUiThread((Runnable) p1);
                break;
            case 4:
                MessageDialog dialog = (MessageDialog) p0;
                Callbacks callbacks = (Callbacks) p1;
                // The dialog is dismissed before its action runs.
                AppMessages.dismiss(dialog);
                callbacks.action.run();
                break;
            case 5:
                View child = ((LabelHolder) p0).label;
                String content = (String) p1;
                // A null string hides the label with GONE, so it takes no space; any other string,
                // even an empty one, is shown.
                if (content == null) child.setVisibility(View.GONE);
                else {
                    ((TextView) child).setText((CharSequence) content);
                    child.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                ((ScrollView) p0).scrollTo(-1, ((TextView) p1).getHeight());
                break;
            case 0:
                AdController controller = ((AdHolder) p0).controller;
                AdUnitId adUnitId = (AdUnitId) p1;
                // A null id is accepted and stored as is; a non-null id that is not a banner id is
                // logged as an error and replaced by null.
                if (adUnitId != null && !adUnitId.banner) {
                    String message = "Ad id '" + adUnitId + "' is not a banner id. Using no ad id instead.";
                    SdkUtils.log(message);
                    Log.println(Log.ERROR, "AppBrain", message);
                    controller.adUnitId = null;
                    break;
                }
                controller.adUnitId = adUnitId;
                break;
        }
    }
}
