/*
 * Tests the coach-car screens against the stub server. The principal's list is searched, paged and
 * filtered by car model and school, while a coach's list holds only that coach's cars. From a
 * car's detail, the map, live video, track and use-history entries are reached, or refused with a
 * toast when the car has no device or its device is offline. The track tests read the static point
 * list the route screen fills before starting its map.
 */
package com.dallevik.ycemployee.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.TeachingCoachCarEntity;
import com.dallevik.ycemployee.live.LiveVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31-J34: coach cars, a car's detail and position, its driving track, and car-use statistics. */
public class CarJobsTest extends AppTest {

    /**
     * Walks the list's adapter, skipping rows that are not car entities, clicks the first car with
     * the plate and starts the detail screen from the intent that click started. It throws
     * AssertionError if no listed car matches.
     */
    private TeacherCarDetailActivity openCar(Class<? extends BaseActivity> list, String plate) {
        BaseActivity screen = start(list);
        ListView rows = (ListView) screen.findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof TeachingCoachCarEntity && plate.equals(((TeachingCoachCarEntity) row).getPlateNumber())) {
                shadowOf(rows).performItemClick(i);
                return start(TeacherCarDetailActivity.class, next(screen));
            }
        }
        throw new AssertionError(plate + " is not listed");
    }

    @Test
    public void thePrincipalSearchesTheCarsAndOpensOne() throws Exception {
        signIn("zhangjg");
        TeacherCarForMasterActivity cars = start(TeacherCarForMasterActivity.class);
        assertTrue(text(cars, R.id.txt_search_dec).contains("13 辆教练车"));
        ((EditText) cars.findViewById(R.id.edit_search)).setText("黄伟");
        settle();
        assertTrue(text(cars, R.id.txt_search_dec).contains("1 辆教练车"));
        // Index 1 is the one car found, since position 0 holds a row that is not a car (see 1 + 10
        // below).
        shadowOf((ListView) cars.findViewById(R.id.listView)).performItemClick(1);
        TeacherCarDetailActivity detail = start(TeacherCarDetailActivity.class, next(cars));
        assertEquals("粤A·D2201学", text(detail, R.id.txt_car_num));
        assertEquals("黄伟", text(detail, R.id.txt_teacher_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_master).getVisibility());
    }

    @Test
    public void thePrincipalsCarListPagesAndFiltersByCarModel() throws Exception {
        signIn("zhangjg");
        TeacherCarForMasterActivity cars = start(TeacherCarForMasterActivity.class);
        ListView list = (ListView) cars.findViewById(R.id.listView);
        BGARefreshLayout refresh = (BGARefreshLayout) cars.findViewById(R.id.refreshLayout);
        // The first page brings ten cars, plus the one extra row.
        assertEquals(1 + 10, list.getAdapter().getCount());
        cars.onBGARefreshLayoutBeginLoadingMore(refresh);
        settle();
        // The second page adds the remaining 3 of 13; a third load finds nothing and only toasts.
        assertEquals(1 + 13, list.getAdapter().getCount());
        cars.onBGARefreshLayoutBeginLoadingMore(refresh);
        settle();
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        click(cars, R.id.txt_filter);
        click(cars, R.id.txt_CarModel03);
        click(cars, R.id.txt_commit);
        // Car model 03 narrows the 13 cars to 2; reset brings back all 13.
        assertTrue(text(cars, R.id.txt_search_dec).contains("2 辆教练车"));
        click(cars, R.id.txt_reset);
        assertTrue(text(cars, R.id.txt_search_dec).contains("13 辆教练车"));

        click(cars, R.id.relative_choose_school);
        ListView schools = (ListView) cars.findViewById(R.id.listViewSchool);
        // No break, so every school row with that name is clicked.
        for (int i = 0; i < schools.getAdapter().getCount(); i++) {
            if ("天河校区".equals(((MultipleEntity) schools.getAdapter().getItem(i)).getName())) {
                shadowOf(schools).performItemClick(i);
            }
        }
        click(cars, R.id.txt_commit);
        assertEquals("天河校区", text(cars, R.id.txt_school_name));
        assertTrue(text(cars, R.id.txt_search_dec).contains("4 辆教练车"));
    }

    @Test
    public void aCoachSeesOwnCarsAndOnlyThoseWithADeviceTrackOrFilm() throws Exception {
        signIn("liming");
        TeacherCarDetailActivity detail = openCar(TeacherCarActivity.class, "粤A·D1235学");
        assertEquals("李明", text(detail, R.id.txt_teacher_name));
        // A coach's detail hides the principal-only block, which the principal saw above.
        assertEquals(View.GONE, detail.findViewById(R.id.linear_master).getVisibility());
        // This car has no device, so map, track and live video each stop at the same toast and
        // start no screen.
        for (int id : new int[]{R.id.linear_map, R.id.linear_map_route, R.id.linear_monitor_car}) {
            click(detail, id);
            assertEquals("当前车辆没有车载设备", ShadowToast.getTextOfLatestToast());
            assertEquals(null, next(detail));
        }
    }

    @Test
    public void theCarsPositionIsShownOnTheMapAndItsVideoOpensWhenOnline() throws Exception {
        signIn("liming");
        TeacherCarDetailActivity detail = openCar(TeacherCarActivity.class, "粤A·D1234学");
        click(detail, R.id.linear_map);
        LocationToMapActivity map = start(LocationToMapActivity.class, next(detail));
        // The map is centred on the car's position, checked to within 1e-4 degrees.
        LatLng at = ((MapView) map.findViewById(R.id.mapView)).getMap().getMapStatus().target;
        assertEquals(23.1508, at.latitude, 1e-4);

        click(detail, R.id.linear_monitor_car);
        Intent live = next(detail);
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        // The live screen gets the car's device number as devNum.
        assertEquals("DEV01001", live.getStringExtra("devNum"));
    }

    @Test
    public void anOfflineDeviceCantBeFilmed() throws Exception {
        signIn("zhangjg");
        // The principal's car here has a device that is offline, so live video is refused.
        TeacherCarDetailActivity detail = openCar(TeacherCarForMasterActivity.class, "粤A·D2201学");
        click(detail, R.id.linear_monitor_car);
        assertEquals("当前车载设备不在线，不能直播监控", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(detail));
    }

    @Test
    public void yesterdaysTrackIsDrawnAndAnEmptyDayIsSaid() throws Exception {
        signIn("liming");
        TeacherCarDetailActivity detail = openCar(TeacherCarActivity.class, "粤A·D1234学");
        click(detail, R.id.linear_map_route);
        TeacherCarRouteActivity route = start(TeacherCarRouteActivity.class, next(detail));
        // With the textView3 preset, the search starts the map and leaves all ten track points in
        // the route screen's static list.
        click(route, R.id.textView3);
        click(route, R.id.txt_search);
        TeacherCarRouteToMapActivity map = start(TeacherCarRouteToMapActivity.class, next(route));
        // The map screen is handed its points through this static list rather than the intent, so
        // it is checked after the map has started.
        assertEquals(10, TeacherCarRouteActivity.teacherCarRouteEntityList.size());
        assertEquals("粤A·D1234学", text(map, R.id.txt_title));

        // The user picks an earlier end: yesterday's points from 09:00 are 12 minutes apart.
        click(route, R.id.txt_end_time);
        AlertDialog picker = (AlertDialog) dialog();
        // The picker's custom view wraps the wheels; child 0 is set to the hour and child 2 to the
        // minute, as the 09:30 check shows.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(9);
        ((NumberPicker) wheels.getChildAt(2)).setValue(30);
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("09:30", text(route, R.id.txt_end_time));
        click(route, R.id.txt_search);
        start(TeacherCarRouteToMapActivity.class, next(route));
        // Points from 09:00 every 12 minutes up to 09:30 are 09:00, 09:12 and 09:24; 09:36 falls
        // outside, so 3 remain.
        assertEquals(3, TeacherCarRouteActivity.teacherCarRouteEntityList.size());

        // The textView4 preset gives a day without points: a toast, and no map is started.
        click(route, R.id.textView4);
        click(route, R.id.txt_search);
        assertEquals("没有获取到数据", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(route));
    }

    @Test
    public void carUseStatisticsShowTheirGrid() throws Exception {
        signIn("liming");
        TeacherCarDetailActivity detail = openCar(TeacherCarActivity.class, "粤A·D1234学");
        click(detail, R.id.linear_car_use_history);
        CarUseHistoryActivity history = start(CarUseHistoryActivity.class, next(detail));
        RecyclerView grid = (RecyclerView) history.findViewById(R.id.recyclerView);
        // The grid shows the 12 entries the stub returns for this car.
        assertEquals(12, grid.getAdapter().getItemCount());
    }
}
