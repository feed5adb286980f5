/*
 * Serializable holder of a class's id, name, subject, lecturer and type; only id and type have
 * setters, so the other fields can't be changed from outside.
 */
package com.calvovan.education.home.model;

import java.io.Serializable;

/**
 * A class the student attends.
 */
public class ClassModel implements Serializable {

    private String id;
    private String name;
    private String subjectname;
    /** "全视频直播", "点播课程", "音频课程" or "面授课程". */
    private String type;
    private String lecturername;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getType() {
        return type;
    }

    /**
     * The value is not checked against the four types listed above.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getLecturername() {
        return lecturername;
    }
}
