// Stand-in for the school platform's API server, written from the app's calls: one method per
// endpoint, each computing its answer from PlatformData and the request.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import platform.server.PlatformData.ClockIn;
import platform.server.PlatformData.Clazz;
import platform.server.PlatformData.Course;
import platform.server.PlatformData.Doc;
import platform.server.PlatformData.HourRecord;
import platform.server.PlatformData.Paper;
import platform.server.PlatformData.Question;
import platform.server.PlatformData.School;
import platform.server.PlatformData.Student;
import platform.server.PlatformData.Subject;
import platform.server.PlatformData.Submission;

/** The API: {@link #call} routes a path (after /api/) to its handler; answers become the envelope's data. */
class PlatformApi {

    /** A parsed request: form and query parameters, the token header and an uploaded file part. */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        String token;
        String fileName;
        byte[] fileBytes;

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** An error answer: code (not 0) and the message the app shows. */
    static class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final String LOGIN_EXPIRED = "登录已失效，请重新登录";
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final PlatformData data;
    private final String filesUrl; // "http://127.0.0.1:<port>/files/"
    private final Clock clock; // the server's "now"
    private final Random random = new Random();

    PlatformApi(PlatformData data, String filesUrl, Clock clock) {
        this.data = data;
        this.filesUrl = filesUrl;
        this.clock = clock;
    }

    Object call(String path, Request r) {
        synchronized (data) {
            switch (path) {
                // public: no token needed
                case "login/student": return login(r);
                case "login/sendsms": return sendSms(r, true);
                case "register/sendsms": return sendSms(r, false);
                case "register/student": return register(r);
                case "captcha/cctoken/whitelist": return ccToken();
                case "passport/fpassword/sendsms": return sendSms(r, true);
                case "passport/fpassword": return checkResetCode(r);
                case "passport/rpassword": return resetPassword(r);
                case "datetime/get": return LocalDateTime.now(clock).format(SECONDS);
                case "image/system/get": return systemImage(r);
                case "context/system/get": return systemContext(r);
                case "school/public/info": return schoolJson(school(r.get("id")));
            }
            Student s = student(r);
            switch (path) {
                case "student/info": return studentJson(s);
                case "student/update": return updateStudent(s, r);
                case "student/weixin/unbind": s.weixinBound = "0"; return null;
                case "student/headpicture/upload": return uploadHead(s, r);
                case "student/school/list": return schoolList(s);
                case "student/quitschool": return quitSchool(s, r);
                case "os/classcode/usecode": return useClassCode(s, r);
                case "os/school/visitor/add": return addVisits(r);
                case "student/subject/list": return subjectList(s, r);
                case "student/class/pager": return classPager(s, r);
                case "student/course/pager": return coursePager(s, r);
                case "os/livevideo/pager": return liveCoursePager(s, r);
                case "os/livevideo/live": return liveMeeting(s, r);
                case "student/course/video/info": return courseVideo(s, r);
                case "os/course/progress/submit": return saveProgress(s, r);
                case "student/clockin": return clockIn(s, r);
                case "student/clockinnsmorder/pager": return classHourPager(s, r);
                case "student/clockin/pager": return clockInPager(s, r);
                case "os/testpaper/relationstudent/pager": return paperPager(s, r);
                case "student/testpaper/get": return paperJson(s, paper(s, r.get("id")));
                case "student/stp/submit/add": return submitPaper(s, r);
                case "os/doc/list": return docList(s, r);
                case "os/doc/info": return docJson(doc(s, r));
            }
            throw new ApiException(404, "接口不存在");
        }
    }

    String smsCode(String phone) {
        synchronized (data) {
            return data.smsCodes.get(phone);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object ccToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.ccTokens.add(token);
        return obj("cctoken", token);
    }

    /**
     * login/sendsms and passport/fpassword/sendsms need a registered phone, register/sendsms an unused one;
     * all need a cctoken from captcha/cctoken/whitelist, which is used up. The code is printed, not sent.
     */
    private Object sendSms(Request r, boolean registered) {
        String phone = phone(r.get("phonenumber"));
        if (!data.ccTokens.remove(r.get("cctoken"))) throw error("图形验证已失效，请重试");
        Student s = data.studentByPhone(phone);
        if (registered && s == null) throw error("该手机号未注册");
        if (!registered && s != null) throw error("该手机号已注册");
        String code = String.format("%04d", random.nextInt(10000));
        data.smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + " " + code);
        return null;
    }

