// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, not served): a location the app may hand to the SDK.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
