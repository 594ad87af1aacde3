/*
 * Holds the logged-in clerk's profile and session tokens in one process-wide instance, created
 * lazily by the nested holder class on the first Instance() call. setUserInfoByBean copies a login
 * UserBean's fields in through the chained setters, each of which returns the same instance; reset
 * nulls or zeroes the fields it names, and toString serializes the object with Gson.
 */
package com.valbedor.dayishi.clerk.common;

import com.valbedor.dayishi.clerk.main.network.login.UserBean;
import com.google.gson.Gson;

public class UserInfo {
    /**
     * Id of the user; BaseLoader copies it into user_id and RongLoader sends it as both user_id
     * and clerk_id.
     */
    private String id;
    String name;
    int sex;
    String phoneNumber;
    String headImageUrl;
    String cjId;
    String cjName;
    int clerkType;
    String cityName;
    String introduction;
    String baseinfoId;
    String imageIllumination;
    /**
     * Session token that BaseLoader.setBaseRequest copies into the request it is given.
     */
    String token;
    String ryToken;

    /**
     * Private so the holder's instance is the only one.
     */
    private UserInfo(){}

    /**
     * The JVM builds mUserInfo when this class is first initialized, which happens on the first
     * Instance() call; class initialization runs once, so concurrent first calls still get one
     * object.
     */
    private static class UserInfoHolder{
        private static final UserInfo mUserInfo = new UserInfo();
    }

    public static UserInfo Instance(){
        return UserInfoHolder.mUserInfo;
    }

    /**
     * Overwrites all fourteen fields from the bean, nulls included, and returns this singleton so
     * the call can be chained; a null bean throws NullPointerException on the first getter.
     */
    public UserInfo setUserInfoByBean(UserBean userBean){
        return setId(userBean.getId())
                .setBaseinfoId(userBean.getBaseinfo_id())
                .setPhoneNumber(userBean.getPhone_number())
                .setName(userBean.getName())
                .setSex(userBean.getSex())
                .setClerkType(userBean.getClerk_type())
                .setCityName(userBean.getCity_name())
                .setHeadImageUrl(userBean.getHead_image_url())
                .setCjId(userBean.getCj_id())
                .setCjName(userBean.getCj_name())
                .setImageIllumination(userBean.getImage_illumination())
                .setIntroduction(userBean.getIntroduction())
                .setToken(userBean.getToken())
                .setRyToken(userBean.getRy_token());
    }

    /**
     * Zeroes the int fields and nulls the string fields listed here; the object stays the same
     * instance, so anyone holding Instance() sees the cleared values.
     */
    public void reset(){
        id = null;
        name = null;
        sex = 0;
        phoneNumber = null;
        headImageUrl = null;
        cjId = null;
        clerkType = 0;
        cityName = null;
        introduction = null;
        baseinfoId = null;
        imageIllumination = null;
        token = null;
        cjName = null;
    }

    public String getId() {
        return id;
    }

    public UserInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public UserInfo setName(String name) {
        this.name = name;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public UserInfo setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public UserInfo setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public UserInfo setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
        return this;
    }

    public String getCjId() {
        return cjId;
    }

    public UserInfo setCjId(String cjId) {
        this.cjId = cjId;
        return this;
    }

    public String getCjName() {
        return cjName;
    }

    public UserInfo setCjName(String cjName) {
        this.cjName = cjName;
        return this;
    }

    public int getClerkType() {
        return clerkType;
    }

    public UserInfo setClerkType(int clerkType) {
        this.clerkType = clerkType;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public UserInfo setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public String getIntroduction() {
        return introduction;
    }

    public UserInfo setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public String getBaseinfoId() {
        return baseinfoId;
    }

    public UserInfo setBaseinfoId(String baseinfoId) {
        this.baseinfoId = baseinfoId;
        return this;
    }

    public String getImageIllumination() {
        return imageIllumination;
    }

    public UserInfo setImageIllumination(String imageIllumination) {
        this.imageIllumination = imageIllumination;
        return this;
    }

    public String getToken() {
        return token;
    }

    public UserInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public String getRyToken() {
        return ryToken;
    }

    public UserInfo setRyToken(String ryToken) {
        this.ryToken = ryToken;
        return this;
    }

    /**
     * Gson writes every non-static, non-transient field whatever its access, so the tokens appear
     * in this output too.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return "UserInfo:" + gson.toJson(this);
    }
}
