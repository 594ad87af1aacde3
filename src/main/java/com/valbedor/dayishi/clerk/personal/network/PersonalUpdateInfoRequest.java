/*
 * Request body for editing a clerk's base info, serialized by Gson with its field names unchanged.
 * The JSON keys are therefore the snake_case names used here, such as clerk_id and city_name.
 * Renaming a field changes the wire key.
 */
package com.valbedor.dayishi.clerk.personal.network;

import com.valbedor.dayishi.clerk.common.UserInfo;
import com.valbedor.dayishi.clerk.common.network.BaseRequest;

public class PersonalUpdateInfoRequest extends BaseRequest {

    private String id;
    private String clerk_id;

    private int clerk_type;

    private String city_name;

    private String introduction;

    private String image_illumination;

    private int sex;

    /**
     * With this constructor, the strings stay null and the ints stay 0. A plain new Gson() omits
     * null fields from the JSON but always writes clerk_type and sex, as 0 if unset.
     */
    public PersonalUpdateInfoRequest() {
    }

    /**
     * Note the mapping: id comes from getBaseinfoId while clerk_id comes from getId, so the two
     * identifiers are not interchangeable.
     */
    public PersonalUpdateInfoRequest(UserInfo info) {
        id = info.getBaseinfoId();
        clerk_id = info.getId();
        clerk_type = info.getClerkType();
        city_name = info.getCityName();
        introduction = info.getIntroduction();
        image_illumination = info.getImageIllumination();
        sex = info.getSex();
    }

    public String getId() {
        return id;
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public PersonalUpdateInfoRequest setId(String id) {
        this.id = id;
        return this;
    }

    public String getClerk_id() {
        return clerk_id;
    }

    public PersonalUpdateInfoRequest setClerk_id(String clerk_id) {
        this.clerk_id = clerk_id;
        return this;
    }

    public int getClerk_type() {
        return clerk_type;
    }

    public PersonalUpdateInfoRequest setClerk_type(int clerk_type) {
        this.clerk_type = clerk_type;
        return this;
    }

    public String getCity_name() {
        return city_name;
    }

    public PersonalUpdateInfoRequest setCity_name(String city_name) {
        this.city_name = city_name;
        return this;
    }

    public String getIntroduction() {
        return introduction;
    }

    public PersonalUpdateInfoRequest setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public String getImage_illumination() {
        return image_illumination;
    }

    public PersonalUpdateInfoRequest setImage_illumination(String image_illumination) {
        this.image_illumination = image_illumination;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public PersonalUpdateInfoRequest setSex(int sex) {
        this.sex = sex;
        return this;
    }
}
