package com.sellerel.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.sellerel.Backend;
import com.sellerel.ReactHomeActivity;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The JS side of the app: the React host screen, and calls of the "Util" module through the host's
 * React context, as the bridge makes them. Asha is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JsSide {
    static final String ASHA = "asha.rao@example.com";
    /** Stands for a JS callback in call(); NOTHING is what call() gives when it was not called back. */
    static final Object CALLBACK = new Object(), NOTHING = new Object();

    final Context context = RuntimeEnvironment.getApplication();
    /** The prefs file the code keeps the session in (the package name's second part). */
    final String PREFS = context.getPackageName().split("\\.")[1];
    BackendServer server;
    ReactHomeActivity host;
    ReactContext react;

    @Before
    public void startHost() {
        server = Backend.start();
        host = Robolectric.buildActivity(ReactHomeActivity.class).setup().get();
        react = ((ReactApplication) context).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        Backend.signIn(server, context, ASHA);
        // the app's database stays open for the process (ForegroundMonitor): no rows of an earlier test
        new FileDetailsTable((Application) context, "file_details").deleteAll();
    }

    @After
    public void stopBackend() throws InterruptedException {
        // the screens' last requests end here, not at the next test's server
        for (int seen = -1, i = 0; seen != server.requests.size() && i < 50; i++) {
            seen = server.requests.size();
            for (int idle = 0; idle < 10; idle++, Thread.sleep(10))
                Backend.await(() -> true);
        }
        server.stop();
    }

    /** Util.method(args...) from JS; gives what a CALLBACK argument was called back with. */
    Object call(String method, Object... args) {
        List<Object> answer = new ArrayList<>();
        for (int i = 0; i < args.length; i++)
            if (args[i] == CALLBACK)
                args[i] = (Callback) values -> answer.add(values[0]);
        react.callNativeMethod("Util", method, args);
        return answer.isEmpty() ? NOTHING : answer.get(0);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** The one activity the code started since the last look (null if none). */
    Intent started() {
        Intent next = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("started twice: " + next, null, shadowOf((Application) context).peekNextStartedActivity());
        return next;
    }

    /** Builds the screen the intent names, as the system would, and waits for its request to reach the stand-in. */
    <T extends Activity> T open(Intent intent, Class<T> screen, String request) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        int before = server.requests.size();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertTrue(request + " in " + server.requests, Backend.await(
                () -> server.requests.subList(before, server.requests.size()).stream().anyMatch(r -> r.startsWith(request))));
        return activity;
    }

    /** A finished video download as the player stores it: its row (status 2) and its file "-<module id>". */
    File download(String courseId, String unitId, String moduleId, String moduleType) throws IOException {
        Module module = new Module(String.format("{id: '%s', moduleTypeId: '%s', title: 'Module %1$s', linkurl: 'https://cdn.example/%1$s.mp4',"
                + " reAttempt: '0', description: '', wistiaDownload: '', checked: '0', sessionKey: ''}", moduleId, moduleType));
        FileDetails details = new FileDetails();
        details.setCourseId(courseId);
        details.setCourseName("Course " + courseId);
        details.setUnitId(unitId);
        details.setUnitName("Unit " + unitId);
        details.setModuleId(moduleId);
        details.setModuleName(module.getTitle());
        details.setFileName("-" + moduleId);
        details.setUrl(module.getLinkurl());
        details.setStatus("2");
        details.setModule(module);
        new FileDetailsTable((Application) context, "file_details").insertRow(details);
        File file = new File(AppUtils.getDownloadDir(context) + "-" + moduleId);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }
}
