package com.calvovan.education.mine.studyData;

import java.io.Serializable;

/**
 * A downloadable study document.
 */
public class StudyDataModel implements Serializable {

    private int id;
    /** File name with its extension. */
    private String name;
    /** Download URL. */
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
