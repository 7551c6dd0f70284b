/*
 * Implements MarketChannel with a fixed channel name constant and holds the given application as
 * its Context.
 */
package app.channel;

import android.content.Context;

import app.market.MarketChannel;

import com.prilaren.camcorder.CamApp;

public final class ChannelProvider implements MarketChannel {
    public static final String CHANNEL_NAME = "xiaomi";

    public final Context context;
    public boolean initialized;

    public ChannelProvider(CamApp app) {
		context = app;
    }

}
