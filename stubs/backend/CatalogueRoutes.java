// Part of the backend stand-in (see BackendServer): the catalogue before purchase. Categories and
// courses (with their detail sections, batches and reviews) come from the seed; the home rows group
// the courses by category; searches match the course name and tags; the wishlist of the session's
// user is kept under "wishlists" and shows in every course's "liked"; offers list their courses;
// notifications are kept per user with their read state; an enquiry is kept under "enquiries"; the
// countries, the app's latest version and the device push tokens are kept here too.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

/**
 * Every route reads and changes one shared JSON tree, the server state's data, in place, so
 * whatever one call stores shows up in later answers: a wishlist entry, a notification's seen or
 * read flag, an enquiry or a device token. Routes that need a user answer 405 with the expiry
 * message when the request has no session. Course lists are deep copies that courses() marks up
 * for each request.
 */
public class CatalogueRoutes {
    private static final String EXPIRED = "Your session has expired. Please sign in again.";

    public static void register(BackendServer server) {
        BackendServer.State state = server.state;
        JsonObject data = state.data;

        // The home rows: one per category, with its courses.
        server.route("/api/2.0/courses/getNewCourses", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement category : data.getAsJsonArray("categories")) {
                JsonObject row = new JsonObject();
                row.addProperty("categoryName", category.getAsJsonObject().get("name").getAsString());
                row.add("courses", courses(req, state, "categoryId", category.getAsJsonObject().get("id").getAsString()));
                rows.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", rows);
            return answer;
        });

        server.route("/api/1.0/courses/getCategories", req -> {
            JsonObject fields = new JsonObject();
            fields.add("categories", data.getAsJsonArray("categories").deepCopy());
            return BackendServer.legacy(200, "", fields);
        });

        server.route("/api/2.0/courses/courseListing", req -> {
            JsonArray all = courses(req, state, "categoryId", req.str("categoryId"));
            return page(req, all, all.size());
        });

        // "all" with an offerId lists the offer's courses; other text matches name or tags.
        server.route("/api/1.0/search/courseSearch", req -> {
            JsonArray found = new JsonArray();
            String offerId = req.str("offerId");
            String text = String.valueOf(req.str("searchedText")).trim().toLowerCase(Locale.ENGLISH);
            JsonObject offer = offerId == null ? null : data.getAsJsonObject("offers").getAsJsonObject(offerId);
            for (JsonElement course : courses(req, state, null, null)) {
                JsonObject c = course.getAsJsonObject();
                String id = c.get("courseId").getAsString();
                if (offer != null ? offer.getAsJsonArray("courses").contains(new JsonPrimitive(id))
                        : (c.get("courseName").getAsString() + " " + c.get("tags").getAsString()).toLowerCase(Locale.ENGLISH).contains(text))
                    found.add(c);
            }
            return page(req, found, found.size());
        });

        server.route("/api/1.0/search/getAllLikedCoursedetails", req -> {
            JsonObject user = state.sessionUser(req);
            if (user == null)
                return BackendServer.legacy(405, EXPIRED, null);
            JsonArray liked = new JsonArray();
            for (JsonElement course : courses(req, state, null, null))
                if (course.getAsJsonObject().get("liked").getAsInt() == 1)
                    liked.add(course);
            return page(req, liked, liked.size());
        });

        // like 1 (string or number) adds the course to the wishlist, 0 removes it.
        server.route("/api/1.0/search/updateWishList", req -> {
            JsonObject user = state.sessionUser(req);
            if (user == null)
                return BackendServer.legacy(405, EXPIRED, null);
            JsonArray wishlist = wishlist(data, user);
            JsonPrimitive courseId = new JsonPrimitive(String.valueOf(req.str("courseId")));
            wishlist.remove(courseId);
            if ("1".equals(req.str("like")))
                wishlist.add(courseId);
            return BackendServer.legacy(200, "", null);
        });

        server.route("/api/1.0/search/getLikeCount", req -> {
            JsonObject user = state.sessionUser(req);
            if (user == null)
                return BackendServer.legacy(405, EXPIRED, null);
            JsonObject fields = new JsonObject();
            fields.addProperty("likeCOunt", wishlist(data, user).size());
            return BackendServer.legacy(200, "", fields);
        });

