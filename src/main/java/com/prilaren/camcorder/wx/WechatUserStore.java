/*
 * Singleton preferences store named or_wx_data that keeps a per-install device id and four user
 * fields. Each getter and setter goes through its PrefPropertyDelegate together with one entry of
 * PROPERTIES. The array order (union id, nickname, profile URL, discount flag) must therefore stay
 * aligned with the indexes 0 to 3 used by the accessors. The device id is settled once, when the
 * class is first initialised.
 */
package com.prilaren.camcorder.wx;

import java.util.UUID;

import com.prilaren.camcorder.data.PrefPropertyDelegate;
import com.prilaren.camcorder.data.PrefsStore;

import kotlin.reflect.KProperty;

public final class WechatUserStore extends PrefsStore {
    public static final KProperty[] PROPERTIES = {androidx.compose.ui.node.SharedHelpers.r(WechatUserStore.class, "unionId",
            "getUnionId()Ljava/lang/String;", 0),
            androidx.compose.ui.node.SharedHelpers.r(WechatUserStore.class, "nickName", "getNickName()Ljava/lang/String;", 0),
            androidx.compose.ui.node.SharedHelpers.r(WechatUserStore.class, "profileUrl", "getProfileUrl()Ljava/lang/String;", 0),
            androidx.compose.ui.node.SharedHelpers.r(WechatUserStore.class, "hasPurchaseDiscountSku", "getHasPurchaseDiscountSku()Z", 0)};
    public static final WechatUserStore INSTANCE = new WechatUserStore();
    /**
     * A second reference to the same singleton, typed as the base PrefsStore.
     */
    public static final PrefsStore prefs = INSTANCE;
    /**
     * This is assigned at the top of the static block. It is still null while the INSTANCE
     * initializer above runs, but it is set before the device-id read.
     */
    public static final String PREFS_NAME;
    public static final String deviceId;
    public static final PrefPropertyDelegate unionIdPref;
    public static final PrefPropertyDelegate nickNamePref;
    public static final PrefPropertyDelegate profileUrlPref;
    public static final PrefPropertyDelegate hasPurchaseDiscountSkuPref;

    @Override
    public final String getPrefName() {
        return PREFS_NAME;
    }

    public final String getUnionId() {
        return (String) unionIdPref.getValue(this, PROPERTIES[0]);
    }

    public final void setUnionId(String value) {
        unionIdPref.setValue(this, PROPERTIES[0], value);
    }

    public final String getNickName() {
        return (String) nickNamePref.getValue(this, PROPERTIES[1]);
    }

    public final void setNickName(String value) {
        nickNamePref.setValue(this, PROPERTIES[1], value);
    }

    public final String getProfileUrl() {
        return (String) profileUrlPref.getValue(this, PROPERTIES[2]);
    }

    public final void setProfileUrl(String value) {
        profileUrlPref.setValue(this, PROPERTIES[2], value);
    }

    public final boolean getHasPurchaseDiscountSku() {
        return (Boolean) hasPurchaseDiscountSkuPref.getValue(this, PROPERTIES[3]);
    }

    public final void setHasPurchaseDiscountSku(boolean value) {
        hasPurchaseDiscountSkuPref.setValue(this, PROPERTIES[3], value);
    }

    static {
        PREFS_NAME = "or_wx_data";
        // reuse the stored device id, or create and store a new one
        String id = INSTANCE.getString("key_device_id.v1.1", "");
        // An empty result, such as the "" default passed above, counts as missing. It leads to a
        // fresh random UUID that is written back, so a later run finds and reuses that same id.
        if (id.length() == 0) {
            id = null;
        }
        if (id == null) {
            id = UUID.randomUUID().toString();
            INSTANCE.putString("key_device_id.v1.1", id);
        }
        deviceId = id;
        // Changing any of these key strings leaves values stored under the old key unread.
        unionIdPref = new PrefPropertyDelegate("key_user_union_id.v1.1", "");
        nickNamePref = new PrefPropertyDelegate("key_user_nick_name.v1.1", "");
        profileUrlPref = new PrefPropertyDelegate("key_user_profile_url.v1.1", "");
        hasPurchaseDiscountSkuPref = new PrefPropertyDelegate("key_has_p_d_s.v1.1", Boolean.FALSE);
    }
}
