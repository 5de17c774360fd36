/*
 * Turns chart data that arrives as JSON text into lists ready for drawing. setHs_point,
 * setIncome_point, setX_ray and setY_ray each store the raw text and then rebuild a derived list:
 * float series from the second entry of each pair in hs_point and income_point, date labels from
 * x_ray, and percent labels from y_ray. Parse errors are swallowed, so each of these setters keeps
 * whatever it read before the failure. Only those four setters refresh the lists; the list setters
 * and setTop_list change one side alone.
 */
package com.elravo.ifa.app.pro.model;

import android.text.TextUtils;

import com.elravo.king.framework.util.TimeFormatterUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FirstModel {

	private String hs_point;

	private String income_point;

	private String mid_bar;

	private String x_ray;

	private String y_ray;

	private List<String> x_rays;

	private List<String> y_rays;

	/**
	 * Null until setHs_point or setHs_ponits runs; after setHs_point it is never null, only
	 * possibly empty.
	 */
	private List<Float> hs_ponits;

	private List<Float> income_points;


	public String getHs_point() {
		return hs_point;
	}

	public List<Float> getHs_ponits() {
		return hs_ponits;
	}

	public String getIncome_point() {
		return income_point;
	}

	public List<Float> getIncome_points() {
		return income_points;
	}

	public String getMid_bar() {
		return mid_bar;
	}

	public String getX_ray() {
		return x_ray;
	}

	public List<String> getX_rays() {
		return x_rays;
	}

	public String getY_ray() {
		return y_ray;
	}

	public List<String> getY_rays() {
		return y_rays;
	}

	/**
	 * Reads the same field as getY_ray.
	 */
	public String gety_ray() {
		return y_ray;
	}

	public void setHs_point(String hs_point) {
		this.hs_point = hs_point;
		// A new list per call, so points from an earlier value are dropped, not appended to.
		List<Float> ponits = new ArrayList<Float>();
		if (!TextUtils.isEmpty(hs_point)) {
			try {
				JSONArray array = new JSONArray(hs_point);
				if (array.length()>0) {
					for (int i = 0; i < array.length() ; i++) {
						// get(1) does not coerce, so the second entry must be a JSON string:
						// [["a","1.5"],["b","2"]] gives [1.5, 2.0], while a bare number throws and
						// ends the loop.
						ponits.add(Float.parseFloat((String)array.getJSONArray(i).get(1)));
					}
				}
			} catch (Exception e) {
			}
		}
		setHs_ponits(ponits);
	}

	public void setHs_ponits(List<Float> hs_ponits) {
		this.hs_ponits = hs_ponits;
	}

	public void setIncome_point(String income_point) {
		this.income_point = income_point;
		List<Float> ponits = new ArrayList<Float>();
		if (!TextUtils.isEmpty(income_point)) {
			try {
				JSONArray array = new JSONArray(income_point);
				if (array.length()>0) {
					for (int i = 0; i < array.length() ; i++) {
						ponits.add(Float.parseFloat((String)array.getJSONArray(i).get(1)));
					}
				}
			} catch (Exception e) {
			}
		}
		setIncome_points(ponits);
	}

	public void setIncome_points(List<Float> income_points) {
		this.income_points = income_points;
	}

	public void setMid_bar(String mid_bar) {
		this.mid_bar = mid_bar;
	}

	/**
	 * Writes only the raw y_ray text; y_rays keeps what setY_ray last built.
	 */
	public void setTop_list(String top_list) {
		this.y_ray = top_list;
	}

	/**
	 * Each element is read as a long (seconds) and formatted by TimeFormatterUtil.format with
	 * "yy-MM-dd". If an element fails, the earlier dates are kept.
	 */
	public void setX_ray(String x_ray) {
		this.x_ray = x_ray;    

		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(x_ray)) {
			try {
				JSONArray array = new JSONArray(x_ray);
				if (array.length()>0) {
					for (int i = 0; i < array.length() ; i++) {
						// getString coerces numbers, so quoted and unquoted integers both reach
						// parseLong.
						list.add(TimeFormatterUtil.format(Long.parseLong(array.getString(i)), "yy-MM-dd"));
					}
				}
			} catch (Exception e) {
			}
		}
		setX_rays(list);
	}

	public void setX_rays(List<String> x_rays) {
		this.x_rays = x_rays;
	}

	public void setY_ray(String y_ray) {
		this.y_ray = y_ray;

		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(y_ray)) {
			try {
				JSONArray array = new JSONArray(y_ray);
				if (array.length()>0) {
					for (int i = 0; i < array.length() ; i++) {
						// Each element gains a trailing percent sign: ["5","7.5"] becomes
						// ["5%","7.5%"].
						list.add(array.getString(i)+"%");
					}
				}
			} catch (Exception e) {
			}
		}
		setY_rays(list);
	}

	public void setY_rays(List<String> y_rays) {
		this.y_rays = y_rays;
	}



}
