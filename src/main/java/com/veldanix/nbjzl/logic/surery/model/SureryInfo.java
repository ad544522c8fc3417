/*
 * Survey record: header fields, the answering unit's answer and result, and a tree of questions,
 * each with options. Every field is a string or a list, with no conversion. The nested Question
 * and Option classes also implement Serializable, because serializing a SureryInfo writes its
 * questions and their options too. The List objects stored must themselves be serializable, as
 * ArrayList is.
 */
package com.veldanix.nbjzl.logic.surery.model;

import java.io.Serializable;
import java.util.List;

public class SureryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String survey_id;
	private String survey_title;
	private String create_user_area;
	private String survey_unit;
	private String survey_date;
	private String system_id;
	/**
	 * SatisfactionSureryTableAdapter shows this as the row name.
	 */
	private String system_name;
	/**
	 * A string, not an enum; nothing here checks its values.
	 */
	private String type;
	/**
	 * SatisfactionSureryTableAdapter marks a row as filled when this is non-empty.
	 */
	private String answer;
	private String result;
	private String name;
	/**
	 * May be null when never set; readers should check before iterating.
	 */
	private List<Question> questions;
	public String getSurvey_id() {
		return survey_id;
	}
	public void setSurvey_id(String survey_id) {
		this.survey_id = survey_id;
	}
	public String getSurvey_title() {
		return survey_title;
	}
	public void setSurvey_title(String survey_title) {
		this.survey_title = survey_title;
	}
	public String getCreate_user_area() {
		return create_user_area;
	}
	public void setCreate_user_area(String create_user_area) {
		this.create_user_area = create_user_area;
	}
	public String getSurvey_unit() {
		return survey_unit;
	}
	public void setSurvey_unit(String survey_unit) {
		this.survey_unit = survey_unit;
	}
	public String getSurvey_date() {
		return survey_date;
	}
	public void setSurvey_date(String survey_date) {
		this.survey_date = survey_date;
	}
	public String getSystem_id() {
		return system_id;
	}
	public void setSystem_id(String system_id) {
		this.system_id = system_id;
	}
	public String getSystem_name() {
		return system_name;
	}
	public void setSystem_name(String system_name) {
		this.system_name = system_name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Question> getQuestions() {
		return questions;
	}
	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	/**
	 * One question and its ordered options.
	 */
	public static class Question implements Serializable {

		private static final long serialVersionUID = 1L;

		private String question_id;
		private String question;
		private List<Option> options;
		public String getQuestion_id() {
			return question_id;
		}
		public void setQuestion_id(String question_id) {
			this.question_id = question_id;
		}
		public String getQuestion() {
			return question;
		}
		public void setQuestion(String question) {
			this.question = question;
		}
		public List<Option> getOptions() {
			return options;
		}
		public void setOptions(List<Option> options) {
			this.options = options;
		}
	}

	/**
	 * One choice within a question.
	 */
	public static class Option implements Serializable {

		private static final long serialVersionUID = 1L;

		private String option_id;
		private String option;
		/**
		 * The checked state, kept as the raw string.
		 */
		private String is_check;
		public String getOption_id() {
			return option_id;
		}
		public void setOption_id(String option_id) {
			this.option_id = option_id;
		}
		public String getOption() {
			return option;
		}
		public void setOption(String option) {
			this.option = option;
		}
		public String getIs_check() {
			return is_check;
		}
		public void setIs_check(String is_check) {
			this.is_check = is_check;
		}
	}
}