        server.route("/api/1.0/courses/searchList", req -> {
            JsonArray top = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("topSearches"))
                top.add(courses(req, state, "courseId", id.getAsString()).get(0));
            JsonObject fields = new JsonObject();
            fields.add("searchList", top);
            JsonObject answer = new JsonObject();
            answer.add("data", fields);
            return answer;
        });

        // Suggestions while typing: courses whose name or tags hold the text.
        server.route("/api/1.0/lms_courses/coursejson", req -> {
            String text = String.valueOf(req.str("q")).trim().toLowerCase(Locale.ENGLISH);
            JsonArray suggestions = new JsonArray();
            for (JsonElement course : data.getAsJsonArray("courses")) {
                JsonObject c = course.getAsJsonObject();
                if (!(c.get("courseName").getAsString() + " " + c.get("tags").getAsString()).toLowerCase(Locale.ENGLISH).contains(text))
                    continue;
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("id", c.get("courseId").getAsString());
                suggestion.addProperty("title", c.get("courseName").getAsString());
                suggestion.addProperty("status", "1");
                suggestion.addProperty("avatar", iconUrl(req, c));
                suggestion.addProperty("search_tags", c.get("tags").getAsString());
                suggestions.add(suggestion);
            }
            JsonObject fields = new JsonObject();
            fields.add("courses", suggestions);
            return BackendServer.legacy(200, "", fields);
        });

        // One course's page: its sections, its batches (in one group) and whether it is liked.
        server.route("/api/1.0/courses/getCourseDetails", req -> {
            JsonArray found = courses(req, state, "courseId", req.str("courseId"));
            if (found.size() == 0)
                return BackendServer.legacy(404, "This course is not available.", null);
            JsonObject c = found.get(0).getAsJsonObject();
            JsonObject details = new JsonObject();
            details.addProperty("courseId", c.get("courseId").getAsString());
            details.addProperty("courseName", c.get("courseName").getAsString());
            details.addProperty("rating", c.get("rating").getAsString());
            details.addProperty("websiteUrl", c.get("websiteUrl").getAsString());
            details.addProperty("learnersCount", c.get("numberOfLearners").getAsString());
            details.addProperty("selfPaced", c.get("isSelfpaced").getAsString());
            details.addProperty("isCustomer", 0);
            details.addProperty("isCustomerForThisCourse", 0);
            details.addProperty("imagePath", c.get("iconUrl").getAsString());
            details.addProperty("liked", c.get("liked").getAsInt() == 1);
            details.add("options", c.get("sections"));
            JsonObject group = new JsonObject();
            group.add("batches", c.get("batches"));
            JsonArray groups = new JsonArray();
            groups.add(group);
            details.add("Batch", groups);
            JsonObject fields = new JsonObject();
            fields.add("courseDetails", details);
            return BackendServer.legacy(200, "", fields);
        });

        server.route("/api/1.0/reviews/getCourseReview", req -> {
            JsonArray found = courses(req, state, "courseId", req.str("courseId"));
            JsonArray reviews = found.size() == 0 ? new JsonArray() : found.get(0).getAsJsonObject().getAsJsonArray("reviews");
            int limit = number(req, "limit", 5);
            int from = (number(req, "page", 1) - 1) * limit;
            JsonArray page = new JsonArray();
            for (int i = from; i >= 0 && i < reviews.size() && i < from + limit; i++) {
                JsonObject review = reviews.get(i).getAsJsonObject().deepCopy();
                review.addProperty("image", "http://" + req.headers.get("Host") + "/img/reviewers/" + (i + 1) + ".png");
                page.add(review);
            }
            JsonObject fields = new JsonObject();
            fields.add("Reviews", page);
            fields.addProperty("count", reviews.size());
            return BackendServer.legacy(200, "", fields);
        });

        // The offer id arrives as a number (42.0).
        server.route("/api/1.0/offers/listoffertags", req -> {
            JsonElement id = req.body.get("offerId");
            JsonObject offer = id == null ? null : data.getAsJsonObject("offers").getAsJsonObject(String.valueOf(id.getAsLong()));
            if (offer == null)
                return BackendServer.legacy(404, "This offer has ended.", null);
            JsonObject tags = offer.deepCopy();
            tags.remove("courses");
            JsonObject fields = new JsonObject();
            fields.add("tagsData", tags);
            return BackendServer.legacy(200, "", fields);
        });

        server.route("/api/1.0/pages/contactUs", req -> {
            JsonObject enquiry = req.body.deepCopy();
            data.getAsJsonArray("enquiries").add(enquiry);
            return BackendServer.legacy(200, enquiry.has("courseId")
                    ? "Thank you. A course advisor will call you about this course." : "Thank you. We will get back to you soon.", null);
        });

        server.route("/countries", req -> BackendServer.lms(200, "", data.getAsJsonArray("countries").deepCopy()));

        // Pages of the session user's notifications, newest first, with the count of those not yet seen.
        server.route("/api/1.0/notifications", req -> {
            JsonObject user = state.sessionUser(req);
            if (user == null)
                return BackendServer.legacy(405, EXPIRED, null);
            JsonArray all = notifications(data, user);
            int limit = number(req, "limit", 10);
            int from = (number(req, "page_no", 1) - 1) * limit;
            JsonArray page = new JsonArray();
            int unread = 0;
            for (int i = 0; i < all.size(); i++) {
                JsonObject n = all.get(i).getAsJsonObject();
                if (!n.get("status").getAsBoolean() && !n.has("seen"))
                    unread++;
                if (i < from || i >= from + limit)
                    continue;
                JsonObject item = n.deepCopy();
                item.remove("seen");
                JsonObject mobileparams = new JsonObject();
                mobileparams.add("apnsData", item.remove("apnsData"));
                JsonObject aps = new JsonObject();
                aps.addProperty("alert", n.get("description").getAsString());
                mobileparams.add("aps", aps);
                item.add("mobileparams", mobileparams);
                page.add(item);
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("count", all.size());
            fields.addProperty("unreadcount", unread);
            fields.add("notifications", page);
            return BackendServer.legacy(200, "", fields);
        });

        // Action "2": seen (no longer counted as new); "3": opened, so read.
        server.route("/api/1.0/notifications/update", req -> {
            JsonObject user = state.sessionUser(req);
            if (user == null)
                return BackendServer.legacy(405, EXPIRED, null);
            JsonArray ids = req.body.getAsJsonArray("notifications");
            for (JsonElement n : notifications(data, user)) {
                if (ids == null || !ids.contains(new JsonPrimitive(n.getAsJsonObject().get("id").getAsString())))
                    continue;
                n.getAsJsonObject().addProperty("seen", true);
                if ("3".equals(req.str("action")))
                    n.getAsJsonObject().addProperty("status", true);
            }
            return BackendServer.legacy(200, "", null);
        });

        // The latest version of the app; whether updating is forced.
        server.route("/api/1.0/users/androidAppVersionUpdate", req -> {
            JsonObject version = data.getAsJsonObject("appVersion");
            JsonObject fields = new JsonObject();
            fields.addProperty("currentVersion", version.get("currentVersion").getAsString());
            fields.addProperty("appVersion", String.valueOf(req.str("appVersion")));
            fields.addProperty("forceUpdate", version.get("forceUpdate").getAsBoolean());
            fields.addProperty("flag", false);
            return BackendServer.legacy(200, "", fields);
        });

        // The push token of the session user's device.
        server.route("/api/1.0/users/setAppUserToken", req -> {
            JsonObject user = state.sessionUser(req);
            if (user == null)
                return BackendServer.legacy(405, EXPIRED, null);
            data.getAsJsonObject("deviceTokens").add(user.get("userId").getAsString(), req.body.deepCopy());
            return BackendServer.legacy(200, "", null);
        });
    }

    /** Courses (all, or those whose field has the value) as the lists send them, "liked" for the session user. */
    private static JsonArray courses(BackendServer.Req req, BackendServer.State state, String field, String value) {
        JsonObject user = state.sessionUser(req);
        JsonArray list = new JsonArray();
        for (JsonElement course : state.data.getAsJsonArray("courses")) {
            JsonObject c = course.getAsJsonObject();
            if (field != null && !c.get(field).getAsString().equals(value))
                continue;
            JsonObject copy = c.deepCopy();
            copy.addProperty("iconUrl", iconUrl(req, c));
            copy.addProperty("liked", user != null && wishlist(state.data, user).contains(c.get("courseId")) ? 1 : 0);
            copy.addProperty("paid", 0);
            list.add(copy);
        }
        return list;
    }

    /** The course icon on this server (no image is kept: the app shows its placeholder). */
    private static String iconUrl(BackendServer.Req req, JsonObject course) {
        return "http://" + req.headers.get("Host") + "/img/courses/" + course.get("courseId").getAsString() + ".png";
    }

    /** A page of the list as "courseList" and "courses", with the total under both counts. */
    private static JsonObject page(BackendServer.Req req, JsonArray all, int total) {
        int limit = number(req, "limit", Math.max(all.size(), 1));
        int from = (number(req, "page", 1) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i >= 0 && i < all.size() && i < from + limit; i++)
            page.add(all.get(i));
        JsonObject fields = new JsonObject();
        fields.add("courseList", page);
        fields.add("courses", page);
        fields.addProperty("totalCount", total);
        fields.addProperty("searchCount", total);
        return BackendServer.legacy(200, "", fields);
    }

    private static int number(BackendServer.Req req, String key, int fallback) {
        JsonElement value = req.body.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    private static JsonArray wishlist(JsonObject data, JsonObject user) {
        JsonObject wishlists = data.getAsJsonObject("wishlists");
        String userId = user.get("userId").getAsString();
        if (!wishlists.has(userId))
            wishlists.add(userId, new JsonArray());
        return wishlists.getAsJsonArray(userId);
    }

    private static JsonArray notifications(JsonObject data, JsonObject user) {
        JsonObject notifications = data.getAsJsonObject("notifications");
        String userId = user.get("userId").getAsString();
        if (!notifications.has(userId))
            notifications.add(userId, new JsonArray());
        return notifications.getAsJsonArray(userId);
    }
}
