// Part of the backend stand-in (see BackendServer): My Classroom. The signed-in user's enrolments,
// batches and free-course offers; each course's curriculum, grades, upcoming classes and class
// schedule; the personal library; and a small replacement of Amazon S3's object PUT and GET for
// the library uploads (path-style: /<bucket>/<key>).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every route works in place on the same shared JSON data. Enrolments are looked up for the
 * session user and created empty on first use. A chosen batch or free course changes the stored
 * enrolment, which later /mycourses answers then show. Library items and uploaded objects also
 * stay in the tree. Routes that need a user answer 401 without a session.
 */
public class ClassroomRoutes {
    /** What the app's own date picker sends: "yyyy-MM-dd HH:mm". */
    static final Pattern DESIRED_TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}");

    public static void register(BackendServer server) {
        JsonObject data = server.state.data;

        // The courses of the session user, grouped by the classroom tabs.
        server.route("/mycourses", req -> {
            JsonArray enrolments = enrolments(server, req);
            if (enrolments == null)
                return signedOut();
            JsonArray tabs = new JsonArray();
            JsonArray myCourses = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("classroomTabs")) {
                JsonObject tab = t.getAsJsonObject().deepCopy();
                String group = tab.get("course_group").getAsString();
                JsonArray courses = new JsonArray();
                for (JsonElement e : enrolments) {
                    JsonObject enrolment = e.getAsJsonObject();
                    if (enrolment.get("group").getAsString().equals(group))
                        courses.add(courseCard(enrolment));
                }
                tab.addProperty("purchased", courses.size());
                tabs.add(tab);
                if (courses.size() > 0) {
                    JsonObject myCourse = new JsonObject();
                    myCourse.addProperty("TabName", group);
                    myCourse.addProperty("TimeStamp", "");
                    myCourse.addProperty("MasterID", "");
                    myCourse.add("Courses", courses);
                    myCourses.add(myCourse);
                }
            }
            JsonArray freeCourses = new JsonArray();
            for (JsonElement e : enrolments) {
                JsonElement order = e.getAsJsonObject().get("paymentorderid");
                JsonObject offer = order == null ? null : data.getAsJsonObject("freeCourseOffers").getAsJsonObject(order.getAsString());
                if (offer != null && freeCoursesTaken(enrolments, order.getAsString()) < offer.get("offer_count").getAsInt())
                    freeCourses.add(offer);
            }
            JsonObject result = new JsonObject();
            result.add("MyCourses", myCourses);
            result.add("BatchData", new JsonArray());
            result.add("Tabs", tabs);
            result.add("FreeCourses", freeCourses);
            result.add("Gradient", data.get("classroomGradients"));
            return BackendServer.lms(200, "", result);
        });

        // For each course still waiting for a batch, the batches it can join.
        server.route("/get-upcoming-batches", req -> {
            JsonArray enrolments = enrolments(server, req);
            if (enrolments == null)
                return signedOut();
            JsonArray list = new JsonArray();
            for (JsonElement e : enrolments) {
                JsonObject enrolment = e.getAsJsonObject();
                if (!enrolment.get("course_status").getAsString().equals("batch_selection"))
                    continue;
                JsonObject item = new JsonObject();
                item.add("course_id", enrolment.get("course_id"));
                JsonElement batches = data.getAsJsonObject("upcomingBatches").get(enrolment.get("course_id").getAsString());
                item.add("batches", batches == null ? new JsonArray() : batches);
                list.add(item);
            }
            return BackendServer.lms(200, list.size() == 0 ? "No course is waiting for a batch" : "", list);
        });

        // Either a batch for a course waiting for one, or a free course of a paid order's offer.
        server.route("/selectfreecourse", req -> {
            JsonArray enrolments = enrolments(server, req);
            if (enrolments == null)
                return signedOut();
            String courseId = req.str("free_course_id");
            if (req.str("batchid") != null) {
                JsonObject enrolment = enrolment(enrolments, courseId);
                JsonObject batch = batch(data, courseId, req.str("batchid"));
                if (enrolment == null || batch == null)
                    return BackendServer.lms(400, "This batch cannot be selected", new JsonArray());
                joinBatch(enrolment, batch);
                return BackendServer.lms(200, "You are enrolled in " + batch.get("display_text").getAsString(), new JsonArray());
            }
            String order = req.str("paymentorderid");
            JsonObject offer = order == null ? null : data.getAsJsonObject("freeCourseOffers").getAsJsonObject(order);
            JsonObject offered = null;
            if (offer != null && ownsOrder(enrolments, order)) {
                for (JsonElement c : offer.getAsJsonArray("offer_course_list")) {
                    if (c.getAsJsonObject().get("course_id").getAsString().equals(courseId))
                        offered = c.getAsJsonObject();
                }
            }
            if (offered == null || enrolment(enrolments, courseId) != null)
                return BackendServer.lms(400, "This course is not offered with your order", new JsonArray());
            if (freeCoursesTaken(enrolments, order) >= offer.get("offer_count").getAsInt())
                return BackendServer.lms(400, "All free courses of this offer are taken", new JsonArray());
            JsonObject enrolment = new JsonObject();
            enrolment.addProperty("course_id", Integer.parseInt(courseId));
            enrolment.add("course_title", offered.get("course_title"));
            enrolment.addProperty("group", "individual");
            enrolment.addProperty("batch_id", 0);
            enrolment.addProperty("course_status", data.getAsJsonObject("upcomingBatches").has(courseId) ? "batch_selection" : "selfpaced");
            enrolment.addProperty("percentage", 0);
            enrolment.addProperty("active_course", 1);
            enrolment.addProperty("showfeedbackstrip", 0);
            enrolment.addProperty("showreferralstrip", false);
            enrolment.addProperty("showjoinurl", 0);
            enrolment.addProperty("free_with", order);
            enrolments.add(enrolment);
            return BackendServer.lms(200, "You are enrolled in " + offered.get("course_title").getAsString(), new JsonArray());
        });

        // The legacy batch assignment of the course bought with a payment order.
        server.route("/api/1.0/user_courses/assignBatch", req -> {
            JsonArray enrolments = enrolments(server, req);
            if (enrolments == null)
                return BackendServer.legacy(405, "Your session has expired. Please sign in again.", null);
            JsonObject enrolment = enrolment(enrolments, req.str("course_id"));
            if (enrolment == null || !String.valueOf(req.str("paymentorderid")).equals(enrolment.get("paymentorderid").getAsString()))
                return BackendServer.legacy(400, "No such purchase", null);
            JsonObject batch = batch(data, req.str("course_id"), req.str("batch_id"));
            if (batch == null && !"".equals(req.str("batch_id")))
                return BackendServer.legacy(400, "No such batch", null);
            if (batch != null)
                joinBatch(enrolment, batch);
            else
                enrolment.addProperty("course_status", "selfpaced");
            return BackendServer.legacy(200, "Batch assigned", null);
        });

        // Live courses, offered as suggestions in the course feedback.
        server.route("/courses/all", req -> BackendServer.lms(200, "",
                "live".equals(req.query.get("type")) ? data.getAsJsonArray("liveCourses") : new JsonArray()));

        // Course feedback from a course card: stored, and the card stops asking.
        server.route("/submit-feedback", req -> {
            JsonArray enrolments = enrolments(server, req);
            if (enrolments == null)
                return signedOut();
            JsonObject enrolment = enrolment(enrolments, req.str("course_id"));
            if (enrolment == null || !req.body.has("feedback_rating"))
                return BackendServer.lms(400, "Feedback could not be saved", null);
            JsonObject feedback = req.body.deepCopy();
            feedback.addProperty("userId", server.state.sessionUser(req).get("userId").getAsString());
            data.getAsJsonArray("courseFeedback").add(feedback);
            enrolment.addProperty("showfeedbackstrip", 0);
            return BackendServer.lms(200, "Thank you for your feedback", null);
        });

        server.routePrefix("/upcomingclasses/", req -> {
            JsonElement classes = data.getAsJsonObject("upcomingClasses").get(req.after("/upcomingclasses/"));
            return BackendServer.lms(200, "", classes == null ? new JsonArray() : classes);
        });

        // A course card's referral: invitations by e-mail to the course.
        server.route("/referral/share-url", req -> {
            JsonArray enrolments = enrolments(server, req);
            if (enrolments == null)
                return signedOut();
            JsonElement to = req.body.get("shareitto");
            if (enrolment(enrolments, req.str("course_id")) == null || to == null || !to.isJsonArray() || to.getAsJsonArray().size() == 0)
                return BackendServer.lms(400, "Please enter a valid email id.", null);
            JsonObject invite = req.body.deepCopy();
            invite.addProperty("userId", server.state.sessionUser(req).get("userId").getAsString());
            data.getAsJsonArray("referralInvites").add(invite);
            JsonObject sent = new JsonObject();
            sent.addProperty("msg", "Invitation sent to " + to.getAsJsonArray().size() + " friend(s)");
            return BackendServer.lms(200, "Invitation sent", sent);
        });

        // The legacy course page: the curriculum's tabs as LmsDetails of units and modules.
        server.route("/api/1.0/lms_content/myCourseDetails", req -> {
            JsonObject user = server.state.findUser("userId", sessionUserId(server, req.str("sessionId")));
            JsonArray enrolments = user == null ? null : data.getAsJsonObject("enrolments").getAsJsonArray(user.get("userId").getAsString());
            JsonObject enrolment = enrolments == null ? null : enrolment(enrolments, req.str("courseId"));
            JsonObject curriculum = data.getAsJsonObject("curricula").getAsJsonObject(String.valueOf(req.str("courseId")));
            if (enrolment == null || curriculum == null)
                return BackendServer.legacy(400, "You are not enrolled in this course", null);
            JsonArray lmsDetails = new JsonArray();
            for (JsonElement c : curriculum.getAsJsonObject("LMSData").getAsJsonArray("CompleteData")) {
                JsonArray units = new JsonArray();
                for (JsonElement w : c.getAsJsonObject().getAsJsonArray("tabWiseData")) {
                    JsonObject tabUnit = w.getAsJsonObject().getAsJsonObject("Unit");
                    JsonObject unit = new JsonObject();
                    unit.addProperty("id", tabUnit.get("id").getAsString());
                    unit.add("title", tabUnit.get("title"));
                    unit.add("description", tabUnit.get("description"));
                    unit.add("status", tabUnit.get("unit_completed"));
                    unit.addProperty("unitDone", tabUnit.get("unit_completed").getAsString().equals("COMPLETED") ? "yes" : "no");
                    JsonArray modules = new JsonArray();
                    for (JsonElement t : w.getAsJsonObject().getAsJsonArray("TabData")) {
                        JsonObject tab = t.getAsJsonObject();
                        JsonObject module = new JsonObject();
                        module.addProperty("id", tab.get("id").getAsString());
                        module.addProperty("moduleTypeId", LEGACY_TYPES.getOrDefault(tab.get("module_type_name").getAsString(), "3"));
                        module.add("title", tab.get("title"));
                        module.add("description", tab.get("description"));
                        module.add("wistiaDownload", tab.get("wistia_download"));
                        module.addProperty("linkurl", "/lms/quiz/" + tab.get("id").getAsString());
                        module.addProperty("reAttempt", "0");
                        module.add("unit_title", tabUnit.get("title"));
                        module.addProperty("progress", tab.get("current_status").getAsInt() == 2 ? 100 : 0);
                        modules.add(module);
                    }
                    unit.add("module", modules);
                    units.add(unit);
                }
                JsonObject details = new JsonObject();
                details.add("contentType", c.getAsJsonObject().get("display_name"));
                details.add("unit", units);
                lmsDetails.add(details);
            }
            JsonObject course = new JsonObject();
            course.addProperty("courseId", req.str("courseId"));
            course.add("courseName", curriculum.getAsJsonObject("Course").get("display_title"));
            course.addProperty("isSelfpaced", curriculum.getAsJsonObject("Course").get("is_selfpaced").getAsString());
            course.addProperty("iconUrl", "https://media.example/course-files/icon-" + req.str("courseId") + ".png");
            course.add("course_progress_strength", enrolment.get("percentage"));
            course.addProperty("nextBatch", enrolment.has("nextclass") ? enrolment.get("nextclass").getAsString() : "");
            JsonObject fields = new JsonObject();
            fields.add("LmsDetails", lmsDetails);
            fields.add("Course", course);
            JsonObject batch = new JsonObject();
            batch.addProperty("batchId", enrolment.get("batch_id").getAsString());
            fields.add("current_batch", batch);
            fields.addProperty("storeCourseFeedback", enrolment.get("showfeedbackstrip").getAsInt() == 1);
            JsonObject locale = new JsonObject();
            locale.addProperty("locale", "en");
            fields.add("localeInfo", locale);
            fields.addProperty("shareText", "I am learning " + course.get("courseName").getAsString());
            return BackendServer.legacy(200, "", fields);
        });

        // A course's curriculum with the user's progress in it; only for an enrolled user.
        server.routePrefix("/lms-details/", req -> {
            JsonArray enrolments = enrolments(server, req);
            if (enrolments == null)
                return signedOut();
            String courseId = req.after("/lms-details/").split("/")[0];
            JsonObject enrolment = enrolment(enrolments, courseId);
            JsonObject curriculum = data.getAsJsonObject("curricula").getAsJsonObject(courseId);
            if (enrolment == null || curriculum == null)
                return BackendServer.lms(404, "You are not enrolled in this course", null);
            JsonObject result = curriculum.deepCopy();
            JsonObject userCourse = new JsonObject();
            userCourse.addProperty("percentage", enrolment.get("percentage").getAsString());
            userCourse.add("batch_id", enrolment.get("batch_id"));
            JsonElement upcoming = data.getAsJsonObject("upcomingClasses").get(courseId);
            userCourse.addProperty("upcoming_count", upcoming == null ? 0 : upcoming.getAsJsonArray().size());
            result.add("UserCourse", userCourse);
            // The user's quiz, assignment and video progress on their modules (QuizRoutes, VideoRoutes).
            for (JsonElement complete : result.getAsJsonObject("LMSData").getAsJsonArray("CompleteData"))
                for (JsonElement unit : complete.getAsJsonObject().getAsJsonArray("tabWiseData"))
                    for (JsonElement tab : unit.getAsJsonObject().getAsJsonArray("TabData")) {
                        QuizRoutes.progress(server.state, server.state.sessionUser(req), tab.getAsJsonObject());
                        VideoRoutes.progress(server.state, server.state.sessionUser(req), tab.getAsJsonObject());
                    }
            return BackendServer.lms(200, "", result);
        });

        server.routePrefix("/grade-details/", req -> {
            JsonObject grade = data.getAsJsonObject("grades").getAsJsonObject(req.after("/grade-details/"));
            if (grade == null) {
                grade = new JsonObject();
                grade.addProperty("grade", "-");
                grade.addProperty("msg", "No grade yet");
                grade.addProperty("msgUp", "");
                grade.addProperty("msgDown", "Grades appear after your first evaluation");
            }
            return BackendServer.lms(200, "", grade);
        });

        server.routePrefix("/class-schedule/", req -> {
            JsonElement classes = data.getAsJsonObject("classSchedules").get(req.after("/class-schedule/"));
            JsonObject result = new JsonObject();
            result.add("classes", classes == null ? new JsonArray() : classes);
            return BackendServer.lms(200, "", result);
        });

        // Ratings of one class: the schedule then shows them instead of asking.
        server.route("/submit-class-feedback", req -> {
            JsonElement classes = data.getAsJsonObject("classSchedules").get(String.valueOf(req.str("course_id")));
            if (classes != null) {
                for (JsonElement c : classes.getAsJsonArray()) {
                    JsonObject liveClass = c.getAsJsonObject();
                    if (liveClass.get("class_no").getAsString().equals(req.str("class_no")) && liveClass.get("show_feedback").getAsInt() == 1) {
                        liveClass.addProperty("q1", req.body.get("content_rating").getAsInt());
                        liveClass.addProperty("q2", req.body.get("instr_rating").getAsInt());
                        liveClass.addProperty("show_feedback", 0);
                        liveClass.addProperty("show_rating", 1);
                        return BackendServer.lms(200, "Thank you for rating this class", null);
                    }
                }
            }
            return BackendServer.lms(400, "This class cannot be rated", null);
        });

        // A call request with the learning manager.
        server.route("/request-learning-manager", req -> {
            if (server.state.sessionUser(req) == null)
                return signedOut();
            if (req.str("desired_time") == null || !DESIRED_TIME.matcher(req.str("desired_time")).matches())
                return BackendServer.lms(400, "Please choose a date and time", null);
            JsonObject request = req.body.deepCopy();
            request.addProperty("userId", server.state.sessionUser(req).get("userId").getAsString());
            data.getAsJsonArray("plmRequests").add(request);
            return BackendServer.lms(200, "Your learning manager will call you", null);
        });

        // A downloaded file or an opened link counts as done.
        server.route("/file-module-downloaded", req -> {
            JsonObject curriculum = data.getAsJsonObject("curricula").getAsJsonObject(String.valueOf(req.str("course_id")));
            JsonObject module = curriculum == null ? null : module(curriculum, req.str("module_id"));
            if (module == null)
                return BackendServer.lms(404, "No such module", null);
            data.getAsJsonArray("downloadedModules").add(req.body.deepCopy());
            module.addProperty("current_status", 2);
            module.addProperty("text_to_show", "Completed");
            module.addProperty("class_to_add", "status_green");
            return BackendServer.lms(200, "", null);
        });

        // The files of course modules.
        server.routePrefix("/course-files/", req -> ("%PDF-1.4\n% " + req.after("/course-files/") + "\n").getBytes(StandardCharsets.UTF_8));

        registerLibrary(server, data);
    }

    /** The personal library (a tree per user and course) and the S3 objects its files point to. */
    private static void registerLibrary(BackendServer server, JsonObject data) {
        server.route("/library/library-structure", req -> {
            JsonArray library = library(server, req, req.str("course_id"));
            if (library == null)
                return signedOut();
            JsonObject userData = new JsonObject();
            userData.add("folder", new JsonArray());
            userData.add("file", new JsonArray());
            userData.add("link", new JsonArray());
            String parent = req.str("id") == null ? "0" : req.str("id");
            for (JsonElement e : library) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("parent_id").getAsString().equals(parent))
                    userData.getAsJsonArray(new String[]{"", "folder", "file", "link"}[item.get("type").getAsInt()]).add(item);
            }
            JsonObject result = new JsonObject();
            result.add("user_data", userData);
            return BackendServer.lms(200, "", result);
        });

        server.route("/library/add-element", req -> {
            JsonArray library = library(server, req, req.str("course_id"));
            if (library == null)
                return signedOut();
            String type = String.valueOf(req.str("type"));
            String parent = req.str("parent_id") == null ? "0" : req.str("parent_id");
            if (!type.matches("[123]") || req.str("title") == null || req.str("title").trim().isEmpty())
                return BackendServer.lms(400, "Please enter a name", null);
            if (!parent.equals("0") && !isFolder(library, parent))
                return BackendServer.lms(404, "The folder does not exist", null);
            if (!type.equals("1") && req.str("path") == null)
                return BackendServer.lms(400, "Nothing to add", null);
            int id = data.get("libraryNextId").getAsInt();
            data.addProperty("libraryNextId", id + 1);
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(id));
            item.addProperty("parent_id", parent);
            item.addProperty("type", Integer.parseInt(type));
            item.addProperty("title", req.str("title").trim());
            item.addProperty("description", req.str("description") == null ? "." : req.str("description"));
            if (req.str("path") != null)
                item.addProperty("path", req.str("path"));
            library.add(item);
            return BackendServer.lms(200, "Added to your library", null);
        });

        server.route("/library/edit-element", req -> {
            JsonObject item = libraryItem(server, req, req.str("id"));
            if (item == null)
                return BackendServer.lms(404, "No such item in your library", null);
            if (req.str("title") == null || req.str("title").trim().isEmpty())
                return BackendServer.lms(400, "Please enter a name", null);
            item.addProperty("title", req.str("title").trim());
            return BackendServer.lms(200, "Renamed", null);
        });

        // Deleting a folder deletes what is in it.
        server.route("/library/delete-element", req -> {
            JsonObject item = libraryItem(server, req, req.str("id"));
            if (item == null)
                return BackendServer.lms(404, "No such item in your library", null);
            for (Map.Entry<String, JsonElement> library : data.getAsJsonObject("libraries").entrySet()) {
                if (library.getValue().getAsJsonArray().contains(item))
                    deleteTree(library.getValue().getAsJsonArray(), item.get("id").getAsString());
            }
            return BackendServer.lms(200, "Deleted", null);
        });

        server.route("/library/get-credentials", req -> server.state.sessionUser(req) == null ? signedOut()
                : BackendServer.lms(200, "", data.get("libraryCredentials")));

        // S3, path-style: PUT stores the object (decoding the SDK's aws-chunked body), GET returns it.
        String bucket = data.getAsJsonObject("libraryCredentials").get("my_bucket").getAsString();
        // Unlike Amazon S3, this route checks no request signature or credentials. It answers
        // every method other than PUT as a GET, so a HEAD or DELETE returns the stored bytes and
        // deletes nothing. A missing key gives a JSON 404 rather than S3's XML error document.
        server.routePrefix("/" + bucket + "/", req -> {
            JsonObject objects = data.getAsJsonObject("s3Objects");
            String key = req.path.substring(1);
            if (req.method.equals("PUT")) {
                byte[] body = "aws-chunked".equals(req.headers.get("Content-Encoding"))
                        || String.valueOf(req.headers.get("x-amz-content-sha256")).startsWith("STREAMING-") ? unchunk(req.raw) : req.raw;
                objects.addProperty(key, Base64.getEncoder().encodeToString(body));
                req.replyHeaders.put("ETag", "\"" + md5Hex(body) + "\"");
                return new byte[0];
            }
            JsonElement object = objects.get(key);
            return object == null ? BackendServer.lms(404, "NoSuchKey", null) : Base64.getDecoder().decode(object.getAsString());
        });
    }

    /** The legacy course page's module type ids by module type name. */
    static final Map<String, String> LEGACY_TYPES = Map.of("QUIZ", "1", "VIDEO", "2", "PPT", "4", "ASSIGNMENT", "5", "PROJECT", "5");

    /** The user id of a session id sent in a body, or null. */
    private static String sessionUserId(BackendServer server, String sid) {
        JsonElement session = sid == null ? null : server.state.data.getAsJsonObject("sessions").get(sid);
        return session == null ? null : session.getAsJsonObject().get("userId").getAsString();
    }

    private static JsonObject signedOut() {
        return BackendServer.lms(401, "Please sign in again", null);
    }

    /** The session user's enrolments (created empty), or null without a session. */
    static JsonArray enrolments(BackendServer server, BackendServer.Req req) {
        JsonObject user = server.state.sessionUser(req);
        if (user == null)
            return null;
        JsonObject all = server.state.data.getAsJsonObject("enrolments");
        String userId = user.get("userId").getAsString();
        if (!all.has(userId))
            all.add(userId, new JsonArray());
        return all.getAsJsonArray(userId);
    }

    static JsonObject enrolment(JsonArray enrolments, String courseId) {
        for (JsonElement e : enrolments) {
            if (e.getAsJsonObject().get("course_id").getAsString().equals(courseId))
                return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject courseCard(JsonObject enrolment) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"course_id", "course_title", "course_status", "percentage", "active_course",
                "showfeedbackstrip", "showreferralstrip", "showjoinurl", "nextclass", "join_url"}) {
            card.add(key, enrolment.has(key) ? enrolment.get(key) : JsonNull.INSTANCE);
        }
        return card;
    }

    private static boolean ownsOrder(JsonArray enrolments, String order) {
        for (JsonElement e : enrolments) {
            JsonElement o = e.getAsJsonObject().get("paymentorderid");
            if (o != null && o.getAsString().equals(order))
                return true;
        }
        return false;
    }

    private static int freeCoursesTaken(JsonArray enrolments, String order) {
        int taken = 0;
        for (JsonElement e : enrolments) {
            JsonElement with = e.getAsJsonObject().get("free_with");
            if (with != null && with.getAsString().equals(order))
                taken++;
        }
        return taken;
    }

    private static JsonObject batch(JsonObject data, String courseId, String batchId) {
        JsonElement batches = data.getAsJsonObject("upcomingBatches").get(String.valueOf(courseId));
        if (batches != null) {
            for (JsonElement b : batches.getAsJsonArray()) {
                if (b.getAsJsonObject().get("id").getAsString().equals(batchId))
                    return b.getAsJsonObject();
            }
        }
        return null;
    }

    private static void joinBatch(JsonObject enrolment, JsonObject batch) {
        enrolment.addProperty("batch_id", batch.get("id").getAsInt());
        enrolment.addProperty("course_status", "Ongoing");
        enrolment.addProperty("nextclass", "Day 1, " + batch.get("short_desc").getAsString().replaceAll(".*, ", ""));
        enrolment.addProperty("showjoinurl", 1);
    }

    /** The module (a TabData) with this id in any tab of the curriculum, or null. */
    static JsonObject module(JsonObject curriculum, String moduleId) {
        for (JsonElement complete : curriculum.getAsJsonObject("LMSData").getAsJsonArray("CompleteData")) {
            for (JsonElement unit : complete.getAsJsonObject().getAsJsonArray("tabWiseData")) {
                for (JsonElement module : unit.getAsJsonObject().getAsJsonArray("TabData")) {
                    if (module.getAsJsonObject().get("id").getAsString().equals(moduleId))
                        return module.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The session user's library of a course (created empty), or null without a session. */
    private static JsonArray library(BackendServer server, BackendServer.Req req, String courseId) {
        JsonObject user = server.state.sessionUser(req);
        if (user == null)
            return null;
        JsonObject libraries = server.state.data.getAsJsonObject("libraries");
        String key = user.get("userId").getAsString() + ":" + courseId;
        if (!libraries.has(key))
            libraries.add(key, new JsonArray());
        return libraries.getAsJsonArray(key);
    }

    /** An item of any of the session user's libraries, or null. */
    private static JsonObject libraryItem(BackendServer server, BackendServer.Req req, String id) {
        JsonObject user = server.state.sessionUser(req);
        if (user == null || id == null)
            return null;
        for (Map.Entry<String, JsonElement> l : server.state.data.getAsJsonObject("libraries").entrySet()) {
            if (!l.getKey().startsWith(user.get("userId").getAsString() + ":"))
                continue;
            for (JsonElement e : l.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id))
                    return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isFolder(JsonArray library, String id) {
        for (JsonElement e : library) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id) && e.getAsJsonObject().get("type").getAsInt() == 1)
                return true;
        }
        return false;
    }

    private static void deleteTree(JsonArray library, String id) {
        for (Iterator<JsonElement> it = library.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("id").getAsString().equals(id))
                it.remove();
        }
        for (JsonElement e : library.deepCopy()) {
            if (e.getAsJsonObject().get("parent_id").getAsString().equals(id))
                deleteTree(library, e.getAsJsonObject().get("id").getAsString());
        }
    }

    /** The payload of an aws-chunked body: "<hex size>;chunk-signature=...\r\n<bytes>\r\n" ... "0;...". */
    static byte[] unchunk(byte[] raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < raw.length) {
            int eol = at;
            while (eol + 1 < raw.length && !(raw[eol] == '\r' && raw[eol + 1] == '\n'))
                eol++;
            String header = new String(raw, at, eol - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0)
                break;
            out.write(raw, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