    private Object register(Request r) {
        String phone = phone(r.get("phonenumber"));
        if (data.studentByPhone(phone) != null) throw error("该手机号已注册");
        checkSmsCode(phone, r.get("phonecode"));
        String password = r.get("password");
        if (password.isEmpty()) throw error("密码不能为空");
        data.addStudent(phone, password);
        return null;
    }

    /** account + password, or account + phonecode (the last SMS code sent to that phone). */
    private Object login(Request r) {
        Student s = data.studentByPhone(r.get("account"));
        if (s == null) throw error("账号不存在");
        String phoneCode = r.get("phonecode");
        if (!phoneCode.isEmpty()) {
            checkSmsCode(s.phone, phoneCode);
        } else if (!s.password.equals(r.get("password"))) {
            throw error("账号或密码错误");
        }
        // A new login ends the student's previous session.
        if (s.token != null) data.tokens.remove(s.token);
        s.token = UUID.randomUUID().toString().replace("-", "");
        data.tokens.put(s.token, s.id);
        return obj("token", s.token);
    }

    private Object checkResetCode(Request r) {
        String phone = phone(r.get("phonenumber"));
        if (data.studentByPhone(phone) == null) throw error("该手机号未注册");
        checkSmsCode(phone, r.get("scode"));
        String fptoken = UUID.randomUUID().toString().replace("-", "");
        data.fpTokens.put(phone, fptoken);
        return obj("fptoken", fptoken);
    }

    private Object resetPassword(Request r) {
        String phone = phone(r.get("phonenumber"));
        Student s = data.studentByPhone(phone);
        String fptoken = r.get("fptoken");
        if (s == null || fptoken.isEmpty() || !fptoken.equals(data.fpTokens.get(phone))) {
            throw error("验证已失效，请重新获取验证码");
        }
        String password = r.get("newpasswrod");
        if (password.isEmpty()) throw error("密码不能为空");
        s.password = password;
        data.fpTokens.remove(phone);
        return null;
    }

