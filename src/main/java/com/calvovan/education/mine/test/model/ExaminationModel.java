/*
 * Holds one test paper read from the server. With no setters, its fields are filled only by
 * deserialization, and Serializable lets it pass in an Intent extra.
 */
package com.calvovan.education.mine.test.model;

import java.io.Serializable;

/**
 * A test paper handed to the student.
 */
public class ExaminationModel implements Serializable {

    private int id;
    private String name;
    /**
     * The total score is kept as the server's String, not as a number.
     */
    private String total_score;
    private String subjectname;
    /** 1 when the student has answered. */
    private int test_state;
    private boolean submit;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public int getTest_state() {
        return test_state;
    }

    public boolean isSubmit() {
        return submit;
    }
}
