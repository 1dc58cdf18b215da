// Part of the backend stand-in (see BackendServer): the video player and module viewer. A
// module's details and media (module-details), the up-next list of a curriculum tab
// (get_course_content), the watch progress of each user and module (video-watched,
// video-watch-sec, and the progress the curriculum shows), the notes on modules, and the media
// files: each video is a small valid MP4 of the module's length (a movie header, no tracks).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Registers handlers on the given server, all of which read or change the one shared data object:
 * the curricula tree, a videoProgress map keyed by userId and module id joined with a slash, a
 * notes array and a notesNextId counter. Most handlers first resolve the session user and then
 * locate the module with find, which walks every course, tab and unit and returns the unit
 * together with the module. Stored seconds are read back through watched, which gives 0 when
 * nothing is stored, and progress lets the curriculum response copy them onto a module's TabData.
 * Video bodies are assembled in memory from nested length-prefixed boxes by mp4, box, ints and
 * cat.
 */
public class VideoRoutes {

    public static void register(BackendServer server) {
        JsonObject data = server.state.data;

        // The module's assets (the renditions and, for a video, the seek-preview storyboard), its
        // fields and where the user stopped watching it.
        server.route("/module-details", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject[] found = find(data, req.str("course_id"), req.str("module_id"));
            if (user == null)
                return BackendServer.lms(401, "Please sign in again.", null);
            if (found == null)
                return BackendServer.lms(404, "No such module.", null);
            JsonObject unit = found[0], module = found[1];
            String id = module.get("id").getAsString();
            boolean video = "VIDEO".equals(module.get("module_type_name").getAsString());
            JsonArray assets = new JsonArray();
            if (video) {
                assets.add(asset("https://media.example/videos/" + id + "-720p.mp4", 4194304, "Mp4VideoFile", "video/mp4"));
                assets.add(asset(module.get("wistia_download").getAsString(), 1048576, "Mp4VideoFile", "video/mp4"));
                assets.add(asset("https://media.example/storyboards/" + id + ".jpg", 4096, "StoryboardFile", "image/jpeg"));
            } else {
                assets.add(asset(module.get("wistia_download").getAsString(), 20480, "OriginalFile", "application/pdf"));
            }
            JsonObject repositories = new JsonObject();
            repositories.addProperty("dir", "modules/" + id + "/");
            repositories.addProperty("type", video ? "video" : "document");
            repositories.addProperty("filename", module.has("file_name") ? module.get("file_name").getAsString() : id + ".mp4");
            repositories.add("assets", assets);
            JsonObject modules = new JsonObject();
            modules.add("id", module.get("id"));
            modules.add("unit_id", module.get("unit_id"));
            modules.add("module_type_id", module.get("module_type_id"));
            modules.add("title", module.get("title"));
            modules.add("description", module.get("description"));
            modules.addProperty("text_content", "");
            modules.addProperty("length", module.has("length") ? module.get("length").getAsInt() : 0);
            modules.add("unit_title", unit.get("title"));
            modules.add("wistia_download", module.get("wistia_download"));
            modules.addProperty("downloadStatus", "0");
            JsonObject result = new JsonObject();
            result.add("ContentRepositories", repositories);
            result.add("Modules", modules);
            result.addProperty("lastVideoWatched", watched(data, user, id));
            return BackendServer.lms(200, "", result);
        });

