package com.sellerel.classroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellerel.Backend;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.MainActivity;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import app.prefs.EncryptedPrefs;
import backend.BackendServer;
import co.edureka.app.R;

/** The way into My Classroom from the program's start, shared by the classroom tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class Classroom {
    BackendServer server;
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws ReflectiveOperationException {
        server = Backend.start();
        // Screens of earlier tests are never destroyed and stay subscribed to the static default
        // EventBus; each test starts with a new bus, as a new process has.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The file provider keeps the storage folder it found first; each test has a new one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Asha signed in (a customer, as the JS side's saveUserData marks her), the app started. */
    ActivityController<HomeActivity> home() {
        Backend.signIn(server, context, "asha.rao@example.com");
        EncryptedPrefs.putBoolean(context, "edureka", "isCustomer", true);
        // A device with storage mounted; an installed app is signed (Robolectric's is not).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return follow(splash, HomeActivity.class);
    }

    /** Opens My Courses from Home's drawer and waits for the course cards. */
    static RecyclerView myCourses(HomeActivity home) {
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        assertTrue(Backend.await(() -> home.findViewById(R.id.recyclerVertical) != null && PostBuyFragment.suggestions != null
                && ((RecyclerView) home.findViewById(R.id.recyclerVertical)).getChildCount() > 0));
        return home.findViewById(R.id.recyclerVertical);
    }

    /** Builds the activity the screen started last from the intent the code made. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The first course card's curriculum, loaded. */
    MyCourseCardActivity openCourse() {
        HomeActivity home = home().get();
        view(myCourses(home), 0, R.id.mainCardLayout).performClick();
        MyCourseCardActivity course = follow(home, MyCourseCardActivity.class).get();
        assertTrue(Backend.await(() -> ((TabLayout) course.findViewById(R.id.tabLayout)).getTabCount() > 0));
        return course;
    }

    /** Taps a curriculum tab and waits for its page. */
    static void selectTab(MyCourseCardActivity course, int index) {
        ((TabLayout) course.findViewById(R.id.tabLayout)).getTabAt(index).view.performClick();
        ViewPager pager = course.findViewById(R.id.viewpager);
        assertTrue(Backend.await(() -> pager.getCurrentItem() == index
                && ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null));
    }

    static <T extends Fragment> T page(MyCourseCardActivity course, Class<T> type) {
        FullCurriculumFragment curriculum = (FullCurriculumFragment) course.getSupportFragmentManager().findFragmentByTag("OPEN_CURRICULUM_FULL_FRAGMENT");
        for (Fragment f : curriculum.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f))
                return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** A list's row, after layout. */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static View view(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    long requests(String pathEnd) {
        return server.requests.stream().filter(r -> r.endsWith(pathEnd)).count();
    }
}
