// Stand-in for Alibaba MNNKit (com.alibaba.android.mnnkit), which no registry serves: input pixel formats.
package com.alibaba.android.mnnkit.entity;

public enum MNNCVImageFormat {
    RGBA,
    RGB,
    BGR,
    GRAY,
    BGRA,
    YUV_NV21
}
