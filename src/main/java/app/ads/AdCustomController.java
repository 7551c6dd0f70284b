/*
 * Tells the ad SDK which device data and permissions it may use. Android ID, location, audio
 * recording and alist are refused with false. The remaining getters and permission checks return
 * whatever TTCustomController decides.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;

public final class AdCustomController extends TTCustomController {

    @Override
    public final boolean alist() {
        return false;
    }

    @Override
    public final String getAndroidId() {
        return super.getAndroidId();
    }

    @Override
    public final String getDevImei() {
        return super.getDevImei();
    }

    @Override
    public final String getDevOaid() {
        return super.getDevOaid();
    }

    @Override
    public final String getMacAddress() {
        return super.getMacAddress();
    }

    @Override
    public final LocationProvider getTTLocation() {
        return super.getTTLocation();
    }

    @Override
    public final boolean isCanUseAndroidId() {
        return false;
    }

    @Override
    public final boolean isCanUseLocation() {
        return false;
    }

    @Override
    public final boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    /**
     * Phone state, Wi-Fi state and external-storage writes keep the base class answer, unlike the
     * refusals above.
     */
    @Override
    public final boolean isCanUsePhoneState() {
        return super.isCanUsePhoneState();
    }

    @Override
    public final boolean isCanUseWifiState() {
        return super.isCanUseWifiState();
    }

    @Override
    public final boolean isCanUseWriteExternal() {
        return super.isCanUseWriteExternal();
    }

}
