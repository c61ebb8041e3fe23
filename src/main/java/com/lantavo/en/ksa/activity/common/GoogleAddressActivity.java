/*
 * Picks an address with the Google Places SDK and returns it to the caller as a result bundle.
 * Typed text is debounced for 500 ms on a Handler and sent as an autocomplete query limited to the
 * "iso2" country. Each keystroke cancels the queued query and the last in-flight request. If
 * location permission is granted, the device's current place is resolved and shown as a synthetic
 * first row. Tapping any row fetches full place details, then finishes with longitude, latitude,
 * format_address, main_text and place_id.
 */
package com.lantavo.en.ksa.activity.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.AllowanceActivity;
import com.lantavo.en.ksa.adapter.GoogleAddressAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

public class GoogleAddressActivity extends BaseActivity
		implements TextWatcher, BaseQuickAdapter.OnItemClickListener {

	/**
	 * Read from the "iso2" extra written by launchForResult and passed to setCountry on every
	 * autocomplete request.
	 */
	private String countryCode;
	/**
	 * Created once in initData and reused for every autocomplete query this screen sends.
	 */
	private AutocompleteSessionToken sessionToken;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private GoogleAddressAdapter adapter;
	private PlacesClient placesClient;
	/**
	 * Replaced for each query; cancelPendingRequests cancels only the most recent one.
	 */
	private CancellationTokenSource cancellationTokenSource;
	/**
	 * Synthetic "current location" row. It stays null until a current place resolves with
	 * coordinates, and is then re-added whenever the search box is cleared.
	 */
	private AutocompletePrediction currentLocationPrediction;
	/**
	 * Built on the thread that creates the activity, so delayed queries run there; it is used only
	 * to debounce searches.
	 */
	private Handler handler = new Handler();

	// Runs the superclass onCreate for the helper called from onCreate.
	final void callSuperOnCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GoogleAddressOnCreateTimer.traceOnCreate(this, savedInstanceState);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_google_address;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void addViewToTitle(ConstraintLayout layout) {
		super.addViewToTitle(layout);
		// Cancel button
		TextView cancelView = new TextView(this);
		cancelView.setTextColor(Color.WHITE);
		cancelView.setText(LanguageUtils.getString("cancel"));
		cancelView.setTextSize(14);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ConstraintLayout.LayoutParams leftLayoutParams = getLeftLayoutParams();
		leftLayoutParams.leftMargin = DensityUtils.dp2px(this, 18);
		layout.addView(cancelView, leftLayoutParams);
		// Posted so it runs after layout, when cancelView has a measured width. Both title margins
		// get the same value so the title stays centred past the button. At density 2 with a 100
		// px button: 100 + 36 + 20 = 156 px on each side.
		layout.post(new Runnable() {
			@Override
			public void run() {
				ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();
				layoutParams.leftMargin =
						layoutParams.rightMargin =
								cancelView.getMeasuredWidth()
										+ leftLayoutParams.leftMargin
										+ DensityUtils.dp2px(GoogleAddressActivity.this, 10);
				mTvTitle.setLayoutParams(layoutParams);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		countryCode = getIntent().getStringExtra("iso2");
		sessionToken = AutocompleteSessionToken.newInstance();
		// Create a new Places client instance.
		placesClient = Places.createClient(this);
	}

	@Override
	protected void initView() {
		setBackButtonVisible(false);
		EditText etSearch = findViewById(R.id.et_search);
		etSearch.addTextChangedListener(this);
		progressBar = findViewById(R.id.progress_bar);
		recyclerView = findViewById(R.id.rv_address);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new GoogleAddressAdapter();
		View footer = getLayoutInflater().inflate(R.layout.view_power_by_google, recyclerView, false);
		adapter.addFooterView(footer);
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
		mTvTitle.setText(LanguageUtils.getString("transport_enter_address"));
		etSearch.setHint(LanguageUtils.getString("transport_enter_location"));
		KeyboardUtils.showKeyboard(etSearch);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back to the screen asks for permission and looks up the
		// current place again.
		requestCurrentPlace();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued debounced search and cancels the last autocomplete request after the
		// screen is gone.
		cancelPendingRequests();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		String keywords = s.toString().trim();
		searchAddress(keywords);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The current-location row holds a real place id, so picking it goes through the same
		// details fetch as a search result. The progress dialog shown here is dismissed in both
		// callbacks.
		AutocompletePrediction data = (AutocompletePrediction) this.adapter.getData().get(position);
		showProgressDialog();
		String placeId = data.getPlaceId();
		TaggedLogger.logDebug(TAG, "current placeId: " + placeId);
		FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, getPlaceFields()).build();
		placesClient
				.fetchPlace(request)
				.addOnSuccessListener(this::returnSelectedPlace)
				.addOnFailureListener(this::onPlaceSelectionFailed);
	}

	private void requestCurrentPlace() {
		AllowanceActivity.requestLocationPermission(
				this,
				new PermissionHelper.PermissionListener() {
					@Override
					public void onDenied(List<String> permissions) {}

					@Override
					public void onGranted(List<String> permissions) {
						// The request goes ahead only when fine location is among the granted
						// permissions, and is re-checked right before findCurrentPlace.
						if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
							// Check if the permission is granted
							if (ContextCompat.checkSelfPermission(
											GoogleAddressActivity.this,
											Manifest.permission.ACCESS_FINE_LOCATION)
									== PackageManager.PERMISSION_GRANTED) {
								// use your current location.
								FindCurrentPlaceRequest request =
										FindCurrentPlaceRequest.builder(getPlaceFields()).build();
								placesClient
										.findCurrentPlace(request)
										.addOnSuccessListener(GoogleAddressActivity.this::onCurrentPlaceFound)
										.addOnFailureListener(GoogleAddressActivity.this::onCurrentPlaceFailed);
							}
						}
					}
				});
	}

	private void onCurrentPlaceFound(FindCurrentPlaceResponse response) {
		try {
			// use your current location.
			String currentPlaceId = response.getPlaceLikelihoods().get(0).getPlace().getId();
			// A second request fetches the fields from getPlaceFields for the place found.
			fetchPlaceDetails(currentPlaceId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void onCurrentPlaceFailed(Exception exception) {
		if (exception instanceof ApiException) {
			ApiException apiException = (ApiException) exception;
			Log.e(TAG, "Place not found: " + apiException.getStatusCode());
		}
	}

	private void fetchPlaceDetails(String placeId) {
		TaggedLogger.logDebug(TAG, "current placeId: " + placeId);
		// Construct a request object, passing the place ID and fields array.
		FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, getPlaceFields()).build();
		placesClient
				.fetchPlace(request)
				.addOnSuccessListener(
						new OnSuccessListener<FetchPlaceResponse>() {
							@Override
							public void onSuccess(FetchPlaceResponse response) {
								onCurrentLocationFetched(placeId, response);
							}
						})
				.addOnFailureListener(this::onFetchPlaceFailed);
	}

	/**
	 * Builds a new list on each call with address, name, id and coordinates, the fields that
	 * returnSelectedPlace and onCurrentLocationFetched read.
	 */
	public static List<Place.Field> getPlaceFields() {
		List<Place.Field> placeFields = new ArrayList<>();
		placeFields.add(Place.Field.ADDRESS);
		placeFields.add(Place.Field.NAME);
		placeFields.add(Place.Field.ID);
		placeFields.add(Place.Field.LAT_LNG);
		return placeFields;
	}

	private void onCurrentLocationFetched(String placeId, FetchPlaceResponse response) {
		dismissProgressDialog();
		Place place = response.getPlace();
		// Without coordinates no row is made, so the user never sees an unusable current-location
		// entry.
		if (place.getLatLng() == null) { // google place id 定位失败
			return;
		}
		// The row carries only the place id and a localized label. updateCurrentLocationItem
		// recognises an older such row by that exact label text.
		currentLocationPrediction =
				AutocompletePrediction.builder(placeId)
						.setPrimaryText(LanguageUtils.getString("search_address_current_location"))
						.build();
		updateCurrentLocationItem();
		Log.e(
				TAG,
				"Place found: "
						+ place.getName()
						+ ", place LatLng: "
						+ place.getLatLng()
						+ ",addr: "
						+ place.getAddress()
						+ ", name ="
						+ place.getName());
	}

	private void onFetchPlaceFailed(Exception exception) {
		dismissProgressDialog();
		if (exception instanceof ApiException) {
			ApiException apiException = (ApiException) exception;
			apiException.getStatusCode();
			Log.e(TAG, "Place not found: " + apiException.getMessage());
		}
	}

	private void returnSelectedPlace(FetchPlaceResponse response) {
		dismissProgressDialog();
		Place place = response.getPlace();
		// A place with no coordinates or no name is rejected with an error dialog, and the screen
		// stays open.
		if (place.getLatLng() == null || place.getName() == null) {
			showErrorMessage(LanguageUtils.getString("address_details_invalid"));
			return;
		}
		String address = place.getAddress();
		// The name is prefixed unless the address already starts with it. For name "Main Hall" and
		// address "5 North St" the result is "Main Hall, 5 North St"; "Main Hall, 5 North St" is
		// left as is. A null or empty address is kept unchanged.
		if (!TextUtils.isEmpty(address) && !address.startsWith(place.getName())) {
			address = place.getName() + ", " + address;
		}
		Bundle bundle = new Bundle();
		bundle.putDouble("longitude", place.getLatLng().longitude);
		bundle.putDouble("latitude", place.getLatLng().latitude);
		bundle.putString("format_address", address);
		bundle.putString("main_text", place.getName());
		bundle.putString("place_id", place.getId());
		// Finishes with RESULT_OK carrying the bundle; the log below runs after finish is
		// requested.
		ActivityNavigator.finishWithResultOk(this, bundle);
		Log.e(
				TAG,
				"Place found: "
						+ place.getName()
						+ ", place LatLng: "
						+ place.getLatLng()
						+ ",addr: "
						+ place.getAddress()
						+ ", name ="
						+ place.getName());
	}

	private void onPlaceSelectionFailed(Exception exception) {
		dismissProgressDialog();
		if (exception instanceof ApiException) {
			ApiException apiException = (ApiException) exception;
			apiException.getStatusCode();
			Log.e(TAG, "Place not found: " + exception.getMessage());
		}
		// The error dialog appears for every failure, while only ApiException is logged.
		showErrorMessage(LanguageUtils.getString("address_details_invalid"));
	}

	private void cancelPendingRequests() {
		if (cancellationTokenSource != null) {
			cancellationTokenSource.cancel();
		}
		// Removing all callbacks with a null token clears the pending debounced query runnable.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * With empty text the list resets at once to only the current-location row (or nothing). With
	 * other text a query is queued for 500 ms, and each call first cancels the previous one.
	 * Typing "abc" quickly therefore sends only "abc", 500 ms after the last key.
	 */
	private void searchAddress(String keywords) {
		cancelPendingRequests();
		if (TextUtils.isEmpty(keywords)) {
			progressBar.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			adapter.getData().clear();
			if (currentLocationPrediction != null) {
				adapter.getData().add(currentLocationPrediction);
			}
			adapter.notifyDataSetChanged();
		} else {
			handler.postDelayed(
					new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
							TaggedLogger.logInfo(TAG, "query address, iso2 = " + countryCode);
							// A fresh token per query lets the next keystroke cancel just this
							// request.
							cancellationTokenSource = new CancellationTokenSource();
							FindAutocompletePredictionsRequest request =
									FindAutocompletePredictionsRequest.builder()
											.setCountry(countryCode)
											.setSessionToken(sessionToken)
											.setCancellationToken(cancellationTokenSource.getToken())
											.setQuery(keywords)
											.build();
							placesClient
									.findAutocompletePredictions(request)
									.addOnSuccessListener(this::onPredictionsFetched)
									.addOnFailureListener(this::onPredictionsFailed);
						}

						private void onPredictionsFetched(
								FindAutocompletePredictionsResponse response) {
							for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
								Log.e(TAG, prediction.getPlaceId());
								// getPrimaryText(null) returns the text without highlight styling.
								Log.e(TAG, prediction.getPrimaryText(null).toString());
							}
							recyclerView.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							// replaceData swaps the whole list, so the current-location row is
							// hidden while search results show.
							adapter.replaceData(response.getAutocompletePredictions());
							TaggedLogger.logDebug(
									TAG, "response: " + response.getAutocompletePredictions().size());
						}

						private void onPredictionsFailed(Exception exception) {
							if (exception instanceof ApiException) {
								ApiException apiException = (ApiException) exception;
								Log.e(TAG, "Place not found: " + apiException.getStatusCode());
							} else {
								TaggedLogger.logDebug(TAG, "exception: " + exception.getMessage());
							}
							// On failure the previous list stays visible and unchanged.
							recyclerView.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
						}
					},
					500);
		}
	}

	/**
	 * If the list is empty, the row is inserted at index 0. Otherwise index 0 is replaced only
	 * when it is already a current-location row, found by label. A list of search results is left
	 * untouched.
	 */
	private void updateCurrentLocationItem() {
		if (currentLocationPrediction == null) {
			return;
		}
		if (CollectionUtils.isEmpty(adapter.getData())) {
			adapter.getData().add(currentLocationPrediction);
			adapter.notifyItemInserted(0);
		} else {
			List<AutocompletePrediction> data = adapter.getData();
			AutocompletePrediction prediction = data.get(0);
			if (LanguageUtils.getString("search_address_current_location")
					.equals(prediction.getPrimaryText(null).toString())) {
				data.remove(0);
				data.add(0, currentLocationPrediction);
				adapter.notifyItemChanged(0);
			}
		}
	}

	private void showErrorMessage(String errorMessage) {
		// An empty or null message shows no dialog.
		if (!TextUtils.isEmpty(errorMessage)) {
			OrderNavigator.showAlertDialog(getSupportFragmentManager(), errorMessage);
		}
	}

	/**
	 * Stores the country code under "iso2", which initData reads, and starts this screen for a
	 * result handled by the callback.
	 */
	public static void launchForResult(
			androidx.fragment.app.FragmentActivity context,
			String countryCode,
			int requestCode,
			PermissionHelper.ActivityResultCallback callback) {
		Bundle args = new Bundle();
		args.putString("iso2", countryCode);
		ActivityNavigator.startActivityForResultWithBundle(
				context, GoogleAddressActivity.class, args, requestCode, callback);
	}
}
