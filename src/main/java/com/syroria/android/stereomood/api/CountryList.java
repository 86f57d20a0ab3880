package com.syroria.android.stereomood.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class CountryList {

	public List countries;

	public CountryList() {
	}

	/**
	 * Initializes an instance of the country list from the given JSON array.
	 * @param array
	 */
	public CountryList(JSONArray array) {

		try {

			if(array.length() > 0) {

				countries = new ArrayList();

				for (int j = 0; j < array.length(); ++j) {
					countries.add(new Country(array.getJSONObject(j)));
				}

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(this.getClass().getName(), "Cannot parse JSON response.");
		}

	}

	/**
	 * Gets a country by its ID.
	 * @param countryId
	 * @return the country with the given ID.
	 */
	public final Country getCountryById(int countryId) {
		
		if(countries != null) {
			if(countries.size() > 0) {
				for(int i = 0; i < countries.size(); ++i) {
					if(((Country)countries.get(i)).id == countryId) {
						return ((Country)countries.get(i));
					}
				}
			}
		}
		return null;

	}

	/**
	 * Gets a country by its name.
	 * @param countryName
	 * @return the country with the given name.
	 */
	public final Country getCountryByName(String countryName) {

		if(countries != null) {
			if(countries.size() > 0) {
				for(int i = 0; i < countries.size(); ++i) {
					if(((Country)countries.get(i)).name.equalsIgnoreCase(countryName)) {
						return ((Country)countries.get(i));
					}
				}
			}
		}
		return null;

	}

}
