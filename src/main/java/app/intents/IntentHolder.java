package app.intents;

import android.content.Intent;

// Carries an activity result.
public final class IntentHolder {
    public final Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
