/*
 * Holds one live-service member as private fields with a getter and setter each, shared by hosts
 * and viewers. The counts are ints that default to 0 when the answer omits them. Setters store
 * values as given, with no range or sign checks. Being Serializable, it can ride inside
 * XXContentBean or XXNoticesBean through a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A member of the live service: a host or a viewer, with the counts the profile card shows.
 */
public class XXUserBean implements Serializable {
    private String id;
    private String username;
    /**
     * The nickname is separate from username; the class applies no fallback between them, so a
     * caller showing a name decides what to do when one is null or empty.
     */
    private String nick_name;
    private String avatar;
    private String sign;
    /**
     * Kept as a plain int code; this class does not assign meanings to its values.
     */
    private int sex;
    private int income;
    /**
     * The follower and following counts are not tied to the following flag; toggling a follow
     * through setFollowing leaves the counts unchanged, so code must update them itself.
     */
    private int followers;
    private int followings;
    private int present_coin;
    private boolean following;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNick_name() { return nick_name; }
    public void setNick_name(String nick_name) { this.nick_name = nick_name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getIncome() { return income; }
    public void setIncome(int income) { this.income = income; }
    public int getFollowers() { return followers; }
    public void setFollowers(int followers) { this.followers = followers; }
    public int getFollowings() { return followings; }
    public void setFollowings(int followings) { this.followings = followings; }
    public int getPresent_coin() { return present_coin; }
    public void setPresent_coin(int present_coin) { this.present_coin = present_coin; }
    public boolean isFollowing() { return following; }
    public void setFollowing(boolean following) { this.following = following; }
}
