/*
 * Mutable transfer object for a road: area and city codes, name and alias, attribute codes,
 * favourite and gradient values, length, slow and fast speeds, and a list of RoadDir directions.
 */
package cc.qx.melretor.qginf.road;

import java.util.List;

public class RoadDto {
	private String areaCode;// 地区Code
	private String areaName;// 地区名字
	private String code;// 道路code
	private String name;// 道路名字
	private String otherName;// 道路别名
	/**
	 * roadAttr holds its code as a String such as "1", while dirAttr holds its code as an Integer,
	 * so comparisons must use the matching type.
	 */
	private String roadAttr;// 道路属性1:高速,2:快速,3:中慢速
	private Integer dirAttr;// 方向属性1:单向,2:双向
	private String cityCode;// 注册城市信息
	private Integer favRoad;// 是否收藏
	private Double gradient;// 坡度信息
	/**
	 * Every numeric field here is boxed, so each is null until set, and unboxing an unset one
	 * throws NullPointerException.
	 */
	private Integer roadLen;
	/**
	 * Unlike in RoadCondition, this list is not initialised and stays null until setLstRoadDir is
	 * called.
	 */
	private List<RoadDir> lstRoadDir;// 方向集合
	private Integer limitSpeed;// 慢速
	private Integer fastSpeed;// 快速

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCode() {
		return code;
	}

	public Integer getDirAttr() {
		return dirAttr;
	}

	public Integer getFastSpeed() {
		return fastSpeed;
	}

	public Integer getFavRoad() {
		return favRoad;
	}

	public Double getGradient() {
		return gradient;
	}

	public Integer getLimitSpeed() {
		return limitSpeed;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object.
	 */
	public List<RoadDir> getLstRoadDir() {
		return lstRoadDir;
	}

	public String getName() {
		return name;
	}

	public String getOtherName() {
		return otherName;
	}

	public String getRoadAttr() {
		return roadAttr;
	}

	public Integer getRoadLen() {
		return roadLen;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDirAttr(Integer dirAttr) {
		this.dirAttr = dirAttr;
	}

	public void setFastSpeed(Integer fastSpeed) {
		this.fastSpeed = fastSpeed;
	}

	public void setFavRoad(Integer favRoad) {
		this.favRoad = favRoad;
	}

	public void setGradient(Double gradient) {
		this.gradient = gradient;
	}

	public void setLimitSpeed(Integer limitSpeed) {
		this.limitSpeed = limitSpeed;
	}

	public void setLstRoadDir(List<RoadDir> lstRoadDir) {
		this.lstRoadDir = lstRoadDir;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void setRoadAttr(String roadAttr) {
		this.roadAttr = roadAttr;
	}

	public void setRoadLen(Integer roadLen) {
		this.roadLen = roadLen;
	}
}
