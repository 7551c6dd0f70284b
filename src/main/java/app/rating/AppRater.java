package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks for a rating of the app; kind picks when it asks.
 */
public final class AppRater {
    public final int kind;

    public AppRater(int kind) {
        this.kind = kind;
    }

    /** Asks for a rating by opening this app's page in the app market. */
    public static void requestRating(Context context) {
        goToMarket(context);
    }

    /** Opens this app's page in the installed app market; nothing happens without one. */
    public static void goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
