package com.prilaren.camcorder.helper;

import commands.DefaultCommandResolver;

public final class ChainedResolver implements CommandResolver {

    public final CommandResolver first;
    public final CommandResolver second;

    public ChainedResolver(CommandResolver first, DefaultCommandResolver after) {
        this.first = first;
        this.second = after;
    }

    /**
     * Any non-null answer from first wins, including false. Only null falls through to second.
     */
    @Override
    public Boolean execute(String cmd, String[] params) {
        Boolean firstResult = first.execute(cmd, params);
        if (firstResult != null) {
            return firstResult;
        }
        return second.execute(cmd, params);
    }
}
