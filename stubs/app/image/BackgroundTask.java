// Stand-in for the ad SDK's AsyncTask-like base: work on the executor, result back on the main looper.
package app.image;

import android.os.Handler;
import android.os.Looper;

import app.tasks.SdkTask;

public abstract class BackgroundTask extends Dispatcher {
    public abstract Object doInBackground();

    public abstract void onPostExecute(Object result);

    @Override
    public void run(Object result) {
        onPostExecute(result);
    }

    public final void executeTask(Object... params) {
        state = 2;
        post(() -> {
            Object result = doInBackground();
            new Handler(Looper.getMainLooper()).post(new SdkTask(this, result, 13));
        });
    }
}
