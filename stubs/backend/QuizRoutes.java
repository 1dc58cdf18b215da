// Part of the backend stand-in (see BackendServer): quizzes, assignments and the doubts raised on
// them. A quiz attempt is kept per (user, quiz module) under "quizWork": start hands out the
// questions without their answers, each answer is recorded, a paused attempt is handed out again
// where it was left, finish scores the answers against the seed's "quizzes" and keeps the result,
// and the next start begins afresh. Assignment submissions are kept under "assignmentWork"; the
// module files the assignments point to (PDF) are served from /files/<name>.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class QuizRoutes {

    public static void register(BackendServer server) {
        JsonObject data = server.state.data;

        // The quiz's state for this user: not started, paused (with the questions' marks) or finished.
        server.route("/quiz-summary", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject quiz = quiz(data, req.str("module_id"));
            if (user == null || quiz == null)
                return refused(user);
            JsonObject work = work(data, "quizWork", user, req.str("module_id"));
            JsonObject open = open(work);
            JsonObject summary = new JsonObject();
            summary.addProperty("no_of_questions", quiz.getAsJsonArray("questions").size());
            summary.addProperty("module_title", quiz.get("title").getAsString());
            summary.addProperty("re_attempt", quiz.get("re_attempt").getAsInt());
            summary.addProperty("time_duration", quiz.get("time_duration").getAsInt());
            summary.add("MarkingBreakup", quiz.get("MarkingBreakup"));
            JsonArray marks = new JsonArray();
            int attempted = 0;
            int number = 0;
            for (JsonElement q : quiz.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                JsonObject mark = new JsonObject();
                mark.addProperty("question_no", ++number);
                mark.addProperty("questions_type", "single");
                mark.addProperty("weightage", question.get("weightage").getAsInt());
                mark.addProperty("negative_weightage", question.get("negative_weightage").getAsInt());
                mark.addProperty("user_attempted", attemptedStatus(open, question));
                mark.addProperty("reviewed", reviewed(open, question));
                attempted += attemptedStatus(open, question) == 2 ? 1 : 0;
                marks.add(mark);
            }
            summary.add("QuizQuestions", marks);
            summary.addProperty("questionsAttemptedText", attempted + "/" + number);
            JsonObject answer = new JsonObject();
            boolean finished = open == null && work.has("last");
            answer.addProperty("quizFromStart", finished ? 0 : 1);
            answer.addProperty("quizResume", open != null ? 1 : 0);
            // The app shows the remaining time in minutes.
            answer.addProperty("timeRemaining", open == null ? 0 : Math.max(0, timeLeft(quiz, open)) / 60);
            answer.addProperty("moduleId", req.str("module_id"));
            answer.add("Modules", module(quiz, req.str("module_id")));
            answer.add("summary", summary);
            if (finished)
                answer.add("previousData", previousData(work));
            return BackendServer.lms(200, "Quiz summary", answer);
        });

        // Starts an attempt (or hands out the paused one): the questions without their answers.
        server.route("/start-quiz", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject quiz = quiz(data, req.str("module_id"));
            if (user == null || quiz == null)
                return refused(user);
            JsonObject work = work(data, "quizWork", user, req.str("module_id"));
            JsonObject open = open(work);
            if (open == null && work.has("last") && quiz.get("re_attempt").getAsInt() == 0)
                return BackendServer.lms(403, "This quiz cannot be attempted again.", null);
            if (open == null) {
                open = new JsonObject();
                long id = data.has("quizTimeSeq") ? data.get("quizTimeSeq").getAsLong() + 1 : 7001;
                data.addProperty("quizTimeSeq", id);
                open.addProperty("quiz_time_id", id);
                open.addProperty("started", System.currentTimeMillis());
                // Marks after a viewed solution are capped at 90% of the total.
                open.addProperty("capped", work.has("solution_viewed") && work.get("solution_viewed").getAsInt() == 1);
                open.add("answers", new JsonObject());
                work.add("open", open);
            }
            JsonObject timing = new JsonObject();
            timing.addProperty("time_left", Math.max(0, timeLeft(quiz, open)));
            timing.addProperty("quiz_time_id", open.get("quiz_time_id").getAsLong());
            JsonObject answer = new JsonObject();
            answer.add("QuizTiming", timing);
            if (timeLeft(quiz, open) <= 0)
                return BackendServer.lms(400, "Your time is over.", answer);
            answer.add("Questions", questions(quiz, req.str("module_id"), open, false));
            return BackendServer.lms(200, "Quiz started", answer);
        });

        // Records one answer (null: skipped) and the review mark of a question of the open attempt.
        server.route("/answer-quiz", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject quiz = quiz(data, req.str("module_id"));
            if (user == null || quiz == null)
                return refused(user);
            JsonObject open = open(work(data, "quizWork", user, req.str("module_id")));
            if (open == null || !open.get("quiz_time_id").getAsString().equals(req.str("quiz_time_id")))
                return BackendServer.lms(400, "This attempt is closed.", null);
            JsonObject answer = new JsonObject();
            answer.add("answer_id", req.body.get("answer_id"));
            answer.addProperty("reviewed", req.body.has("reviewed") && req.body.get("reviewed").getAsBoolean());
            answer.addProperty("time_spent", req.body.has("time_spent") ? req.body.get("time_spent").getAsLong() : 0);
            JsonObject answers = open.getAsJsonObject("answers");
            JsonObject before = answers.getAsJsonObject(req.str("question_id"));
            if (before != null)
                answer.addProperty("time_spent", answer.get("time_spent").getAsLong() + before.get("time_spent").getAsLong());
            answers.add(req.str("question_id"), answer);
            return BackendServer.lms(200, "Answer saved", new JsonPrimitive("saved"));
        });

        // Scores the open attempt and closes it: marks, counts and the time taken.
        server.route("/finish-quiz", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject quiz = quiz(data, req.str("module_id"));
            if (user == null || quiz == null)
                return refused(user);
            JsonObject work = work(data, "quizWork", user, req.str("module_id"));
            JsonObject open = open(work);
            if (open == null || !open.get("quiz_time_id").getAsString().equals(req.str("quiz_time_id"))) {
                JsonObject last = work.getAsJsonObject("last");
                if (last != null && last.get("quiz_time_id").getAsString().equals(req.str("quiz_time_id")))
                    return BackendServer.lms(200, "Quiz finished", previousData(work));
                return BackendServer.lms(400, "No such attempt.", null);
            }
            int correct = 0, incorrect = 0, skipped = 0, marks = 0, total = 0;
            long time = 0;
            for (JsonElement q : quiz.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                total += question.get("weightage").getAsInt();
                JsonElement chosen = chosen(open, question);
                if (chosen == null) {
                    skipped++;
                } else if (chosen.getAsLong() == question.get("answer").getAsLong()) {
                    correct++;
                    marks += question.get("weightage").getAsInt();
                } else {
                    incorrect++;
                    marks -= question.get("negative_weightage").getAsInt();
                }
            }
            for (Map.Entry<String, JsonElement> a : open.getAsJsonObject("answers").entrySet())
                time += a.getValue().getAsJsonObject().get("time_spent").getAsLong();
            marks = Math.max(0, marks);
            if (open.get("capped").getAsBoolean())
                marks = Math.min(marks, total * 9 / 10);
            JsonObject result = new JsonObject();
            result.addProperty("total_questions", quiz.getAsJsonArray("questions").size());
            result.addProperty("moduleId", req.str("module_id"));
            result.addProperty("correct", correct);
            result.addProperty("incorrect", incorrect);
            result.addProperty("skipped", skipped);
            result.addProperty("MarksScored", marks);
            result.addProperty("TotalMarks", total);
            result.addProperty("answered_time_taken", time);
            result.addProperty("show_reattempt", quiz.get("re_attempt").getAsInt());
            open.add("result", result);
            work.add("last", open);
            work.remove("open");
            work.addProperty("attempts", work.has("attempts") ? work.get("attempts").getAsInt() + 1 : 1);
            return BackendServer.lms(200, "Quiz finished", previousData(work));
        });

        // Marks the solution seen: a quiz's last attempt with its answers, or true for an assignment.
        server.route("/viewed-solution", req -> {
            JsonObject user = server.state.sessionUser(req);
            String moduleId = req.str("module_id");
            JsonObject quiz = quiz(data, moduleId);
            if (user == null || (quiz == null && assignment(data, moduleId) == null))
                return refused(user);
            if (quiz == null) {
                work(data, "assignmentWork", user, moduleId).addProperty("solution_viewed", 1);
                return BackendServer.lms(200, "Solution viewed", new JsonPrimitive(true));
            }
            JsonObject work = work(data, "quizWork", user, moduleId);
            if (!work.has("last"))
                return BackendServer.lms(400, "Finish the quiz to see its solution.", null);
            work.addProperty("solution_viewed", 1);
            JsonObject answer = new JsonObject();
            answer.add("Questions", questions(quiz, moduleId, work.getAsJsonObject("last"), true));
            return BackendServer.lms(200, "Solution", answer);
        });

        // Keeps the link submitted for an assignment; it is then under review.
        server.route("/submit-assignment", req -> {
            JsonObject user = server.state.sessionUser(req);
            String moduleId = req.str("module_id");
            if (user == null || assignment(data, moduleId) == null)
                return refused(user);
            String link = req.str("filepath");
            if (link == null || link.trim().isEmpty())
                return BackendServer.lms(400, "Please share the link to your work.", null);
            JsonObject work = work(data, "assignmentWork", user, moduleId);
            work.addProperty("current_status", 1);
            work.addProperty("filepath", link);
            work.addProperty("description", req.str("description"));
            work.addProperty("submission_date", new SimpleDateFormat("dd MMM yyyy").format(new Date()));
            return BackendServer.lms(200, "Your submission has been received.", null);
        });

        // A doubt raised on a module; at least ten characters of description.
        server.route("/raise-an-issue", req -> {
            JsonObject user = server.state.sessionUser(req);
            String description = req.str("description");
            if (user == null)
                return refused(null);
            if (description == null || description.trim().length() < 10)
                return BackendServer.lms(400, "Please describe the issue in at least 10 characters.", null);
            JsonObject issue = req.body.deepCopy();
            issue.addProperty("userId", user.get("userId").getAsString());
            data.getAsJsonArray("raisedIssues").add(issue);
            return BackendServer.lms(200, "Your query has been raised.", null);
        });

        // The module files (an assignment's problem and solution): a small PDF whose text names the file.
        server.routePrefix("/files/", req -> pdf(req.after("/files/")));
    }

    /**
     * The user's quiz or assignment progress that the curriculum (lms-details) shows on a module's
     * TabData: current_status, solution_viewed and, for an assignment, the submission.
     */
    public static void progress(BackendServer.State state, JsonObject user, JsonObject tabData) {
        String moduleId = tabData.get("id").getAsString();
        if (quiz(state.data, moduleId) != null) {
            JsonObject work = seen(state.data, "quizWork", user, moduleId);
            tabData.addProperty("user_attempted", work.has("attempts") ? 1 : 0);
            tabData.addProperty("current_status", work.has("last") ? 2 : open(work) != null ? 1 : 0);
            tabData.addProperty("solution_viewed", String.valueOf(solutionViewed(work)));
            if (work.has("last") || open(work) != null) {
                tabData.addProperty("text_to_show", work.has("last") ? "Completed" : "Paused");
                tabData.addProperty("class_to_add", work.has("last") ? "status_green" : "status_orange");
            }
        } else if (assignment(state.data, moduleId) != null) {
            JsonObject work = seen(state.data, "assignmentWork", user, moduleId);
            tabData.addProperty("current_status", work.has("current_status") ? work.get("current_status").getAsInt() : 0);
            tabData.addProperty("solution_viewed", String.valueOf(solutionViewed(work)));
            if (work.has("submission_date")) {
                tabData.addProperty("submission_date", work.get("submission_date").getAsString());
                tabData.addProperty("text_to_show", "Under Review");
                tabData.addProperty("class_to_add", "status_orange");
            }
        }
    }

    static JsonObject quiz(JsonObject data, String moduleId) {
        return moduleId == null ? null : data.getAsJsonObject("quizzes").getAsJsonObject(moduleId);
    }

    static JsonObject assignment(JsonObject data, String moduleId) {
        return moduleId == null ? null : data.getAsJsonObject("assignments").getAsJsonObject(moduleId);
    }

    /** The user's record for one module under the key, made on first use. */
    static JsonObject work(JsonObject data, String key, JsonObject user, String moduleId) {
        JsonObject all = data.getAsJsonObject(key);
        String id = user.get("userId").getAsString() + "/" + moduleId;
        if (!all.has(id))
            all.add(id, new JsonObject());
        return all.getAsJsonObject(id);
    }

    /** The user's record for one module, or an empty one (not kept). */
    private static JsonObject seen(JsonObject data, String key, JsonObject user, String moduleId) {
        JsonObject work = data.getAsJsonObject(key).getAsJsonObject(user.get("userId").getAsString() + "/" + moduleId);
        return work == null ? new JsonObject() : work;
    }

    private static JsonObject open(JsonObject work) {
        return work.getAsJsonObject("open");
    }

    private static int solutionViewed(JsonObject work) {
        return work.has("solution_viewed") ? work.get("solution_viewed").getAsInt() : 0;
    }

    private static JsonObject refused(JsonObject user) {
        return user == null ? BackendServer.lms(401, "Please sign in again.", null)
                : BackendServer.lms(404, "No such quiz or assignment.", null);
    }

    /** Seconds left of the attempt. */
    private static long timeLeft(JsonObject quiz, JsonObject attempt) {
        return quiz.get("time_duration").getAsLong() - (System.currentTimeMillis() - attempt.get("started").getAsLong()) / 1000;
    }

    /** The option chosen in the attempt for the question, or null. */
    private static JsonElement chosen(JsonObject attempt, JsonObject question) {
        JsonObject answer = attempt.getAsJsonObject("answers").getAsJsonObject(question.get("id").getAsString());
        return answer == null || answer.get("answer_id") == null || answer.get("answer_id").isJsonNull() ? null : answer.get("answer_id");
    }

    /** 0 not seen, 1 skipped, 2 answered. */
    private static int attemptedStatus(JsonObject attempt, JsonObject question) {
        if (attempt == null || !attempt.getAsJsonObject("answers").has(question.get("id").getAsString()))
            return 0;
        return chosen(attempt, question) == null ? 1 : 2;
    }

    private static int reviewed(JsonObject attempt, JsonObject question) {
        JsonObject answer = attempt == null ? null : attempt.getAsJsonObject("answers").getAsJsonObject(question.get("id").getAsString());
        return answer != null && answer.get("reviewed").getAsBoolean() ? 1 : 0;
    }

    private static JsonObject previousData(JsonObject work) {
        JsonObject result = work.getAsJsonObject("last").getAsJsonObject("result").deepCopy();
        result.addProperty("solution_viewed", solutionViewed(work));
        return result;
    }

    private static JsonObject module(JsonObject quiz, String moduleId) {
        JsonObject module = new JsonObject();
        module.addProperty("id", Long.parseLong(moduleId));
        module.addProperty("title", quiz.get("title").getAsString());
        module.addProperty("description", quiz.get("description").getAsString());
        module.addProperty("module_type_id", 1);
        module.addProperty("unit_id", quiz.get("unit_id").getAsLong());
        module.addProperty("length", quiz.get("time_duration").getAsInt());
        module.addProperty("re_attempt", quiz.get("re_attempt").getAsInt());
        return module;
    }

    /** The quiz's questions as the app reads them; with the attempt's choices, and the answers if asked. */
    private static JsonObject questions(JsonObject quiz, String moduleId, JsonObject attempt, boolean withAnswers) {
        JsonArray list = new JsonArray();
        int order = 0;
        for (JsonElement q : quiz.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            long id = question.get("id").getAsLong();
            JsonElement chosen = chosen(attempt, question);
            long answer = question.get("answer").getAsLong();
            JsonObject assessment = new JsonObject();
            assessment.addProperty("id", id);
            assessment.addProperty("module_id", Long.parseLong(moduleId));
            assessment.addProperty("question_id", id);
            assessment.addProperty("weightage", question.get("weightage").getAsInt());
            assessment.addProperty("negative_weightage", question.get("negative_weightage").getAsInt());
            assessment.addProperty("quiz_questions_order", ++order);
            JsonArray options = new JsonArray();
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject().deepCopy();
                boolean selected = chosen != null && chosen.getAsLong() == option.get("id").getAsLong();
                option.addProperty("question_id", id);
                option.addProperty("user_selected", selected ? 1 : 0);
                if (withAnswers && option.get("id").getAsLong() == answer)
                    option.addProperty("class_to_add", "correct_answer");
                else if (withAnswers && selected)
                    option.addProperty("class_to_add", "wrong_answer");
                options.add(option);
            }
            JsonObject text = new JsonObject();
            text.addProperty("id", id);
            text.addProperty("title", question.get("title").getAsString());
            text.addProperty("description", question.get("description").getAsString());
            text.addProperty("weightage", question.get("weightage").getAsInt());
            text.addProperty("negative_weightage", question.get("negative_weightage").getAsInt());
            text.addProperty("question_no", order);
            text.addProperty("questions_type", "single");
            text.addProperty("user_attempted", attemptedStatus(attempt, question));
            text.addProperty("reviewed", reviewed(attempt, question));
            if (withAnswers) {
                text.addProperty("solution", question.get("solution").getAsString());
                text.addProperty("user_answer_status", chosen == null ? 0 : chosen.getAsLong() == answer ? 1 : 2);
            }
            JsonObject item = new JsonObject();
            item.add("AssesmentQuestions", assessment);
            item.add("Options", options);
            item.add("Question", text);
            list.add(item);
        }
        JsonObject questions = new JsonObject();
        questions.add("Modules", module(quiz, moduleId));
        questions.add("QuizQuestions", list);
        return questions;
    }

    /** A one-page PDF whose text is the name. */
    static byte[] pdf(String name) {
        String text = "BT /F1 18 Tf 72 720 Td (" + name + ") Tj ET";
        String body = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R>>endobj\n"
                + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return body.getBytes(StandardCharsets.US_ASCII);
    }
}
