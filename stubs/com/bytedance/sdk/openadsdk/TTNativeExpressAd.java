// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, not served): a loaded express ad; none is ever loaded here.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
    void destroy();
}
