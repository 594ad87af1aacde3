/*
 * Plain data holder for one entry of a home screen: a display name, a tag, a hint text and an int
 * image value. The six constants are string values that can be used as the tag to tell entries
 * apart. Every setter returns the same object, so changes can be chained after construction.
 */
package com.valbedor.dayishi.clerk.main.model;

public class HomeModel {
    /**
     * Each constant's value is the same as its own name.
     */
    public final static String MY_GAME      = "MY_GAME";        // 我的游乐场
    public final static String MY_FRIEND    = "MY_FRIEND";      // 我的群聊
    public final static String MY_TASK      = "MY_TASK";        // 我的任务
    public final static String MY_MEMBER    = "MY_MEMBER";      // 我的会员
    public final static String MY_INFO      = "MY_INFO";        // 我的消息
    public final static String TODAY_REWARD = "TODAY_REWARD";   // 签到台

    private String  name;
    private String  tag;
    private String  hint;
    private int     img;

    /**
     * Fields are stored exactly as given; null or empty strings are accepted unchanged.
     */
    public HomeModel(String name, String tag, String hint, int img) {
        this.name = name;
        this.tag  = tag;
        this.hint = hint;
        this.img  = img;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this rather than void, so calls can be chained, e.g. new
     * HomeModel(...).setName(a).setHint(b).
     */
    public HomeModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public HomeModel setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getImg() {
        return img;
    }

    public HomeModel setImg(int img) {
        this.img = img;
        return this;
    }

    public String getHint() {
        return hint;
    }

    public HomeModel setHint(String hint) {
        this.hint = hint;
        return this;
    }
}
