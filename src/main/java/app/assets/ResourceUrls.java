/*
 * Turns a server-relative resource path into a full URL, either from a lazily built base URL or
 * through the CDN manager. getUrl and getThumbUrl both resolve the same way.
 */
package app.assets;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;

import app.cdn.CdnManager;

import java.util.Objects;

import kotlin.Lazy;

public abstract class ResourceUrls {

    public static boolean useLocalRes = CamApp.isCompatible;

    public static final Lazy baseUrl;

    static {
        kotlin.LazyKt.lazy(PrimaryServerUrl.INSTANCE);
        baseUrl = kotlin.LazyKt.lazy(ShareServerUrl.INSTANCE);
    }

    public static String getUrl(String resRelativeUrl) {
        return resolveUrl(resRelativeUrl);
    }

    public static String getThumbUrl(String resRelativeUrl) {
        return resolveUrl(resRelativeUrl);
    }

    public static String resolveUrl(String resRelativeUrl) {
        String baseUrl;
        // The lazy base URL is used only when both the app flag and useLocalRes hold. Otherwise
        // the path gets a "cn/" prefix, so "a/b.png" becomes "cn/a/b.png" before the CDN builds
        // it, and a null result throws NullPointerException.
        if (CamApp.isCompatible && useLocalRes) {
            baseUrl = (String) ResourceUrls.baseUrl.getValue() +
                     resRelativeUrl;
        } else {
            baseUrl = CdnManager.getInstance().buildUrl("cn/".concat(resRelativeUrl));
            Objects.requireNonNull(baseUrl);
        }

        return baseUrl;
    }

}
