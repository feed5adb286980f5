// Stand-in for the school platform's API server, written from the app's calls: the data it keeps
// (accounts, schools, subjects, classes, courses, records, test papers, documents) and its seed.
package platform.server;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the server knows. Not thread-safe by itself: PlatformApi synchronizes on it. */
class PlatformData {

    static class Student {
        int id;
        String phone;
        String password;
        String realname = "";
        int sex = 1; // 1 unset, 2 男, 3 女
        String birthday = "";
        String img = ""; // file name under /files/, "" for none
        String weixinBound = "0";
        String token; // the only token that identifies this student, null before the first login
        final List<String> schools = new ArrayList<>();
    }

    static class School {
        String id;
        String name;
        String logo;
        List<String> banners;
        String classCode;
        int visits;
    }

    static class Subject {
        String id;
        String schoolId;
        String name;
        String logo;
    }

    static class Clazz {
        String id;
        String schoolId;
        String subjectId;
        String name;
        String type;
        String lecturer;
        String assistant;
        String meetingId; // live classes only
    }

    static class Course {
        int id;
        String classId;
        int sortno;
        String name;
        LocalDateTime begin;
        LocalDateTime end;
        String videoid = ""; // "" when the course has no recording
        String media; // file name of the recording
        int exercises; // test paper id, 0 for none
    }

    static class ClockIn {
        int studentId;
        int courseId;
        LocalDateTime time;
    }

    /** A change of a student's class hours in a school: -1 per clocked-in course, or an adjustment (courseId 0). */
    static class HourRecord {
        int id;
        int studentId;
        String schoolId;
        int courseId;
        int change;
        String note; // adjustments only
        LocalDateTime time;
    }

    static class Question {
        int id;
        String title;
        String[] options; // keys A, B, C, ... in order
        String answer;
        int score;
    }

    static class Paper {
        int id;
        String schoolId;
        String subjectId;
        String name;
        List<Question> questions;
    }

    static class Submission {
        Map<String, String> answers; // question id -> chosen key
        int score;
    }

    static class Doc {
        int id;
        String schoolId;
        String classId;
        String name;
        String file;
        LocalDateTime time;
    }

    final PlatformFiles files = new PlatformFiles();
    final List<Student> students = new ArrayList<>();
    final Map<String, Integer> tokens = new HashMap<>(); // login token -> student id
    final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    final Set<String> ccTokens = new HashSet<>(); // issued, not yet used
    final Map<String, String> fpTokens = new HashMap<>(); // phone -> password reset token
    final Map<String, School> schools = new LinkedHashMap<>();
    final List<Subject> subjects = new ArrayList<>();
    final Map<String, Clazz> classes = new LinkedHashMap<>();
    final Map<Integer, Course> courses = new LinkedHashMap<>();
    final List<ClockIn> clockIns = new ArrayList<>();
    final List<HourRecord> hours = new ArrayList<>();
    final Map<Integer, Paper> papers = new LinkedHashMap<>();
    final Map<String, Submission> submissions = new HashMap<>(); // studentId:paperId
    final Map<String, Integer> progress = new HashMap<>(); // studentId:courseId -> percent
    final Map<Integer, Doc> docs = new LinkedHashMap<>();
    final Map<String, String> systemImages = new HashMap<>(); // key -> file name
    String appVersion;
    String appFile;
    int nextStudentId = 1;
    int nextCourseId = 101;
    int nextHourId = 1;

    Student studentByPhone(String phone) {
        for (Student s : students) {
            if (s.phone.equals(phone)) return s;
        }
        return null;
    }

    Student studentById(int id) {
        for (Student s : students) {
            if (s.id == id) return s;
        }
        return null;
    }

