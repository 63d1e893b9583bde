/*
 * Shows enrollment counts for a chosen date range as scrollable tabs, one page per status entity
 * returned by the server, and shows an add-enrollment prompt instead when the first entity's count
 * is zero. onCreate builds the view once, sets a default range that ends tonight, and calls
 * syncEnrollCount. Its reply feeds refreshTitle, which builds or relabels the pager and its tabs.
 * A range change, search edit, flagged resume or confirmed increase re-runs syncEnrollInfo(false,
 * true) on the page in view, and range changes also fetch the counts again. beginTime and endTime
 * are the shared filter state behind both requests.
 */
package com.dallevik.ycemployee.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.datePicker.utils.ConvertUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.tablayout.MyFragmentPagerAdapter;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.DeviceUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddEnrollActivity;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.entity.EnrollStatusCountEntity;
import com.dallevik.ycemployee.entity.http.EnrollStatusCountResult;
import com.dallevik.ycemployee.entity.http.OperatorBooleanResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps the live instance reachable through mInstance. Holds the filter range, tab label views and
 * page fragments that the callbacks below read and update.
 */
public class EnrollStudentsFragment extends BaseFragment {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is between
     * those two calls. Holders must check it before use.
     */
    public static EnrollStudentsFragment mInstance = null;
    /**
     * Static, so a new instance's onCreate resets it to the empty string. The search watcher then
     * overwrites it on every edit.
     */
    public static String searchKey = "";
    /**
     * The root layout, inflated once in onCreate and returned unchanged by onCreateView.
     */
    private View view = null;
    private TabLayout tabLayout = null;

    /**
     * Labels built in refreshTitle, one per status entity. Their number decides whether the pages
     * are rebuilt.
     */
    private List<String> mTabTitles = null;
    private RelativeLayout fragment_search = null;

    private ViewPager viewPager;
    /**
     * One content page per tab, in the same order as mTabTitles and enrollStatusCountEntities. It
     * is null until the first non-empty count reply, which is why each reload call checks it
     * first.
     */
    private EnrollStudentsContentFragment[] mFragmentArrays = null;

    /**
     * Read and reset in onResume. When true, the next resume fetches counts again and reloads the
     * current page.
     */
    public boolean isRefreshDataOnResume = false;
    /**
     * When true on resume, the custom-range row is shown with beginTime and endTime as they stand,
     * then data is reloaded. onResume does not reset this flag.
     */
    public boolean isFormEnrollStatistics = false;
    /**
     * Start and end of the filter in epoch milliseconds. They are sent as createStartTime and
     * createEndTime, and the date picker uses them to preset its day.
     */
    public long beginTime = 0;
    public long endTime = 0;
    /**
     * Midnight and 23:59:59 of the day onCreate ran. The preset buttons compute their ranges from
     * these, so every preset stays anchored to that day.
     */
    private Calendar today00 = null;
    private Calendar today24 = null;
    private TextView txt_time2_01 = null;
    private TextView txt_time2_03 = null;
    /**
     * Last non-empty status list from the server. Its order fixes the order of tabs and pages.
     */
    private List<EnrollStatusCountEntity> enrollStatusCountEntities = null;
    /**
     * The tab label currently drawn highlighted and the one that held the highlight before, so
     * onPageSelected can restyle just those two.
     */
    private TextView curTabTextView = null;
    private TextView preTabTextView = null;
    /**
     * Created on first use and reused afterwards. Each opening replaces its listener.
     */
    private SingleDayPicker datePicker;

    /**
     * 创建EnrollStudentsFragment对象
     * @param bundle
     */
    public static EnrollStudentsFragment newInstance(Bundle bundle) {
        EnrollStudentsFragment fragment = new EnrollStudentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Clears the static reference before the base teardown, so later readers of mInstance see
        // null.
        mInstance = null;
        super.onDestroy();
    }

