/*
 * Immutable user profile value with an optional unionId plus a required profileUrl and nickName;
 * the constructor rejects null for the latter two and derives hasUnionId. equals and hashCode use
 * only the three strings, which stays consistent because hasUnionId follows from unionId.
 */
package app.user;

import androidx.compose.ui.node.SharedHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfo {

    public final String unionId;

    public final boolean hasUnionId;

    public final String profileUrl;

    public final String nickName;

    public UserInfo(String unionId, String profileUrl, String nickName) {
        Intrinsics.checkNotNullParameter(profileUrl, "profileUrl");
        Intrinsics.checkNotNullParameter(nickName, "nickName");
        this.unionId = unionId;
        this.profileUrl = profileUrl;
        this.nickName = nickName;
        // A null or zero-length id gives false; any other string gives true.
        this.hasUnionId = (unionId == null || unionId.isEmpty()) ? false : true;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserInfo)) {
            return false;
        }
        UserInfo userInfo = (UserInfo) other;
        if (Intrinsics.areEqual(this.unionId, userInfo.unionId)) {
            return Intrinsics.areEqual(this.profileUrl, userInfo.profileUrl) && Intrinsics.areEqual(this.nickName, userInfo.nickName);
        }
        return false;
    }

    public int hashCode() {
        String str = this.unionId;
        // A null unionId contributes 0 before being multiplied by 31 and folded with profileUrl
        // through hashStep; nickName's hash is added last.
        return this.nickName.hashCode() + SharedHelpers.hashStep(this.profileUrl, (str != null ? str.hashCode() : 0) * 31, 31);
    }

    public String toString() {
        return "UserInfo(unionId=" + this.unionId + ", profileUrl=" + this.profileUrl + ", nickName=" + this.nickName + ')';
    }
}
