package com.calvovan.education.home.model;

import java.io.Serializable;

/**
 * One lesson of a class (a live session, a video or an audio).
 */
public class CourseModel implements Serializable {

    private int id;
    private String name;
    private int sortno;
    private String begindate;
    private String enddate;
    /** Length in minutes. */
    private String duration;
    /** 1 开课中, 2 未开课, 3 已结课. */
    private int livestate;
    /** Empty or "0" when there is no recording. */
    private String videoid;
    /** The homework paper id, 0 when there is none. */
    private int exercises;
    private String classname;
    private String subjectname;
    private String lecturername;
    private int classid;
    /** Last watched position, as a percentage 0-100. */
    private int progress_lastvalue;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSortno() {
        return sortno;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getDuration() {
        return duration;
    }

    public int getLivestate() {
        return livestate;
    }

    public String getVideoid() {
        return videoid;
    }

    public int getExercises() {
        return exercises;
    }

    public String getClassname() {
        return classname;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getLecturername() {
        return lecturername;
    }

    public int getClassid() {
        return classid;
    }

    public int getProgress_lastvalue() {
        return progress_lastvalue;
    }

    /**
     * The same lesson, by id: AudioPlayActivity looks up the lesson it was opened with (a copy from
     * the intent) in the list it loads itself.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CourseModel && ((CourseModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