    /**
     * 初始化参数
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance and clears any search text left by an earlier instance. The view
        // is built here rather than in onCreateView so it exists before the count request sent
        // below can return and call refreshTitle.
        mInstance = this;
        searchKey = "";
        view = View.inflate(getActivity(), R.layout.fragment_enroll_students, null);
        fragment_search = (RelativeLayout)view.findViewById(R.id.fragment_search);

        viewPager = (ViewPager) view.findViewById(R.id.tab_viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // Installs the page-change listener before any adapter exists. The pages themselves come
        // later, from refreshTitle.
        initContent();

        view.findViewById(R.id.linear_empty_data).setBackgroundResource(R.color.colorBackground);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.linear_empty_data)
                .getLayoutParams();
        // -1 is MATCH_PARENT for both dimensions. The top margin pushes the prompt down by a value
        // ConvertUtils.toDp derives from one third of the screen height in pixels.
        layoutParams.height=-1;
        layoutParams.width=-1;
        layoutParams.setMargins(0,ConvertUtils.toDp(getActivity(),
                DeviceUtil.getHeightPixels(getActivity()) /3),0,0);
        view.findViewById(R.id.linear_empty_data).setLayoutParams(layoutParams);
        ((TextView)view.findViewById(R.id.txt_empty_data))
                .setText(Html.fromHtml("您一个招生都还没有，<font color='#55a4ef'>点我添加</font>"));
        // Tapping the empty-state prompt opens AddEnrollActivity with isAttachInfo set to false.
        view.findViewById(R.id.linear_empty_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getContext(),  AddEnrollActivity.class);
                it.putExtra("isAttachInfo", false);
                startActivity(it);
            }
        });

        // Starts in the empty state. refreshTitle swaps to the tab area once a reply arrives whose
        // first entity has a nonzero count.
        view.findViewById(R.id.linear_empty_data).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tabLayout_viewpager).setVisibility(View.INVISIBLE);

        // Default range: the start is getDateBefore applied to today00 with 30, and the end is
        // tonight at 23:59:59. The first preset restores the same pair, as does leaving the custom
        // row.
        today00 = Calendar.getInstance();
        today00.set(Calendar.HOUR_OF_DAY, 0);
        today00.set(Calendar.MINUTE, 0);
        today00.set(Calendar.SECOND, 0);
        beginTime = DateUtil.getDateBefore(today00.getTime(), 30).getTime();

        today24 = Calendar.getInstance();
        today24.set(Calendar.HOUR_OF_DAY, 23);
        today24.set(Calendar.MINUTE, 59);
        today24.set(Calendar.SECOND, 59);
        endTime = today24.getTimeInMillis();
        // The first count request goes out with the default range, before the time buttons are
        // wired.
        syncEnrollCount();

        final ImageView img_search_logo = (ImageView) view.findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) view.findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) view.findViewById(R.id.edit_search);
        edit_search.setHint("输入学员姓名、手机号、证件号");
        // Each edit stores the text in searchKey and swaps the search icon for the clear icon when
        // the text is non-empty. It then reloads only the visible page; counts are not fetched
        // again for a search. For example, typing a first letter hides img_search_logo, shows
        // img_clean_search and calls syncEnrollInfo(false, true) on the current page.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchKey = charSequence.toString();
                if (StringUtil.isNull(searchKey)) {
                    img_search_logo.setVisibility(View.VISIBLE);
                    img_clean_search.setVisibility(View.GONE);
                } else {
                    img_search_logo.setVisibility(View.GONE);
                    img_clean_search.setVisibility(View.VISIBLE);
                }
                // Skipped until the pages exist, since mFragmentArrays is null before the first
                // non-empty count reply.
                if (mFragmentArrays != null && mFragmentArrays.length > 0) {
                    mFragmentArrays[viewPager.getCurrentItem()].syncEnrollInfo(false, true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which clears searchKey, restores the
                // icons and reloads the page.
                edit_search.setText("");
            }
        });

        // The first three preset buttons share one pattern: show only their own underline among
        // v_line_01 to v_line_04, set the range, fetch counts again, then reload the visible page.
        // They pass 30, 90 and 180 respectively to getDateBefore from today00.
        TextView txt_time1_01 = (TextView) view.findViewById(R.id.txt_time1_01);
        txt_time1_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_01).setVisibility(View.VISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_02).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_03).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_04).setVisibility(View.INVISIBLE);

                beginTime = DateUtil.getDateBefore(today00.getTime(), 30).getTime();
                endTime = today24.getTimeInMillis();
                syncEnrollCount();
                if (mFragmentArrays != null && mFragmentArrays.length > 0) {
                    mFragmentArrays[viewPager.getCurrentItem()].syncEnrollInfo(false, true);
                }
            }
        });
        TextView txt_time1_02 = (TextView) view.findViewById(R.id.txt_time1_02);
        txt_time1_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_01).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_02).setVisibility(View.VISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_03).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_04).setVisibility(View.INVISIBLE);

                beginTime = DateUtil.getDateBefore(today00.getTime(), 90).getTime();
                endTime = today24.getTimeInMillis();
                syncEnrollCount();
                if (mFragmentArrays != null && mFragmentArrays.length > 0) {
                    mFragmentArrays[viewPager.getCurrentItem()].syncEnrollInfo(false, true);
                }
            }
        });
        TextView txt_time1_03 = (TextView) view.findViewById(R.id.txt_time1_03);
        txt_time1_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_01).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_02).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_03).setVisibility(View.VISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_04).setVisibility(View.INVISIBLE);

                beginTime = DateUtil.getDateBefore(today00.getTime(), 180).getTime();
                endTime = today24.getTimeInMillis();
                syncEnrollCount();
                if (mFragmentArrays != null && mFragmentArrays.length > 0) {
                    mFragmentArrays[viewPager.getCurrentItem()].syncEnrollInfo(false, true);
                }
            }
        });
        txt_time2_01 = (TextView) view.findViewById(R.id.txt_time2_01);
        txt_time2_03 = (TextView) view.findViewById(R.id.txt_time2_03);
        // The fourth button opens the custom-range row instead of filtering. It hides every
        // underline, swaps linear_search_time1 for linear_search_time2 and seeds both date labels
        // from the current range, without sending any request.
        TextView txt_time1_04 = (TextView) view.findViewById(R.id.txt_time1_04);
        txt_time1_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_01).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_02).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_03).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_04).setVisibility(View.INVISIBLE);

                EnrollStudentsFragment.this.view.findViewById(R.id.linear_search_time1).setVisibility(View.GONE);
                EnrollStudentsFragment.this.view.findViewById(R.id.linear_search_time2).setVisibility(View.VISIBLE);
                txt_time2_01.setText(DateUtil.formatDate("yyyy.MM.dd", beginTime));
                txt_time2_03.setText(DateUtil.formatDate("yyyy.MM.dd", endTime));
            }
        });
        // Both date labels open the shared picker. The label passed in decides whether beginTime
        // or endTime changes.
        txt_time2_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDate(txt_time2_01);
            }
        });
        txt_time2_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDate(txt_time2_03);
            }
        });
        // Leaving the custom row restores the preset row, the first underline and the default
        // range, then refreshes the same way the first preset does.
        TextView txt_time2_04 = (TextView) view.findViewById(R.id.txt_time2_04);
        txt_time2_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_01).setVisibility(View.VISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_02).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_03).setVisibility(View.INVISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.v_line_04).setVisibility(View.INVISIBLE);

                EnrollStudentsFragment.this.view.findViewById(R.id.linear_search_time1).setVisibility(View.VISIBLE);
                EnrollStudentsFragment.this.view.findViewById(R.id.linear_search_time2).setVisibility(View.GONE);
                beginTime = DateUtil.getDateBefore(today00.getTime(), 30).getTime();
                endTime = today24.getTimeInMillis();
                syncEnrollCount();
                if (mFragmentArrays != null && mFragmentArrays.length > 0) {
                    mFragmentArrays[viewPager.getCurrentItem()].syncEnrollInfo(false, true);
                }
            }
        });

        // The initial underline matches the default range set above.
        view.findViewById(R.id.v_line_01).setVisibility(View.VISIBLE);
        view.findViewById(R.id.v_line_02).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.v_line_03).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.v_line_04).setVisibility(View.INVISIBLE);
    }

    /**
     * Presets the picker to the day held by the field being edited. On a pick it rewrites that
     * field: beginTime becomes 00:00:00 and endTime 23:59:59 of the chosen day. The label shows
     * year.month.day exactly as the picker supplied those strings, and counts and the visible page
     * are reloaded. Calendar.MONTH counts from zero, so a range starting in March presets month 2
     * + 1 = 3.
     */
    private void showSelectDate(final TextView textView) {
        Calendar nowCal = Calendar.getInstance();
        if (textView.getId() == R.id.txt_time2_01) {
            nowCal.setTimeInMillis(beginTime);
        } else {
            nowCal.setTimeInMillis(endTime);
        }
        int year = nowCal.get(Calendar.YEAR);

        if (datePicker == null) {
            datePicker = new SingleDayPicker(getActivity(), 0);
        }
        // The listener is replaced on every call because the picker is shared, and the closure
        // must target the label that opened it.
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day) {
                if (textView.getId() == R.id.txt_time2_01) {
                    // Integer.valueOf throws NumberFormatException if the picker supplies a
                    // non-numeric part.
                    beginTime = DateUtil.getTime(Integer.valueOf(year),
                            Integer.valueOf(month),
                            Integer.valueOf(day),
                            0, 0, 0);
                } else {
                    endTime = DateUtil.getTime(Integer.valueOf(year),
                            Integer.valueOf(month),
                            Integer.valueOf(day),
                            23, 59, 59);
                }
                String datePicked = String.format("%s.%s.%s", year, month, day);
                textView.setText(datePicked);
                syncEnrollCount();
                if (mFragmentArrays != null && mFragmentArrays.length > 0) {
                    mFragmentArrays[viewPager.getCurrentItem()].syncEnrollInfo(false, true);
                }
            }
        });
        datePicker.setSelectedItem(year, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DAY_OF_MONTH));
        // Avoids calling show on a picker that is already visible.
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }

    /**
     * 从其他界面跳转回来, 刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // An ordinary resume reloads nothing. Only one of the two flags triggers the count request
        // and the page reload.
        if (isRefreshDataOnResume || isFormEnrollStatistics) {
            if (isFormEnrollStatistics) {
                view.findViewById(R.id.v_line_01).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.v_line_02).setVisibility(View.INVISIBLE );
                view.findViewById(R.id.v_line_03).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.v_line_04).setVisibility(View.INVISIBLE);

                view.findViewById(R.id.linear_search_time1).setVisibility(View.GONE);
                view.findViewById(R.id.linear_search_time2).setVisibility(View.VISIBLE);
                txt_time2_01.setText(DateUtil.formatDate("yyyy.MM.dd", beginTime));
                txt_time2_03.setText(DateUtil.formatDate("yyyy.MM.dd", endTime));
            }

            // Reset before reloading, so a later resume does not repeat the request unless the
            // flag is set again.
            isRefreshDataOnResume = false;
            syncEnrollCount();
            if (mFragmentArrays != null && mFragmentArrays.length > 0) {
                mFragmentArrays[viewPager.getCurrentItem()].syncEnrollInfo(false, true);
            }
        }
    }

    private void initContent() {
        mTabTitles = new ArrayList<>();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The page listener moves the highlight. The newly selected tab's custom label turns white
        // and bold on tab_textview, and the previous one returns to black, normal weight and a
        // transparent background. This depends on refreshTitle having installed a TextView as each
        // tab's custom view.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                preTabTextView = curTabTextView;
                curTabTextView = (TextView) tabLayout.getTabAt(position).getCustomView();
                curTabTextView.setTextColor(getResources().getColor(R.color.colorWhite));
                curTabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                curTabTextView.setBackgroundResource(R.drawable.tab_textview);
                // setPadding takes pixels, so this is 8 and 5 pixels, not dp.
                curTabTextView.setPadding(8,5, 8, 5);
                if (preTabTextView != null) {
                    preTabTextView.setTextColor(getResources().getColor(R.color.colorBlack));
                    preTabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    preTabTextView.setBackgroundResource(R.color.colorTransparent);
                    preTabTextView.setPadding(8,5, 8, 5);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 将布局装载到Fragment
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate, ignoring the inflater and container.
        return view;
    }

    /**
     * Returns the status id of the entity at the visible page index, relying on pages and entities
     * sharing one order.
     */
    public String getPreStatus() {
        //没有数据时返回空字符串
        if (enrollStatusCountEntities == null ) {
            return "";
        }
        return enrollStatusCountEntities.get(viewPager.getCurrentItem()).getPreStatusId();
    }

    /**
     * Expects enrollStatusCountEntities to be non-null and non-empty, which syncEnrollCount checks
     * before calling it.
     */
    public void refreshTitle() {
        mTabTitles.clear();
        // The empty state is decided by the first entity's count alone. When that count is zero,
        // the prompt is shown again, the tabs are hidden and the titles are left empty.
        if (enrollStatusCountEntities.get(0).getCount() == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.linear_empty_data)
                    .getLayoutParams();
            layoutParams.height=-1;
            layoutParams.width=-1;
            layoutParams.setMargins(0,ConvertUtils.toDp(getActivity(),
                    DeviceUtil.getHeightPixels(getActivity()) /3),0,0);
            view.findViewById(R.id.linear_empty_data).setLayoutParams(layoutParams);
            ((TextView)view.findViewById(R.id.txt_empty_data))
                    .setText(Html.fromHtml("您一个招生都还没有，<font color='#55a4ef'>点我添加</font>"));
            view.findViewById(R.id.linear_empty_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(getContext(),  AddEnrollActivity.class);
                    it.putExtra("isAttachInfo", false);
                    startActivity(it);
                }
            });
            view.findViewById(R.id.linear_empty_data).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tabLayout_viewpager).setVisibility(View.INVISIBLE);
            return;
        }
        view.findViewById(R.id.linear_empty_data).setVisibility(View.GONE);
        view.findViewById(R.id.tabLayout_viewpager).setVisibility(View.VISIBLE);
        // Each title is the name followed by the count in brackets; a name Foo with count 12 gives
        // Foo(12).
        for (int i = 0; i < enrollStatusCountEntities.size(); i++) {
            mTabTitles.add(enrollStatusCountEntities.get(i).getPreStatusName() + "("
                    +enrollStatusCountEntities.get(i).getCount()+")");
        }
        // Pages and adapter are rebuilt only on the first call or when the number of statuses
        // changes. With the same number, the existing pages stay and only the labels are updated
        // below. Each page gets an empty Bundle, so pages are not told their status through
        // arguments.
        if (mFragmentArrays == null || mTabTitles.size() != mFragmentArrays.length) {
            mFragmentArrays  = new EnrollStudentsContentFragment[mTabTitles.size()];
            for(int i = 0; i < mTabTitles.size(); i++){
                Bundle bundle = new Bundle();
                mFragmentArrays[i] = EnrollStudentsContentFragment.newInstance(bundle);
            }
            MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getFragmentManager(), mTabTitles, mFragmentArrays);
            viewPager.setAdapter(adapter);
            // setupWithViewPager recreates the tabs from the adapter without custom views, so
            // after a rebuild the loop below takes the inflate branch for each tab.
            tabLayout.setupWithViewPager(viewPager);
        }
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            // A tab that already carries a label from an earlier call has that label relabelled
            // and restyled in place.
            View view = tabLayout.getTabAt(i).getCustomView();
            if (view != null) {
                TextView textView = (TextView)view;
                textView.setText(mTabTitles.get(i));
                // The selected tab gets the highlighted style and becomes curTabTextView, so the
                // next page change can restore it.
                if (tabLayout.getSelectedTabPosition() == i) {
                    curTabTextView = textView;
                    preTabTextView = curTabTextView;
                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setBackgroundResource(R.drawable.tab_textview);
                    textView.setPadding(8,5, 8, 5);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.colorBlack));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setBackgroundResource(R.color.colorTransparent);
                    textView.setPadding(8,5, 8, 5);
                }
            } else {
                // Fresh tabs get a TextView inflated from R.layout.textview as their custom view,
                // styled the same way as existing labels.
                TextView textView = (TextView) View.inflate(getActivity(), R.layout.textview, null);
                textView.setText(mTabTitles.get(i));
                if (tabLayout.getSelectedTabPosition() == i) {
                    curTabTextView = textView;
                    preTabTextView = curTabTextView;
                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setBackgroundResource(R.drawable.tab_textview);
                    textView.setPadding(8,5, 8, 5);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.colorBlack));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setBackgroundResource(R.color.colorTransparent);
                    textView.setPadding(8,5, 8, 5);
                }
                tabLayout.getTabAt(i).setCustomView(textView);
            }
        }
    }

    public void showData() {
        // Forces the tab area visible and the empty prompt hidden, without checking whether any
        // counts were loaded.
        view.findViewById(R.id.linear_empty_data).setVisibility(View.GONE);
        view.findViewById(R.id.tabLayout_viewpager).setVisibility(View.VISIBLE);
    }

    public void setCurrentTab() {
    }

    /**
     * 获取每阶段招生人数
     */
    private void syncEnrollCount() {
        // Posts the logged-in user's area id plus the range as decimal millisecond strings; an
        // endTime of 1500000000000 travels as that digit string. MyApplication.mUser must be set
        // before this runs.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(
                MyApplication.mUser.getAdditionalProperties().getAreaId());
        params.add(new OkHttpClientManager.Param("createStartTime", beginTime+""));
        params.add(new OkHttpClientManager.Param("createEndTime", endTime+""));

        OkHttpUtils.postAsync(getActivity(),
                HttpConstants.getServer_Url() + "/marketingStudent/getPreEnrollStatusIdCount",
                new OkHttpClientManager.ResultCallback<EnrollStatusCountResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        // Errors go only to the repeat-login check. No message is shown and the
                        // current tabs stay.
                        if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                            //重复登录
                        }
                    }

                    @Override
                    public void onResponse(EnrollStatusCountResult response) {
                        // A null response, a non-200 code, a failure flag or an empty list changes
                        // nothing. The earlier tabs and counts stay on screen. A reply that comes
                        // after the fragment left its activity is dropped.
                        if (response != null && isAdded()) {
                            if (response.getCode() == 200 && response.isSuccess()) {
                                if (response.getData() != null && response.getData().size() > 0) {
                                    // Only a non-empty list replaces the stored one and redraws
                                    // the tabs, so refreshTitle never sees null or empty data from
                                    // here.
                                    enrollStatusCountEntities = response.getData();
                                    refreshTitle();
                                }
                            }
                        }
                    }
                }, params, null);
    }

    /**
     * 为招生学员加时
     * @param enrollId
     */
    public void increaseMarketingStudent(String enrollId) {
        // Sends one enrollment id with the area parameters and reports the outcome in a dialog or
        // a toast. The loading indicator on MainActivity is hidden on every path, which requires
        // MainActivity.mInstance to be set.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(
                MyApplication.mUser.getAdditionalProperties().getAreaId());
        params.add(new OkHttpClientManager.Param("id", enrollId));

        OkHttpUtils.postAsync(getActivity(),
                HttpConstants.getServer_Url() + "/marketingStudent/increaseMarketingStudent",
                new OkHttpClientManager.ResultCallback<OperatorBooleanResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        // The toast text appends the exception message.
                        ToastUtil.show(getActivity(), "失败," + e.getMessage());
                        MainActivity.mInstance.hideLoading();
                        if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                            //重复登录
                        }
                    }

                    @Override
                    public void onResponse(OperatorBooleanResult response) {
                        if (response != null) {
                            if (response.getCode() == 200 && response.isSuccess()) {
                                // On success, the dialog's button reloads the visible page, not
                                // the counts, and then closes the dialog.
                                MyDialogUtil.showOneButtonDialog(getActivity(), "加时结果", "恭喜您！加时成功！", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mFragmentArrays != null && mFragmentArrays.length > 0) {
                                            mFragmentArrays[viewPager.getCurrentItem()].syncEnrollInfo(false, true);
                                        }
                                        MyDialogUtil.dismiss();
                                    }
                                });
                            } else {
                                // The failure dialog shows the server code in square brackets
                                // followed by the server message.
                                MyDialogUtil.showOneButtonDialog(getActivity(), "加时结果", "加时失败,["+response.getCode()+"]"+response.getMessage(), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MyDialogUtil.dismiss();
                                    }
                                });
                            }
                        } else {
                            // A null reply gets a generic failure toast.
                            ToastUtil.show(getActivity(), "加时失败,原因未知");
                        }
                        MainActivity.mInstance.hideLoading();
                    }
                }, params, null);
    }
}