    Subject subject(String id) {
        for (Subject s : subjects) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    Student addStudent(String phone, String password) {
        Student s = new Student();
        s.id = nextStudentId++;
        s.phone = phone;
        s.password = password;
        students.add(s);
        return s;
    }

    /** Records a clock-in; the first one of a student for a course uses one class hour of that school. */
    void clockIn(int studentId, Course course, LocalDateTime time) {
        boolean first = true;
        for (ClockIn c : clockIns) {
            if (c.studentId == studentId && c.courseId == course.id) first = false;
        }
        ClockIn c = new ClockIn();
        c.studentId = studentId;
        c.courseId = course.id;
        c.time = time;
        clockIns.add(c);
        if (first) addHours(studentId, classes.get(course.classId).schoolId, course.id, -1, null, time);
    }

    void addHours(int studentId, String schoolId, int courseId, int change, String note, LocalDateTime time) {
        HourRecord h = new HourRecord();
        h.id = nextHourId++;
        h.studentId = studentId;
        h.schoolId = schoolId;
        h.courseId = courseId;
        h.change = change;
        h.note = note;
        h.time = time;
        hours.add(h);
    }

    // ---------------------------------------------------------------- seed

    /** One student, two schools and their subjects, classes, courses around today, records, papers and documents. */
    static PlatformData seed(Clock clock) {
        PlatformData d = new PlatformData();
        LocalDate today = LocalDate.now(clock);
        LocalDateTime now = LocalDateTime.now(clock).truncatedTo(ChronoUnit.MINUTES);

        d.appVersion = "1.0.0";
        d.appFile = d.files.generate("student_app_1.0.0.apk");
        d.systemImages.put("EmptyStudentimgs", d.files.generate("default_banner.png"));

        d.school("1", "明德教育", "MD8K2Q", "school_1_banner_1.png", "school_1_banner_2.png");
        d.school("2", "启航学堂", "QH5N7W");

        d.subject("1", "1", "数学");
        d.subject("2", "1", "英语");
        d.subject("3", "1", "物理");
        d.subject("4", "2", "语文");
        d.subject("5", "2", "编程");

        String live = "全视频直播", video = "点播课程", audio = "音频课程", face = "面授课程";
        Clazz c1 = d.clazz("1", "1", "1", "初二数学直播班", live, "王建国", "赵敏", "8201234567");
        Clazz c2 = d.clazz("2", "1", "2", "初二英语直播班", live, "李雪", "赵敏", "8207654321");
        Clazz c3 = d.clazz("3", "1", "1", "几何专题精讲", video, "王建国", "赵敏", null);
        Clazz c4 = d.clazz("4", "1", "2", "新概念英语精讲", video, "李雪", "孙丽", null);
        Clazz c5 = d.clazz("5", "1", "3", "力学基础", video, "陈刚", "孙丽", null);
        Clazz c6 = d.clazz("6", "1", "2", "英语听力训练", audio, "李雪", "孙丽", null);
        Clazz c7 = d.clazz("7", "1", "1", "数学思维音频课", audio, "王建国", "赵敏", null);
        Clazz c8 = d.clazz("8", "1", "3", "物理实验课", face, "陈刚", "孙丽", null);
        Clazz c9 = d.clazz("9", "1", "1", "数学培优班", face, "王建国", "赵敏", null);
        Clazz c10 = d.clazz("10", "1", "3", "物理直播答疑", live, "陈刚", "孙丽", "8205550101");
        Clazz c11 = d.clazz("11", "1", "2", "英语口语角", face, "李雪", "孙丽", null);
        Clazz c12 = d.clazz("12", "1", "1", "代数专题", video, "王建国", "赵敏", null);
        Clazz c13 = d.clazz("13", "2", "4", "阅读写作直播班", live, "周文", "吴静", "8209876543");
        Clazz c14 = d.clazz("14", "2", "5", "Python 入门", video, "郑凯", "吴静", null);
        Clazz c15 = d.clazz("15", "2", "4", "古诗词朗读", audio, "周文", "吴静", null);
        Clazz c16 = d.clazz("16", "2", "5", "机器人编程", face, "郑凯", "吴静", null);

        // Live classes: past evenings, and today one ended, one live now and one later (kept inside today),
        // then an English one.
        Course m1 = d.course(c1, today.minusDays(3).atTime(19, 0), 90, true, 0);
        Course m2 = d.course(c1, today.minusDays(2).atTime(19, 0), 90, true, 0);
        Course m3 = d.course(c1, today.minusDays(1).atTime(19, 0), 90, false, 0);
        d.courseToday(c1, now, -180, -120, true, 1);
        d.courseToday(c1, now, -30, 60, false, 2);
        d.courseToday(c1, now, 120, 210, false, 0);
        d.course(c1, today.plusDays(1).atTime(19, 0), 90, false, 0);
        d.course(c1, today.plusDays(2).atTime(19, 0), 90, false, 0);
        d.course(c2, today.minusDays(2).atTime(18, 0), 60, true, 0);
        d.course(c2, today.minusDays(1).atTime(18, 0), 60, false, 0);
        d.courseToday(c2, now, 240, 300, false, 0);
        d.course(c2, today.plusDays(1).atTime(18, 0), 60, false, 0);
        d.course(c10, today.minusDays(1).atTime(20, 0), 60, true, 0);
        d.course(c10, today.plusDays(3).atTime(20, 0), 60, false, 0);
        Course y1 = d.course(c13, today.minusDays(1).atTime(19, 0), 60, true, 0);
        d.courseToday(c13, now, -15, 45, false, 0);
        d.course(c13, today.plusDays(1).atTime(19, 0), 60, false, 0);

        // Video and audio classes: four published lessons, the newest without its recording yet.
        List<List<Course>> recorded = new ArrayList<>();
        for (Clazz c : Arrays.asList(c3, c4, c5, c6, c7, c12, c14, c15)) {
            List<Course> lessons = new ArrayList<>();
            for (int daysAgo : new int[]{20, 13, 6, 1}) {
                lessons.add(d.course(c, today.minusDays(daysAgo).atTime(9, 0), 45, daysAgo != 1, 0));
            }
            recorded.add(lessons);
        }
        // Face-to-face classes: one lesson last week, one next week.
        List<Course> faceFirst = new ArrayList<>();
        for (Clazz c : Arrays.asList(c8, c9, c11, c16)) {
            faceFirst.add(d.course(c, today.minusDays(7).atTime(14, 0), 120, false, 0));
            d.course(c, today.plusDays(7).atTime(14, 0), 120, false, 0);
        }

        d.paper(1, "1", "1", "数学第一单元测验", 25,
                d.question(101, "1 + 2 × 3 = ?", "A", "7", "9", "6", "5"),
                d.question(102, "下列哪个数是质数？", "C", "9", "15", "17", "21"),
                d.question(103, "三角形的内角和是多少度？", "B", "90", "180", "270", "360"),
                d.question(104, "方程 2x + 4 = 10 的解是？", "B", "x = 2", "x = 3", "x = 4", "x = 7"));
        d.paper(2, "1", "1", "数学第二单元作业", 20,
                d.question(201, "3 的平方等于多少？", "B", "6", "9", "12", "3"),
                d.question(202, "0.5 写成分数是？", "C", "1/5", "1/4", "1/2", "2/5"),
                d.question(203, "正方形有几条对称轴？", "B", "2", "4", "1", "无数条"),
                d.question(204, "-3 的绝对值是？", "C", "-3", "0", "3", "1/3"),
                d.question(205, "圆的周长公式是？", "B", "πr²", "2πr", "πd²", "2r"));
        m1.exercises = 1;
        recorded.get(0).get(0).exercises = 2;

        Student s = d.addStudent("13800000001", "123456");
        s.realname = "张三";
        s.sex = 2;
        s.birthday = "2008-05-12";
        s.img = d.files.generate("avatar_1.png");
        s.weixinBound = "1";
        s.schools.add("1");
        s.schools.add("2");

        Submission sub = new Submission();
        sub.answers = new HashMap<>();
        sub.answers.put("101", "A");
        sub.answers.put("102", "C");
        sub.answers.put("103", "B");
        sub.answers.put("104", "C"); // wrong: 3 of 4 right
        sub.score = 75;
        d.submissions.put(s.id + ":1", sub);

        d.addHours(s.id, "1", 0, 40, "购买课时", today.minusDays(30).atTime(10, 0));
        d.addHours(s.id, "1", 0, 10, "赠送课时", today.minusDays(4).atTime(10, 0));
        d.addHours(s.id, "2", 0, 20, "购买课时", today.minusDays(30).atTime(10, 0));
        List<Course> attended = new ArrayList<>(Arrays.asList(m1, m2, m3, y1, faceFirst.get(0)));
        attended.addAll(recorded.get(0).subList(0, 3)); // 几何专题精讲
        attended.addAll(recorded.get(2).subList(0, 2)); // 力学基础
        attended.addAll(recorded.get(3).subList(0, 2)); // 英语听力训练
        attended.addAll(recorded.get(6).subList(0, 2)); // Python 入门
        for (Course c : attended) {
            d.clockIn(s.id, c, c.begin.plusMinutes(5));
        }
        d.progress.put(s.id + ":" + recorded.get(0).get(0).id, 100);
        d.progress.put(s.id + ":" + recorded.get(0).get(1).id, 40);

        d.doc(1, c1, "初二数学讲义.pdf", today.minusDays(10));
        d.doc(2, c6, "英语听力材料.mp3", today.minusDays(9));
        d.doc(3, c3, "几何专题视频.mp4", today.minusDays(8));
        d.doc(4, c8, "物理实验数据.xlsx", today.minusDays(6));
        d.doc(5, c4, "英语作文范文.docx", today.minusDays(3));
        d.doc(6, c1, "数学课件.pptx", today.minusDays(1));
        d.doc(7, c13, "阅读书目.pdf", today.minusDays(5));
        d.doc(8, c14, "Python练习.docx", today.minusDays(2));
        return d;
    }

    private void school(String id, String name, String classCode, String... banners) {
        School s = new School();
        s.id = id;
        s.name = name;
        s.classCode = classCode;
        s.logo = files.generate("school_" + id + "_logo.png");
        s.banners = new ArrayList<>();
        for (String b : banners) s.banners.add(files.generate(b));
        schools.put(id, s);
    }

    private void subject(String id, String schoolId, String name) {
        Subject s = new Subject();
        s.id = id;
        s.schoolId = schoolId;
        s.name = name;
        s.logo = files.generate("subject_" + id + ".png");
        subjects.add(s);
    }

    private Clazz clazz(String id, String schoolId, String subjectId, String name, String type,
                        String lecturer, String assistant, String meetingId) {
        Clazz c = new Clazz();
        c.id = id;
        c.schoolId = schoolId;
        c.subjectId = subjectId;
        c.name = name;
        c.type = type;
        c.lecturer = lecturer;
        c.assistant = assistant;
        c.meetingId = meetingId;
        classes.put(id, c);
        return c;
    }

    /** Adds the class's next lesson (sortno counts up); a recording is an mp3 for audio classes, else an mp4. */
    private Course course(Clazz c, LocalDateTime begin, int minutes, boolean recording, int exercises) {
        Course course = new Course();
        course.id = nextCourseId++;
        course.classId = c.id;
        int sortno = 1;
        for (Course other : courses.values()) {
            if (other.classId.equals(c.id)) sortno++;
        }
        course.sortno = sortno;
        course.name = c.name + " 第" + sortno + "讲";
        course.begin = begin;
        course.end = begin.plusMinutes(minutes);
        if (recording) {
            course.videoid = "v" + course.id;
            course.media = files.generate(course.videoid + ("音频课程".equals(c.type) ? ".mp3" : ".mp4"));
        }
        course.exercises = exercises;
        courses.put(course.id, course);
        return course;
    }

    /** A course today from now+fromMinutes to now+toMinutes, both held inside today (00:00 to 23:59). */
    private Course courseToday(Clazz c, LocalDateTime now, int fromMinutes, int toMinutes, boolean recording, int exercises) {
        LocalDateTime begin = insideToday(now, fromMinutes);
        Course course = course(c, begin, 0, recording, exercises);
        course.end = insideToday(now, toMinutes);
        return course;
    }

    private static LocalDateTime insideToday(LocalDateTime now, int minutes) {
        LocalDateTime first = now.toLocalDate().atStartOfDay();
        LocalDateTime last = now.toLocalDate().atTime(LocalTime.of(23, 59));
        LocalDateTime t = now.plusMinutes(minutes);
        return t.isBefore(first) ? first : t.isAfter(last) ? last : t;
    }

    private Question question(int id, String title, String answer, String... options) {
        Question q = new Question();
        q.id = id;
        q.title = title;
        q.answer = answer;
        q.options = options;
        return q;
    }

    private void paper(int id, String schoolId, String subjectId, String name, int scoreEach, Question... questions) {
        Paper p = new Paper();
        p.id = id;
        p.schoolId = schoolId;
        p.subjectId = subjectId;
        p.name = name;
        p.questions = Arrays.asList(questions);
        for (Question q : questions) q.score = scoreEach;
        papers.put(id, p);
    }

    private void doc(int id, Clazz c, String name, LocalDate day) {
        Doc doc = new Doc();
        doc.id = id;
        doc.schoolId = c.schoolId;
        doc.classId = c.id;
        doc.name = name;
        doc.file = files.generate("doc_" + id + "." + PlatformFiles.extension(name));
        doc.time = day.atTime(10, 0);
        docs.put(id, doc);
    }
}
