/*
 * Collects one history-order filter and hands it back to the calling screen as an activity result.
 * Three filter kinds exclude each other: an order number typed in the search box, a week or month
 * deal-time choice, or a start and end date range. Any interaction calls resetViewState, which
 * records the kind in currentEventFrom and clears the other two, so at most one kind holds a value
 * when confirm or search builds the result Intent. A failed check throws IllegalArgumentException,
 * which the click handler turns into a toast while the screen stays open.
 */
package com.synovia.staffLtd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.synovia.staffLtd.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HistoryOrderFileterActivity extends AppCompatActivity{

    //目前选择的筛选条件事件源自哪里
    private static final int EVENT_FROM_RESET = 0x21;
    /**
     * The values come to 0x18, 0x19 and 0x20, plus 0x21 for reset, so all four are distinct. Reset
     * matches no case in resetViewState or getSelectsConditions and so takes their default
     * branches.
     */
    private static final int EVENT_FROM_SEARCH = 0x18;
    private static final int EVENT_FROM_DEAL_TIME = EVENT_FROM_SEARCH + 0x1;
    private static final int EVENT_FROM_START_END_TIME = EVENT_FROM_SEARCH + 0x8;

    /**
     * Extra keys for the result; exactly one of them is set on each successful confirm.
     */
    public static final String INTENT_RESULT_ORDER_NUM = "orderNum";
    public static final String INTENT_RESULT_DEAL_TIME = "dealTime";
    public static final String INTENT_RESULT_START_END_TIME = "start_EndTime";

    /**
     * Starts at 0, which matches no event, so confirming before any choice throws and shows a
     * toast.
     */
    private int currentEventFrom;

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search_order_num)
    EditText etSearchOrderNum;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_fileter);
        ButterKnife.bind(this);

        // Focusing the search box switches the mode to search and wipes any deal-time and date
        // selections.
        etSearchOrderNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    resetViewState(EVENT_FROM_SEARCH);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_search, R.id.tv_week, R.id.tv_month,
            R.id.tv_start_time, R.id.tv_end_time, R.id.tv_reset, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;

            //周和月
            case R.id.tv_week:
            case R.id.tv_month:
                selectDealTime(view);
                break;

            case R.id.tv_start_time:
            case R.id.tv_end_time:
                selectStartOrEndTime((TextView) view);

                break;
            case R.id.tv_reset:
                resetViewState(EVENT_FROM_RESET);

                break;

            //搜索按钮
            case R.id.iv_search:
                // The search icon submits only in search mode; otherwise it returns. In search
                // mode it falls through into the confirm case and shares its path.
                if (currentEventFrom != EVENT_FROM_SEARCH)return;

                //当前选择搜索
            case R.id.tv_confirm:

                // On an IllegalArgumentException, setResult and finish are skipped, so the screen
                // stays open with the message shown.
                try {
                    Intent intent = getSelectsConditions();
                    setResult(RESULT_OK,intent);
                    finish();
                } catch (IllegalArgumentException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    //获取选择的筛选条件封装进 Intent中
    @NonNull
    private Intent getSelectsConditions() {

        Intent intent = new Intent();

        switch (currentEventFrom) {
            case EVENT_FROM_SEARCH:
                intent.putExtra(INTENT_RESULT_ORDER_NUM,getSearchCondition());
                break;
            case EVENT_FROM_DEAL_TIME:
                intent.putExtra(INTENT_RESULT_DEAL_TIME,getDealTimeCondition());
                break;
            case EVENT_FROM_START_END_TIME:
                HashMap<String,Long> map = getStartAndEndTimeCondition();
                // The millisecond values are joined with an underscore, e.g. map values 1000 and
                // 86401000 give "1000_86401000".
                String start_endTime = map.get("startTime")+"_"+map.get("endTime");
                intent.putExtra(INTENT_RESULT_START_END_TIME,start_endTime);
                break;
            default:
                throw new IllegalArgumentException("请选择筛选条件");
        }

        return intent;
    }

    //根据当前选择获取 开始和结束时间的选项 封装进HashMap
    @NonNull
    private HashMap<String, Long> getStartAndEndTimeCondition() {
        // The tags hold the Date set by the picker; they are null until a date is picked and again
        // after a reset.
        Date startTime = (Date) tvStartTime.getTag();
        Date endTime = (Date) tvEndTime.getTag();

        if (startTime == null || endTime == null){
            throw new IllegalArgumentException("请选择时间");
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startTime);

        // Equal dates pass; only an end strictly before the start fails.
        if (calendar.before(startCalendar)){
            throw new IllegalArgumentException("结束时间要大于开始时间");
        }
        // Moving the end one calendar day later puts the chosen end day inside the range; an end
        // at 1000 ms typically becomes 86401000 ms.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        endTime = calendar.getTime();

        HashMap<String,Long> map = new HashMap<>();
        map.put("startTime",startTime.getTime());
        map.put("endTime",endTime.getTime());
        return map;
    }

    //获取单号筛选条件
    @NonNull
    private String getSearchCondition() {
        // Not trimmed, so input of only spaces passes the empty check.
        String orderNum = etSearchOrderNum.getText().toString();
        if (TextUtils.isEmpty(orderNum)){
            throw new IllegalArgumentException(getString(R.string.请输入单号));
        }

        return orderNum;
    }

    //获取交易时间选项
    @NonNull
    private String getDealTimeCondition() {
        // A chosen option is disabled, so both enabled means nothing was chosen.
        boolean weekEnabled = tvWeek.isEnabled();
        boolean monthEnabled = tvMonth.isEnabled();

        if (weekEnabled && monthEnabled){
            throw new IllegalArgumentException("请选择交易时间");
        }

        // Week disabled gives "week"; otherwise month must be the disabled one, giving "month".
        return weekEnabled == false ? "week" : "month";
    }

    //选择交易时间
    private void selectDealTime(View view) {
        // The reset re-enables both options first, and then the tapped one is disabled to mark the
        // selection.
        resetViewState(EVENT_FROM_DEAL_TIME);
        view.setEnabled(false);

        if (view.getId() == R.id.tv_week){

            tvMonth.setEnabled(true);
        }else {

            tvWeek.setEnabled(true);
        }
    }

    //选择交易开始时间或结束时间
    private void selectStartOrEndTime(final TextView textView) {
        // Start and end are kept in this mode, so picking an end after a start leaves the start
        // intact.
        resetViewState(EVENT_FROM_START_END_TIME);
        TimePickerView pickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker opens on the current date.
        pickerView.setTime(new Date());
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        // 选择的时间监听
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The text is only for display; getStartAndEndTimeCondition reads the Date stored
                // in the tag.
                textView.setText(formatDate(date));
                textView.setTag(date);

            }
        });
        pickerView.show();
    }

    //重制选择状态
    private void resetViewState(final int eventFrom) {
        //记录当前选择的事件源自哪里
        currentEventFrom = eventFrom;
        // Each case clears the two other filter kinds and leaves its own.
        switch (eventFrom) {
            //如果选择的是单号
            case EVENT_FROM_SEARCH:
                cleanDealTimeState();
                cleanStartAndEndTimeState();
                break;

            //选择交易时间
            case EVENT_FROM_DEAL_TIME:
                clearSearchState();
                cleanStartAndEndTimeState();
                break;

            //选择交易开始时间或结束时间
            case EVENT_FROM_START_END_TIME:
                clearSearchState();
                cleanDealTimeState();
                break;
            // Reset, and any other value, clears all three kinds.
            default:
                clearSearchState();
                cleanDealTimeState();
                cleanStartAndEndTimeState();
                break;
        }
    }

    //清除开始时间和结束时间的选中效果
    private void cleanStartAndEndTimeState() {
        tvStartTime.setText("");
        tvStartTime.setTag(null);
        tvEndTime.setText("");
        tvEndTime.setTag(null);
    }

    //清除搜索框的选中效果
    private void clearSearchState() {
        etSearchOrderNum.setText("");
        // Clearing focus lets the focus listener fire again the next time the box is tapped; the
        // keyboard is hidden only when the service is available.
        etSearchOrderNum.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(etSearchOrderNum.getWindowToken(),0);
        }
    }

    //清除交易时间的选中效果
    private void cleanDealTimeState() {
        // Both enabled means no deal time is selected.
        tvWeek.setEnabled(true);
        tvMonth.setEnabled(true);
    }


    //将时间格式化为字符串
    private String formatDate(@NonNull Date date) {
        // Builds a formatter on each call and returns zero-padded year-month-day text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
