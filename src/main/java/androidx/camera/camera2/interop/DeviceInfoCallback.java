package androidx.camera.camera2.interop;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * The device-info download callback: hands the parsed result (or null on failure) to its target.
 * The type reference tells HttpHelper how to parse the body.
 */
public final class DeviceInfoCallback {

    public final int kind;
    public final Object target;
    public final TypeReference typeReference;

    public DeviceInfoCallback(int kind, Object target, TypeReference typeReference) {
        this.kind = kind;
        this.target = target;
        this.typeReference = typeReference;
    }

    public void onResult(Object result) {
        ((androidx.camera.core.processing.DeviceConfigFollowUp) target).onResult(result);
    }
}
