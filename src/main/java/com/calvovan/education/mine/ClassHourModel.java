package com.calvovan.education.mine;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A class-hour record: an attended lesson or an adjustment of the remaining hours.
 */
public class ClassHourModel implements MultiItemEntity, Serializable {

    /** 0 for an adjustment row. */
    private int curriculum;
    /** Class hours left. */
    private String remainder;
    private String classname;
    private String curriculum_title;
    private String datetime;
    private String classtype;
    /** Row layout chosen by the app (1 lesson, 2 adjustment); not part of the JSON. */
    private transient int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getCurriculum() {
        return curriculum;
    }

    public String getRemainder() {
        return remainder;
    }

    public String getClassname() {
        return classname;
    }

    public String getCurriculum_title() {
        return curriculum_title;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getClasstype() {
        return classtype;
    }
}
