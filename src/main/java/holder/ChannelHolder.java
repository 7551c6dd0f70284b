package holder;

import app.channel.ChannelProvider;

/**
 * The app-wide market channel, set once during init.
 */
public final class ChannelHolder {
    public static ChannelProvider channelProvider;

    private ChannelHolder() {
    }
}
