/*
 * Collects the server addresses and message codes used to talk to the backend. Each remote
 * operation has an int action code, a URL made by appending an endpoint path to one of two base
 * addresses, and a pair of int result codes for success and failure. UserLoginActivity, for
 * example, switches on the login success and failure codes in its handler. The remaining strings
 * are key names for request parameters and result data.
 */
package com.veldanix.nbjzl.utils;

/**
 * Every operation here follows one numbering rule: action codes run upward from 1000 in steps of
 * one, and the operation with action 1000 + k has success code 2000 + 2k and failure code 2001 +
 * 2k. Login (k = 0) is 1000, 2000 and 2001; getting batches (k = 2) is 1002, 2004 and 2005; the
 * version check (k = 24) is 1024, 2048 and 2049. A new operation would take 1025, 2050 and 2051,
 * keeping every code distinct so a handler switch over them has no duplicate cases.
 */
public class Constants {

	/**
	 * 参数名称
	 */
	public static final String PARMARS_KEY_URL = "request_url";

	/**
	 * IP+PORT
	 */
	public static final String IP_PORT = "http://survey-server.example:85/NingBoRate/Encryption/";

	/**
	 * This base is IP_PORT without the final Encryption/ path segment. Among the URLs here only
	 * SAVE_SURVEY_SYSTEM_URL is built on it; every other URL uses IP_PORT. All the URLs are
	 * compile-time constant concatenations, so Java inlines them into the classes that use them,
	 * and changing a base takes effect only once those classes are recompiled.
	 */
	public static final String IP_SPORT = "http://survey-server.example:85/NingBoRate/";

	/**
	 * Like PARMARS_KEY_URL, USER_NAME and BODY_DATA, this holds a key name rather than an address,
	 * and all four are distinct strings. The endpoint paths that follow group the URLs by their
	 * first segment: Account, Batch, Child, Vaccine, System, Survey and Area.
	 */
	public static final String REQUEST_TYPE = "request_type";

	/************************************** 登录、退出接口 ************************************/
	/**
	 * 登录Action
	 */
	public static final int USER_LOGIN_URL_ACTION = 1000;

	/**
	 * 登录URL
	 */
	public static final String USER_LOGIN_URL = IP_PORT + "Account/Login";

	/**
	 * 登录成功
	 */
	public static final int USER_LOGIN_URL_ACTION_SUCCESS = 2000;

	/**
	 * 登录失败
	 */
	public static final int USER_LOGIN_URL_ACTION_FAILURE = 2001;

	/**
	 * 退出Action
	 */
	public static final int USER_LOGOUT_URL_ACTION = 1001;

	/**
	 * 退出URL
	 */
	public static final String USER_LOGOUT_URL = IP_PORT + "Account/Logout";

	/**
	 * 退出成功
	 */
	public static final int USER_LOGOUT_URL_ACTION_SUCCESS = 2002;

	/**
	 * 退出失败
	 */
	public static final int USER_LOGOUT_URL_ACTION_FAILURE = 2003;

	/************************************** 登录、退出接口 ************************************/

	/**
	 * 接种率儿童档案接口
	 */

	/**
	 * 获取批次
	 */
	public static final int GET_BATCH_URL_ACTION = 1002;

	/**
	 * 获取批次URL
	 */
	public static final String GET_BATCH_URL = IP_PORT + "Batch/GetBatch";

	/**
	 * 获取批次成功
	 */
	public static final int GET_BATCH_URL_ACTION_SUCCESS = 2004;

	/**
	 * 获取批次失败
	 */
	public static final int GET_BATCH_URL_ACTION_FAILURE = 2005;

	/**
	 * 获取批次儿童
	 */
	public static final int GET_BATCH_CHILD_URL_ACTION = 1003;

	/**
	 * 获取批次儿童URL
	 */
	public static final String GET_BATCH_CHILD_URL = IP_PORT
			+ "Batch/GetBatchChild";

	/**
	 * 获取批次儿童成功
	 */
	public static final int GET_BATCH_CHILD_URL_ACTION_SUCCESS = 2006;

	/**
	 * 获取批次儿童失败
	 */
	public static final int GET_BATCH_CHILD_URL_ACTION_FAILURE = 2007;

