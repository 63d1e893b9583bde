/*
 * Exercises the campus map fragment and its companion screens: search, nearby places and
 * shuttle-bus routes. Much of their state is static, including both bundles, the marker lists, the
 * private search key and the stored location, so freshMap clears it before each test and noFix
 * clears the location after; without this, markers and the last pick would carry over between
 * tests. A location fix is supplied by setting the stub.location system property before the map
 * opens. Picking a place on another screen starts MainActivity; backToMap then pauses and resumes
 * the same controller so the map shows the pick.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MapPointEntity;
import com.dallevik.ycemployee.fragment.SchoolMapFragment;
import com.dallevik.ycemployee.map.MyMarkerOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J66-J69: the campus map, its search, nearby places and shuttle-bus routes. */
public class MapJobsTest extends AppTest {
    /**
     * The controller is kept rather than the activity, because backToMap needs it to replay pause
     * and resume.
     */
    private ActivityController<MainActivity> main;
    /**
     * The fragment under test, set by openMap.
     */
    private SchoolMapFragment map;

    @Before
    public void freshMap() throws Exception {
        MapSearchActivity.bundle = null;
        MapNearActivity.bundle = null;
        MyMarkerOverlay.mListSchool.clear();
        MyMarkerOverlay.mListLattice.clear();
        // keySearch is private and static, so it is cleared through reflection; set takes null as
        // the target for a static field.
        Field key = MapSearchActivity.class.getDeclaredField("keySearch");
        key.setAccessible(true);
        key.set(null, "");
        signIn("zhangjg");
    }

    @After
    public void noFix() {
        // Runs even when a test fails, so a fix set by one test cannot reach the next.
        System.clearProperty("stub.location");
        SchoolMapFragment.mLocation = null;
        SchoolMapFragment.mLocationCity = null;
    }

