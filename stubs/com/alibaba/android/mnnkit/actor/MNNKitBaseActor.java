// Stand-in for Alibaba MNNKit (com.alibaba.android.mnnkit), which no registry serves: base type of its detectors.
package com.alibaba.android.mnnkit.actor;

public abstract class MNNKitBaseActor {
    public void release() {
    }
}
