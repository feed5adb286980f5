package com.calvovan.education.home;

import java.io.Serializable;
import java.util.List;

/**
 * A school (institution) the student belongs to.
 */
public class SchoolModel implements Serializable {

    private String id;
    private String companyabb;
    private String student_app_logo;
    /** Banner pictures of the student app. */
    private List<images> studentimgs;
    /** Marks the saved school in the school list; set by the app, not by the server. */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getCompanyabb() {
        return companyabb;
    }

    public String getStudent_app_logo() {
        return student_app_logo;
    }

    public List<images> getStudentimgs() {
        return studentimgs;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * One banner picture, {"value": url}.
     */
    public static class images implements Serializable {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
