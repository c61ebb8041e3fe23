/*
 * Collects the details of a limousine booking: the airport or station, the destination address, an
 * optional or required flight (or a train number), and a pickup date and time. Each update method
 * reads LimousineCache and sets one of four validity flags, and updateNextButton combines those
 * flags. loadDetail asks the server for the earliest allowed time and the airport's current time,
 * and validateDateTime checks the user's picks against them. The chosen date is kept as a full
 * "yyyy-MM-dd HH:mm:ss" tag on dateText and the time as an "HH:mm" tag on timeText, and the shared
 * calendar field follows the latest pick. Other screens report their results through EventBus
 * messages, and each message re-runs the matching refresh chain.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LimousineCache;
import com.lantavo.en.ksa.entity.LimousineDataInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CityAreaEntity;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DateFormats;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LimousineFillDetailsActivity extends BaseActivity {

	/**
	 * Log tag passed to every TaggedLogger call in this class.
	 */
	private final String TAG = LimousineFillDetailsActivity.class.getSimpleName();

	private TextView endPlaceText;
	private TextView startPlaceText;

	private Button nextButton;
	private TextView flightNoTitleText;
	private TextView dateTitleText;
	private TextView pickupTimeTitleText;
	private TextView cardTipsText;
	private TextView flightNoText;
	private TextView dateText;
	private TextView timeText;
	private LinearLayout noteLayout;

	private ImageView removeFlightNoImage;

	// 判断日期的错误提示
	private TextView dateErrorText;
	// 判断时间的错误提示
	private TextView timeErrorText;
	// 判断航班号的错误提示
	private TextView flightNoErrorText;

	// 列车号
	private EditText trainNoEdit;
	private LinearLayout buttonLayout;
	private LinearLayout trainContentLayout;
	private LinearLayout flightContentLayout;
	private LinearLayout dateContentLayout;
	private LinearLayout timeContentLayout;

	/**
	 * The distance, in pixels, that the start and end labels move apart when the service type
	 * changes. It stays 0 until initView converts 50dp, so at a density of 3 it becomes 150.
	 */
	private int offsetPx = 0;

	private LinearLayout trainLayout;
	private LinearLayout flightLayout;
	private LinearLayout dateLayout;
	private LinearLayout timeLayout;
	private LinearLayout allDataLayout;
	private NoInternetView noInternetView;

	// 1接机，2送机
	private int serviceType = 1;

	/**
	 * Both pickers are built once in initViews and read calendar for their starting values. The
	 * date picker's minimum date is set after each successful load, and both are dismissed and set
	 * to null in onDestroy.
	 */
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;

	/**
	 * One pattern is shared by the server times, the flight's planned times and the date tag. A
	 * string in any other pattern throws on parse, and the surrounding catch swallows it.
	 */
	private SimpleDateFormat dateFormat = DateFormats.createFormat("yyyy-MM-dd HH:mm:ss");
	// 规定时间，所选时间不能早于该时间
	private String validStartTime;
	// 机场当前时间
	private String airportCurrentTime;

	/**
	 * A working calendar that first holds device time, then the airport's current time, then the
	 * user's selected date and time. The pickers open at whatever it holds.
	 */
	private Calendar calendar;

	// 是否可以点击下一步按钮
	private boolean isFlightValid = false;
	/**
	 * Each flag is set by a different step: updateTypeViews and updateFlightInfo set the flight
	 * flag, validateDateTime sets the date and time flags, and updateAddress sets the address
	 * flag. updateNextButton requires all four to be true.
	 */
	private boolean isDateValid = false;
	private boolean isTimeValid = false;
	private boolean isAddressValid = false;

	private Date airportCurrentDate;


	@Override
	protected boolean hasTitleBar() {
		return true;
	}


	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();

		// Sets up the immersive status bar for this screen with keyboard adjustment turned off.
		ImmersionBar
				.with(this)
				.keyboardEnable(false)
				.init();
	}


	@Override
	protected int getLayoutRes() {
		return R.layout.activity_limousine_fill_details;
	}


	@Override
	protected void initView() {
		// Registering here lets results posted by the search screens reach this activity while it
		// sits underneath them. The matching unregister is in onDestroy.
		EventBus.getDefault().register(this);

		// 单位是像素
		offsetPx = UiFormatUtils.dpToPx(this, 50.0F);

		// Must be set before initViews, because the picker constructors read their initial year,
		// month, day, hour and minute from it.
		calendar = Calendar.getInstance();

		initViews();
	}


	/**
	 * Picks a target offset from the current type. From pickup (1), the end label is moved to
	 * -offsetPx, which animateOffset treats as drop-off. From drop-off (2), it moves back to 0,
	 * which means pickup.
	 */
	private void switchTypeAnimation() {

		switch (serviceType) {
			case 1: {

				// 当从接机切換到送机时，接机X轴向左平移50dp，
				// 送机X轴向右平移50dp
				animateOffset(-offsetPx, endPlaceText, startPlaceText);
			}

			break;

			case 2: {
				// 从送机切換到接机时，接机X轴向右平移50dp，
				// 送机X轴向左平移50dp
				animateOffset(0, endPlaceText, startPlaceText);

			}

			break;

			default:
				break;
		}

	}


	@Override
	protected void initData() {

		// Labels and layout are filled from the cache before serviceType is read, and loadDetail
		// then fetches the times. Flight information and validation are applied only after that
		// load succeeds.
		try {

			// 设置起点机场名字
			updateAirportName();

			// 设置目的地地址
			updateAddress();

			// 高铁与机场不一样
			updateTypeViews();

			serviceType = getLimousineInfo().getType();

			if (serviceType == 2) {
				// Places the labels in the drop-off position at once, with no animation. These are
				// the same offsets animateOffset reaches when moveToValue is -offsetPx: the end
				// label at the value and the start label at its negative.
				com.nineoldandroids.view.ViewHelper.setTranslationY(startPlaceText, offsetPx);
				com.nineoldandroids.view.ViewHelper.setTranslationY(endPlaceText, -offsetPx);
			}
			loadDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Returns the flight stored in the cache, which may be null. Every caller checks for null
	 * before use.
	 */
	private FlightInfoEntity.FlightResultBean.FlightInfo getFlightInfo() {
		return getLimousineInfo().getFlight();
	}


	/**
	 * Never returns null. When the cache is empty, it returns a new default object on each call,
	 * and that object is not put back into the cache.
	 */
	private LimousineDataInfo getLimousineInfo() {
		LimousineDataInfo info = LimousineCache.getLimousineInfo();
		if (info == null) {
			info = new LimousineDataInfo();
		}

		return info;
	}


	/**
	 * Joins the street address with the district name and the city name, each after ", " and each
	 * only when non-empty. For example, address "A", district "B" and city "C" give "A, B, C", and
	 * a missing district gives "A, C".
	 */
	private String getFullAddress() {
		LimousineDataInfo info = getLimousineInfo();
		StringBuffer addresss = new StringBuffer(info.getAddress());

		CityAreaEntity.CityBean.AreaBean district = info.getDistrict();
		if (district != null && !TextUtils.isEmpty(district.getAreaName())) {
			addresss.append(", ").append(district.getAreaName());
		}

		CityAreaEntity.CityBean city = info.getCity();
		if (city != null && !TextUtils.isEmpty(city.getCityName())) {
			addresss.append(", ").append(city.getCityName());
		}

		return addresss.toString();
	}


	/**
	 * 加载详情
	 */
	private void loadDetail() {
		// If the cache has no airport, reading its id throws and the catch ends the method, so no
		// request is sent and the form keeps its current visibility.
		try {
			String sid = "" + getLimousineInfo().getAirportEntity().getId();
			String url = ApiUrls.limoStartTimeV2Url;

			HttpRequest request = new HttpRequest(url);
			request.addParam("sid", sid);

			// serviceType 0：接机；1：送机
			request.addParam("serviceType", "" + (serviceType - 1));

			HttpClient.request(request, new KsaHttpCallback<String>(this, true) {

				@Override
				public void onSuccess(String response) {

					try {

						// The form becomes visible as soon as any response arrives, before
						// parsing. A later parse failure therefore leaves the form shown but
						// without notes or validation.
						allDataLayout.setVisibility(View.VISIBLE);
						buttonLayout.setVisibility(View.VISIBLE);
						noInternetView.setVisibility(View.GONE);

						JSONObject json = new JSONObject(response);

						// Missing fields default to an empty string. An empty airportCurrentTime
						// makes the parse below throw, which skips every step after it.
						validStartTime = json.has("validStartTime") ? json.getString("validStartTime") : "";
						airportCurrentTime = json.has("airportCurrentTime") ? json.getString("airportCurrentTime") : "";

						airportCurrentDate = dateFormat.parse(airportCurrentTime);

						// Moves the working calendar to the airport's current time, so a picker
						// opened before any selection starts there.
						calendar.setTime(airportCurrentDate);

						if (datePickerDialog != null) {
							try {
								// Stops the date picker from offering days before the airport's
								// current day. A rejected value is logged and ignored.
								datePickerDialog.getDatePicker().setMinDate(airportCurrentDate.getTime());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}

						String noteToUser = json.has("noteToUser") ? json.getString("noteToUser") : "";

						// Notes are rebuilt on every load, because the text can differ between
						// pickup and drop-off.
						showNotes(noteToUser);

						updateAddress();

						// 先填充航班信息，再判断时间
						updateFlightInfo();

						// 判断时间是否合理
						validateDateTime();

						// 更新'下一步'按钮
						updateNextButton();

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}


				@Override
				public void onError(Throwable ex, boolean isNetworkError) {
					super.onError(ex, isNetworkError);
					// On failure the form and button are hidden and the no-internet view is shown.
					// Its retry callback, set in initViews, calls loadDetail again.
					allDataLayout.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.GONE);
					noInternetView.setVisibility(View.VISIBLE);
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 跳转目的地
	 */
	private void gotoDestination() {
		ActivityNavigator.startActivity(this, LimousineDestinationActivity.class);
	}


	/**
	 * 跳转选择车辆
	 */
	private void gotoChooseCar() {
		ActivityNavigator.startActivity(this, LimousineChooseCarActivity.class);
	}


	/**
	 * 去搜索机场
	 */
	private void gotoAirportSearch() {
		// The last argument matches the "msg_pick_limo_airport" case in onEventMainThread, which
		// stores the picked airport and refreshes the form.
		AirportSearchActivity.start(this, "limo", "car", "msg_pick_limo_airport");
	}


	/**
	 * 通过航班号查询航班
	 */
	private void gotoFlightSearch() {

		if (TextUtils.isEmpty(airportCurrentTime)) {
			return;
		}

		Bundle bundle = new Bundle();
		// Passes the airport's current time to the flight search screen under the key "time".
		bundle.putString("time", airportCurrentTime);
		ActivityNavigator.startActivityWithBundle(this, LimousineSearchFlightNoActivity.class, bundle);
	}


	private void goNext() {

		// The selection is written to the cache just before moving on, so the next screen reads
		// the current values. When offline, nothing is saved and the no-internet page opens
		// instead.
		if (NetWorkUtils.isNetworkConnected(LimousineFillDetailsActivity.this)) {
			// 记录已选数据
			saveSelection();

			gotoChooseCar();

		} else {
			OrderNavigator.openNoInternetPage(LimousineFillDetailsActivity.this);
		}
	}


	/**
	 * Only an airport (type 1) drop-off with a known flight gets the three-hour check. Every other
	 * combination, and a drop-off with no flight, goes straight to goNext.
	 */
	private void submitNext() {

		try {

			int type = getLimousineInfo().getAirportEntity().getType();

			// 只有机场服务需要判断
			if (type == 1) {

				switch (serviceType) {
					case 1:
						// 接机服务不需要判断
						break;

					case 2: {

						FlightInfoEntity.FlightResultBean.FlightInfo flightInfo = getFlightInfo();

						if (flightInfo != null) {
							// 送机需要判断时间是否大于3小时
							// 飞机预计起飞时间
							String takeOffTime = flightInfo.getFlightDeptimePlanDate();

							// A flight without a planned departure time, or a date or time that
							// was never picked (null tag), throws here. The outer catch then
							// swallows it, so nothing happens on the tap.
							Date takeOffDate = dateFormat.parse(takeOffTime);
							TaggedLogger.logWarning(TAG, "------>飞机预计起飞时间 = " + takeOffDate);

							String dateStr = dateText.getTag().toString();
							Date curDate = dateFormat.parse(dateStr);
							TaggedLogger.logWarning(TAG, "--------->当前选择的'日期' = " + curDate);

							String curTime = timeText.getTag().toString();
							TaggedLogger.logWarning(TAG, "--------->curTime = " + curTime);
							// 将字符串转为date
							Date useTimeDate = new SimpleDateFormat("HH:mm", DateFormats.DEFAULT_LOCALE).parse(curTime);
							// 将当前选择的日期
							Calendar selectDate = Calendar.getInstance();
							selectDate.setTime(curDate);
							// 放入时间
							selectDate.set(Calendar.HOUR_OF_DAY, useTimeDate.getHours());
							selectDate.set(Calendar.MINUTE, useTimeDate.getMinutes());

							Date selectDateTime = selectDate.getTime();
							TaggedLogger.logWarning(TAG, "--------->当前选择的'时间' = " + selectDateTime);

							// The gap is in milliseconds and is compared with 10,800,000, which is
							// three hours. For example, a take-off at 18:00 with a pick of 15:30
							// on the same day gives 9,000,000, so the dialog appears. A gap of
							// exactly three hours also triggers it.
							long diff = takeOffDate.getTime() - selectDateTime.getTime();

							TaggedLogger.logWarning(TAG, "------>相差 " + diff + " 分钟");
							if (diff <=
									3 * 60 * 60 * 1000) {
								// 接送机时间不能与飞机起飞时间小于3小时
								DialogCommon
										.newInstance()
										.withViewCreateListener(new DtViewCreateListener() {

											@Override
											public void onViewCreated(@Nullable Window dialogWindow, View view, TextView title, TextView message, Button cancel, Button ok, ConstraintLayout contentLayout) {
												super.onViewCreated(dialogWindow, view, title, message, cancel, ok, contentLayout);
												title.setVisibility(View.GONE);
												int padding = DensityUtils.dp2px(view.getContext(), 25.0F);
												contentLayout.setPadding(padding, padding, padding, padding);
												message.setText(LanguageUtils.getString("Limousine_Detail_Prior3HoursError"));
												cancel.setText(LanguageUtils.getString("Limousine_Detail_Prior3HoursCancel"));
												ok.setText(LanguageUtils.getString("Limousine_Detail_Prior3HoursContinue"));
											}

										})
										.setOnActionListener(new BaseDialogFragment.OnActionListener() {

											@Override
											public void onAction(DialogFragment dialogFragment, int type) {
												dialogFragment.dismiss();
												// The dialog is dismissed for any action, but only
												// action type 407 continues to the next screen.
												if (type == 407) {
													goNext();
												}

											}

										})
										.show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
								return;
							}
						}

					}

					break;

					default:
						break;
				}

			}

			goNext();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void saveSelection() {

		try {

			// Returns early without saving if the date or time was never picked. goNext still
			// opens the next screen in that case.
			if (dateText.getTag() == null) {
				return;
			}

			if (timeText.getTag() == null) {
				return;
			}

			// The train number is saved only for non-airport services, where the train field is
			// the visible one.
			if (getAirportType() != 1) {
				// 记录列车号
				LimousineCache.setTrainNo(trainNoEdit.getText().toString().trim());
			}

			// 记录日期
			LimousineCache.setDate(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", dateText.getTag()
					.toString()));

			// 记录时间
			LimousineCache.setTime(timeText.getText().toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void initDatePicker() {

		try {
			datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

					try {
						// Changes only the year, month and day of the shared calendar, so the hour
						// and minute from an earlier pick or load stay. The full timestamp becomes
						// the tag, and a short form is shown to the user.
						calendar.set(year, monthOfYear, dayOfMonth);
						String dateStr = dateFormat.format(calendar.getTime());
						TaggedLogger.logWarning(TAG, "--------dateStr = " + dateStr);

						dateText.setText(UiFormatUtils.formatShortDate(dateStr, LimousineFillDetailsActivity
										.this));
						dateText.setTag(dateStr);

						// 更新日期状态
						validateDateTime();

						// 更新'下一步'按钮
						updateNextButton();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void initTimePicker() {

		try {
			timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

					// The picker is created in 24-hour mode, and the same "HH:mm" string is used
					// for both the shown text and the tag. Readers call toString on the tag
					// because it holds a CharSequence.
					calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
					calendar.set(Calendar.MINUTE, minute);

					TaggedLogger.logWarning(TAG, "--------dateStr = " + dateFormat.format(calendar.getTime()));

					timeText.setText(DateFormat.format("HH:mm", calendar));
					timeText.setTag(DateFormat.format("HH:mm", calendar));

					// 更新时间状态
					validateDateTime();

					// 更新'下一步'按钮
					updateNextButton();
				}
			}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void initViews() {

		setTitle("Limousine_Detail_NotesTitle");

		trainLayout = findViewById(R.id.ll_train);
		flightLayout = findViewById(R.id.ll_flight);

		dateLayout = findViewById(R.id.ll_date);
		timeLayout = findViewById(R.id.ll_time);

		trainContentLayout = findViewById(R.id.ll_train_content);
		flightContentLayout = findViewById(R.id.ll_flight_content);
		// The activity itself is the click listener for these views, and onClick dispatches on the
		// view id.
		flightContentLayout.setOnClickListener(this);
		dateContentLayout = findViewById(R.id.ll_date_content);
		dateContentLayout.setOnClickListener(this);
		timeContentLayout = findViewById(R.id.ll_time_content);
		timeContentLayout.setOnClickListener(this);

		endPlaceText = findViewById(R.id.tv_end);// 到达哪里
		endPlaceText.setOnClickListener(this);
		endPlaceText.setHint(MyApplication.translate("Limousine_destination_Arrival"));

		startPlaceText = findViewById(R.id.tv_start);

		startPlaceText.setOnClickListener(this);

		nextButton = findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		nextButton.setText(MyApplication.translate("Limousine_Detail_next"));

		flightNoTitleText = findViewById(R.id.tv_flight_no_text);
		flightNoTitleText.setText(MyApplication.translate("Limousine_FlightNO_title_airport"));

		dateTitleText = findViewById(R.id.tv_date_text);
		dateTitleText.setText(MyApplication.translate("Limousine_Date_title"));

		pickupTimeTitleText = findViewById(R.id.tv_pickup_time_text);
		pickupTimeTitleText.setText(MyApplication.translate("Limousine_pickupTime_title"));

		cardTipsText = findViewById(R.id.tv_card_tips);
		cardTipsText.setText(MyApplication.translate("Limousine_Detail_notes_title"));

		View right = findViewById(R.id.img_right);
		right.setOnClickListener(this);

		flightNoText = findViewById(R.id.tv_flight_no);
		dateText = findViewById(R.id.tv_date);
		timeText = findViewById(R.id.tv_time);

		noteLayout = findViewById(R.id.ll_note);

		// 判断航班号的错误提示
		flightNoErrorText = findViewById(R.id.txt_tips_flight_no);
		flightNoErrorText.setText(MyApplication.translate("Limousine_Detail_flightNO_existError"));
		// 判断日期的错误提示
		dateErrorText = findViewById(R.id.txt_tips_date);
		dateErrorText.setText(MyApplication.translate("Limousine_Detail_72hoursError"));
		// 判断时间的错误提示
		timeErrorText = findViewById(R.id.txt_tips_time);
		timeErrorText.setText(MyApplication.translate("Limousine_Detail_EarlierError"));

		// 列车号
		trainNoEdit = findViewById(R.id.et_train_no);
		trainNoEdit.setHint(MyApplication.translate("Limousine_Detail_flightNO_rail_placeholder"));

		removeFlightNoImage = findViewById(R.id.iv_remove_flight_no);
		removeFlightNoImage.setOnClickListener(this);

		buttonLayout = findViewById(R.id.ll_button);
		allDataLayout = findViewById(R.id.ll_all_data);
		noInternetView = findViewById(R.id.view_no_internet);
		// Lets the no-internet view retry the same request that failed.
		noInternetView.setClickCallback(new NoInternetView.ClickCallback() {

			@Override
			public void onClickCallback(View view) {
				loadDetail();
			}

		});

		TextView trainNoTitle = findViewById(R.id.tv_train_no_text);
		trainNoTitle.setText(LanguageUtils.getString("Limousine_FlightNO_title_rail"));

		// Created after calendar is set in initView, so their first values are the device's
		// current date and time.
		initDatePicker();
		initTimePicker();
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

			case R.id.btn_next: {
				submitNext();
			}

			break;

			// 右侧
			case R.id.img_right: {

				// 切換动画
				switchTypeAnimation();

				MsgEvent msgEvent = new MsgEvent();
				msgEvent.setMsg("MSG_LIMOUSINE_CHANGE_TYPE");
				EventBus.getDefault().post(msgEvent);

			}

			break;

			case R.id.ll_date_content: {
				if (datePickerDialog == null) {
					return;
				}

				// Reopens the picker at the calendar's date, which validateDateTime moves to the
				// last selected date.
				datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get
						(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();
			}

			break;

			case R.id.ll_time_content: {
				if (timePickerDialog == null) {
					return;
				}

				timePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
				timePickerDialog.show();
			}

			break;

			// 搜索航班
			case R.id.ll_flight_content: {
				gotoFlightSearch();
			}

			break;

			// 删除航班号
			case R.id.iv_remove_flight_no: {
				// Clears the cached flight and the field, then re-runs the same chain as a fresh
				// result. The date and time picked earlier, including ones filled from the flight,
				// are kept.
				LimousineCache.setFlight(null);
				flightNoText.setText("");
				flightNoText.setHint(MyApplication.translate("Limousine_Detail_flightNO_placeholder_departure"));
				removeFlightNoImage.setVisibility(View.GONE);

				// 更新目的地（地址）
				updateAddress();
				// 更新航班信息
				updateFlightInfo();
				// 更新时间显示
				validateDateTime();

				// 更新'下一步'按钮
				updateNextButton();
			}

			break;

			case R.id.tv_end: {
				gotoDestination();
			}

			break;

			case R.id.tv_start: {
				gotoAirportSearch();
			}

			break;

			default:
				break;
		}

	}


	private void animateOffset(float moveToValue, View endView, View startView) {

		// Does nothing if the end label is already at the target, so repeated taps during a
		// finished swap do not reload.
		if (com.nineoldandroids.view.ViewHelper.getTranslationY(endView) == moveToValue) {
			return;
		}

		// The type is set to pickup for the length of the animation. The final type is chosen only
		// when the end label reaches the target.
		configType(1);

		com.nineoldandroids.animation.ValueAnimator ofFloat = com.nineoldandroids.animation.ValueAnimator.ofFloat(com.nineoldandroids.view.ViewHelper.getTranslationY(endView), moveToValue).setDuration(200L);
		ofFloat.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();

				com.nineoldandroids.view.ViewHelper.setTranslationY(endView, value);
				// The two labels always move in opposite directions by the same amount. For
				// example, at 150px the end label moves 150 up and the start label 150 down.
				com.nineoldandroids.view.ViewHelper.setTranslationY(startView, -value);

				// 位移到指定值时切换服务类型并重新加载
				if (com.nineoldandroids.view.ViewHelper.getTranslationY(endView) == moveToValue) {

					// 归零，说明切到接机
					if (moveToValue == 0) {
						configType(1);
						endPlaceText.setHint(MyApplication.translate("Limousine_destination_Arrival"));
					} else {
						configType(2);
						endPlaceText.setHint(MyApplication.translate("Limousine_destination_Departure"));
					}

					// The new type is written to the cache before reloading, so loadDetail and
					// later screens see the same type.
					LimousineCache.setType(serviceType);
					loadDetail();
				}
			}

		});

		ofFloat.start();
	}


	private void configType(int type) {
		serviceType = type;
	}


	/**
	 * Holds the superclass onCreate call. onCreate below does not call super itself; it passes the
	 * activity and the state to FillDetailsActivityAspect.traceOnCreate.
	 */
	final void onCreate$___twin___(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FillDetailsActivityAspect.traceOnCreate(this, savedInstanceState);
	}


	/**
	 * 显示航班信息或者火车
	 */
	private void updateFlightInfo() {

		try {

			// Reading the airport's IATA code throws when the airport or its code is null. The
			// catch then leaves isFlightValid unchanged.
			AirportEntity airportEntity = getLimousineInfo().getAirportEntity();

			int type = getAirportType();

			if (type == 1) {
				TaggedLogger.logWarning(TAG, "---------->机场服务");

				FlightInfoEntity.FlightResultBean.FlightInfo flight = getFlightInfo();

				if (flight != null) {
					flightNoText.setText(flight.getFlightNo()); // 航班号

					switch (serviceType) {
						case 1: {// 接机
							// 到达机场的三字码
							String arriveCode = flight.getFlightArrcode();
							TaggedLogger.logWarning(TAG, "--------->到达机场的三字码 =" + arriveCode);

							// 所选接机服务机场的三字码
							String airPortIataCode = airportEntity.getIataCode();
							TaggedLogger.logWarning(TAG, "--------->所选接机服务机场的三字码 =" + airPortIataCode);

							// For pickup, the flight is valid when it arrives at the chosen
							// airport. For example, airport code "ABC" with a flight arriving at
							// "ABC" is valid, but a flight departing from "ABC" is not.
							if (airPortIataCode.equals(arriveCode)) {
								// 显示‘已填写航班有效性’提示
								flightContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
								flightNoErrorText.setVisibility(View.GONE);
								isFlightValid = true;

							} else {
								// 显示‘已填写航班无效’提示
								flightContentLayout.setBackgroundResource(R.drawable.corner_bg_red_stroke);
								flightNoErrorText.setVisibility(View.VISIBLE);
								isFlightValid = false;
							}

							removeFlightNoImage.setVisibility(View.GONE);
						}

						break;

						case 2: {// 送机

							// 出发机场的三字码
							String flightDepcode = flight.getFlightDepcode();
							TaggedLogger.logWarning(TAG, "--------->出发机场的三字码 =" + flightDepcode);

							// 所选服务机场的三字码
							String airPortIataCode = airportEntity.getIataCode();
							TaggedLogger.logWarning(TAG, "--------->所选接机服务机场的三字码 =" + airPortIataCode);

							// For drop-off, the flight must depart from the chosen airport, and
							// the remove icon appears only while a flight number is shown.
							if (airPortIataCode.equals(flightDepcode)) {
								// 显示‘已填写航班有效性’提示
								flightContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
								flightNoErrorText.setVisibility(View.GONE);
								isFlightValid = true;

							} else {
								// 显示‘已填写航班无效’提示
								flightContentLayout.setBackgroundResource(R.drawable.corner_bg_red_stroke);
								flightNoErrorText.setVisibility(View.VISIBLE);
								isFlightValid = false;
							}

							if (TextUtils.isEmpty(flightNoText.getText().toString())) {
								removeFlightNoImage.setVisibility(View.GONE);

							} else {
								removeFlightNoImage.setVisibility(View.VISIBLE);
							}
						}

						break;

						default:
							break;
					}

				} else {

					switch (serviceType) {
						case 1: {// 接机
							// 清空航班号提示
							flightNoText.setHint("");
							// Pickup at an airport needs a flight, so with no flight the Next
							// button stays disabled.
							isFlightValid = false;
							removeFlightNoImage.setVisibility(View.GONE);
						}

						break;

						case 2: {
							// 提示填写航班号
							flightNoText.setHint(MyApplication.translate("Limousine_Detail_flightNO_placeholder_departure"));
							// For drop-off the flight is optional, so no flight still counts as
							// valid, and any earlier error styling is cleared.
							isFlightValid = true;

							if (TextUtils.isEmpty(flightNoText.getText().toString())) {
								removeFlightNoImage.setVisibility(View.GONE);

							} else {
								removeFlightNoImage.setVisibility(View.VISIBLE);
							}

							flightContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
							flightNoErrorText.setVisibility(View.GONE);
						}

						break;

						default:
							break;
					}
				}

			} else {// 高铁服务
				// 当前页面不显示航班信息
				isFlightValid = true;
				TaggedLogger.logWarning(TAG, "---------->高铁服务");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void updateAirportName() {
		try {
			AirportEntity airportEntity = getLimousineInfo().getAirportEntity();
			startPlaceText.setText(airportEntity.getName()); // 起点
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void updateTypeViews() {

		try {
			int type = getAirportType();

			// 机场服务
			if (type == 1) {
				// Sets a starting value for the flight flag whenever the service kind changes.
				// updateFlightInfo refines it for airports once a flight is known.
				isFlightValid = false;
				trainLayout.setVisibility(View.GONE);
				flightLayout.setVisibility(View.VISIBLE);
			} else {
				isFlightValid = true;
				trainLayout.setVisibility(View.VISIBLE);
				flightLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private int getAirportType() {

		try {
			AirportEntity airportEntity = getLimousineInfo().getAirportEntity();

			return airportEntity.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Falls back to airport service (1) when no airport is cached and reading it throws.
		return 1;
	}


	/**
	 * 补充地址
	 */
	private void updateAddress() {

		String address = getFullAddress();

		// An empty result clears the label, so the hint shows and the Next button stays disabled.
		if (TextUtils.isEmpty(address)) {
			isAddressValid = false;
			endPlaceText.setText("");

		} else {
			isAddressValid = true;
			endPlaceText.setText(address); // 目的地
		}

	}


	private void fillFlightTime() {

		try {

			// 航班信息
			FlightInfoEntity.FlightResultBean.FlightInfo flightInfo = getFlightInfo();

			// Copies the flight's planned arrival time (pickup) or planned departure time
			// (drop-off) into the date and time fields. The date tag keeps the full timestamp, and
			// the time text and tag get its "HH:mm" part.
			if (flightInfo != null) {// 说明有航班信息

				switch (serviceType) {
					case 1: {
						String theTimeString = flightInfo.getFlightArrtimePlanDate();
						dateText.setText(UiFormatUtils.formatShortDate(theTimeString, LimousineFillDetailsActivity
								.this));
						dateText.setTag(theTimeString);

						timeText.setText(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", theTimeString));
						timeText.setTag(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", theTimeString));
					}

					break;

					case 2: {
						String theTimeString = flightInfo.getFlightDeptimePlanDate();
						dateText.setText(UiFormatUtils.formatShortDate(theTimeString, LimousineFillDetailsActivity
								.this));
						dateText.setTag(theTimeString);

						timeText.setText(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", theTimeString));
						timeText.setTag(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", theTimeString));
					}

					break;

					default:
						break;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Sets the date and time flags and their error views for the current type. It needs
	 * validStartTime from a successful load, and any parse failure leaves everything as it was.
	 */
	private void validateDateTime() {

		try {

			// 解析'规定时间'
			Date validStartDate = dateFormat.parse(validStartTime);
			TaggedLogger.logWarning(TAG, "--------->72小时判断日期 = " + validStartDate);

			// 接机
			// 所选择的时间不能早于该时间，否则不允许提交
			// 时间不能早于 飞机预计到达时间，需要重新选择时间

			// 送机
			// 时间需要晚于该时间

			switch (serviceType) {

				case 1: {
					TaggedLogger.logWarning(TAG, "----->接机服务");
					timeContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
					timeErrorText.setVisibility(View.GONE);
					// Pickup shows no time note by default. The light red color is set back in
					// case a drop-off check had set a neutral color.
					timeErrorText.setTextColor(getResources().getColor(R.color.txt_light_red));

					// 判断日期
					if (dateText.getTag() == null) {
						isDateValid = false;
						dateContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
						dateErrorText.setVisibility(View.GONE);

					} else {
						String dateStr = dateText.getTag().toString();
						Date curDate = dateFormat.parse(dateStr);
						TaggedLogger.logWarning(TAG, "--------->当前选择的'日期' = " + curDate);

						// 更新Calendar-当前选择的日历
						calendar.setTime(curDate);

						// 间隔
						int interval = UiFormatUtils.daysBetween(validStartDate, curDate);
						TaggedLogger.logWarning(TAG, "------->间隔 = " + interval);

						// UiFormatUtils.daysBetween compares only by days here. A negative count
						// is treated as a date before the allowed start and shows the 72-hours
						// message.
						if (interval < 0) {// 当前选择的日期早于validStartDate
							isDateValid = false;
							dateContentLayout.setBackgroundResource(R.drawable.corner_bg_red_stroke);
							dateErrorText.setVisibility(View.VISIBLE);
							dateErrorText.setText(MyApplication.translate("Limousine_Detail_72hoursError"));

						} else if (interval >= 0) {
							FlightInfoEntity.FlightResultBean.FlightInfo flightInfo = getFlightInfo();

							if (flightInfo != null) {
								// 飞机预计到达时间
								String arrivalTime = flightInfo.getFlightArrtimePlanDate();
								Date planArrivalDate = dateFormat.parse(arrivalTime);
								TaggedLogger.logWarning(TAG, "--------->航班预计到达时间 = " + planArrivalDate);

								// A pickup date earlier than the flight's planned arrival is
								// rejected with the "earlier" message. When no flight is known,
								// only the allowed-start rule applies.
								int result = UiFormatUtils.compareDates(curDate, planArrivalDate);
								TaggedLogger.logWarning(TAG, "--------->跟航班预计到达时间对比结果 = " + result);


								if (result < 0) {// curDate < planArrivalDate,当前选择的日期比飞机到达日期早
									isDateValid = false;
									dateContentLayout.setBackgroundResource(R.drawable.corner_bg_red_stroke);
									dateErrorText.setVisibility(View.VISIBLE);
									dateErrorText.setText(MyApplication.translate("Limousine_Detail_EarlierError"));

								} else if (result >= 0) {// 与飞机到达时间无关了，可以刷白，隐藏提示
									isDateValid = true;
									dateContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
									dateErrorText.setVisibility(View.GONE);
								}

							} else {
								isDateValid = true;
								dateContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
								dateErrorText.setVisibility(View.GONE);
							}

						}

						// 判断时间
						if (timeText.getTag() == null) {
							isTimeValid = false;
							timeContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
							timeErrorText.setVisibility(View.GONE);

						} else {
							String curTime = timeText.getTag().toString();

							// 将字符串转为date
							Date useTimeDate = new SimpleDateFormat("HH:mm", DateFormats.DEFAULT_LOCALE).parse(curTime);

							// 将当前选择的日期
							Calendar selectDate = Calendar.getInstance();
							selectDate.setTime(curDate);
							// 放入时间
							selectDate.set(Calendar.HOUR_OF_DAY, useTimeDate.getHours());
							selectDate.set(Calendar.MINUTE, useTimeDate.getMinutes());

							// Keeps the shared calendar at the combined date and time, so the time
							// picker reopens at the current choice.
							calendar.set(Calendar.HOUR_OF_DAY, useTimeDate.getHours());
							calendar.set(Calendar.MINUTE, useTimeDate.getMinutes());

							Date selectDateTime = selectDate.getTime();
							TaggedLogger.logWarning(TAG, "--------->当前选择的'时间' = " + selectDateTime);

							// 跟规定时间对比
							int result = UiFormatUtils.compareDates(selectDateTime, validStartDate);
							TaggedLogger.logWarning(TAG, "--------->跟validStartTime 对比结果 = " + result);

							// For example, if validStartTime is 10:00 on some day and the pick is
							// 09:30 on that same day, the combined time is earlier, so the time is
							// marked invalid with the 72-hours message.
							if (result < 0) {// curTime < validStartDate,当前选择的时间比'规定时间'早，提示'请填写72小时后的日期'
								TaggedLogger.logWarning(TAG, "---------------");
								isTimeValid = false;
								timeContentLayout.setBackgroundResource(R.drawable.corner_bg_red_stroke);
								timeErrorText.setVisibility(View.VISIBLE);
								timeErrorText.setText(MyApplication.translate("Limousine_Detail_72hoursError"));
								timeErrorText.setTextColor(getResources().getColor(R.color.txt_light_red));

							} else if (result >= 0) {
								// 时间不能比飞机到达时间早
								// 航班信息
								FlightInfoEntity.FlightResultBean.FlightInfo flightInfo = getFlightInfo();

								if (flightInfo != null) {
									// 飞机预计到达时间
									String arrivalTime = flightInfo.getFlightArrtimePlanDate();
									Date planArrivalDate = dateFormat.parse(arrivalTime);
									TaggedLogger.logWarning(TAG, "--------->航班预计到达时间 = " + planArrivalDate);

									// For pickup, the time must also be no earlier than the
									// flight's planned arrival, and the same comparison result
									// variable is reused for this second check.
									result = UiFormatUtils.compareDates(selectDateTime, planArrivalDate);
									TaggedLogger.logWarning(TAG, "--------->跟航班预计到达时间对比结果 = " + result);


									if (result < 0) {// 当前选择的时间比飞机到达时间早
										isTimeValid = false;
										timeContentLayout.setBackgroundResource(R.drawable.corner_bg_red_stroke);
										timeErrorText.setVisibility(View.VISIBLE);
										timeErrorText.setText(MyApplication.translate("Limousine_Detail_EarlierError"));

									} else if (result >= 0) {// 与飞机到达时间无关了，可以刷白，隐藏提示
										isTimeValid = true;
										timeContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
										timeErrorText.setVisibility(View.GONE);
									}

								} else {
									isTimeValid = true;
									timeContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
									timeErrorText.setVisibility(View.GONE);
								}

							}

						}

					}

				}

				break;

				case 2: {
					TaggedLogger.logWarning(TAG, "----->送机服务");
					timeContentLayout.setBackgroundResource(R.drawable.corner_bg_white);

					// For drop-off, the time hint is always visible. It shows a neutral
					// pickup-time note, and turns into a red error only when the time is too
					// early.
					timeErrorText.setVisibility(View.VISIBLE);
					timeErrorText.setText(MyApplication.translate("Limousine_Detail_pickuptime_note"));
					timeErrorText.setTextColor(getResources().getColor(R.color.txt_black_light));

					// 所选择的时间必须大于该时间，否则不允许提交

					// 判断日期
					if (dateText.getTag() == null) {
						isDateValid = false;
						dateContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
						dateErrorText.setVisibility(View.GONE);

					} else {
						String dateStr = dateText.getTag().toString();
						Date curDate = dateFormat.parse(dateStr);
						TaggedLogger.logWarning(TAG, "--------->当前选择的'日期' = " + curDate);

						// 更新Calendar-当前选择的日历
						calendar.setTime(curDate);

						// 间隔
						int interval = UiFormatUtils.daysBetween(validStartDate, curDate);
						TaggedLogger.logWarning(TAG, "------->间隔 = " + interval);

						if (interval < 0) {// 当前选择的日期早于validStartDate
							isDateValid = false;
							dateContentLayout.setBackgroundResource(R.drawable.corner_bg_red_stroke);
							dateErrorText.setVisibility(View.VISIBLE);

						} else if (interval >= 0) {
							// Unlike pickup, drop-off checks the time only after the date passes,
							// and it never compares against flight times.
							isDateValid = true;
							dateContentLayout.setBackgroundResource(R.drawable.corner_bg_white);
							dateErrorText.setVisibility(View.GONE);

							// 说明选择的日期可用，接着判断时间
							// 判断时间
							if (timeText.getTag() == null) {
								isTimeValid = false;
								timeContentLayout.setBackgroundResource(R.drawable.corner_bg_white);

								timeErrorText.setVisibility(View.VISIBLE);
								timeErrorText.setText(MyApplication.translate("Limousine_Detail_pickuptime_note"));
								timeErrorText.setTextColor(getResources().getColor(R.color.txt_black_light));

							} else {
								String curTime = timeText.getTag().toString();
								TaggedLogger.logWarning(TAG, "--------->curTime = " + curTime);

								// 将字符串转为date
								Date useTimeDate = new SimpleDateFormat("HH:mm", DateFormats.DEFAULT_LOCALE).parse(curTime);

								// 将当前选择的日期
								Calendar selectDate = Calendar.getInstance();
								selectDate.setTime(curDate);
								// 放入时间
								selectDate.set(Calendar.HOUR_OF_DAY, useTimeDate.getHours());
								selectDate.set(Calendar.MINUTE, useTimeDate.getMinutes());

								calendar.set(Calendar.HOUR_OF_DAY, useTimeDate.getHours());
								calendar.set(Calendar.MINUTE, useTimeDate.getMinutes());

								Date selectDateTime = selectDate.getTime();
								TaggedLogger.logWarning(TAG, "--------->当前选择的'时间' = " + selectDateTime);

								// 跟规定时间对比
								int result = UiFormatUtils.compareDates(selectDateTime, validStartDate);
								TaggedLogger.logWarning(TAG, "--------->跟validStartTime 对比结果 = " + result);

								if (result < 0) {// curTime < validStartDate,当前选择的时间比'规定时间'早，提示'请填写72小时后的日期'
									isTimeValid = false;
									timeContentLayout.setBackgroundResource(R.drawable.corner_bg_red_stroke);

									timeErrorText.setVisibility(View.VISIBLE);
									timeErrorText.setText(MyApplication.translate("Limousine_Detail_72hoursError"));
									timeErrorText.setTextColor(getResources().getColor(R.color.txt_light_red));

								} else if (result >= 0) {
									isTimeValid = true;
									timeContentLayout.setBackgroundResource(R.drawable.corner_bg_white);

									timeErrorText.setVisibility(View.VISIBLE);
									timeErrorText.setText(MyApplication.translate("Limousine_Detail_pickuptime_note"));
									timeErrorText.setTextColor(getResources().getColor(R.color.txt_black_light));
								}

							}

						}

					}

				}

				break;

				default:
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 显示提示信息
	 */
	private void showNotes(String notes) {

		// Removes any notes from an earlier load first, so reloading after a type or airport
		// change does not stack them.
		noteLayout.removeAllViews();
		ViewUtils.showTips(this, notes, noteLayout, cardTipsText);

	}


	/**
	 * 更新'下一步'按钮
	 */
	private void updateNextButton() {
		// Both the background and clickability change together, so a disabled button ignores taps
		// instead of reaching submitNext.
		if (isFlightValid && isDateValid && isTimeValid && isAddressValid) {
			nextButton.setBackgroundResource(R.drawable.corner_btn_blue);
			nextButton.setClickable(true);
		} else {
			nextButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
			nextButton.setClickable(false);
		}

	}


	/**
	 * 处理有关调整UI的消息
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MsgEvent msgEvent) {

		TaggedLogger.logWarning(TAG, "------>onEventMainThread =" + msgEvent.getMsg());

		switch (msgEvent.getMsg()) {
			case "msg_pick_limo_airport":
				// The event carries the picked airport as an AirportEntity. Storing it first lets
				// every refresh step below read it.
				LimousineCache.setAirportEntity((AirportEntity) msgEvent.getObj());
				// 设置起点机场名字
				updateAirportName();

				// 区分机场与高铁
				updateTypeViews();

				// 设置目的地地址
				updateAddress();

				// 显示航班信息或者火车
				updateFlightInfo();

				// 判断日期是否可选
				validateDateTime();

				// 更新'下一步'按钮
				updateNextButton();

				// 重新加载详情
				loadDetail();
				break;

			case "MSG_CLOSE_LIMOUSINE_SEARCH":
				// 设置目的地地址
				updateAddress();

				// 显示航班信息
				updateFlightInfo();

				// 自动填充航班时间
				fillFlightTime();

				// 判断日期是否合规
				validateDateTime();

				// 更新'下一步'按钮
				updateNextButton();
				break;

			case "MSG_CLOSE_LIMOUSINE_SET_AIRPORT":
				// 更新目的地
				updateAddress();

				// 显示航班信息
				updateFlightInfo();

				// 判断日期是否合规
				validateDateTime();

				// 更新'下一步'按钮
				updateNextButton();
				break;

			// 支付成功后，关闭当前页
			case "EVENT_LIMOUSINE_PAY_SUCCESS":
			case "limousine_pay_success":
				// Both payment-success messages close this form.
				finish();
				break;


			default:
				break;
		}

	}


	/**
	 * 解注册
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 消息注销
		EventBus.getDefault().unregister(this);

		try {

			// Dismisses any picker that may be showing and drops the references, so a later lookup
			// finds null.
			if (datePickerDialog != null) {
				datePickerDialog.dismiss();
				datePickerDialog = null;
			}

			if (timePickerDialog != null) {
				timePickerDialog.dismiss();
				timePickerDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	protected void onNewIntent(Intent intent) {
		TaggedLogger.logWarning(TAG, "-------->onNewIntent");
		super.onNewIntent(intent);
		// The new intent is only logged and not stored, so getIntent() still returns the one that
		// started the activity.
		TaggedLogger.logWarning(TAG, intent.getAction() == null ? "-------->null" : "-------->not null");
	}


}
