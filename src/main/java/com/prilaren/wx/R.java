package com.prilaren.wx;

public final class R {
    private R() {
    }
}
