/*
 * Drives the home screen end to end under Robolectric against a local backend that each test
 * starts fresh and stops afterwards, so server data changed by one test is not seen by the next.
 * Tests reach Home through HomeRun's launcher path, some after signing in, then click rows, menus,
 * drawer entries and intents, using await to wait for the asynchronous loads. Assertions check
 * both what the screens show and what the server's JSON state holds afterwards, such as the
 * wishlist array or the device token entry under "101". Push extras, deep links, connectivity
 * broadcasts and the version check are fed in through the activity controller and the shadows.
 */
package com.sellerel.home;

import static com.sellerel.home.HomeRun.*;
import static com.sellerel.Backend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.*;
import com.sellerel.Backend;
import com.sellerel.fragments.*;
import com.sellerel.model.preferences.Country;
import com.sellerel.ui.activities.*;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import app.prefs.EncryptedPrefs;
import backend.BackendServer;
import co.edureka.app.R;

/** Home as the launcher opens it: the course rows, the drawer, the toolbar, push routing and the start-up checks. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * A new server for each test, created in startBackend and stopped in stopBackend, so every
     * test begins from the same server data.
     */
    private BackendServer server;

    @Before
    public void startBackend() {
        server = Backend.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private void signIn() {
        // Signs the test account in on this server; each test that uses it calls it before launch,
        // so Home starts already signed in.
        Backend.signIn(server, context(), ASHA);
    }

    private static LinearLayout rows(HomeActivity home) {
        LinearLayout rows = home.findViewById(R.id.layoutCourses);
        // Waits until Home has added exactly three category rows, the count the server data gives
        // in these tests; any other count fails here once await gives up.
        assertTrue(await(() -> rows.getChildCount() == 3));
        return rows;
    }

    private static View heart(LinearLayout rows, int row) {
        // Only the first card of a row is used: the row's horizontal RecyclerView must already
        // have laid out a child, or getChildAt(0) returns null and the lookup throws.
        return ((RecyclerView) rows.getChildAt(row).findViewById(R.id.layoutHor)).getChildAt(0).findViewById(R.id.imgFavorite);
    }

    /** The home screen's own toolbar is the action bar. */
    private static Menu menu(HomeActivity home) {
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void rowsPerCategoryAndTheHeartChangesTheServersWishlist() {
        signIn();
        LinearLayout rows = rows(launch());
        assertEquals(List.of("Cloud Computing", "Cloud Architect Training", "DevOps Engineering"),
                texts(rows.getChildAt(0), R.id.txtTitle));
        // The array reference is taken before the clicks, so the awaits below watch this same
        // JsonArray and see the server change it in place; course "11" is the first card of the
        // first row.
        JsonArray wishlist = server.state.data.getAsJsonObject("wishlists").getAsJsonArray("101");
        // The first tap adds "11" to the wishlist and the second tap on the same heart removes it,
        // so the heart works as a toggle.
        heart(rows, 0).performClick();
        assertTrue(await(() -> wishlist.contains(new JsonPrimitive("11"))));
        heart(rows, 0).performClick();
        assertTrue(await(() -> !wishlist.contains(new JsonPrimitive("11"))));
    }

    @Test
    public void aGuestsHeartAsksTheJsSideToSignInAndViewAllListsItsRow() {
        HomeActivity home = launch();
        LinearLayout rows = rows(home);
        heart(rows, 0).performClick();
        // A guest's tap sends no wishlist request; it emits "login_event" to the current React
        // context, and the first emitted event is checked.
        ReactContext react = ((ReactApplication) context()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        assertEquals("login_event", react.getEmittedEvents().get(0).name);

        // The second row's View All opens ViewAllActivity, whose list holds only that row's two
        // courses.
        rows.getChildAt(1).findViewById(R.id.viewAll).performClick();
        ListView list = follow(home, ViewAllActivity.class).findViewById(R.id.listCourse);
        assertTrue(await(() -> list.getAdapter() != null));
        assertEquals(List.of("Python for Data Science", "Machine Learning Fundamentals"), texts(list, R.id.txtCourseName));
    }

    private static void assertDrawerOpens(HomeActivity home, Class<?>... screens) {
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        // Rows are clicked from last to first, each followed by a wait for the fragment expected
        // at that index, so the last click is row 0 and the screen ends on Home.
        for (int row = screens.length - 1; row >= 0; row--) {
            shadowOf(drawer).performItemClick(row);
            Class<?> screen = screens[row];
            assertTrue("row " + row, await(() -> screen.isInstance(top(home))));
        }
    }

    @Test
    public void drawerRowsOpenTheirScreensForAGuest() {
        // A guest's drawer has five rows; index 3 is Settings, which the category test below
        // relies on.
        assertDrawerOpens(launch(), HomeFragment.class, CourseEnquiryFragment.class, FeedbackFragment.class,
                SettingsFragment.class, OfflineContentFragment.class);
    }

    @Test
    public void drawerRowsOpenTheirScreensAndTheHeaderShowsTheServersProfile() {
        signIn();
        // The first name is edited on the server after sign-in, so the header can only show the
        // new name if Home fetches the profile again at launch.
        server.state.findUser("email", ASHA).addProperty("first_name", "Asha M.");
        HomeActivity home = launch();
        assertTrue(await(() -> text(home, R.id.txtName).equals("Asha M. Rao")));
        assertEquals(ASHA, text(home, R.id.txt_email));
        // Signed in, the drawer has nine rows in this order.
        assertDrawerOpens(home, HomeFragment.class, PostBuyFragment.class, CommunityFragment.class, ReferralFragment.class,
                OfflineContentFragment.class, CourseEnquiryFragment.class, TicketListingFragment.class,
                FeedbackFragment.class, SettingsFragment.class);
    }

    @Test
    public void wishlistListsTheServersLikedCourses() {
        signIn();
        HomeActivity home = launch();
        // Waits for Home's rows first, so the menu tap comes after the first load has finished.
        rows(home);
        // The favourite item has its own action view, so its view is clicked directly instead of
        // going through performIdentifierAction.
        menu(home).findItem(R.id.action_favorite).getActionView().performClick();
        assertTrue(showing(home, CourseListFragment.class));
        assertEquals(List.of("Python for Data Science"), courseList(home));
        // The header counts the server's liked courses: one course gives "1 wishlist found".
        assertEquals("1 wishlist found", text(top(home).getView(), R.id.txtCategory));
    }

    private static SearchView search(HomeActivity home) {
        // Opens search from the toolbar menu, waits for SearchFragment to be on top and returns
        // its SearchView; each call opens the search screen again.
        menu(home).performIdentifierAction(R.id.action_search, 0);
        assertTrue(showing(home, SearchFragment.class));
        return top(home).getView().findViewById(R.id.searchView);
    }

    @Test
    public void searchShowsTopSearchesSuggestionsResultsAndNoMatch() {
        HomeActivity home = launch();
        SearchView searchView = search(home);
        View screen = top(home).getView();
        ListView topSearches = screen.findViewById(R.id.listTopSearch);
        assertTrue(await(() -> topSearches.getAdapter() != null));
        assertEquals(List.of("Python for Data Science", "Cloud Architect Training", "Java Programming"),
                texts(topSearches, R.id.txt));

        // A query change without submit asks for suggestions; idleFor moves the main looper clock
        // on two seconds, so work posted with a delay runs before the list is checked.
        searchView.setQuery("learn", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView suggestions = screen.findViewById(R.id.listSuggestSearch);
        assertTrue(await(() -> suggestions.getAdapter() != null));
        assertEquals(List.of("Machine Learning Fundamentals"), texts(suggestions, R.id.txt));

        // Submitting "python" leaves search and shows a course list with two results, counted as
        // "2 search found".
        searchView.setQuery("python", true);
        assertTrue(showing(home, CourseListFragment.class));
        assertEquals(List.of("Python for Data Science", "Machine Learning Fundamentals"), courseList(home));
        assertEquals("2 search found", text(top(home).getView(), R.id.txtCategory));

        // A fresh search screen is opened for a query that matches nothing, and only the
        // empty-list text is expected.
        search(home).setQuery("astronomy", true);
        assertTrue(await(() -> texts(top(home).getView(), R.id.txtEmpty).equals(List.of("No courses found"))));
    }

    @Test
    public void aCategorysListShowsItsCoursesOnceOnComingBackFromADrawerScreen() {
        HomeActivity home = launch();
        rows(home);
        // The category icon opens the category list; picking index 1 then opens that category's
        // course list.
        home.findViewById(R.id.imgCategory).performClick();
        assertTrue(showing(home, CategoryFragment.class));
        ListView categories = top(home).getView().findViewById(R.id.listCategories);
        assertTrue(await(() -> categories.getAdapter() != null));
        shadowOf(categories).performItemClick(1);
        assertTrue(showing(home, CourseListFragment.class));
        courseList(home);
        search(home);
        // Drawer row 3 is Settings for a guest, so Settings goes on top of the category's course
        // list and the search screen.
        shadowOf((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(3);
        assertTrue(showing(home, SettingsFragment.class));

        // A single pop must bring back the category's course list, and its adapter must hold the
        // two courses once, not twice after being reloaded.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(List.of("Python for Data Science", "Machine Learning Fundamentals"), courseList(home));
        assertEquals(2, ((ListView) top(home).getView().findViewById(R.id.listCourse)).getCount());
    }

    @Test
    public void countryAndCurrencyChoiceIsKeptAndHomeRedrawsItsPrices() {
        HomeActivity home = launch();
        LinearLayout rows = rows(home);
        // Before any choice, prices show in rupees, e.g. "Rs19500".
        assertTrue(texts(rows, R.id.txtPrice).contains("Rs19500"));
        menu(home).performIdentifierAction(R.id.action_currency, 0);
        // The currency item opens Preferences on page 1 and the country item on page 0; follow
        // also takes each started intent off the queue.
        assertEquals(1, ((ViewPager) follow(home, PreferencesActivity.class).findViewById(R.id.pager)).getCurrentItem());
        menu(home).performIdentifierAction(R.id.action_country, 0);
        PreferencesActivity preferences = follow(home, PreferencesActivity.class);
        ViewPager pager = preferences.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());

        ListView countries = preferences.findViewById(R.id.country_list);
        // Waits for the three countries from the server before picking the one at index 1.
        assertTrue(await(() -> countries.getAdapter() != null && countries.getAdapter().getCount() == 3));
        shadowOf(countries).performItemClick(1);
        pager.setCurrentItem(1);
        // The currency list may not exist until the pager has built page 1, so its appearance is
        // waited for first.
        await(() -> preferences.findViewById(R.id.currency_list) != null);
        shadowOf((ListView) preferences.findViewById(R.id.currency_list)).performItemClick(1);
        shadowOf(preferences).clickMenuItem(R.id.action_done);

        // The stored preference is parsed back with Country; the default "" is used only if
        // nothing was saved.
        assertEquals("United States", new Country(EncryptedPrefs.getString(context(), "edureka", "country_preference", "")).getCountryName());
        // The currency flag's default is true, so this passes only if choosing currency index 1
        // stored false.
        assertFalse(EncryptedPrefs.getBoolean2(context(), "edureka", "curr", true));
        // Home's rows, still attached, redraw their prices in dollars without a new launch.
        assertTrue(await(() -> texts(rows, R.id.txtPrice).contains("$329")));
    }

    @Test
    public void leavingTheCountryChoiceBeforeItsLoadFailsIsQuiet() {
        server.state.data.remove("countries");   // the countries request fails
        synchronized (server.state) {   // the server answers once the screen is left
            // Page 1 is requested through the "position" extra; the screen is torn down only after
            // the server has logged the countries request, all while server.state's lock is held.
            ActivityController<PreferencesActivity> preferences = Robolectric.buildActivity(PreferencesActivity.class,
                    new Intent(context(), PreferencesActivity.class).putExtra("position", 1)).setup();
            assertTrue(await(() -> server.requests.stream().anyMatch(r -> r.endsWith(" /countries"))));
            preferences.pause().stop().destroy();
        }
        // Passes once the backend reports settled without the late failure throwing from the
        // destroyed screen.
        assertTrue(await(Backend::settled));
    }

    /** The screens on Home's back stack. */
    private static List<String> stack(HomeActivity home) {
        // Idling the main looper lets pending fragment transactions commit before the back stack
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = home.getSupportFragmentManager();
        List<String> screens = new ArrayList<>();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++)
            screens.add(fm.getBackStackEntryAt(i).getName().replaceAll(".*\\.", ""));
        return screens;
    }

    @Test
    public void pushesAndLinksOpenTheirScreenOnce() {
        signIn();
        // Push type 3 with is_push set opens the category list on top of Home at start-up.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                homeIntent().putExtra("apnsType", 3).putExtra("is_push", true)).setup();
        HomeActivity home = controller.get();
        assertEquals(List.of("HomeFragment", "CategoryFragment"), stack(home));

        // Pause, newIntent and resume deliver a second push to the running activity; type 14 with
        // offerId "42" adds exactly one course-list entry.
        controller.pause().newIntent(new Intent(context(), HomeActivity.class).putExtra("apnsType", 14).putExtra("offerId", "42")).resume();
        assertEquals(List.of("HomeFragment", "CategoryFragment", "CourseListFragment"), stack(home));
        assertEquals(List.of("Cloud Architect Training", "DevOps Engineering"), courseList(home));

        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://ticketListing"))).resume();
        assertTrue(showing(home, TicketListingFragment.class));
    }

    @Test
    public void aNewerVersionOnTheServerForcesTheUpdate() {
        // A higher current version with forceUpdate set must give a dialog that cannot be
        // cancelled and has no negative button.
        JsonObject version = server.state.data.getAsJsonObject("appVersion");
        version.addProperty("currentVersion", "1.2.0");
        version.addProperty("forceUpdate", true);
        HomeActivity home = launch();
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.update_app_msg), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the store page for this package and finishes Home.
        assertEquals("market://details?id=" + home.getPackageName(), started(home).getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void theDevicesPushTokenReachesTheServer() {
        // The manifest's placeholder CleverTap account, kept off the network.
        CleverTapAPI.getDefaultInstance(context()).setOffline(true);
        signIn();
        launch();
        // getResult reads the token synchronously; it is compared both with what the server stored
        // under "101" and with the local "registration_id" preference.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        JsonObject tokens = server.state.data.getAsJsonObject("deviceTokens");
        assertTrue(await(() -> tokens.has("101")));
        assertEquals(token, tokens.getAsJsonObject("101").get("deviceToken").getAsString());
        assertEquals(token, EncryptedPrefs.getString(context(), "edureka", "registration_id", ""));
    }

    @Test
    public void losingTheNetworkShowsTheNoInternetScreenAndItsRetryBringsHomeBack() {
        signIn();
        HomeActivity home = launch();
        LinearLayout rows = rows(home);
        ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
        // The current network is saved so it can be restored later in this test.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION makes Home's receiver
        // see no connection, switch to NoInternetFragment and empty the rows.
        connectivity.setActiveNetworkInfo(null);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(showing(home, NoInternetFragment.class));
        assertEquals(0, rows.getChildCount());
        NoInternetFragment noInternet = (NoInternetFragment) top(home);
        assertEquals(View.VISIBLE, noInternet.getView().findViewById(R.id.no_internet_navigation).getVisibility());

        // A refresh while still offline only shows a toast and keeps the no-internet screen on
        // top.
        noInternet.onRefresh();
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(top(home) instanceof NoInternetFragment);

        // With the saved network back, a refresh returns to HomeFragment, shows the top layout
        // again and reloads the three rows.
        connectivity.setActiveNetworkInfo(network);
        noInternet.onRefresh();
        assertTrue(showing(home, HomeFragment.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutTop).getVisibility());
        rows(home);
    }
}
