package com.calvovan.education.mine.test.model;

import java.io.Serializable;

/**
 * A lesson's homework paper.
 */
public class TestPaperModel implements Serializable {

    private int id;
    /** True once the student has submitted it. */
    private boolean stpsubmit;

    public int getId() {
        return id;
    }

    public boolean isStpsubmit() {
        return stpsubmit;
    }
}
