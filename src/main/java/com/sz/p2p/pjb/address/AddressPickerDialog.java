/*
 * Shows a bottom-anchored, full-width dialog with three linked wheels for province, city and
 * county, built from a JSON asset read once in onCreate. loadCityJson and parseCityData turn the
 * asset into two maps, provinceToCities and cityToCounties, and the fill methods copy one level at
 * a time into the lists that the nested adapters display. The change listeners in this package
 * write into the package-private selection fields and rebuild the lower wheels when a higher one
 * changes. The confirm view hands the selected province, city and county entity to the registered
 * listener, and every handled click dismisses the dialog.
 */
package com.sz.p2p.pjb.address;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.custom.wheel.WheelView;
import com.sz.p2p.pjb.custom.wheel.adapter.WheelTextAdapter;
import com.sz.p2p.pjb.entity.CountyEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressPickerDialog extends Dialog implements View.OnClickListener {

	private WheelView provinceWheel;
	private View outerLayout;
	private View innerLayout;

	private JSONObject cityJson;
	private String[] provinceNames;

	/**
	 * Keyed by province name; a value is null when that province's JSON value is not an object.
	 */
	Map<String, String[]> provinceToCities = new HashMap<String, String[]>();
	/**
	 * Keyed by city name alone, so a city name that repeats under a later province replaces the
	 * earlier entry.
	 */
	Map<String, ArrayList<CountyEntity>> cityToCounties = new HashMap<String, ArrayList<CountyEntity>>();

	private ArrayList<String> provinceList = new ArrayList<String>();

	/**
	 * Shared by reference with the current CityAdapter; fillCityList clears and refills it in
	 * place.
	 */
	ArrayList<String> cityList = new ArrayList<String>();

	/**
	 * Shared by reference with the current CountyAdapter; fillAreaList clears and refills it in
	 * place.
	 */
	ArrayList<CountyEntity> areaList = new ArrayList<CountyEntity>();

	ProvinceAdapter provinceAdapter;
	CityAdapter cityAdapter;
	CountyAdapter areaAdapter;

	WheelView cityWheel;
	WheelView areaWheel;

	Context context;

	/**
	 * Initial selection; setSelectedRegion can override province and city before onCreate reads
	 * them.
	 */
	String selectedProvince = "上海";
	String selectedCity = "上海市";
	String selectedArea = "上海市";
	/**
	 * Passed to the listener on confirm; fillAreaList and AreaChangeListener keep it pointing at
	 * an element of areaList.
	 */
	CountyEntity selectedEntity=new CountyEntity("上海市", 1);
	
	/**
	 * Both sizes are 16, so highlighting currently differs only in text colour.
	 */
	int selectedTextSize = 16;
	int normalTextSize = 16;

	private TextView confirmView;
	
	private OnAddressSelectedListener l;
	
	public AddressPickerDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_changeaddress);

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.Umeng_Share_AnimStyle);
		window.setGravity(Gravity.BOTTOM);

		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		display.getMetrics(d);
		// Only the width is changed; the gravity set above keeps the window at the bottom of the
		// screen.
		lp.width = d.widthPixels;
		this.getWindow().setAttributes(lp);

		provinceWheel = (WheelView) this.findViewById(R.id.wv_address_province);
		cityWheel = (WheelView) this.findViewById(R.id.wv_address_city);
		areaWheel = (WheelView) this.findViewById(R.id.wv_address_area);
		outerLayout = (View) this.findViewById(R.id.ly_myinfo_changeaddress);
		innerLayout = (View) this
				.findViewById(R.id.ly_myinfo_changeaddress_child);
		
		confirmView=(TextView) findViewById(R.id.confirmTv);
		

		// All three views route to onClick; only confirmView triggers the callback, but each of
		// them dismisses the dialog.
		outerLayout.setOnClickListener(this);
		innerLayout.setOnClickListener(this);
		confirmView.setOnClickListener(this);

		// Order matters: the maps must exist before fillProvinceList, and provinceList must be
		// filled before indexOfProvince can find anything.
		loadCityJson();
		parseCityData();

		fillProvinceList();

		// indexOfProvince may reset selectedProvince to the default when the requested one is
		// missing, so it has to run before the cities are looked up below; setSelectedRegion with
		// an unknown province therefore ends up loading the default province's cities.
		provinceAdapter = new ProvinceAdapter(context, provinceList,
				indexOfProvince(selectedProvince), selectedTextSize,
				normalTextSize);
		provinceWheel.setVisibleItems(5);
		provinceWheel.setViewAdapter(provinceAdapter);

		// fillCityList keeps selectedCity only if this province contains it, otherwise it switches
		// to the first city, so indexOfCity below finds a real position.
		fillCityList(provinceToCities.get(selectedProvince));

		cityAdapter = new CityAdapter(context, cityList,
				indexOfCity(selectedCity), selectedTextSize, normalTextSize);
		cityWheel.setVisibleItems(5);
		cityWheel.setViewAdapter(cityAdapter);

		// fillAreaList resets selectedArea and selectedEntity to the first county, so the initial
		// county wheel starts at index 0.
		fillAreaList(cityToCounties.get(selectedCity));

		areaAdapter = new CountyAdapter(context, areaList,
				indexOfArea(selectedArea), selectedTextSize, normalTextSize);
		areaWheel.setVisibleItems(5);
		areaWheel.setViewAdapter(areaAdapter);

		// Each listener writes into this dialog's package-private fields; change listeners update
		// the selection and cascade, scroll listeners only restyle.
		provinceWheel.addChangedListener(new ProvinceChangeListener(this));
		provinceWheel.addScrollListener(new ProvinceScrollListener(this));
		cityWheel.addChangedListener(new CityChangeListener(this));
		cityWheel.addScrollListener(new CityScrollListener(this));
		areaWheel.addChangedListener(new AreaChangeListener(this));
		areaWheel.addScrollListener(new AreaScrollListener(this));

		provinceWheel.setCurrentItem(indexOfProvince(selectedProvince));
		cityWheel.setCurrentItem(indexOfCity(selectedCity));
		areaWheel.setCurrentItem(indexOfArea(selectedArea));
	}

	// Enlarges and darkens the item whose text matches the selection, greys out the rest.
	public void highlightItems(String selectedProvince, WheelTextAdapter provinceAdapter) {
		// Compares by displayed text, so every view whose text equals the selection is styled as
		// selected; only the views returned by getItemViews are touched.
		ArrayList<View> items = provinceAdapter.getItemViews();

		int size = items.size();
		for (int i = 0; i < size; i++) {
			TextView item = (TextView) items.get(i);
			if (selectedProvince.equals(item.getText().toString())) {
				item.setTextSize(selectedTextSize);
				item.setTextColor(Color.parseColor("#61646d"));
			} else {
				item.setTextSize(normalTextSize);
				item.setTextColor(Color.parseColor("#b4b4b4"));
			}
		}
	}

	public void setOnAddressSelectedListener(OnAddressSelectedListener l) {
		this.l = l;
	}
	
	@Override
	public void onClick(View v) {
		// The callback runs only for confirmView and only when both a listener and a county entity
		// are set; dismiss follows for every click.
		if(v==confirmView)
		{
			if(l!=null&&selectedEntity!=null)
			{
				l.onAddressSelected(selectedProvince, selectedCity, selectedEntity);
			}
		}
		this.dismiss();
	}

	private void loadCityJson() {
		StringBuffer sb = new StringBuffer();
		try {
			// Reads the whole asset as UTF-8 and joins lines without separators before parsing;
			// any failure is printed and leaves cityJson null.
			InputStream is = context.getAssets().open("pj_city.json");
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			is.close();
			cityJson = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Drains the iterator into a new list.
	public static <T> List<T> toList(Iterator<T> iterator) {
		// Returns an ArrayList, which is what lets parseCityData cast the result to ArrayList.
		List<T> result = new ArrayList<T>();
		while (iterator.hasNext()) {
			result.add(iterator.next());
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void parseCityData() {
		try {
			// Expects province keys mapping to objects of city keys, each mapping county names to
			// integer ids; the order at each level follows keys() iteration.
			ArrayList<String> provinceArrays = (ArrayList<String>) toList(cityJson
					.keys());
			provinceNames = (provinceArrays
					.toArray(new String[provinceArrays.size()]));

			for (int i = 0; i < provinceNames.length; i++) {
				// optJSONObject returns null for a non-object value, leaving cityArrays null for
				// that province.
				JSONObject obj = cityJson.optJSONObject(provinceNames[i]);
				String provinceName = provinceNames[i];

				String[] cityArrays = null;
				if (obj != null) {

					ArrayList<String> cityList = (ArrayList<String>) toList(obj
							.keys());
					cityArrays = (cityList.toArray(new String[cityList.size()]));
					for (int j = 0; j < cityArrays.length; j++) {
						JSONObject cityObj = obj.optJSONObject(cityArrays[j]);

						String cityName = cityArrays[j];
						ArrayList<String> areaList = (ArrayList<String>) toList(cityObj
								.keys());

						ArrayList<CountyEntity> areas = new ArrayList<CountyEntity>();
						for (int k = 0; k < areaList.size(); k++) {
							CountyEntity area = new CountyEntity();
							area.name = areaList.get(k);
							// optInt yields 0 when the county's value is not a number.
							area.id = (cityObj.optInt(area.name));
							areas.add(area);
						}
						cityToCounties.put(cityName, areas);
					}
				}
				provinceToCities.put(provinceName, cityArrays);
			}

		} catch (Exception e) {
			// Any exception, including the one a null cityJson causes after a failed load, stops
			// parsing and keeps whatever map entries were already added.
			e.printStackTrace();
		}

		// The parsed tree is dropped once the maps are built, so running this again requires
		// another loadCityJson.
		cityJson = null;
	}

	public void fillProvinceList() {
		// Appends without clearing, so calling it twice would list every province twice.
		int length = provinceNames.length;
		for (int i = 0; i < length; i++) {
			provinceList.add(provinceNames[i]);
		}
	}

	public void fillCityList(String[] cities) {
		// A null array, such as a province whose value was not an object, falls back to the
		// default province's cities.
		if (cities != null) {
			cityList.clear();

			int length = cities.length;
			for (int i = 0; i < length; i++) {
				cityList.add(cities[i]);
			}
		} else {
			// Fall back to the cities of Shanghai
			String[] defaultCities = provinceToCities.get("上海");
			cityList.clear();
			int length = defaultCities.length;
			for (int i = 0; i < length; i++) {
				cityList.add(defaultCities[i]);
			}

		}

		// Keeps the current city when the new list contains it; otherwise the first city becomes
		// selected, e.g. switching provinces drops a city that the new province lacks.
		if (cityList != null && cityList.size() > 0) {
			if (!cityList.contains(selectedCity)) {
				selectedCity = cityList.get(0);
			}
		}
	}

	public void fillAreaList(ArrayList<CountyEntity> counties) {
		if (counties != null) {
			areaList.clear();

			int length = counties.size();
			for (int i = 0; i < length; i++) {
				areaList.add(counties.get(i));
			}
		} else {
			// A city missing from cityToCounties falls back to the default city's counties.
			ArrayList<CountyEntity> defaultAreas = cityToCounties.get("上海市");
			areaList.clear();
			int size = defaultAreas.size();
			for (int i = 0; i < size; i++) {
				areaList.add(defaultAreas.get(i));
			}
		}
		// Requires a non-empty list: the selection is always taken from index 0, and get(0) throws
		// on an empty list.
		selectedArea=areaList.get(0).name;
		
		selectedEntity=areaList.get(0);
	}

	/**
	 * Only affects the initial wheels, since onCreate is where these fields are read; null or
	 * empty arguments leave the current value.
	 */
	public void setSelectedRegion(String province, String city) {
		if (province != null && province.length() > 0) {
			this.selectedProvince = province;
		}
		if (city != null && city.length() > 0) {
			this.selectedCity = city;
		}
	}

	/**
	 * Returns the first position whose name equals item; on a miss it also resets selectedProvince
	 * to the default before returning the fixed fallback position.
	 */
	public int indexOfProvince(String item) {
		int index = 0;
		int size = provinceList.size();
		for (int i = 0; i < size; i++) {
			if (item.equals(provinceList.get(i))) {
				return index;
			}
			index++;
		}
		// Not found: reset to Shanghai and its fixed position
		selectedProvince = "上海";
		return 22;
	}

	/**
	 * Same linear search over cityList, printing each entry to stdout; a miss resets selectedCity
	 * to the default and returns 0.
	 */
	public int indexOfCity(String item) {
		int index = 0;
		int size = cityList.size();
		for (int i = 0; i < size; i++) {
			System.out.println(cityList.get(i));
			if (item.equals(cityList.get(i))) {
				return index;
			}
			index++;
		}
		selectedCity = "上海市";
		return 0;
	}

	/**
	 * Matches on county name; a miss returns 0.
	 */
	public int indexOfArea(String item) {
		int index = 0;
		int size = areaList.size();
		for (int i = 0; i < size; i++) {
			if (item.equals(areaList.get(i).name)) {
				return index;
			}
			index++;
		}
		selectedCity = "上海市";
		return 0;
	}

	/**
	 * Shows cityList entries in the shared row layout; colour is set from cityWheel's current item
	 * when a row view is built, and highlightItems restyles rows afterwards.
	 */
	class CityAdapter extends WheelTextAdapter {

		ArrayList<String> items;

		protected CityAdapter(Context context, ArrayList<String> items,
				int current, int selected, int normal) {
			super(context, R.layout.item_wheelview, 0, current, selected,
					normal);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recolours every view it returns, including recycled ones, so a reused view does not
			// keep an earlier colour.
			View view = super.getItem(index, cachedView, parent);

			TextView tv = (TextView) view.findViewById(R.id.tempValue);
			int cur = cityWheel.getCurrentItem();

			if (cur == index) {
				tv.setTextColor(Color.parseColor("#61646d"));
			} else {
				tv.setTextColor(Color.parseColor("#b4b4b4"));
			}
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Concatenation guarantees a String, which the listeners rely on when they cast
			// getItemText's result.
			return "" + items.get(index);
		}

	}

	/**
	 * Displays county names but keeps the CountyEntity objects so AreaChangeListener can fetch the
	 * selected entity by position.
	 */
	class CountyAdapter extends WheelTextAdapter {

		ArrayList<CountyEntity> items;

		protected CountyAdapter(Context context, ArrayList<CountyEntity> items,
				int current, int selected, int normal) {
			super(context, R.layout.item_wheelview, 0, current, selected,
					normal);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			TextView tv = (TextView) view.findViewById(R.id.tempValue);
			int cur = areaWheel.getCurrentItem();

			if (cur == index) {
				tv.setTextColor(Color.parseColor("#61646d"));
			} else {
				tv.setTextColor(Color.parseColor("#b4b4b4"));
			}
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" + items.get(index).name;
		}
		
		public CountyEntity getCountyEntity(int index) {
			return items.get(index);
		}

	}

	/**
	 * Same row building and colouring as CityAdapter, driven by provinceWheel's current item.
	 */
	class ProvinceAdapter extends WheelTextAdapter {

		ArrayList<String> items;

		protected ProvinceAdapter(Context context, ArrayList<String> items,
				int current, int selected, int normal) {
			super(context, R.layout.item_wheelview, 0, current, selected,
					normal);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			TextView tv = (TextView) view.findViewById(R.id.tempValue);
			int cur = provinceWheel.getCurrentItem();

			if (cur == index) {
				tv.setTextColor(Color.parseColor("#61646d"));
			} else {
				tv.setTextColor(Color.parseColor("#b4b4b4"));
			}
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" + items.get(index);
		}

	}
	
	/**
	 * Receives the province and city names and the county entity chosen when confirm is pressed.
	 */
	public interface OnAddressSelectedListener {
		public void onAddressSelected(String province, String city, CountyEntity area);
	}
}
