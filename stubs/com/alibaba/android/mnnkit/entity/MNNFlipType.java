// Stand-in for Alibaba MNNKit (com.alibaba.android.mnnkit), which no registry serves: input flips.
package com.alibaba.android.mnnkit.entity;

public enum MNNFlipType {
    FLIP_NONE,
    FLIP_X,
    FLIP_Y,
    FLIP_XY
}
