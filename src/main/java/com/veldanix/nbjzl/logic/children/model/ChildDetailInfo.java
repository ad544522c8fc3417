/*
 * Holds one child's full record as returned in the "data" object of the child-details response,
 * which ChildrenInfoParser.doParsGetChildDetailsJson fills with Gson and stores as the result's
 * extra object. Gson matches JSON keys to the field names themselves, not to the accessors, so
 * each snake_case field name is the exact key it reads. Keys absent from the response leave their
 * field null.
 */
package com.veldanix.nbjzl.logic.children.model;

/**
 * Every field is a String, so dates, codes and the sex value arrive as text and no format or range
 * is checked here; unlike ChildrenInfo this class does not implement Serializable.
 */
public class ChildDetailInfo {

	private String child_code;
	private String child_imuno;
	private String station_code;
	private String station_name;
	private String child_name;
	/**
	 * Kept as the raw string from the response; no date parsing happens on set or get.
	 */
	private String child_birth_date;
	/**
	 * child_sex and child_sex_name are filled independently from their own keys; nothing in this
	 * class derives one from the other or keeps them consistent.
	 */
	private String child_sex;
	private String child_sex_name;
	/**
	 * The field is spelled child_monther_name, and that spelling is the JSON key Gson reads;
	 * renaming it here alone would leave the field null for every response.
	 */
	private String child_monther_name;
	private String child_mobile_number;// 手机
	private String child_address;//家庭住址
	private String child_residence_type;//居住性质【本地户口、外来人口】
	private String child_status;
	/**
	 * remark_id and the child_remark_* fields below form a separate set of remark values beside
	 * the child's own name, birth date, sex, address and station; no code here compares the two
	 * sets.
	 */
	private String remark_id;
	private String child_remark_name;//备注人员
	private String child_remark_birth;//备注儿保生日期
	private String child_remark_sex;//备注儿保性别
	private String child_remark_address;//备注人所在地址
	private String child_remark_station_name;//备注儿保预防接种单位
	private String child_remark;//备注说明
	private String child_father_name;//父亲姓名
	private String mobile_phone_remark;//复核通过



	/**
	 * Accessors exist for callers only; Gson bypasses them when it parses, so logic added to a
	 * setter would not run on parsed objects.
	 */
	public String getChild_father_name() {
		return child_father_name;
	}

	public void setChild_father_name(String child_father_name) {
		this.child_father_name = child_father_name;
	}

	public String getMobile_phone_remark() {
		return mobile_phone_remark;
	}

	public void setMobile_phone_remark(String mobile_phone_remark) {
		this.mobile_phone_remark = mobile_phone_remark;
	}

	public String getChild_code() {
		return child_code;
	}

	public void setChild_code(String child_code) {
		this.child_code = child_code;
	}

	public String getChild_imuno() {
		return child_imuno;
	}

	public void setChild_imuno(String child_imuno) {
		this.child_imuno = child_imuno;
	}

	public String getStation_code() {
		return station_code;
	}

	public void setStation_code(String station_code) {
		this.station_code = station_code;
	}

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getChild_birth_date() {
		return child_birth_date;
	}

	public void setChild_birth_date(String child_birth_date) {
		this.child_birth_date = child_birth_date;
	}

	public String getChild_sex() {
		return child_sex;
	}

	public void setChild_sex(String child_sex) {
		this.child_sex = child_sex;
	}

	public String getChild_sex_name() {
		return child_sex_name;
	}

	public void setChild_sex_name(String child_sex_name) {
		this.child_sex_name = child_sex_name;
	}

	public String getChild_monther_name() {
		return child_monther_name;
	}

	public void setChild_monther_name(String child_monther_name) {
		this.child_monther_name = child_monther_name;
	}

	public String getChild_mobile_number() {
		return child_mobile_number;
	}

	public void setChild_mobile_number(String child_mobile_number) {
		this.child_mobile_number = child_mobile_number;
	}

	public String getChild_address() {
		return child_address;
	}

	public void setChild_address(String child_address) {
		this.child_address = child_address;
	}

	public String getChild_residence_type() {
		return child_residence_type;
	}

	public void setChild_residence_type(String child_residence_type) {
		this.child_residence_type = child_residence_type;
	}

	public String getChild_status() {
		return child_status;
	}

	public void setChild_status(String child_status) {
		this.child_status = child_status;
	}

	public String getRemark_id() {
		return remark_id;
	}

	public void setRemark_id(String remark_id) {
		this.remark_id = remark_id;
	}

	public String getChild_remark_name() {
		return child_remark_name;
	}

	public void setChild_remark_name(String child_remark_name) {
		this.child_remark_name = child_remark_name;
	}

	public String getChild_remark_birth() {
		return child_remark_birth;
	}

	public void setChild_remark_birth(String child_remark_birth) {
		this.child_remark_birth = child_remark_birth;
	}

	public String getChild_remark_sex() {
		return child_remark_sex;
	}

	public void setChild_remark_sex(String child_remark_sex) {
		this.child_remark_sex = child_remark_sex;
	}

	public String getChild_remark_address() {
		return child_remark_address;
	}

	public void setChild_remark_address(String child_remark_address) {
		this.child_remark_address = child_remark_address;
	}

	public String getChild_remark_station_name() {
		return child_remark_station_name;
	}

	public void setChild_remark_station_name(String child_remark_station_name) {
		this.child_remark_station_name = child_remark_station_name;
	}

	public String getChild_remark() {
		return child_remark;
	}

	public void setChild_remark(String child_remark) {
		this.child_remark = child_remark;
	}



}
