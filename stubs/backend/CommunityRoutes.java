// Part of the backend stand-in (see BackendServer): the community forum, support tickets, app /
// course / class feedback and referral credit. A user's forums are those of the courses under
// "enrolments" (forum "1" is the public one). Posts, answers (type "A", on a post) and comments
// (type "C", on an answer) live under "forumPosts" with their likes, followers and up/down votes;
// tickets with their replies and ratings under "tickets"; what is sent as feedback under
// "appFeedback", "courseFeedbackForms" and "classFeedbackAnswers"; referral credit under
// "referrals" (credit = the sum of the friends' purchases in its history).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommunityRoutes {

    public static void register(BackendServer server) {
        JsonObject data = server.state.data;

        // A page of a forum's posts, newest first; the batch tab shows the batch's posts only.
        server.route("/api/1.0/fetchForumPosts", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return expired();
            List<JsonObject> forums = forumsOf(data, user);
            if (forums.isEmpty())
                return BackendServer.legacy(403, "The community is open to enrolled learners only.", null);
            JsonObject forum = forums.get(0);
            for (JsonObject f : forums)
                if (f.get("categoryid").getAsString().equals(req.str("categoryId")))
                    forum = f;
            boolean batchOnly = req.body.has("isBatchForum") && !req.body.get("isBatchForum").getAsBoolean();
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : items(data, "forumPosts", "Q", "categoryid", forum.get("categoryid").getAsString()))
                if (!batchOnly || String.valueOf(req.str("batchId")).equals(str(post, "batchId")))
                    posts.add(0, post);
            int limit = req.body.get("limit").getAsInt();
            int from = (req.body.get("page").getAsInt() - 1) * limit;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(posts.size(), from + limit); i++)
                page.add(postRow(server, data, posts.get(i)));
            JsonArray forumList = new JsonArray();
            for (JsonObject f : forums) {
                JsonObject row = new JsonObject();
                row.add("userForums", f);
                forumList.add(row);
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("forumId", forum.get("categoryid").getAsString());
            fields.addProperty("forumTitle", forum.get("title").getAsString());
            fields.add("forums", forumList);
            fields.addProperty("postsCount", posts.size());
            fields.addProperty("showBatchForum", forum.has("batchId"));
            fields.addProperty("isBatchForum", false);
            fields.add("batchId", forum.get("batchId"));
            fields.add("batchStartDate", forum.get("batchStartDate"));
            fields.add("posts", page);
            return BackendServer.legacy(200, "", fields);
        });

        // A post with its answers, oldest first, and whether I like and follow it.
        server.route("/api/1.0/forumPostDetail", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject post = find(data, "forumPosts", req.str("postId"));
            if (user == null)
                return expired();
            if (post == null)
                return BackendServer.legacy(404, "This post was removed.", null);
            String me = user.get("userId").getAsString();
            JsonObject info = postRow(server, data, post);
            info.add("QaUservote", mine(post.getAsJsonArray("likes"), me, "userid"));
            info.add("QaUserfavorite", mine(post.getAsJsonArray("followers"), me, "userid"));
            JsonArray comments = new JsonArray();
            for (JsonObject answer : items(data, "forumPosts", "A", "parentid", str(post, "postid"))) {
                JsonObject comment = answerRow(server, data, answer);
                comment.add("QaUservote", mine(answer.getAsJsonArray("likes"), me, "userid"));
                comments.add(comment);
            }
            JsonObject fields = new JsonObject();
            fields.add("postInfo", info);
            fields.add("comments", comments);
            fields.addProperty("forumId", str(post, "categoryid"));
            return BackendServer.legacy(200, "", fields);
        });

        // A new question, in the forum named or in the forum of the course (else the public one).
        server.route("/api/1.0/forumCreatePost", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return expired();
            if (blank(req.str("question")) || blank(req.str("question_description")))
                return BackendServer.legacy(400, "Please enter a title and a description.", null);
            String forumId = req.str("cat_id");
            if (forumId == null) {
                forumId = "1";
                for (JsonElement f : data.getAsJsonArray("forums"))
                    if (str(f.getAsJsonObject(), "courseId").equals(req.str("course_id")))
                        forumId = str(f.getAsJsonObject(), "categoryid");
            }
            JsonObject post = newItem(data, "Q", user, req.str("question_description"));
            post.addProperty("categoryid", forumId);
            post.addProperty("title", req.str("question"));
            post.add("followers", new JsonArray());
            JsonObject fields = new JsonObject();
            fields.addProperty("forum_id", forumId);
            return BackendServer.legacy(200, "Your post is live in the community.", fields);
        });

        // An answer on a post (entityType Q) or a comment on an answer (A).
        server.route("/api/1.0/forumAddComment", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject parent = find(data, "forumPosts", req.str("entityId"));
            if (user == null)
                return expired();
            if (parent == null || blank(req.str("comment")))
                return BackendServer.legacy(400, "Please write a reply.", null);
            JsonObject item = newItem(data, "Q".equals(req.str("entityType")) ? "A" : "C", user, req.str("comment"));
            item.addProperty("parentid", str(parent, "postid"));
            return BackendServer.legacy(200, "Your reply was posted.", null);
        });

        // The comments on an answer, oldest first.
        server.route("/api/1.0/forumFetchNestedComments", req -> {
            JsonArray nested = new JsonArray();
            for (JsonObject comment : items(data, "forumPosts", "C", "parentid", req.str("commentId"))) {
                JsonObject row = new JsonObject();
                row.add("QaAnswer", qa(comment));
                row.add("User", userRow(server, str(comment, "userid")));
                nested.add(row);
            }
            JsonObject fields = new JsonObject();
            fields.add("nestedComments", nested);
            return BackendServer.legacy(200, "", fields);
        });

        // Like (1) or unlike (0) a post or an answer; answers with the new count.
        server.route("/api/1.0/forumLike", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject item = find(data, "forumPosts", req.str("entityId"));
            if (user == null)
                return expired();
            if (item == null)
                return BackendServer.legacy(404, "This post was removed.", null);
            toggle(item.getAsJsonArray("likes"), user, "1".equals(req.str("action")));
            String count = String.valueOf(item.getAsJsonArray("likes").size());
            JsonObject fields = new JsonObject();
            fields.addProperty("voteCount", count);
            JsonObject answer = BackendServer.legacy(200, "", fields);
            JsonObject result = new JsonObject();
            result.addProperty("code", 200);
            result.addProperty("likeCount", count);
            answer.add("result", result);
            return answer;
        });

        // Follow (1) or unfollow (0) a post.
        server.route("/api/1.0/forumFollow", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject post = find(data, "forumPosts", req.str("postId"));
            if (user == null)
                return expired();
            if (post == null)
                return BackendServer.legacy(404, "This post was removed.", null);
            toggle(post.getAsJsonArray("followers"), user, "1".equals(req.str("action")));
            JsonObject answer = BackendServer.legacy(200, "", null);
            JsonObject result = new JsonObject();
            result.addProperty("code", 200);
            answer.add("result", result);
            return answer;
        });

        // The next comments on an answer: those not in loadComment, oldest first, "limit" at most.
        server.route("/api/1.0/getComment", req -> {
            JsonArray comments = new JsonArray();
            JsonArray shown = req.body.getAsJsonArray("loadComment");
            for (JsonObject comment : items(data, "forumPosts", "C", "parentid", req.str("answerId")))
                if (comments.size() < req.body.get("limit").getAsInt() && !shown.contains(comment.get("postid")))
                    comments.add(answerRow(server, data, comment));
            JsonObject fields = new JsonObject();
            fields.add("Comment", comments);
            return BackendServer.legacy(200, "", fields);
        });

        // An up or down vote on an answer: the same vote again takes it back, the other one moves it.
        server.route("/api/1.0/vote", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject answer = find(data, "forumPosts", req.str("id"));
            if (user == null)
                return expired();
            if (answer == null)
                return BackendServer.legacy(404, "This answer was removed.", null);
            JsonObject votes = answer.getAsJsonObject("votes");
            String me = user.get("userId").getAsString();
            if (votes.has(me) && votes.get(me).getAsString().equals(req.str("flag")))
                votes.remove(me);
            else
                votes.addProperty(me, req.str("flag"));
            return BackendServer.legacy(200, "", null);
        });

        // A page of my open or closed tickets, newest first, with both counts.
        server.route("/api/1.0/fetchTickets", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return expired();
            boolean closed = "closeTickets".equals(req.str("ticketType"));
            List<JsonObject> list = new ArrayList<>();
            int open = 0;
            for (JsonElement t : data.getAsJsonArray("tickets")) {
                JsonObject ticket = t.getAsJsonObject();
                if (!str(ticket, "userid").equals(user.get("userId").getAsString()))
                    continue;
                if (!ticket.get("closed").getAsBoolean())
                    open++;
                if (ticket.get("closed").getAsBoolean() == closed)
                    list.add(0, ticket);
            }
            int limit = req.body.get("limit").getAsInt();
            int from = (req.body.get("page").getAsInt() - 1) * limit;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(list.size(), from + limit); i++)
                page.add(ticketRow(list.get(i)));
            JsonObject details = new JsonObject();
            details.addProperty("count", list.size());
            details.add("ticket_details", page);
            details.addProperty("openCount", open);
            details.addProperty("closeCount", count(data, user) - open);
            JsonObject fields = new JsonObject();
            fields.add("ticketDetails", details);
            return BackendServer.legacy(200, "", fields);
        });

        // What a new ticket can be about: my courses and the categories with their sub-categories.
        server.route("/api/1.0/initailizeNewTicket", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return expired();
            JsonArray courses = new JsonArray();
            for (JsonElement e : enrolments(data, user)) {
                JsonObject course = new JsonObject();
                course.addProperty("courseId", str(e.getAsJsonObject(), "course_id"));
                course.addProperty("courseName", str(e.getAsJsonObject(), "course_title"));
                course.addProperty("changeCount", "0");
                courses.add(course);
            }
            JsonObject fields = new JsonObject();
            fields.add("UserCourses", courses);
            fields.add("subCategory", data.get("ticketCategories"));
            return BackendServer.legacy(200, "", fields);
        });

        // A new open ticket on one of my courses.
        server.route("/api/2.0/createTicket", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return expired();
            if (blank(req.str("title")) || blank(req.str("question_desc")) || req.str("question_desc").trim().length() < 10)
                return BackendServer.legacy(400, "Please describe the problem in at least 10 characters.", null);
            JsonObject ticket = new JsonObject();
            ticket.addProperty("postid", nextId(data));
            ticket.addProperty("freshdesk_id", "4" + ticket.get("postid").getAsString());
            ticket.addProperty("userid", user.get("userId").getAsString());
            ticket.addProperty("courseId", req.str("courseId"));
            ticket.addProperty("title", req.str("title"));
            ticket.addProperty("content", req.str("question_desc"));
            ticket.addProperty("created", now());
            ticket.addProperty("closed", false);
            ticket.add("answers", new JsonArray());
            data.getAsJsonArray("tickets").add(ticket);
            return BackendServer.legacy(200, "Ticket #" + ticket.get("freshdesk_id").getAsString() + " was raised.", null);
        });

        // A ticket with its replies, newest first, "limit" at a time, without those in answerId.
        server.route("/api/1.0/fetchTicketComments", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject ticket = ticket(data, req.str("ticketId"));
            if (user == null)
                return expired();
            if (ticket == null)
                return BackendServer.legacy(404, "No such ticket.", null);
            JsonArray shown = req.body.has("answerId") ? req.body.getAsJsonArray("answerId") : new JsonArray();
            JsonArray answers = ticket.getAsJsonArray("answers");
            JsonArray comments = new JsonArray();
            for (int i = answers.size() - 1; i >= 0; i--) {
                JsonObject answer = answers.get(i).getAsJsonObject();
                if (comments.size() < req.body.get("limit").getAsInt() && "A".equals(str(answer, "type"))
                        && !shown.contains(answer.get("postid"))) {
                    JsonObject comment = new JsonObject();
                    comment.add("QaAnswer", answer);
                    comment.add("User", userRow(server, str(answer, "userid")));
                    comment.add("Attachment", new JsonArray());
                    comments.add(comment);
                }
            }
            JsonArray detail = new JsonArray();
            detail.add(ticketRow(ticket));
            JsonObject details = new JsonObject();
            details.add("ticket_details", detail);
            JsonObject fields = new JsonObject();
            fields.add("ticket_details", details);
            fields.add("comments", comments);
            return BackendServer.legacy(200, "", fields);
        });

        // My reply on a ticket; "reopen" moves a closed ticket back to the open ones.
        server.route("/api/2.0/replyTicket", req -> {
            JsonObject user = server.state.sessionUser(req);
            String id = req.str("questionid") != null ? req.str("questionid") : req.str("ticketId");
            String text = req.str("content") != null ? req.str("content") : req.str("answerText");
            JsonObject ticket = ticket(data, id);
            if (user == null)
                return expired();
            if (ticket == null || blank(text))
                return BackendServer.legacy(400, "Please write a reply.", null);
            reply(data, ticket, user, "A", id, text);
            if ("1".equals(req.str("reopen"))) {
                ticket.addProperty("closed", false);
                return BackendServer.legacy(200, "Ticket #" + str(ticket, "freshdesk_id") + " is open again.", null);
            }
            return BackendServer.legacy(200, "Your reply was sent.", null);
        });

        // An answer to a ticket's question.
        server.route("/api/1.0/answerQuestion", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject ticket = ticket(data, req.str("questionId"));
            if (user == null)
                return expired();
            if (ticket == null || blank(req.str("answerText")))
                return BackendServer.legacy(400, "Please write an answer.", null);
            reply(data, ticket, user, "A", req.str("questionId"), req.str("answerText"));
            return BackendServer.legacy(200, "Your answer was posted.", null);
        });

        // A comment on one answer of a ticket.
        server.route("/api/1.0/postComment", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject ticket = ticket(data, req.str("questionId"));
            if (user == null)
                return expired();
            if (ticket == null || blank(req.str("comment")) || answerOf(ticket, req.str("answerId")) == null)
                return BackendServer.legacy(400, "Please write a comment.", null);
            reply(data, ticket, user, "C", req.str("answerId"), req.str("comment"));
            return BackendServer.legacy(200, "Your comment was posted.", null);
        });

        // My rating (1 awesome, 2 just okay, 3 not good) of a support answer.
        server.route("/api/1.0/giveTicketFeedback", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject ticket = ticket(data, req.str("ticketId"));
            JsonObject answer = ticket == null ? null : answerOf(ticket, req.str("postId"));
            if (user == null)
                return expired();
            if (answer == null)
                return BackendServer.legacy(400, "No such answer.", null);
            answer.addProperty("ticket_feedback", req.str("rating"));
            return BackendServer.legacy(200, "Thanks for rating us.", null);
        });

        // App feedback; without a session the sender's e-mail is kept.
        server.route("/api/1.0/users/appFeedback", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (blank(req.str("problems")) && blank(req.str("about")))
                return BackendServer.legacy(400, "Please tell us what went wrong or what you like.", null);
            return keepFeedback(data, "appFeedback", req, user);
        });

        // A course's feedback form: a 0-10 rating and what was liked.
        server.route("/api/1.0/coursefeedback", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return expired();
            return keepFeedback(data, "courseFeedbackForms", req, user);
        });

        // The questions asked after a class.
        server.route("/api/1.0/feedback/questions", req -> {
            JsonObject fields = new JsonObject();
            fields.add("questions", data.get("classFeedbackQuestions"));
            return BackendServer.legacy(200, "", fields);
        });

        // The answers to those questions for one class (batch and session).
        server.route("/api/1.0/feedback/saveanswer", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return expired();
            return keepFeedback(data, "classFeedbackAnswers", req, user);
        });

        // My referral credit, in both currencies, and my referral link.
        server.route("/api/1.0/users/getRedeemPoints", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return expired();
            JsonObject referral = data.getAsJsonObject("referrals").getAsJsonObject(user.get("userId").getAsString());
            double inr = 0, usd = 0;
            for (JsonElement e : referral.getAsJsonArray("history")) {
                inr += e.getAsJsonObject().get("creditINR").getAsDouble();
                usd += e.getAsJsonObject().get("creditUSD").getAsDouble();
            }
            JsonObject details = new JsonObject();
            details.addProperty("widgetsHeader", "Refer a friend and earn credit");
            details.addProperty("widgetsDescription", "Your friend gets <b>10% off</b> and you earn credit on every purchase.");
            details.addProperty("availableINR", String.format(Locale.ENGLISH, "%.2f", inr));
            details.addProperty("availableUSD", String.format(Locale.ENGLISH, "%.2f", usd));
            details.addProperty("uniqueReferrals", String.valueOf(referral.getAsJsonArray("history").size()));
            details.addProperty("memorableUrl", str(referral, "memorableUrl"));
            JsonObject info = new JsonObject();
            info.addProperty("code", str(referral, "code"));
            JsonObject fields = new JsonObject();
            fields.add("AmbassadorDetails", details);
            fields.add("referralInfo", info);
            return BackendServer.legacy(200, "", fields);
        });

        // A referral screen visit or share, logged with the user.
        server.route("/api/1.0/ambassadors/saveShareEvent", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return expired();
            JsonObject referral = data.getAsJsonObject("referrals").getAsJsonObject(user.get("userId").getAsString());
            referral.getAsJsonArray("shareEvents").add(req.str("event_type"));
            return BackendServer.legacy(200, "", null);
        });
    }

    /** Keeps the request's body, with the user's id when signed in, under the key; thanks. */
    private static JsonObject keepFeedback(JsonObject data, String key, BackendServer.Req req, JsonObject user) {
        JsonObject feedback = req.body.deepCopy();
        if (user != null)
            feedback.addProperty("userId", user.get("userId").getAsString());
        data.getAsJsonArray(key).add(feedback);
        return BackendServer.legacy(200, "Thank you for your feedback.", null);
    }

    private static JsonObject expired() {
        return BackendServer.legacy(405, "Your session has expired. Please sign in again.", null);
    }

    /** My forums: those of my enrolled courses, in the seed's order. */
    private static List<JsonObject> forumsOf(JsonObject data, JsonObject user) {
        List<JsonObject> forums = new ArrayList<>();
        for (JsonElement f : data.getAsJsonArray("forums"))
            for (JsonElement e : enrolments(data, user))
                if (str(f.getAsJsonObject(), "courseId").equals(str(e.getAsJsonObject(), "course_id")))
                    forums.add(f.getAsJsonObject());
        return forums;
    }

    private static JsonArray enrolments(JsonObject data, JsonObject user) {
        JsonElement list = data.getAsJsonObject("enrolments").get(user.get("userId").getAsString());
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** The forum items of a type whose field has the value, in the order they were made. */
    private static List<JsonObject> items(JsonObject data, String key, String type, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key))
            if (type.equals(str(e.getAsJsonObject(), "type")) && str(e.getAsJsonObject(), field).equals(value))
                found.add(e.getAsJsonObject());
        return found;
    }

    private static JsonObject find(JsonObject data, String key, String postid) {
        for (JsonElement e : data.getAsJsonArray(key))
            if (str(e.getAsJsonObject(), "postid").equals(postid))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject newItem(JsonObject data, String type, JsonObject user, String content) {
        JsonObject item = new JsonObject();
        item.addProperty("postid", nextId(data));
        item.addProperty("type", type);
        item.addProperty("userid", user.get("userId").getAsString());
        item.addProperty("content", content);
        item.addProperty("created", now());
        item.add("likes", new JsonArray());
        item.add("votes", new JsonObject());
        data.getAsJsonArray("forumPosts").add(item);
        return item;
    }

    /** The QaPost / QaAnswer object: the stored fields, counts as digit strings. */
    private static JsonObject qa(JsonObject item) {
        JsonObject qa = new JsonObject();
        for (String key : new String[]{"postid", "type", "userid", "categoryid", "parentid", "title", "content", "created"})
            qa.add(key, item.get(key));
        qa.addProperty("upvotes", String.valueOf(item.getAsJsonArray("likes").size()));
        int down = 0;
        for (String key : item.getAsJsonObject("votes").keySet())
            down += "down".equals(item.getAsJsonObject("votes").get(key).getAsString()) ? 1 : 0;
        qa.addProperty("downvotes", String.valueOf(down));
        return qa;
    }

    /** A post as the list shows it: its question, author, likes, followers and answer count. */
    private static JsonObject postRow(BackendServer server, JsonObject data, JsonObject post) {
        JsonObject row = new JsonObject();
        row.add("Attachment", new JsonArray());
        row.add("QaPost", qa(post));
        row.add("QaUservote", list(post.getAsJsonArray("likes"), "userid"));
        row.add("QaUserfavorite", list(post.getAsJsonArray("followers"), "userid"));
        row.add("0", replies(data, post));
        row.add("User", userRow(server, str(post, "userid")));
        return row;
    }

    private static JsonObject answerRow(BackendServer server, JsonObject data, JsonObject answer) {
        JsonObject row = new JsonObject();
        row.add("Attachment", new JsonArray());
        row.add("QaAnswer", qa(answer));
        row.add("0", replies(data, answer));
        row.add("User", userRow(server, str(answer, "userid")));
        return row;
    }

    private static JsonObject replies(JsonObject data, JsonObject item) {
        JsonObject count = new JsonObject();
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("forumPosts"))
            n += str(item, "postid").equals(str(e.getAsJsonObject(), "parentid")) ? 1 : 0;
        count.addProperty("replyCount", String.valueOf(n));
        return count;
    }

    /** [{"userid": id}, ...] for the user ids in the array. */
    private static JsonArray list(JsonArray ids, String field) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject row = new JsonObject();
            row.add(field, id);
            rows.add(row);
        }
        return rows;
    }

    /** {"userid": me} when I am among the ids, else {}. */
    private static JsonObject mine(JsonArray ids, String me, String field) {
        JsonObject row = new JsonObject();
        if (ids.contains(new JsonPrimitive(me)))
            row.addProperty(field, me);
        return row;
    }

    private static void toggle(JsonArray ids, JsonObject user, boolean add) {
        JsonPrimitive me = user.get("userId").getAsJsonPrimitive();
        ids.remove(me);
        if (add)
            ids.add(me);
    }

    private static JsonObject userRow(BackendServer server, String userId) {
        JsonObject user = server.state.findUser("userId", userId);
        JsonObject row = new JsonObject();
        row.addProperty("id", userId);
        if (user != null) {
            row.add("first_name", user.get("first_name"));
            row.add("last_name", user.get("last_name"));
            row.addProperty("display_name", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
            row.addProperty("username", user.get("email").getAsString());
            row.add("image_name", user.get("image_path"));
        }
        return row;
    }

    /** The ticket with this id or help-desk number. */
    private static JsonObject ticket(JsonObject data, String id) {
        for (JsonElement t : data.getAsJsonArray("tickets"))
            if (str(t.getAsJsonObject(), "postid").equals(id) || str(t.getAsJsonObject(), "freshdesk_id").equals(id))
                return t.getAsJsonObject();
        return null;
    }

    private static JsonObject answerOf(JsonObject ticket, String id) {
        for (JsonElement a : ticket.getAsJsonArray("answers"))
            if (str(a.getAsJsonObject(), "postid").equals(id))
                return a.getAsJsonObject();
        return null;
    }

    private static int count(JsonObject data, JsonObject user) {
        int n = 0;
        for (JsonElement t : data.getAsJsonArray("tickets"))
            n += str(t.getAsJsonObject(), "userid").equals(user.get("userId").getAsString()) ? 1 : 0;
        return n;
    }

    /** A ticket as lists show it: its question, attachments and the number of replies. */
    private static JsonObject ticketRow(JsonObject ticket) {
        JsonObject question = new JsonObject();
        for (String key : new String[]{"postid", "userid", "title", "content", "freshdesk_id", "created"})
            question.add(key, ticket.get(key));
        question.addProperty("type", "Q");
        question.addProperty("under_process", ticket.get("closed").getAsBoolean() ? "0" : "1");
        int answers = 0;
        for (JsonElement a : ticket.getAsJsonArray("answers"))
            answers += "A".equals(str(a.getAsJsonObject(), "type")) ? 1 : 0;
        JsonObject row = new JsonObject();
        row.add("QaQuestion", question);
        row.add("Attachment", new JsonArray());
        row.addProperty("answerCount", answers);
        return row;
    }

    private static void reply(JsonObject data, JsonObject ticket, JsonObject user, String type, String parentId, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("postid", nextId(data));
        answer.addProperty("type", type);
        answer.addProperty("userid", user.get("userId").getAsString());
        answer.addProperty("parentid", parentId);
        answer.addProperty("content", text);
        answer.addProperty("created", now());
        ticket.getAsJsonArray("answers").add(answer);
    }

    private static String nextId(JsonObject data) {
        int id = data.get("communityNextId").getAsInt();
        data.addProperty("communityNextId", id + 1);
        return String.valueOf(id);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A field as a string ("" when missing or null). */
    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
