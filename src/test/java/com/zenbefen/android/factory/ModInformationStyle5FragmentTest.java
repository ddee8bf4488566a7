/*
 * Each test resets the process and starts the content server. launch() taps the launcher tab,
 * finds the fragment in the activity's support FragmentManager and waits until the indicator shows
 * exactly the four COLUMNS titles. page and count come from ModSpotStyle13FragmentTest and read a
 * column's child page and its item count. The last test hosts the fragment alone in a plain
 * FragmentActivity, with sign and m arguments instead of the launcher.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.TujiEditAdapter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.zenbefen.android.factory.AppTestSupport.click;
import static com.zenbefen.android.factory.AppTestSupport.find;
import static com.zenbefen.android.factory.AppTestSupport.fragment;
import static com.zenbefen.android.factory.ModSpotStyle13FragmentTest.count;
import static com.zenbefen.android.factory.ModSpotStyle13FragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The information tab of the launcher against the content server: its columns hosting their
 * modules, the cached columns with the server down, the search box and the preselected column.
 */
@RunWith(RobolectricTestRunner.class)
public class ModInformationStyle5FragmentTest {
    /**
     * Titles in indicator order; page indices follow it, so 0 is the spot column, 2 the picture
     * column and 3 the vote column.
     */
    private static final List<String> COLUMNS = Arrays.asList("现场", "视听", "图集", "投票");
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the launcher's information tab and waits for its column titles. */
    private ModInformationStyle5Fragment launch() throws Exception {
        activity = AppTestSupport.launch("资讯");
        ModInformationStyle5Fragment info = fragment(activity.getSupportFragmentManager(), ModInformationStyle5Fragment.class);
        // The wait ends only when all four titles are present in this order; titles that are
        // missing, extra or out of order keep it going until waitFor's 10 s limit.
        AppTestSupport.waitFor(() -> COLUMNS.equals(titles(info)));
        return info;
    }

    private static List<String> titles(Fragment info) {
        // getView() is non-null only after the fragment has created its view, which the launch
        // through the tab has done.
        return AppTestSupport.texts(info.getView().findViewById(R.id.top_magic_indicator));
    }

    @Test
    public void columnsShowTheirModulesFromTheServer() throws Exception {
        ModInformationStyle5Fragment info = launch();
        Fragment spot = page(info, 0);
        assertTrue(spot instanceof ModSpotStyle13Fragment);
        // The first column is itself paged. The wait needs its first page to exist and to have at
        // least one item from the server.
        AppTestSupport.waitFor(() -> page(spot, 0) != null && count(page(spot, 0)) > 0);
        // The title is tapped before page(info, 2) is read and waited on.
        click(info.getView().findViewById(R.id.top_magic_indicator), "图集");
        Fragment tuji = page(info, 2);
        AppTestSupport.waitFor(() -> tuji.getView() != null
                && ((TujiEditAdapter) find(tuji.getView(), RecyclerView.class).getAdapter()).getAdapterItemCount() > 0);
        // "vote" is no module of main.json: a blank page
        assertEquals(Fragment.class, page(info, 3).getClass());
    }

    @Test
    public void cachedColumnsComeBackWithTheServerDown() throws Exception {
        launch();
        // Static state is not reset between the two launches. With the server down, the second
        // title wait can pass only on what the first launch kept; otherwise it fails after 10 s.
        server.stop();
        launch();
    }

    @Test
    public void searchBoxOpensItsLink() throws Exception {
        ModInformationStyle5Fragment info = launch();
        find(info.getView(), ActionbarSearchLayout.class).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected link is read from the module's attrs/searchLink setting, so the check
        // follows the configuration rather than a fixed URL.
        assertEquals(ConfigureUtils.getModuleData("information").get("attrs/searchLink"), intent.getDataString());
    }

    @Test
    public void argumentMSelectsThatColumn() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putString("sign", "information");
        // m names the picture column, third in COLUMNS, hence the expected current item 2.
        arguments.putString("m", "tuji");
        ModInformationStyle5Fragment info = new ModInformationStyle5Fragment();
        info.setArguments(arguments);
        // commitNow runs the transaction synchronously, so the fragment's view exists on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();
        ViewPager pager = info.getView().findViewById(R.id.view_pager);
        // The pager gets its adapter only once the columns are loaded, so the current item is read
        // after that.
        AppTestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getCurrentItem());
    }
}
