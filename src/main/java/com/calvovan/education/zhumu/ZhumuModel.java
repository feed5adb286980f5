package com.calvovan.education.zhumu;

import java.io.Serializable;

/**
 * The live meeting of a lesson.
 */
public class ZhumuModel implements Serializable {

    private String meeting_id;

    public String getMeeting_id() {
        return meeting_id;
    }
}
