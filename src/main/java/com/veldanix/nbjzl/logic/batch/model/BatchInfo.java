/*
 * A Serializable record for one batch, filled by Gson from the data array of the batch reply. JSON
 * keys map to these field names exactly as written. isCheck is a client-side selection flag that
 * starts false.
 */
package com.veldanix.nbjzl.logic.batch.model;

import java.io.Serializable;

public class BatchInfo implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String batch_id;									//接种批次ID
	private String unit_code;									//接种批次单位编码
	private String create_date;									//批次创建时间
	private String batch_name;									//批次名称
	private String unit_name;									//单位名称
	/**
	 * Gson binds this field too because it is not transient, so a reply carrying an isCheck key
	 * would set it.
	 */
	public boolean isCheck = false;;
	public String getBatch_id() {
		return batch_id;
	}
	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}
	public String getUnit_code() {
		return unit_code;
	}
	public void setUnit_code(String unit_code) {
		this.unit_code = unit_code;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getBatch_name() {
		return batch_name;
	}
	public void setBatch_name(String batch_name) {
		this.batch_name = batch_name;
	}
	public String getUnit_name() {
		return unit_name;
	}
	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
