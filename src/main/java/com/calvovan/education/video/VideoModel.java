package com.calvovan.education.video;

import java.io.Serializable;

/**
 * A playable source of a lesson.
 */
public class VideoModel implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
