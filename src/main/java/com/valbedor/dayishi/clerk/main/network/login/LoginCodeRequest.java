/*
 * Request body for asking the server to send a verification code to a login name. Its fields are
 * turned into JSON by Gson in LoginLoader, so their snake_case names become the JSON keys.
 */
package com.valbedor.dayishi.clerk.main.network.login;

import com.valbedor.dayishi.clerk.common.network.BaseRequest;

public class LoginCodeRequest extends BaseRequest {

    private String login_name;
    /**
     * Both defaults are sent as they are unless a setter replaces them; LoginLoader only sets
     * login_name.
     */
    private String code_type = "3";
    private String u_type = "2";

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public String getU_type() {
        return u_type;
    }

    public void setU_type(String u_type) {
        this.u_type = u_type;
    }
}
