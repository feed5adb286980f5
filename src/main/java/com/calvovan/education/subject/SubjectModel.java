/*
 * A school subject as a Serializable bean. Its String id is what SubjectListActivity passes as the
 * class list's "subject" argument, and the logo has only a getter.
 */
package com.calvovan.education.subject;

import java.io.Serializable;

/**
 * A subject of a school.
 */
public class SubjectModel implements Serializable {

    private String id;
    private String name;
    private String app_subject_logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApp_subject_logo() {
        return app_subject_logo;
    }
}
