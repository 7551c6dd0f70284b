// Stand-in for Alibaba MNNKit (com.alibaba.android.mnnkit), which no registry serves: detector creation callback.
package com.alibaba.android.mnnkit.intf;

import com.alibaba.android.mnnkit.actor.MNNKitBaseActor;

public interface InstanceCreatedListener {
    void onSucceeded(MNNKitBaseActor actor);

    void onFailed(int code, Error error);
}
