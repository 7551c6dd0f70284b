/*
 * Checked exception with a fixed message and no cause or other state.
 */
package com.prilaren.camcorder.wx;

public final class WechatNotInstalledException extends Exception {
    public static final int $stable = 0;

    public WechatNotInstalledException() {
        super("Doesn't install wechat");
    }
}