	/**
	 * 儿童查询
	 */
	public static final int SEARCH_CHILD_LIST_URL_ACTION = 1004;

	/**
	 * 儿童查询URL
	 */
	public static final String SEARCH_CHILD_LIST_URL = IP_PORT
			+ "Child/SearchChildList";

	/**
	 * 儿童查询成功
	 */
	public static final int SEARCH_CHILD_LIST_URL_ACTION_SUCCESS = 2008;

	/**
	 * 儿童查询失败
	 */
	public static final int SEARCH_CHILD_LIST_URL_ACTION_FAILURE = 2009;

	/**
	 * 将儿童添加到批次
	 */
	public static final int ADD_BATCH_CHILD_URL_ACTION = 1005;

	/**
	 * 将儿童添加到批次
	 */
	public static final String ADD_BATCH_CHILD_URL = IP_PORT
			+ "Child/AddBatchChild";

	/**
	 * 将儿童添加到批次成功
	 */
	public static final int ADD_BATCH_CHILD_URL_ACTION_SUCCESS = 2010;

	/**
	 * 将儿童添加到批次失败
	 */
	public static final int ADD_BATCH_CHILD_URL_ACTION_FAILURE = 2011;

	/**
	 * 查看儿童档案
	 */
	public static final int GET_CHILD_DETAILS_URL_ACTION = 1006;

	/**
	 * 查看儿童档案
	 */
	public static final String GET_CHILD_DETAILS_URL = IP_PORT
			+ "Child/GetChildDetails";

	/**
	 * 查看儿童档案成功
	 */
	public static final int GET_CHILD_DETAILS_URL_ACTION_SUCCESS = 2012;

	/**
	 * 查看儿童档案失败
	 */
	public static final int GET_CHILD_DETAILS_URL_ACTION_FAILURE = 2013;

	/**
	 * 保存接种率儿童信息
	 */
	public static final int SAVE_RATE_CHILD_DETAILS_URL_ACTION = 1007;

	/**
	 * 保存接种率儿童信息
	 */
	public static final String SAVE_RATE_CHILD_DETAILS_URL = IP_PORT
			+ "Child/SaveRateChildDetails";

	/**
	 * 保存接种率儿童信息成功
	 */
	public static final int SAVE_RATE_CHILD_DETAILS_URL_ACTION_SUCCESS = 2014;

	/**
	 * 保存接种率儿童信息失败
	 */
	public static final int SAVE_RATE_CHILD_DETAILS_URL_ACTION_FAILURE = 2015;

	/**
	 * 根据生日备注儿童信息
	 */
	public static final int REMARK_CHILD_URL_ACTION = 1008;

	/**
	 * 根据生日备注儿童信息URL
	 */
	public static final String REMARK_CHILD_URL = IP_PORT
			+ "Child/RemarkChild";

	/**
	 * 根据生日备注儿童信息成功
	 */
	public static final int REMARK_CHILD_URL_ACTION_SUCCESS = 2016;

	/**
	 * 根据生日备注儿童信息失败
	 */
	public static final int REMARK_CHILD_URL_ACTION_FAILURE = 2017;

	/**
	 * 儿童接种列表
	 */
	public static final int GET_CHILD_JZJL_LIST_URL_ACTION = 1009;

	/**
	 * 儿童接种列表
	 */
	public static final String GET_CHILD_JZJL_LIST_URL = IP_PORT
			+ "Vaccine/GetChildJzjlList";

	/**
	 * 儿童接种列表成功
	 */
	public static final int GET_CHILD_JZJL_LIST_URL_ACTION_SUCCESS = 2018;

	/**
	 * 儿童接种列表失败
	 */
	public static final int GET_CHILD_JZJL_LIST_URL_ACTION_FAILURE = 2019;

	/**
	 * 接种备注
	 */
	public static final int VACCINE_REMARK_CHILD_URL_ACTION = 1010;

	/**
	 * 接种备注
	 */
	public static final String VACCINE_REMARK_CHILD_URL = IP_PORT
			+ "Vaccine/RemarkChildJzjl";

	/**
	 * 接种备注成功
	 */
	public static final int VACCINE_REMARK_CHILD_URL_ACTION_SUCCESS = 2020;

	/**
	 * 接种备注失败
	 */
	public static final int VACCINE_REMARK_CHILD_URL_ACTION_FAILURE = 2021;

