/*
 * Exercises the pre-enrolment form AddEnrollActivity and the area picker it opens. form() starts
 * the form with isAttachInfo false, and chooseArea() taps the area field, starts
 * AreaSwitchActivity from the intent the form sent, drills down, ticks an area and hands the
 * picker's result back with receiveResult, in the order the form needs to see the choice. The
 * tests fill fields with type(), read toasts with after(), confirm dialogs with sure(), and check
 * saved records and SMS codes through the server's endpoints. The draft test builds the form with
 * ActivityController so it can be paused and rebuilt.
 */
package com.dallevik.ycemployee.enrol;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddEnrollActivity;
import com.dallevik.ycemployee.activity.AreaSwitchActivity;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.http.HttpConstants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J59 and J60: the pre-enrolment form with its draft, SMS code and green channel, and the area picker. */
public class EnrolFormJobsTest extends EnrolTest {

    private AddEnrollActivity form() {
        // Every form test except the draft test starts from this intent.
        return start(AddEnrollActivity.class, new Intent().putExtra("isAttachInfo", false));
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Types into a field, taps the given view and gives the toast that follows. */
    private String after(Activity form, int field, String text, int tapped) {
        // The text is typed before the tap so validation sees it. The toast read afterwards is the
        // latest one, which could be an older toast if the tap raised none.
        type(form, field, text);
        click(form, tapped);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void tapRow(ListView list, int i) {
        // The row view is built from the adapter and passed as the clicked view, for listeners
        // that read the row itself; position and id are both i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Chooses 广东省 / 广州市 / the area at the given row in the area picker the form opens. */
    private void chooseArea(AddEnrollActivity form, int row) {
        click(form, R.id.relative_area);
        Intent asked = next(form);
        // The form opens the picker with isChoose set.
        assertTrue(asked.getBooleanExtra("isChoose", false));
        AreaSwitchActivity areas = start(AreaSwitchActivity.class, asked);
        ListView list = areas.findViewById(R.id.listView);
        // Row 0 at the first level and then row 0 at the second drill into the province and city
        // named above, leaving the list at their areas.
        tapRow(list, 0);
        tapRow(list, 0);
        // The area is ticked through its radio button, because tapping a row at the last level
        // only raises the last-level toast, as the picker test shows.
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.radioButton));
        click(areas, R.id.txt_right);
        assertTrue(areas.isFinishing());
        // The picker's result intent goes back under the same request intent with RESULT_OK;
        // settle then lets the form load what depends on the area.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        settle();
    }

    @Test
    public void aNewPreEnrolmentIsSavedWithItsAreaCampusAndSmsCode() throws Exception {
        signIn("wangfang");
        AddEnrollActivity form = form();
        // Row 1 at the area level is 白云区.
        chooseArea(form, 1);
        assertEquals("白云区", text(form, R.id.txt_area));
        // Choosing the area already fills in a school; picking the school then fills in the class
        // type.
        assertEquals("白云校区", text(form, R.id.txt_school));
        click(form, R.id.relative_school);
        pick("白云校区");
        assertEquals("C1普通班 C1", text(form, R.id.txt_class_type));
        click(form, R.id.relative_cardId_type);
        pick("居民身份证");
        type(form, R.id.edit_name, "林晓峰");
        type(form, R.id.edit_mobile, "13912345678");
        type(form, R.id.edit_cardId, "440106199503122023");
        type(form, R.id.edit_address, "广州市白云区机场路1号");
        click(form, R.id.txt_get_code);
        // The code button is disabled once a code has been asked for.
        assertFalse(form.findViewById(R.id.txt_get_code).isEnabled());

        // This first submit has no code typed: the confirmation shows the ID number, and after
        // sure() the server refuses the code and the form stays open.
        click(form, R.id.txt_right);
        assertTrue(message(dialog()).contains("440106199503122023"));
        sure();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("验证码不正确"));
        assertFalse(form.isFinishing());
        // The user asks once more and types the code that the latest SMS carries.
        type(form, R.id.edit_valid_code, call(HttpConstants.getServer_Url() + "/marketingStudent/sendMarketingSmsAuthCode", "phone", "13912345678")
                .getAsJsonObject("data").get("authCode").getAsString());
        // The new code typed above is submitted, so the second attempt succeeds.
        click(form, R.id.txt_right);
        sure();
        assertEquals("恭喜您！预报名成功！", message(dialog()));
        sure();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The newest record is the first row of the phone list, and it carries the campus, area
        // and name the form sent.
        JsonObject saved = rows(call(HttpConstants.getServer_Url() + "/marketingStudent/getPhoneListV2")).get(0).getAsJsonObject();
        assertEquals("白云校区", saved.getAsJsonObject("preEnroll").get("campusName").getAsString());
        assertEquals("白云区", saved.getAsJsonObject("preEnroll").get("areaName").getAsString());
        assertEquals("林晓峰", saved.getAsJsonObject("student").get("name").getAsString());
    }

