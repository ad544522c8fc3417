/*
 * A plain record for one child entry in a batch, filled by Gson from the data array of the
 * batch-child reply. Gson matches JSON keys to these field names exactly as written, so renaming a
 * field stops that key from being read. Every value, including sex and birth date, is kept as the
 * string received, with no format checks or conversion. Unlike BatchInfo, it is not Serializable.
 */
package com.veldanix.nbjzl.logic.batch.model;

public class BatchChildInfo {
	private String batch_name;								//接种批次名称 
	private String child_type;								//疫苗种类
	private String station_name;							//接种单位名称
	private String child_code;								//儿童证件号码
	private String child_imuno;								//免疫卡证件号码
	private String child_sex;								//儿童性别
	private String child_name;								//儿童姓名
	private String child_birth_date;						//出生日期

	public String getBatch_name() {
		return batch_name;
	}
	public void setBatch_name(String batch_name) {
		this.batch_name = batch_name;
	}
	public String getChild_type() {
		return child_type;
	}
	public void setChild_type(String child_type) {
		this.child_type = child_type;
	}
	public String getStation_name() {
		return station_name;
	}
	public void setStation_name(String station_name) {
		this.station_name = station_name;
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
	public String getChild_sex() {
		return child_sex;
	}
	public void setChild_sex(String child_sex) {
		this.child_sex = child_sex;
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

}