	/**
	 * 获取公告
	 */
	public static final int GET_NOTICE_URL_ACTION = 1011;

	/**
	 * 获取公告
	 */
	public static final String GET_NOTICE_URL = IP_PORT
			+ "System/GetNotice";

	/**
	 * 获取公告成功
	 */
	public static final int GET_NOTICE_URL_ACTION_SUCCESS = 2022;

	/**
	 * 获取公告失败
	 */
	public static final int GET_NOTICE_URL_ACTION_FAILURE = 2023;

	/**
	 * 阅读公告
	 */
	public static final int READ_NOTICE_URL_ACTION = 1012;

	/**
	 * 阅读公告
	 */
	public static final String READ_NOTICE_URL = IP_PORT
			+ "System/ReadNotice";

	/**
	 * 阅读公告成功
	 */
	public static final int READ_NOTICE_URL_ACTION_SUCCESS = 2024;

	/**
	 * 阅读公告失败
	 */
	public static final int READ_NOTICE_URL_ACTION_FAILURE = 2025;

	/**
	 * 获取未完成批次数量
	 */
	public static final int GET_NOREAD_NUM_URL_ACTION = 1013;

	/**
	 * 获取未完成批次数量
	 */
	public static final String GET_NOREAD_NUM_URL = IP_PORT
			+ "System/GetNoReadNum";

	/**
	 * 获取未完成批次数量成功
	 */
	public static final int GET_NOREAD_NUM_URL_ACTION_SUCCESS = 2026;

	/**
	 * 获取未完成批次数量失败
	 */
	public static final int GET_NOREAD_NUM_URL_ACTION_FAILURE = 2027;

	/**
	 * 获取程序更新内容
	 */
	public static final int GET_APP_UPDATE_DESC_URL_ACTION = 1014;

	/**
	 * 获取程序更新内容
	 */
	public static final String GET_APP_UPDATE_DESC_URL = IP_PORT
			+ "System/GetAppUpdateDesc";

	/**
	 * 获取程序更新内容成功
	 */
	public static final int GET_APP_UPDATE_DESC_URL_ACTION_SUCCESS = 2028;

	/**
	 * 获取程序更新内容失败
	 */
	public static final int GET_APP_UPDATE_DESC_URL_ACTION_FAILURE = 2029;

	/**
	 * 获取调查列表
	 */
	public static final int GET_SURVEY_LIST_URL_ACTION = 1015;

	/**
	 * 获取调查列表
	 */
	public static final String GET_SURVEY_LIST_URL = IP_PORT
			+ "Survey/GetSurveyList";

	/**
	 * 获取调查列表成功
	 */
	public static final int GET_SURVEY_LIST_URL_ACTION_SUCCESS = 2030;

	/**
	 * 获取调查列表失败
	 */
	public static final int GET_SURVEY_LIST_URL_ACTION_FAILURE = 2031;

	/**
	 * 获取问卷调查内容
	 */
	public static final int GET_SURVEY_DETAIL_URL_ACTION = 1016;

	/**
	 * 获取问卷调查内容
	 */
	public static final String GET_SURVEY_DETAIL_URL = IP_PORT
			+ "Survey/GetSurveyDetail";

	/**
	 * 获取问卷调查内容成功
	 */
	public static final int GET_SURVEY_DETAIL_URL_ACTION_SUCCESS = 2032;

	/**
	 * 获取问卷调查内容失败
	 */
	public static final int GET_SURVEY_DETAIL_URL_ACTION_FAILURE = 2033;

	/**
	 * 获取满意度调查内容
	 */
	public static final int GET_SURVEY_SYSTEM_DETAIL_URL_ACTION = 1017;

	/**
	 * 获取满意度调查内容
	 */
	public static final String GET_SURVEY_SYSTEM_DETAIL_URL = IP_PORT
			+ "Survey/GetSurveySystemDetail";

	/**
	 * 获取满意度调查内容成功
	 */
	public static final int GET_SURVEY_SYSTEM_DETAIL_URL_ACTION_SUCCESS = 2034;

	/**
	 * 获取满意度调查内容失败
	 */
	public static final int GET_SURVEY_SYSTEM_DETAIL_URL_ACTION_FAILURE = 2035;

