/*
 * Holds app-wide mutable static state: the API root that endpoint paths are appended to, a
 * customer code prefix, and shared student and school models.
 */
package com.calvovan.education.global;

import com.calvovan.education.home.SchoolModel;
import com.calvovan.education.model.StudentModel;

public class Global {
    //正式环境
    public static String baseUrl="https://api.school-platform.example/api/";
    //环境定制的前缀，根据客户不同定制不同的code
    public static String customEnvironmentPrefix="zhiyunchuangke";
    public static StudentModel mUser=new StudentModel();
    public static SchoolModel mSchool=new SchoolModel();
}
