/*
 * Login body: the base request fields plus a login name and code, set once in the constructor and
 * with no getters.
 */
package com.valbedor.dayishi.clerk.main.network.login;

import com.valbedor.dayishi.clerk.common.network.BaseRequest;

public class LoginRequest extends BaseRequest {

    private String login_name;
    private String code;

    public LoginRequest(String login_name, String code) {
        this.login_name = login_name;
        this.code = code;
    }
}
