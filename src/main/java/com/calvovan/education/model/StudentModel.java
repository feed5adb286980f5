/*
 * Holds the logged-in student's profile as a Serializable bean read from JSON. Only img has a
 * setter, so a new avatar can be written back while every other field stays as read.
 */
package com.calvovan.education.model;

import java.io.Serializable;

/**
 * The logged-in student (student/info).
 */
public class StudentModel implements Serializable {

    private String img;
    private String phone;
    private String realname;
    private String name;
    /** 1 保密 (not set yet), 2 男, 3 女. */
    private int sex;
    /**
     * The birthday is a String, kept as the server sent it.
     */
    private String birthday;
    /** "1" when a WeChat account is bound. */
    private String weixin_bound;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getWeixin_bound() {
        return weixin_bound;
    }
}
