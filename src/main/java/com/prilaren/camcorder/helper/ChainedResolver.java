/*
 * Passes a command to the first runner and, only when it returns null, to the second, so an
 * explicit true or false from the first always wins.
 */
package com.prilaren.camcorder.helper;

public final class ChainedResolver implements CommandRunner {

    public final CommandRunner first;
    public final CommandRunner second;

    public ChainedResolver(CommandRunner first, CommandRunner after) {
        this.first = first;
        this.second = after;
    }

    @Override
    public Boolean execute(String cmd, String[] params) {
        Boolean firstResult = first.execute(cmd, params);
        if (firstResult != null) {
            return firstResult;
        }
        return second.execute(cmd, params);
    }
}