    /** The map in the main screen, where MainActivity looks for it. */
    private SchoolMapFragment openMap() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        map = new SchoolMapFragment();
        // commitNow attaches the map synchronously, so its view and markers exist when openMap
        // returns.
        main.get().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentView, map).commitNow();
        settle();
        return map;
    }

    /** The user comes back to the main screen, as after a search screen opened it. */
    private void backToMap() {
        // Replaying pause and resume on the same activity triggers the resume logic that reads a
        // pick stored by another screen.
        main.pause().resume();
        settle();
    }

    private static Marker marker(int i) {
        // mListSchool holds map overlays; campus entries are cast to Marker to read their
        // position.
        return (Marker) MyMarkerOverlay.mListSchool.get(i);
    }

    @Test
    public void theMapShowsCampusesAndPointsAndATappedCampusLeadsToItsDetail() {
        openMap();
        // Four campus markers and five registration point markers.
        assertEquals(4, MyMarkerOverlay.mListSchool.size());
        assertEquals(5, MyMarkerOverlay.mListLattice.size());
        View view = map.getView();
        assertEquals(View.GONE, view.findViewById(R.id.relative_bottom).getVisibility());

        // Calls the click handler directly, with no map tap, and the bottom panel appears with the
        // campus's name.
        map.onMarkerClick(marker(0));
        assertEquals(View.VISIBLE, view.findViewById(R.id.relative_bottom).getVisibility());
        assertEquals("校区：天河校区", ((TextView) view.findViewById(R.id.text1)).getText().toString());
        // No fix in this test, so the distance reads as unknown.
        assertEquals("距离未知", ((TextView) view.findViewById(R.id.text2)).getText().toString());
        click(view.findViewById(R.id.text1));
        Intent detail = next(main.get());
        assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra("id"));

        // "到这去" offers the map apps; none is installed here.
        click(view.findViewById(R.id.linear_to_here));
        // The popup layout is read statically from PopupWindowView.
        click(com.dallevik.uiview.popupwindow.PopupWindowView.getLayoutView().findViewById(R.id.btn_baidu));
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());

        // The zoom button spans the campuses from the middle one.
        click(view.findViewById(R.id.img_zoom_pan));
        com.baidu.mapapi.map.MapStatus camera = map.mMapView.getMap().getMapStatus();
        // Zoom 12 and the third campus marker as target; the 1e-9 tolerance amounts to an exact
        // match.
        assertEquals(12f, camera.zoom, 0);
        assertEquals(marker(2).getPosition().latitude, camera.target.latitude, 1e-9);

        // This button hides the campus markers and leaves the point markers showing.
        click(view.findViewById(R.id.img_school));
        assertFalse(MyMarkerOverlay.mListSchool.get(0).isVisible());
        assertTrue(MyMarkerOverlay.mListLattice.get(0).isVisible());

        // The back key first closes the panel.
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.GONE, view.findViewById(R.id.relative_bottom).getVisibility());
    }

    @Test
    public void aLocationFixGivesTheDistanceToAPlace() {
        // The property holds "latitude,longitude"; openMap turns it into
        // SchoolMapFragment.mLocation.
        System.setProperty("stub.location", "23.1368,113.3238");
        openMap();
        assertEquals(23.1368, SchoolMapFragment.mLocation.getLatitude(), 1e-9);
        map.onMarkerClick(marker(0));
        View view = map.getView();
        // With a fix, the distance to the campus is shown as a whole number of kilometres.
        assertEquals("3 km", ((TextView) view.findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void searchFindsCampusesPointsAndRoutesOnTheServerAndShowsThePickedPlaceOnTheMap() {
        openMap();
        click(map.getView().findViewById(R.id.txt_search));
        Intent it = next(main.get());
        MapSearchActivity search = start(MapSearchActivity.class, it);
        click(search, R.id.txt_search_address);
        // An empty keyword is refused with a toast before any search runs.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.edit_search)).setText("天河");
        settle();
        ListView list = search.findViewById(R.id.listView);
        // 天河校区, two points in 天河区, two routes named 天河
        assertEquals(5, list.getAdapter().getCount());
        // The campus sorts ahead of the points and routes.
        assertEquals("天河校区", ((MapPointEntity) list.getAdapter().getItem(0)).getName());

        // The map service knows no place and plans no route: it says so.
        click(search, R.id.txt_search_address);
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees a new toast, not the one left over from the address
        // search.
        ShadowToast.reset();
        // Row 3 is a route; the route service plans nothing and gives the same not-found toast.
        list.performItemClick(null, 3, 3);
        settle();
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 0, 0);
        // Picking a row stores it and starts MainActivity instead of showing the place on the
        // search screen.
        assertEquals(MainActivity.class.getName(), next(search).getComponent().getClassName());
        backToMap();
        View view = map.getView();
        assertEquals("天河校区", ((TextView) view.findViewById(R.id.txt_search)).getText().toString());
        assertEquals("校区：天河校区", ((TextView) view.findViewById(R.id.text1)).getText().toString());
        // The search text takes the picked name and a close button appears next to it.
        assertEquals(View.VISIBLE, view.findViewById(R.id.img_close_search).getVisibility());

        // Back closes the panel, then goes back to the search with its text.
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The second back key reopens search with the name in keySearch and clears the stored
        // bundle, so the pick is not shown again.
        assertEquals("天河校区", next(main.get()).getStringExtra("keySearch"));
        assertNull(MapSearchActivity.bundle);
        assertEquals(View.VISIBLE, view.findViewById(R.id.txt_refresh).getVisibility());

        // With the search text cleared, a new search screen offers the last pick.
        click(search, R.id.img_clean_search);
        MapSearchActivity again = start(MapSearchActivity.class, it);
        assertEquals("天河校区", ((MapPointEntity) ((ListView) again.findViewById(R.id.listView)).getAdapter().getItem(0)).getName());
        assertEquals(View.VISIBLE, again.findViewById(R.id.txt_clean_result).getVisibility());
    }

    @Test
    public void nearbyListsThePointsNearestFirstAndOpensThePickedOne() {
        openMap();
        // As the panel's "附近报名点" asks, here for 天河校区
        Intent it = new Intent().putExtra("latitude", "23.1291").putExtra("longitude", "113.3612").putExtra("actionType", 2);
        MapNearActivity near = start(MapNearActivity.class, it);
        ListView list = near.findViewById(R.id.listView);
        assertEquals(5, list.getAdapter().getCount());
        // Row 0 is the nearest point, since the list is sorted by distance.
        assertEquals("岗顶报名点", ((MapPointEntity) list.getAdapter().getItem(0)).getName());
        list.performItemClick(null, 0, 0);
        assertEquals(MainActivity.class.getName(), next(near).getComponent().getClassName());
        backToMap();
        assertEquals("报名点：岗顶报名点", ((TextView) map.getView().findViewById(R.id.text1)).getText().toString());

        // putExtra changes the same intent and returns it, so it now asks for campuses.
        MapNearActivity campuses = start(MapNearActivity.class, it.putExtra("actionType", 1));
        ListView rows = campuses.findViewById(R.id.listView);
        ImageView icon = rows.getAdapter().getView(0, null, rows).findViewById(R.id.img);
        // Campus rows carry the school marker icon, checked through the drawable's source
        // resource.
        assertEquals(R.mipmap.icon_marker_school, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void routesFollowTheCampusPickedAndAnUnplannedRouteIsSaid() {
        openMap();
        click(map.getView().findViewById(R.id.img_car_route));
        CarRouteActivity routes = start(CarRouteActivity.class, next(main.get()));
        // The route screen opens on the first campus, which has two routes.
        assertEquals("天河校区", text(routes, R.id.txt_title));
        ListView list = routes.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        click(routes, R.id.linear_title);
        ListView campuses = com.dallevik.uiview.popupwindow.PopupWindowView.getLayoutView().findViewById(R.id.listView);
        // Row 1 of the popup picks the second campus, which has one route.
        campuses.performItemClick(null, 1, 1);
        settle();
        assertEquals("白云校区", text(routes, R.id.txt_title));
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        settle();
        // Planning a route for this shuttle finds nothing and says so.
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());

        // A station the server has no coordinates for yet.
        click(routes, R.id.linear_title);
        campuses.performItemClick(null, 3, 3);
        settle();
        list.performItemClick(null, 0, 0);
        // The toast comes after asynchronous work, so the loop settles for up to five seconds of
        // wall time; the assertion after it reports a timeout as a failure.
        for (long end = System.currentTimeMillis() + 5000; !"班车站点信息异常".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertEquals("班车站点信息异常", ShadowToast.getTextOfLatestToast());
    }
}
