/*
 * Holds one vaccine's details for a child together with its list of recorded doses, each a
 * ChildVaccineInfo. Every value, including counts and times, is kept as a string behind plain
 * getters and setters with no checks, so any conversion or validation falls to whoever reads them.
 */
package com.veldanix.nbjzl.logic.vaccine.model;

import java.util.List;

/**疫苗实体类
 */
public class VaccineInfo {
	/**
	 * 细菌性种类 甲乙
	 */
	private String bact_name;
	/**
	 * 疫苗备注编码
	 */
	private String remark_id;
	/**
	 * 疫苗编码
	 */
	private String vaccine_code;
	/**
	 * 疫苗名称
	 */
	private String vaccine_name;
	/**
	 * 是否被备注过
	 */
	private String is_remark;
	/**
	 * 备注详情
	 */
	private String remark;
	/**
	 * Each element describes one recorded dose of this vaccine. The list stays null until it is
	 * set.
	 */
	private List<ChildVaccineInfo> child_vaccine_list;
	
	public String getBact_name() {
		return bact_name;
	}

	public void setBact_name(String bact_name) {
		this.bact_name = bact_name;
	}

	public String getRemark_id() {
		return remark_id;
	}

	public void setRemark_id(String remark_id) {
		this.remark_id = remark_id;
	}

	public String getVaccine_code() {
		return vaccine_code;
	}

	public void setVaccine_code(String vaccine_code) {
		this.vaccine_code = vaccine_code;
	}

	public String getVaccine_name() {
		return vaccine_name;
	}

	public void setVaccine_name(String vaccine_name) {
		this.vaccine_name = vaccine_name;
	}

	public String getIs_remark() {
		return is_remark;
	}

	public void setIs_remark(String is_remark) {
		this.is_remark = is_remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<ChildVaccineInfo> getChild_vaccine_list() {
		return child_vaccine_list;
	}

	public void setChild_vaccine_list(List<ChildVaccineInfo> child_vaccine_list) {
		this.child_vaccine_list = child_vaccine_list;
	}
	
/**
 * 已接种可能疫苗实体
 *
 */
	public class ChildVaccineInfo{
		/**
		 * ChildVaccineInfo is a non-static inner class, so creating one with new needs an
		 * enclosing VaccineInfo instance. These fields share names with the outer ones but hold
		 * separate per-dose values.
		 */
		private String vaccine_code;
		private String vaccine_name;
		/**
		 * 接种编号
		 */
		private String child_vaccine_code;
		/**
		 * 第几剂次
		 */
		private String vaccine_count;
		/**
		 * 疫苗生产批号
		 */
		private String vaccine_productno;
		/**
		 * 疫苗接种时间
		 */
		private String vaccine_time;
		/** 
		 * 备注
		 */
		private String remark;
		
		public String getVaccine_code() {
			return vaccine_code;
		}
		public void setVaccine_code(String vaccine_code) {
			this.vaccine_code = vaccine_code;
		}
		public String getVaccine_name() {
			return vaccine_name;
		}
		public void setVaccine_name(String vaccine_name) {
			this.vaccine_name = vaccine_name;
		}
		/**
		 * Although it is declared among the accessors, remark_id is an ordinary per-dose field
		 * like those above.
		 */
		private String remark_id;
		public String getRemark_id() {
			return remark_id;
		}
		public void setRemark_id(String remark_id) {
			this.remark_id = remark_id;
		}
		public String getChild_vaccine_code() {
			return child_vaccine_code;
		}
		public void setChild_vaccine_code(String child_vaccine_code) {
			this.child_vaccine_code = child_vaccine_code;
		}
		/**
		 * vaccine_count is a string, so a caller that orders doses by count must parse it first.
		 */
		public String getVaccine_count() {
			return vaccine_count;
		}
		public void setVaccine_count(String vaccine_count) {
			this.vaccine_count = vaccine_count;
		}
		public String getVaccine_productno() {
			return vaccine_productno;
		}
		public void setVaccine_productno(String vaccine_productno) {
			this.vaccine_productno = vaccine_productno;
		}
		public String getVaccine_time() {
			return vaccine_time;
		}
		public void setVaccine_time(String vaccine_time) {
			this.vaccine_time = vaccine_time;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		
	}
	
}
