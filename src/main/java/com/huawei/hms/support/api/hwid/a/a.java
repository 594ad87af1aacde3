/*
 * Implements HuaweiIdApi, which covers sign-in, sign-out and reading the sign-in result. signIn
 * turns the client's configured scopes and permissions into a SignInReq and wraps it, with the
 * "hwid.signin" URI, in a pending result. signOut does the same with a new SignOutReq and
 * "hwid.signout". getSignInResultFromIntent is a separate path for the Intent delivered after
 * sign-in: it turns the Intent's extras into a SignInResult. The nested sign-out pending result
 * maps each completed response to a SignOutResult.
 */
package com.huawei.hms.support.api.hwid.a;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.entity.hwid.SignInReq;
import com.huawei.hms.support.api.entity.hwid.SignOutReq;
import com.huawei.hms.support.api.entity.hwid.SignOutResp;
import com.huawei.hms.support.api.hwid.HuaweiIdApi;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.hwid.SignOutResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Oauth skd HuaweiIdApi实现，登录登出Client的相关接口
 *
 */
public class a implements HuaweiIdApi {

    @Override
    public SignInResult getSignInResultFromIntent(Intent data) {
        // If the Intent is null or has no extras, control falls through to the fixed error status
        // 2003 at the end.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A missing RET_CODE defaults to 0, so extras without a code take the branch that
                // builds the identity.
                int statusCode = bundle.getInt("RET_CODE", 0);
                Status status = new Status(statusCode);
                SignInResult result = new SignInResult(status);
                result.setStatus(status);
                if (statusCode == 0) {
                    String displayName = bundle.getString("DISPLAY_NAME", "");
                    String genderString = bundle.getString("GENDER");
                    // A missing or empty GENDER becomes "0". Any non-numeric text makes
                    // Integer.parseInt throw NumberFormatException. STATUS below works the same
                    // way.
                    genderString = TextUtils.isEmpty(genderString) ? "0" : genderString;
                    int gender = Integer.parseInt(genderString);
                    String userId = bundle.getString("USER_ID", "");
                    String accessToken = bundle.getString("ACCESSTOKEN", "");
                    String openId = bundle.getString("OPEN_ID", "");
                    String photoUrl = bundle.getString("PHOTO_URL");
                    String userStatus = bundle.getString("STATUS");
                    userStatus = TextUtils.isEmpty(userStatus) ? "0" : userStatus;
                    int userSt = Integer.parseInt(userStatus);
                    String scopesText = bundle.getString("SCOPE");
                    Set<Scope> scopeSet = new HashSet<>();
                    if (scopesText != null) {
                        // Scopes are separated by single spaces. For example, "openid profile"
                        // yields Scope("openid") and Scope("profile"). A missing SCOPE leaves the
                        // set empty.
                        String[] scopes = scopesText.split(" ");
                        for (String scopeStr : scopes) {
                            scopeSet.add(new Scope(scopeStr));
                        }
                    }

                    SignInHuaweiId signInHuaweiId =
                            SignInHuaweiId.build(openId, userId, displayName, photoUrl, accessToken,
                                    userSt, gender, scopeSet);
                    result.setSignInHuaweiId(signInHuaweiId);
                } else {
                    // On a non-zero code no identity is built, and the raw Intent is attached so
                    // the caller can inspect it.
                    result.setData(data);
                }
                return result;
            }
        }
        Status status = new Status(2003);
        return new SignInResult(status);
    }

    @Override
    public PendingResult<SignInResult> signIn(HuaweiApiClient client) {
        // The client must be this concrete implementation, or the cast throws ClassCastException.
        com.huawei.hms.api.internal.b apiClient = (com.huawei.hms.api.internal.b) client;

        List<Scope> scopeList = apiClient.a();
        List<PermissionInfo> listPermission = apiClient.b();
        // Scopes and permissions are flattened to plain strings. Because these are HashSets,
        // duplicate URIs or permission names collapse to one entry.
        Set<String> scope = new HashSet<String>();
        for (Scope temp : scopeList) {
            scope.add(temp.getScopeUri());
        }
        Set<String> permissions = new HashSet<String>();
        for (PermissionInfo temp : listPermission) {
            permissions.add(temp.getPermission());
        }
        //SignInReq对登录操作进行描述
        SignInReq  signInReq=new SignInReq(scope,permissions);

        //异步登录
        return new b(this, client, "hwid.signin", signInReq);
    }

    @Override
    public PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
        SignOutReq signOutReq = new SignOutReq();
        return new a_2(client, "hwid.signout", signOutReq);
    }

    static class a_2 extends com.huawei.hms.support.api.a_2 {

        public a_2(ApiClient client, String uri, IMessageEntity entity) {
            super(client, uri, entity);
        }


        /**
         * The response fields are never read. Every completed sign-out reports status 0, the same
         * code the sign-in parser treats as success.
         */
        public SignOutResult a( SignOutResp sr) {
            SignOutResult sor = new SignOutResult();
            sor.setStatus(new Status( 0));
            return sor;
        }


        @Override
        public Result onComplete(IMessageEntity entity) {
            // The completed entity must be a SignOutResp, or this cast throws ClassCastException.
            return a((SignOutResp)entity);
        }
    }

}