    @Test
    public void theFormChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        signIn("wangfang");
        AddEnrollActivity form = form();
        // Validation runs in a fixed order: name, mobile format, empty ID, illegal characters,
        // check digit. Each step is reached only by making the field before it valid.
        assertEquals("姓名格式不正确", after(form, R.id.edit_name, "林", R.id.txt_right));
        type(form, R.id.edit_name, "林晓峰");
        // Ten digits fail the mobile format; eleven pass, so the empty ID number is reported next.
        assertEquals("电话号码格式不正确", after(form, R.id.edit_mobile, "1391234567", R.id.txt_right));
        assertEquals("证件号不能为空", after(form, R.id.edit_mobile, "13912345678", R.id.txt_right));
        assertEquals("身份证号含有非法字符，只能是数字或字母", after(form, R.id.edit_cardId, "44010619950312202-", R.id.txt_right));
        // Changing the last digit of the valid number from 3 to 4 breaks its check digit.
        assertEquals("身份证号码校验位错误", after(form, R.id.edit_cardId, "440106199503122024", R.id.txt_right));

        type(form, R.id.edit_cardId, "440106199503122023");
        click(form, R.id.txt_right);
        sure();
        // With every field valid and no code, the server's refusal appears in txt_req_err,
        // prefixed with its status in brackets.
        assertEquals("[400]验证码不正确，请重新获取", text(form, R.id.txt_req_err));
        assertFalse(form.isFinishing());

        click(form, R.id.relative_cardId_type);
        pick("居民身份证");
        // Choosing an area after picking the ID type clears txt_cardId_type, so the next submit
        // asks for the type again.
        chooseArea(form, 0);
        assertEquals("", text(form, R.id.txt_cardId_type));
        click(form, R.id.txt_right);
        assertEquals("请选择证件类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSmsCodeAndTheGreenChannelAskTheServer() throws Exception {
        signIn("wangfang");
        AddEnrollActivity form = form();
        // A six-digit number is refused on the device. An eleven-digit number starting with 2 gets
        // through to the server, whose refusal shows in txt_req_err while the button stays enabled
        // for another try.
        assertEquals("请输入正确的电话号码", after(form, R.id.edit_mobile, "139123", R.id.txt_get_code));
        type(form, R.id.edit_mobile, "23912345678");
        click(form, R.id.txt_get_code);
        assertEquals("[400],请输入正确的电话号码", text(form, R.id.txt_req_err));
        assertTrue(form.findViewById(R.id.txt_get_code).isEnabled());

        Switch vip = form.findViewById(R.id.switch_vip);
        // Turning the green channel on asks the server for permission each time; turning it off is
        // not checked.
        click(vip);
        assertEquals("可以使用綠色通道", ShadowToast.getTextOfLatestToast());
        assertTrue(vip.isChecked());
        click(vip);
        assertFalse(vip.isChecked());

        // signIn switches user while the form stays open, and this user gets no permission, so the
        // switch stays off.
        signIn("liuyang");
        click(vip);
        assertEquals("权限获取失败,不能使用綠色通道", ShadowToast.getTextOfLatestToast());
        assertFalse(vip.isChecked());
    }

    @Test
    public void aFormLeftUnsavedComesBackWithItsDraftUntilLeftByBack() throws Exception {
        signIn("wangfang");
        // ActivityController is used instead of start so the form can be paused at will; pausing
        // with typed fields leaves a draft.
        ActivityController<AddEnrollActivity> form = Robolectric.buildActivity(AddEnrollActivity.class, new Intent()).setup();
        type(form.get(), R.id.edit_name, "林晓峰");
        type(form.get(), R.id.edit_mobile, "13912345678");
        form.pause();

        MainActivity main = start(MainActivity.class);
        // Starting MainActivity afterwards reopens the form, and the rebuilt form shows the
        // draft's fields.
        Intent reopened = next(main);
        assertEquals(AddEnrollActivity.class.getName(), reopened.getComponent().getClassName());
        ActivityController<AddEnrollActivity> again = Robolectric.buildActivity(AddEnrollActivity.class, reopened).setup();
        assertEquals("林晓峰", text(again.get(), R.id.edit_name));
        assertEquals("13912345678", text(again.get(), R.id.edit_mobile));

        // Leaving by the back key drops the draft, so after the pause MainActivity starts nothing
        // and next gives null.
        again.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.pause();
        assertNull(next(start(MainActivity.class)));
    }

    @Test
    public void theAreaPickerDrillsDownStepsBackAndNeedsAChoice() throws Exception {
        signIn("wangfang");
        // Started directly with isChoose true, the picker shows the stored current area.
        AreaSwitchActivity areas = start(AreaSwitchActivity.class, new Intent().putExtra("isChoose", true));
        assertEquals("天河区", text(areas, R.id.txt_cur_area));
        ListView list = areas.findViewById(R.id.listView);
        // The top level has one row, and confirming with nothing ticked is refused by toast.
        assertEquals(1, list.getAdapter().getCount());
        click(areas, R.id.txt_right);
        assertEquals("请先选择区域", ShadowToast.getTextOfLatestToast());
        tapRow(list, 0);
        // Row 0 at the first level, then row 1 at the second, leads to a level of two rows.
        tapRow(list, 1);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping a row at the last level does not drill further.
        tapRow(list, 0);
        assertEquals("已经到最后一级", ShadowToast.getTextOfLatestToast());
        // The left arrow steps up one level at a time, two rows then one, and at the top closes
        // the picker.
        click(areas, R.id.linear_img_left);
        assertEquals(2, list.getAdapter().getCount());
        click(areas, R.id.linear_img_left);
        assertEquals(1, list.getAdapter().getCount());
        click(areas, R.id.linear_img_left);
        assertTrue(areas.isFinishing());
    }
}
