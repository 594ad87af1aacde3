/* Stand-in for Huawei HMS's SignInHuaweiId: the signed-in Huawei account. */
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.Set;

public class SignInHuaweiId {
    private String openId, uid, displayName, photoUrl, accessToken;
    private int status, gender;
    private Set<Scope> scopes;

    public static SignInHuaweiId build(String openId, String uid, String displayName, String photoUrl,
                                       String accessToken, int status, int gender, Set<Scope> scopes) {
        SignInHuaweiId id = new SignInHuaweiId();
        id.openId = openId;
        id.uid = uid;
        id.displayName = displayName;
        id.photoUrl = photoUrl;
        id.accessToken = accessToken;
        id.status = status;
        id.gender = gender;
        id.scopes = scopes;
        return id;
    }

    public String getOpenId() { return openId; }
    public String getUid() { return uid; }
    public String getDisplayName() { return displayName; }
    public String getPhotoUrl() { return photoUrl; }
    public String getAccessToken() { return accessToken; }
    public int getStatus() { return status; }
    public int getGender() { return gender; }
    public Set<Scope> getScopes() { return scopes; }
}
