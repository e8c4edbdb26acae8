/*
 * Holds one city's weather as strings: code, name, icon, temperature, description and update time.
 * City code, name and update time can be set but have no getter here, so only icon, temperature
 * and weather can be read back.
 */
package com.talvonix.product.bean;

import java.io.Serializable;

/**
 * 天气: the answer of getWeatherByAreaID for one city.
 */
public class Weather implements Serializable {

	private String cityCode;
	private String cityName;
	private String icon;
	private String temperature;
	private String weather;
	private String updateTime;

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