        // Where the user stopped; the same record may arrive many times.
        server.route("/video-watched", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return BackendServer.lms(401, "Please sign in again.", null);
            if (find(data, req.str("course_id"), req.str("module_id")) == null || !req.body.has("seconds_watched"))
                return BackendServer.lms(404, "No such module.", null);
            data.getAsJsonObject("videoProgress").addProperty(user.get("userId").getAsString() + "/" + req.str("module_id"),
                    Math.max(0, req.body.get("seconds_watched").getAsLong()));
            return BackendServer.lms(200, "", null);
        });

        server.routePrefix("/video-watch-sec/", req -> {
            String[] ids = req.after("/video-watch-sec/").split("/");
            JsonObject user = ids.length == 2 ? server.state.findUser("userId", ids[0]) : null;
            if (user == null)
                return BackendServer.lms(404, "No such user.", new JsonArray());
            JsonObject seconds = new JsonObject();
            seconds.addProperty("video_sec_watch", String.valueOf(watched(data, user, ids[1])));
            JsonArray list = new JsonArray();
            list.add(seconds);
            return BackendServer.lms(200, "", list);
        });

        // The units of one curriculum tab with their modules of the asked type (the up-next list).
        server.route("/get_course_content", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject curriculum = data.getAsJsonObject("curricula").getAsJsonObject(String.valueOf(req.str("courseID")));
            String group = String.valueOf(req.str("highlightGroup"));
            if (user == null || curriculum == null)
                return BackendServer.lms(404, "No such course.", null);
            JsonArray units = new JsonArray();
            for (JsonElement c : curriculum.getAsJsonObject("LMSData").getAsJsonArray("CompleteData")) {
                JsonObject complete = c.getAsJsonObject();
                if (!complete.get("name").getAsString().equalsIgnoreCase(group.replaceAll("[\\s-]", ""))
                        && !complete.get("display_name").getAsString().equalsIgnoreCase(group))
                    continue;
                for (JsonElement u : complete.getAsJsonArray("tabWiseData")) {
                    JsonObject unit = u.getAsJsonObject().getAsJsonObject("Unit");
                    JsonArray modules = new JsonArray();
                    for (JsonElement m : u.getAsJsonObject().getAsJsonArray("TabData")) {
                        JsonObject tab = m.getAsJsonObject();
                        if (!tab.get("module_type_name").getAsString().equalsIgnoreCase(String.valueOf(req.str("moduleType"))))
                            continue;
                        JsonObject module = new JsonObject();
                        for (String key : new String[]{"id", "title", "module_type_id", "length", "wistia_download", "unit_id", "module_type_name"})
                            module.add(key, tab.get(key));
                        JsonArray assets = new JsonArray();
                        assets.add(asset(tab.get("wistia_download").getAsString(), 1048576, "Mp4VideoFile", "video/mp4"));
                        module.add("assets", assets);
                        module.addProperty("video_sec_watch", watched(data, user, tab.get("id").getAsString()));
                        modules.add(module);
                    }
                    if (modules.size() == 0)
                        continue;
                    JsonObject item = new JsonObject();
                    item.add("id", unit.get("id"));
                    item.addProperty("highlight_group", group);
                    item.add("title", unit.get("title"));
                    item.add("module", modules);
                    units.add(item);
                }
            }
            return BackendServer.lms(200, "", units);
        });

        server.routePrefix("/videos/", req -> {
            JsonObject[] found = find(data, null, req.after("/videos/").replaceAll("(-720p)?\\.mp4$", ""));
            return found == null ? BackendServer.lms(404, "No such video.", null) : mp4(found[1].get("length").getAsInt());
        });

        server.routePrefix("/storyboards/", req -> ("storyboard " + req.after("/storyboards/")).getBytes(StandardCharsets.UTF_8));

        registerNotes(server, data);
    }

    /** Notes of the session user: a parent note per thread and its replies; every answer is the whole list. */
    private static void registerNotes(BackendServer server, JsonObject data) {
        server.route("/notes/list", req -> {
            JsonObject user = server.state.sessionUser(req);
            return user == null ? BackendServer.lms(401, "Please sign in again.", null) : notes(data, user, req.str("module_id"), null);
        });

        server.route("/notes/add", req -> {
            JsonObject user = server.state.sessionUser(req);
            if (user == null)
                return BackendServer.lms(401, "Please sign in again.", null);
            JsonObject[] found = find(data, req.str("course_id"), req.str("module_id"));
            String parent = req.str("parent_id") == null ? "" : req.str("parent_id");
            if (found == null || (!parent.isEmpty() && note(data, user, parent) == null))
                return BackendServer.lms(404, "No such module or note.", null);
            if (req.str("description") == null || req.str("description").trim().isEmpty())
                return BackendServer.lms(400, "Please write your note.", null);
            int id = data.get("notesNextId").getAsInt();
            data.addProperty("notesNextId", id + 1);
            JsonObject note = new JsonObject();
            note.addProperty("id", String.valueOf(id));
            note.addProperty("parent_id", parent);
            note.addProperty("user_id", user.get("userId").getAsString());
            for (String key : new String[]{"course_id", "unit_id", "module_id", "title", "description", "tab", "time"})
                note.addProperty(key, req.str(key));
            note.addProperty("module", found[1].get("module_type_name").getAsString());
            note.addProperty("u_title", found[0].get("title").getAsString());
            note.addProperty("status", "1");
            data.getAsJsonArray("notes").add(note);
            return notes(data, user, req.str("module_id"), String.valueOf(id));
        });

        server.route("/notes/edit", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject note = user == null ? null : note(data, user, req.str("id"));
            if (note == null)
                return BackendServer.lms(404, "No such note.", null);
            if (req.str("description") == null || req.str("description").trim().isEmpty())
                return BackendServer.lms(400, "Please write your note.", null);
            note.addProperty("description", req.str("description"));
            return notes(data, user, req.str("module_id"), null);
        });

        // A parent note goes with its replies.
        server.route("/notes/delete", req -> {
            JsonObject user = server.state.sessionUser(req);
            JsonObject note = user == null ? null : note(data, user, req.str("id"));
            if (note == null)
                return BackendServer.lms(404, "No such note.", null);
            for (Iterator<JsonElement> it = data.getAsJsonArray("notes").iterator(); it.hasNext(); ) {
                JsonObject n = it.next().getAsJsonObject();
                if (n.get("id").getAsString().equals(req.str("id")) || n.get("parent_id").getAsString().equals(req.str("id")))
                    it.remove();
            }
            return notes(data, user, req.str("module_id"), null);
        });
    }

    /** The user's note with this id, or null. */
    private static JsonObject note(JsonObject data, JsonObject user, String id) {
        for (JsonElement n : data.getAsJsonArray("notes")) {
            JsonObject note = n.getAsJsonObject();
            if (note.get("id").getAsString().equals(id) && note.get("user_id").getAsString().equals(user.get("userId").getAsString()))
                return note;
        }
        return null;
    }

    /** All the user's threads, and those of the module; new_id names the note just added. */
    private static JsonObject notes(JsonObject data, JsonObject user, String moduleId, String newId) {
        JsonArray all = new JsonArray(), module = new JsonArray();
        for (JsonElement n : data.getAsJsonArray("notes")) {
            JsonObject parent = n.getAsJsonObject();
            if (!parent.get("user_id").getAsString().equals(user.get("userId").getAsString()) || !parent.get("parent_id").getAsString().isEmpty())
                continue;
            JsonArray replies = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("notes")) {
                if (c.getAsJsonObject().get("parent_id").getAsString().equals(parent.get("id").getAsString()))
                    replies.add(c);
            }
            JsonObject thread = new JsonObject();
            thread.add("parent", parent);
            thread.add("notes", replies);
            all.add(thread);
            if (parent.get("module_id").getAsString().equals(moduleId))
                module.add(thread);
        }
        JsonObject result = new JsonObject();
        result.add("all_notes", all);
        result.add("module_notes", module);
        result.addProperty("new_id", newId);
        result.addProperty("no_notes", all.size() == 0);
        return BackendServer.lms(200, "", result);
    }

    /**
     * The user's watch progress that the curriculum (lms-details) shows on a video module's
     * TabData, once the user has watched some of it.
     */
    public static void progress(BackendServer.State state, JsonObject user, JsonObject tabData) {
        JsonElement seconds = user == null ? null : state.data.getAsJsonObject("videoProgress").get(user.get("userId").getAsString() + "/" + tabData.get("id").getAsString());
        if (seconds == null || !"VIDEO".equals(tabData.get("module_type_name").getAsString()))
            return;
        long watched = seconds.getAsLong(), length = Math.max(1, tabData.get("length").getAsLong());
        boolean done = watched >= length;
        tabData.addProperty("video_sec_watch", String.valueOf(watched));
        tabData.addProperty("video_watch_percentage", String.valueOf(Math.min(100, watched * 100 / length)));
        tabData.addProperty("current_status", done ? 2 : 1);
        tabData.addProperty("text_to_show", done ? "Completed" : "In-Progress");
        tabData.addProperty("class_to_add", done ? "status_green" : "status_orange");
    }

    private static long watched(JsonObject data, JsonObject user, String moduleId) {
        JsonElement seconds = data.getAsJsonObject("videoProgress").get(user.get("userId").getAsString() + "/" + moduleId);
        return seconds == null ? 0 : seconds.getAsLong();
    }

    /** {unit, module (a TabData)} of the module in the course's curriculum (any course when null), or null. */
    static JsonObject[] find(JsonObject data, String courseId, String moduleId) {
        for (java.util.Map.Entry<String, JsonElement> course : data.getAsJsonObject("curricula").entrySet()) {
            if (courseId != null && !course.getKey().equals(courseId))
                continue;
            for (JsonElement c : course.getValue().getAsJsonObject().getAsJsonObject("LMSData").getAsJsonArray("CompleteData")) {
                for (JsonElement u : c.getAsJsonObject().getAsJsonArray("tabWiseData")) {
                    for (JsonElement m : u.getAsJsonObject().getAsJsonArray("TabData")) {
                        if (m.getAsJsonObject().get("id").getAsString().equals(moduleId))
                            return new JsonObject[]{u.getAsJsonObject().getAsJsonObject("Unit"), m.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject asset(String url, long size, String type, String contentType) {
        JsonObject asset = new JsonObject();
        asset.addProperty("url", url);
        asset.addProperty("fileSize", size);
        asset.addProperty("type", type);
        asset.addProperty("contentType", contentType);
        return asset;
    }

    /**
     * An MP4 file of the given length: one timed-text track whose only sample (an empty text)
     * lasts the whole time, so a player prepares it, knows its duration and plays it on its clock.
     */
    static byte[] mp4(int seconds) throws IOException {
        int duration = seconds * 1000;                  // in the time scale of 1000 a second
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200), "isommp41".getBytes(StandardCharsets.US_ASCII));
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, duration, 0x00010000), new byte[]{1, 0}, new byte[10], ints(matrix), new byte[24], ints(2));
        byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, duration, 0, 0), new byte[8], ints(matrix), ints(0, 0));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, duration), new byte[]{0x55, (byte) 0xc4, 0, 0});
        byte[] hdlr = box("hdlr", ints(0, 0), "sbtl".getBytes(StandardCharsets.US_ASCII), new byte[13]);
        byte[] tx3g = box("tx3g", new byte[6], new byte[]{0, 1}, new byte[38]);
        byte[] stsd = box("stsd", ints(0, 1), tx3g);
        byte[] stts = box("stts", ints(0, 1, 1, duration));
        byte[] stsc = box("stsc", ints(0, 1, 1, 1, 1));
        byte[] stsz = box("stsz", ints(0, 0, 1, 2));
        // The sample follows the movie box, in the media data box.
        int moovSize = 8 + mvhd.length + 8 + tkhd.length + 8 + mdhd.length + hdlr.length + 8 + 8
                + stsd.length + stts.length + stsc.length + stsz.length + 20;
        byte[] stco = box("stco", ints(0, 1, ftyp.length + moovSize + 8));
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", box("stbl", stsd, stts, stsc, stsz, stco)))));
        return cat(ftyp, moov, box("mdat", new byte[2]));
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = cat(parts);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(8 + body.length);
        out.writeBytes(type);
        out.write(body);
        return bytes.toByteArray();
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : values)
            out.writeInt(value);
        return bytes.toByteArray();
    }

    private static byte[] cat(byte[]... parts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] part : parts)
            bytes.write(part);
        return bytes.toByteArray();
    }
}