    private String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw error("请输入正确的手机号");
        return phone;
    }

    private void checkSmsCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(data.smsCodes.get(phone))) throw error("验证码错误");
    }

    private Student student(Request r) {
        Integer id = r.token == null ? null : data.tokens.get(r.token);
        if (id == null) throw new ApiException(401, LOGIN_EXPIRED);
        return data.studentById(id);
    }

    // ---------------------------------------------------------------- student

    private Object studentJson(Student s) {
        return obj("id", String.valueOf(s.id), "phone", s.phone, "realname", s.realname,
                "name", s.realname.isEmpty() ? s.phone : s.realname, "img", url(s.img), "sex", s.sex,
                "birthday", s.birthday, "weixin_bound", s.weixinBound);
    }

    private Object updateStudent(Student s, Request r) {
        String realname = r.get("realname");
        if (realname.isEmpty()) throw error("学生姓名不能为空");
        String sex = r.get("sex");
        if (!sex.matches("[123]")) throw error("性别不正确");
        String birthday = r.get("birthday");
        if (!birthday.isEmpty()) {
            try {
                birthday = LocalDate.parse(birthday.length() > 10 ? birthday.substring(0, 10) : birthday, DAY).format(DAY);
            } catch (DateTimeParseException e) {
                throw error("生日格式不正确");
            }
        }
        s.realname = realname;
        s.sex = Integer.parseInt(sex);
        s.birthday = birthday;
        return studentJson(s);
    }

    private Object uploadHead(Student s, Request r) {
        if (r.fileBytes == null || r.fileBytes.length == 0) throw error("请选择图片");
        String ext = r.fileName == null ? "" : PlatformFiles.extension(r.fileName);
        if (!ext.matches("png|jpe?g|gif")) ext = "jpg";
        String name = "head_" + s.id + "_" + clock.millis() + "." + ext;
        data.files.put(name, r.fileBytes);
        s.img = name;
        return obj("url", url(name));
    }

    // ---------------------------------------------------------------- schools

    private Object schoolJson(School school) {
        List<Object> images = new ArrayList<>();
        for (String banner : school.banners) images.add(obj("value", url(banner)));
        return obj("id", school.id, "companyabb", school.name, "student_app_logo", url(school.logo), "studentimgs", images);
    }

    private Object schoolList(Student s) {
        List<Object> list = new ArrayList<>();
        for (String id : s.schools) list.add(schoolJson(data.schools.get(id)));
        return list;
    }

    private Object quitSchool(Student s, Request r) {
        School school = memberSchool(s, r.get("school"));
        s.schools.remove(school.id);
        return null;
    }

    /** A school's class code adds that school to the student's schools. */
    private Object useClassCode(Student s, Request r) {
        String code = r.get("code");
        for (School school : data.schools.values()) {
            if (school.classCode.equalsIgnoreCase(code)) {
                if (s.schools.contains(school.id)) throw error("您已加入该机构");
                s.schools.add(school.id);
                return schoolJson(school);
            }
        }
        throw error("邀请码无效");
    }

    private Object addVisits(Request r) {
        School school = school(r.get("school"));
        school.visits += Math.max(0, number(r.get("count"), 1));
        return obj("visits", school.visits);
    }

    private Object systemImage(Request r) {
        String file = data.systemImages.get(r.get("key"));
        if (file == null) throw error("图片不存在");
        return obj("url", url(file));
    }

    private Object systemContext(Request r) {
        switch (r.get("key")) {
            case "ClassAppVersionAndroid": return obj("context", data.appVersion);
            case "DownAppAndroid": return obj("context", url(data.appFile));
            default: throw error("配置不存在");
        }
    }

    private School school(String id) {
        School school = data.schools.get(id);
        if (school == null) throw error("机构不存在");
        return school;
    }

    private School memberSchool(Student s, String id) {
        School school = school(id);
        if (!s.schools.contains(id)) throw error("您还未加入该机构");
        return school;
    }

    // ---------------------------------------------------------------- subjects, classes, courses

    private Object subjectList(Student s, Request r) {
        School school = memberSchool(s, r.get("school"));
        List<Object> list = new ArrayList<>();
        for (Subject subject : data.subjects) {
            if (subject.schoolId.equals(school.id)) {
                list.add(obj("id", subject.id, "name", subject.name, "app_subject_logo", url(subject.logo)));
            }
        }
        return list;
    }

    /** subject and type: "" means all. */
    private Object classPager(Student s, Request r) {
        School school = memberSchool(s, r.get("school"));
        String subject = r.get("subject"), type = r.get("type");
        List<Clazz> all = new ArrayList<>();
        for (Clazz c : data.classes.values()) {
            if (c.schoolId.equals(school.id) && (subject.isEmpty() || subject.equals(c.subjectId))
                    && (type.isEmpty() || type.equals(c.type))) {
                all.add(c);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Clazz c : page(all, r)) {
            list.add(obj("id", c.id, "name", c.name, "subjectname", data.subject(c.subjectId).name, "type", c.type,
                    "lecturername", c.lecturer));
        }
        return pager(list, all.size());
    }

    /** A class's courses by sortno; begindate/enddate ("yyyy-MM-dd HH:mm" or a prefix) bound the course's begin. */
    private Object coursePager(Student s, Request r) {
        Clazz c = schoolClass(s, r.get("school"), r.get("class"));
        List<Course> all = new ArrayList<>();
        for (Course course : data.courses.values()) {
            if (course.classId.equals(c.id) && within(course.begin.format(MINUTES), r.get("begindate"), r.get("enddate"))) {
                all.add(course);
            }
        }
        return coursePage(s, all, r, true);
    }

    /**
     * Courses of live classes: of classid, or of the whole school when classid is absent; begindate/enddate
     * ("yyyy-MM-dd") bound the course's day; subject ("" for all) and type ("全部课程" or absent for all) filter by
     * the class. Sorted by sortno within a class, by begin time across classes.
     */
    private Object liveCoursePager(Student s, Request r) {
        School school = memberSchool(s, r.get("school"));
        String classId = r.get("classid"), subject = r.get("subject"), type = r.get("type");
        if (!classId.isEmpty()) schoolClass(s, school.id, classId);
        List<Course> all = new ArrayList<>();
        for (Course course : data.courses.values()) {
            Clazz c = data.classes.get(course.classId);
            if (c.schoolId.equals(school.id) && "全视频直播".equals(c.type)
                    && (classId.isEmpty() || classId.equals(c.id))
                    && (subject.isEmpty() || subject.equals(c.subjectId))
                    && (type.isEmpty() || "全部课程".equals(type) || type.equals(c.type))
                    && within(course.begin.format(MINUTES), r.get("begindate"), r.get("enddate"))) {
                all.add(course);
            }
        }
        return coursePage(s, all, r, !classId.isEmpty());
    }

    /** sort "-1" is descending, anything else ascending. */
    private Object coursePage(Student s, List<Course> all, Request r, boolean bySortno) {
        Comparator<Course> order = bySortno
                ? new Comparator<Course>() {
                    @Override
                    public int compare(Course a, Course b) {
                        return Integer.compare(a.sortno, b.sortno);
                    }
                }
                : new Comparator<Course>() {
                    @Override
                    public int compare(Course a, Course b) {
                        return a.begin.compareTo(b.begin);
                    }
                };
        Collections.sort(all, "-1".equals(r.get("sort")) ? Collections.reverseOrder(order) : order);
        List<Object> list = new ArrayList<>();
        for (Course course : page(all, r)) list.add(courseJson(s, course));
        return pager(list, all.size());
    }

    private Object courseJson(Student s, Course course) {
        Clazz c = data.classes.get(course.classId);
        LocalDateTime now = LocalDateTime.now(clock);
        // 1 开课中, 2 未开课, 3 已结课, as the course list adapters read it.
        int livestate = now.isBefore(course.begin) ? 2 : now.isBefore(course.end) ? 1 : 3;
        Integer progress = data.progress.get(s.id + ":" + course.id);
        return obj("id", course.id, "name", course.name, "sortno", course.sortno,
                "begindate", course.begin.format(MINUTES), "enddate", course.end.format(MINUTES),
                "duration", String.valueOf(ChronoUnit.MINUTES.between(course.begin, course.end)),
                "livestate", livestate, "videoid", course.videoid, "exercises", course.exercises,
                "classname", c.name, "subjectname", data.subject(c.subjectId).name, "lecturername", c.lecturer,
                "classid", Integer.parseInt(c.id), "progress_lastvalue", progress == null ? 0 : progress);
    }

    /** The meeting of a live course's class, open from 20 minutes before the course until its end. */
    private Object liveMeeting(Student s, Request r) {
        Course course = schoolCourse(s, r.get("school"), r.get("id"));
        Clazz c = data.classes.get(course.classId);
        if (c.meetingId == null) throw error("该课程不是直播课程");
        LocalDateTime now = LocalDateTime.now(clock);
        if (now.isBefore(course.begin.minusMinutes(20))) throw error("未到开课时间");
        if (!now.isBefore(course.end)) throw error("直播已结束");
        return obj("meeting_id", c.meetingId);
    }

    /** The course's recording as a one-element array, or an empty array; format and type are not needed. */
    private Object courseVideo(Student s, Request r) {
        Course course = schoolCourse(s, r.get("school"), r.get("id"));
        List<Object> list = new ArrayList<>();
        if (!course.videoid.isEmpty()) list.add(obj("url", url(course.media)));
        return list;
    }

    private Object saveProgress(Student s, Request r) {
        Course course = schoolCourse(s, r.get("school"), r.get("course_id"));
        int value = Math.max(0, Math.min(100, number(r.get("progress_value"), 0)));
        data.progress.put(s.id + ":" + course.id, value);
        return null;
    }

    private Object clockIn(Student s, Request r) {
        Course course = schoolCourse(s, r.get("school"), r.get("course_id"));
        if (!course.classId.equals(r.get("class_id"))) throw error("课程不属于该班级");
        LocalDateTime now = LocalDateTime.now(clock).truncatedTo(ChronoUnit.SECONDS);
        data.clockIn(s.id, course, now);
        return obj("datetime", now.format(SECONDS));
    }

    private Clazz schoolClass(Student s, String schoolId, String classId) {
        School school = memberSchool(s, schoolId);
        Clazz c = data.classes.get(classId);
        if (c == null || !c.schoolId.equals(school.id)) throw error("班级不存在");
        return c;
    }

    private Course schoolCourse(Student s, String schoolId, String courseId) {
        School school = memberSchool(s, schoolId);
        Course course = data.courses.get(number(courseId, -1));
        if (course == null || !data.classes.get(course.classId).schoolId.equals(school.id)) throw error("课程不存在");
        return course;
    }

    // ---------------------------------------------------------------- records

    /**
     * The student's class-hour changes in a school, newest first. remainder is the school balance after the row;
     * curriculum 0 marks an adjustment, whose classtype carries the change ("+10课时").
     */
    private Object classHourPager(Student s, Request r) {
        School school = memberSchool(s, r.get("school"));
        List<HourRecord> mine = new ArrayList<>();
        for (HourRecord h : data.hours) {
            if (h.studentId == s.id && h.schoolId.equals(school.id)) mine.add(h);
        }
        Collections.sort(mine, new Comparator<HourRecord>() {
            @Override
            public int compare(HourRecord a, HourRecord b) {
                int byTime = a.time.compareTo(b.time);
                return byTime != 0 ? byTime : Integer.compare(a.id, b.id);
            }
        });
        Map<HourRecord, Integer> remainder = new HashMap<>();
        int balance = balance(s, school);
        List<HourRecord> all = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            HourRecord h = mine.get(i);
            remainder.put(h, balance);
            balance -= h.change;
            Course course = data.courses.get(h.courseId);
            if (course == null ? r.get("class").isEmpty() && r.get("assistant").isEmpty()
                    : classMatches(data.classes.get(course.classId), r)) {
                if (within(h.time.format(SECONDS), r.get("beg"), r.get("end"))) all.add(h);
            }
        }
        List<Object> list = new ArrayList<>();
        for (HourRecord h : page(all, r)) {
            Course course = data.courses.get(h.courseId);
            String rest = String.valueOf(remainder.get(h));
            if (course == null) {
                list.add(hourRow(0, rest, "", h.note, h.time, (h.change > 0 ? "+" : "") + h.change + "课时"));
            } else {
                Clazz c = data.classes.get(course.classId);
                list.add(hourRow(course.id, rest, c.name, course.name, h.time, c.type));
            }
        }
        return pager(list, all.size());
    }

    /** The student's clock-ins in a school, newest first; remainder is the school's current balance. */
    private Object clockInPager(Student s, Request r) {
        School school = memberSchool(s, r.get("school"));
        int balance = balance(s, school);
        List<ClockIn> all = new ArrayList<>();
        for (ClockIn c : data.clockIns) {
            Clazz clazz = data.classes.get(data.courses.get(c.courseId).classId);
            if (c.studentId == s.id && clazz.schoolId.equals(school.id) && classMatches(clazz, r)
                    && within(c.time.format(SECONDS), r.get("beg"), r.get("end"))) {
                all.add(c);
            }
        }
        Collections.sort(all, new Comparator<ClockIn>() {
            @Override
            public int compare(ClockIn a, ClockIn b) {
                return b.time.compareTo(a.time);
            }
        });
        List<Object> list = new ArrayList<>();
        for (ClockIn c : page(all, r)) {
            Course course = data.courses.get(c.courseId);
            Clazz clazz = data.classes.get(course.classId);
            list.add(hourRow(course.id, String.valueOf(balance), clazz.name, course.name, c.time, clazz.type));
        }
        return pager(list, all.size());
    }

    /** The student's class hours left in the school: the sum of all their changes there. */
    private int balance(Student s, School school) {
        int balance = 0;
        for (HourRecord h : data.hours) {
            if (h.studentId == s.id && h.schoolId.equals(school.id)) balance += h.change;
        }
        return balance;
    }

    /** class (id) and assistant (name): "" means all. */
    private static boolean classMatches(Clazz c, Request r) {
        return (r.get("class").isEmpty() || r.get("class").equals(c.id))
                && (r.get("assistant").isEmpty() || r.get("assistant").equals(c.assistant));
    }

    private static Object hourRow(int curriculum, String remainder, String classname, String title,
                                  LocalDateTime time, String classtype) {
        return obj("curriculum", curriculum, "remainder", remainder, "classname", classname,
                "curriculum_title", title, "datetime", time.format(SECONDS), "classtype", classtype);
    }

    // ---------------------------------------------------------------- test papers

    private Object paperPager(Student s, Request r) {
        School school = memberSchool(s, r.get("school"));
        List<Paper> all = new ArrayList<>();
        for (Paper p : data.papers.values()) {
            if (p.schoolId.equals(school.id)) all.add(p);
        }
        List<Object> list = new ArrayList<>();
        for (Paper p : page(all, r)) {
            boolean submitted = data.submissions.containsKey(s.id + ":" + p.id);
            list.add(obj("id", p.id, "name", p.name, "total_score", String.valueOf(totalScore(p)),
                    "subjectname", data.subject(p.subjectId).name, "test_state", submitted ? 1 : 0,
                    "submit", submitted));
        }
        return pager(list, all.size());
    }

    /** A paper of one of the student's schools. */
    private Paper paper(Student s, String id) {
        Paper p = data.papers.get(number(id, -1));
        if (p == null || !s.schools.contains(p.schoolId)) throw error("试卷不存在");
        return p;
    }

    /** The right answers (answer) are given only once the student has submitted the paper; until then "". */
    private Object paperJson(Student s, Paper p) {
        Submission sub = data.submissions.get(s.id + ":" + p.id);
        List<Object> questions = new ArrayList<>();
        for (Question q : p.questions) {
            List<Object> options = new ArrayList<>();
            for (int i = 0; i < q.options.length; i++) {
                options.add(obj("key", String.valueOf((char) ('A' + i)), "text", q.options[i]));
            }
            String chosen = sub == null ? null : sub.answers.get(String.valueOf(q.id));
            questions.add(obj("id", q.id, "title", q.title, "score", q.score, "options", options,
                    "answer", sub == null ? "" : q.answer, "student_answer", chosen == null ? "" : chosen));
        }
        return obj("id", p.id, "name", p.name, "subjectname", data.subject(p.subjectId).name,
                "stpsubmit", sub != null, "total_score", String.valueOf(totalScore(p)),
                "score", sub == null ? 0 : sub.score, "questions", questions);
    }

    /**
     * submit_paper (student/stp/submit/add). Parameters: id = the paper id, answers = a JSON object string
     * mapping each question id to the chosen option key, e.g. {"201":"B","202":"C"}; unanswered questions may
     * be left out. Marks the paper submitted (once) and answers {score}.
     */
    private Object submitPaper(Student s, Request r) {
        Paper p = paper(s, r.get("id"));
        String key = s.id + ":" + p.id;
        if (data.submissions.containsKey(key)) throw error("试卷已提交，不能重复提交");
        JsonObject answers;
        try {
            JsonElement parsed = JsonParser.parseString(r.get("answers").isEmpty() ? "{}" : r.get("answers"));
            answers = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            throw error("答案格式不正确");
        }
        Submission sub = new Submission();
        sub.answers = new HashMap<>();
        for (Question q : p.questions) {
            JsonElement chosen = answers.get(String.valueOf(q.id));
            if (chosen == null || !chosen.isJsonPrimitive()) continue;
            String value = chosen.getAsString().trim().toUpperCase();
            sub.answers.put(String.valueOf(q.id), value);
            if (value.equals(q.answer)) sub.score += q.score;
        }
        data.submissions.put(key, sub);
        return obj("score", sub.score);
    }

    private static int totalScore(Paper p) {
        int total = 0;
        for (Question q : p.questions) total += q.score;
        return total;
    }

    // ---------------------------------------------------------------- documents

    /** The school's documents, newest first, as a bare array; class, assistant, beg and end filter them. */
    private Object docList(Student s, Request r) {
        School school = memberSchool(s, r.get("school"));
        List<Doc> all = new ArrayList<>();
        for (Doc doc : data.docs.values()) {
            if (doc.schoolId.equals(school.id) && classMatches(data.classes.get(doc.classId), r)
                    && within(doc.time.format(SECONDS), r.get("beg"), r.get("end"))) {
                all.add(doc);
            }
        }
        Collections.sort(all, new Comparator<Doc>() {
            @Override
            public int compare(Doc a, Doc b) {
                return b.time.compareTo(a.time);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Doc doc : page(all, r)) list.add(docJson(doc));
        return list;
    }

    private Doc doc(Student s, Request r) {
        School school = memberSchool(s, r.get("school"));
        Doc doc = data.docs.get(number(r.get("id"), -1));
        if (doc == null || !doc.schoolId.equals(school.id)) throw error("资料不存在");
        return doc;
    }

    private Object docJson(Doc doc) {
        return obj("id", doc.id, "name", doc.name, "url", url(doc.file));
    }

    // ---------------------------------------------------------------- helpers

    private static ApiException error(String msg) {
        return new ApiException(1, msg);
    }

    private String url(String file) {
        return file == null || file.isEmpty() ? "" : filesUrl + file;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Whether a formatted time lies between from and to, each compared on its own length, so "yyyy-MM-dd"
     * bounds take whole days and "yyyy-MM-dd HH:mm" bounds minutes; "" is open. Slashes count as dashes.
     */
    private static boolean within(String time, String from, String to) {
        from = from.replace('/', '-');
        to = to.replace('/', '-');
        if (!from.isEmpty() && time.substring(0, Math.min(time.length(), from.length())).compareTo(from) < 0) return false;
        return to.isEmpty() || time.substring(0, Math.min(time.length(), to.length())).compareTo(to) <= 0;
    }

    /** page (from 1) and pagesize (default 10) of a list. */
    private static <T> List<T> page(List<T> all, Request r) {
        int page = Math.max(1, number(r.get("page"), 1));
        int size = number(r.get("pagesize"), 10);
        if (size <= 0) size = 10;
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static Object pager(List<Object> list, int total) {
        return obj("list", list, "total", total);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