	/**
	 * 判断调查是否回答
	 */
	public static final int CHECK_ISANSWER_URL_ACTION = 1018;

	/**
	 * 判断调查是否回答
	 */
	public static final String CHECK_ISANSWER_URL = IP_PORT
			+ "Survey/CheckIsAnswer";

	/**
	 * 判断调查是否回答成功
	 */
	public static final int CHECK_ISANSWER_URL_ACTION_SUCCESS = 2036;

	/**
	 * 判断调查是否回答失败
	 */
	public static final int CHECK_ISANSWER_URL_ACTION_FAILURE = 2037;

	/**
	 * 保存满意度调查内容
	 */
	public static final int SAVE_SURVEY_SYSTEM_URL_ACTION = 1019;

	/**
	 * 保存满意度调查内容
	 */
	public static final String SAVE_SURVEY_SYSTEM_URL = IP_SPORT
			+ "Survey/SaveSurveySystem";

	/**
	 * 保存满意度调查内容成功
	 */
	public static final int SAVE_SURVEY_SYSTEM_URL_ACTION_SUCCESS = 2038;

	/**
	 * 保存满意度调查内容失败
	 */
	public static final int SAVE_SURVEY_SYSTEM_URL_ACTION_FAILURE = 2039;

	/**
	 * 选择区县
	 */
	public static final int GET_AREA_URL_ACTION = 1020;

	/**
	 * 选择区县
	 */
	public static final String GET_AREA_URL = IP_PORT
			+ "Area/GetAreaCounty";

	/**
	 * 选择区县成功
	 */
	public static final int GET_AREA_URL_ACTION_SUCCESS = 2040;

	/**
	 * 选择区县失败
	 */
	public static final int GET_AREA_URL_ACTION_FAILURE = 2041;

	/**
	 * 获得相关人员信息
	 */
	public static final int GET_AREAUSER_URL_ACTION = 1021;

	/**
	 * 获得相关人员信息
	 */
	public static final String GET_AREAUSER_URL = IP_PORT
			+ "Area/GetAreaUser";

	/**
	 * 获得相关人员信息成功
	 */
	public static final int GET_AREAUSER_URL_ACTION_SUCCESS = 2042;

	/**
	 * 获得相关人员信息失败
	 */
	public static final int GET_AREAUSER_URL_ACTION_FAILURE = 2043;

	/**
	 * 新增或编辑批次
	 */
	public static final int SAVE_BATCH_URL_ACTION = 1022;

	/**
	 * 新增或编辑批次
	 */
	public static final String SAVE_BATCH_URL = IP_PORT
			+ "Batch/SaveBatch";

	/**
	 * 新增或编辑批次成功
	 */
	public static final int SAVE_BATCH_URL_ACTION_SUCCESS = 2044;

	/**
	 * 新增或编辑批次失败
	 */
	public static final int SAVE_BATCH_URL_ACTION_FAILURE = 2045;

	/**
	 * 删除批次
	 */
	public static final int DEL_BATCH_URL_ACTION = 1023;

	/**
	 * 删除批次
	 */
	public static final String DEL_BATCH_URL = IP_PORT + "Batch/DelBatch";

	/**
	 * 删除批次成功
	 */
	public static final int DEL_BATCH_URL_ACTION_SUCCESS = 2046;

	/**
	 * 删除批次失败
	 */
	public static final int DEL_BATCH_URL_ACTION_FAILURE = 2047;

	/**
	 * 检查程序版本更新
	 */
	public static final int CHECK_APP_VERSION_URL_ACTION = 1024;

	/**
	 * 检查程序版本更新
	 */
	public static final String CHECK_APP_VERSION_URL = IP_PORT
			+ "System/CheckAppVersion";

	/**
	 * 检查程序版本更新成功
	 */
	public static final int CHECK_APP_VERSION_URL_ACTION_SUCCESS = 2048;

	/**
	 * 检查程序版本更新失败
	 */
	public static final int CHECK_APP_VERSION_URL_ACTION_FAILURE = 2049;

	/*************************************** 接口URL +参数****************************************/
	/**
	 * 用户名
	 */
	public static final String USER_NAME = "user_name";

	/**
	 * 结果body数据
	 */
	public static final String BODY_DATA = "body_data";
}
