/*
 * Builds the request parameter objects for the app's network calls. Each static method creates a
 * new Param, fills in the app key, identify key, platform flag and user id plus the fields one
 * request needs, and returns it for the caller to send. Nothing is kept between calls, so the
 * methods can run in any order and every returned object is independent. Most builders use fixed
 * key literals. The member account builders take both keys from the caller, and several of them
 * turn passwords into Base64 text of the bytes PersonUtil.getMD5 returns before storing them.
 */
package com.cyrano.jcrb.params;

import android.util.Base64;

import com.cyrano.jcrb.utils.PersonUtil;

/**
 * Holds only static builders with no fields, so every call starts from an empty Param and callers
 * never share one.
 */
public class ParamsFactory {

	// 请求音频分类
	public static Param getAudioClass(String user_id) {
		// Sets only the common fields: both keys, platform and user id. getMagazineClass,
		// getDynamicClass, getNovelClass, getModuleAppConfig and getWBKPermissionsList build the
		// same field set and differ only in where the caller sends the result.
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 导览列表
	public static Param getGuideListParam(String user_id, String version_num) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// version_num is copied as given with no format check, so an empty string is sent as is.
		param.setVersion_num(version_num);
		param.setUser_id(user_id);
		param.setPlatform("1");
		return param;
	}

	// 获取音频分类列表
	public static Param getAudioClassItems(String class_id, String page_limit, String page_num, String user_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setClass_id(class_id);
		param.setPage_limit(page_limit);
		// cover_format and use_subitem_num are fixed here and can't be overridden by the caller.
		// The novel builders use "s" as the cover format and getMagazineFirstParam uses "h"
		// instead.
		param.setCover_format("1");
		param.setPage_num(page_num);
		param.setUse_subitem_num("0");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取广告图片参数
	public static Param getAdvertisingParam(String user_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// The ad position is a fixed literal, so this builder always asks for the same slot. A
		// different slot needs another builder or an extra parameter.
		param.setAd_position_id("38");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取启动页广告图参数
	public static Param getStartAdvertising(String display_standard, String user_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// Sets both app_platform and platform to "1". getModuleAppVersion does the same, while
		// magazine_relevance_article_list sets only app_platform.
		param.setApp_platform("1");
		param.setDisplay_standard(display_standard);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取报纸
	public static Param getNewsPaperParam(String user_id, String resource_id) {

		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// The caller's resource_id is paired with a fixed item_id of "0" and use_magazine_info of
		// "1". getZgbxbListInfo is the mirror case, with a fixed resource and a caller item.
		param.setResource_id(resource_id);
		param.setUse_magazine_info("1");
		param.setItem_id("0");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 报纸历史
	public static Param getNewsHistoryPaperParam(String user_id, String resource_id) {
		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// Here the ids trade places compared with getNewsPaperParam: the argument named
		// resource_id is stored as item_id, and resource_id is fixed to "0". no_page_limit "1"
		// comes with page_limit and page_num both "0".
		param.setResource_id("0");
		param.setUse_magazine_info("1");
		param.setNo_page_limit("1");
		param.setPage_limit("0");
		param.setPage_num("0");
		param.setItem_id(resource_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取音频信息
	public static Param getAudioItemInfo(String user_id, String item_id) {

		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// cover_format and use_class_info are fixed to "1"; only the item id comes from the
		// caller.
		param.setItem_id(item_id);
		param.setCover_format("1");
		param.setUse_class_info("1");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取音频章节信息
	public static Param getAudioItemChapterList(String user_id, String item_id, String page_limit, String page_num) {

		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setItem_id(item_id);
		// The paging strings pass through unchanged, so an empty or non-numeric value reaches the
		// request without any check.
		param.setPage_limit(page_limit);
		param.setPage_num(page_num);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 请求期刊分类信息
	public static Param getMagazineClass(String user_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setPlatform("1");
		param.setUser_id(user_id);

		return param;
	}

	// 请求动态分类信息
	public static Param getDynamicClass(String user_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setPlatform("1");
		param.setUser_id(user_id);

		return param;
	}

	// 取消订阅
	public static Param getCancelSubscribe(String user_id, String resource_id) {
		// Carries the same fields as getSubscribeInfo except that the id goes into resource_id
		// rather than item_id.
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		param.setResource_id(resource_id);
		param.setPlatform("1");
		return param;
	}

	// 获取订阅信息
	public static Param getSubscribeInfo(String user_id, String item_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setItem_id(item_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 订阅列表
	public static Param getSubscribeList(String user_id, String category_id, int page_limit, int page_num,
			String cover_format) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		param.setCategory_id(category_id);
		// The int arguments become text with + "". For example, page_limit 20 and page_num 1
		// become "20" and "1", and a negative value such as -1 becomes "-1" with no range check.
		param.setPage_limit(page_limit + "");
		param.setPage_num(page_num + "");
		param.setCover_format(cover_format);
		param.setPlatform("1");
		return param;
	}

	// 提交激活码参数
	public static Param getNewsActivationParam(String user_id, String imei, String code) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		param.setImei(imei);
		param.setCode(code);
		param.setPlatform("1");
		return param;
	}

	// 订阅期刊
	public static Param getMagazineSubscribe(String user_id, String cover_format, String category_id, String resource_id,
			String use_article) {
		// Every subscription field, including use_article and category_id, comes from the caller;
		// getMagazineSubscribeCheck instead fixes category_id.
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		param.setCover_format(cover_format);
		param.setCategory_id(category_id);
		param.setResource_id(resource_id);
		param.setUse_article(use_article);
		param.setPlatform("1");
		return param;
	}

	// 获取动态信息参数
	public static Param getDynamicListParam(String user_id, String class_id, String page_limit, String page_num) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// The class_id argument is stored in category_id, not in class_id as getAudioClassItems
		// does, so the two class-based list builders fill different fields.
		param.setCategory_id(class_id);
		param.setPage_num(page_num);
		param.setPage_limit(page_limit);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取Hyb列表
	public static Param getHybListInfo(String user_id, String page_limit, String page_num) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// The resource id is a fixed literal shared with getSearchListInfo. no_page_limit "0" with
		// item_id "0" leaves paging to page_num and page_limit.
		param.setResource_id("31678");
		param.setPage_num(page_num);
		param.setPage_limit(page_limit);
		param.setUse_magazine_info("1");
		param.setNo_page_limit("0");
		param.setItem_id("0");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取搜索列表
	public static Param getSearchListInfo(String user_id, String keyword, String is_all_search, String page_num, String page_limit) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setResource_id("31678");
		param.setUser_id(user_id);
		param.setKeyword(keyword);
		param.setPage_num(page_num);
		param.setPage_limit(page_limit);
		// is_all_search and keyword are passed as given; an empty keyword is not rejected here.
		param.setIs_all_search(is_all_search);
		param.setUse_magazine_info("1");
		param.setNo_page_limit("0");
		param.setItem_id("0");
		param.setPlatform("1");
		return param;
	}

	// 获取版面列表
	public static Param getZgbxbLayoutListInfo(String user_id, String item_id, String page_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// Combines a page id with an item id. No paging or cover fields are set for this request.
		param.setPage_id(page_id);
		param.setItem_id(item_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	public static Param getZgbxbListInfo(String user_id, String item_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// Same fields as getNewsPaperParam without paging, but the item id comes from the caller
		// and resource_id is fixed to "0".
		param.setResource_id("0");
		param.setUse_magazine_info("1");
		param.setItem_id(item_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 历史期列表
	public static Param getNewsHistoryParam(String user_id, String resource_id, String page_limit, String page_num) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setResource_id(resource_id);
		param.setPage_num(page_num);
		param.setPage_limit(page_limit);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取微刊

	public static Param getMicroMagazineResources(String user_id, String cover_format) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		// cover_format comes from the caller here, unlike the builders that fix it.
		param.setCover_format(cover_format);
		param.setPlatform("1");
		return param;
	}

	// 获取激活码
	public static Param getActivationCode(String user_id, String journal_code) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		// journal_code is the only request-specific field; it is stored as given.
		param.setJournal_code(journal_code);
		param.setPlatform("1");
		return param;
	}

	// WBK权限列表
	public static Param getWBKPermissionsList(String user_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		param.setPlatform("1");
		return param;
	}

	public static Param getMagazineSubscribeCheck(String user_id, String resource_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		// category_id is fixed to "2" for this check, while getMagazineSubscribe and
		// getSubscribeList let the caller choose it.
		param.setCategory_id("2");
		param.setResource_id(resource_id);
		param.setPlatform("1");
		return param;
	}

	// 查看文章收藏
	public static Param getArticleCollectsCheck(String user_id, String magazine_article_id) {
		// getArticleCollectsCheck, getMagazineCollection, getMagazineCancelCollection,
		// getMagazineArticlesReadParamInfo and getSubscribeNewsArticlesReadParamInfo produce
		// identical field sets for the same arguments.
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		param.setMagazine_article_id(magazine_article_id);
		param.setPlatform("1");
		return param;
	}

	// 获取文章详情参数
	public static Param getNewsDetailsParam(String user_id, String article_id) {
		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setArticle_id(article_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 请求权限单刊
	public static Param getMagazineSinglebuyPermissions(String user_id, String magazineID) {
		// getMagazineSinglebuyPermissions and getMagazinePackagePermissions store magazineID in
		// item_id and produce identical objects for the same arguments.
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setItem_id(magazineID);
		param.setUser_id(user_id);
		param.setPlatform("1");
		return param;
	}

	// 请求权限套刊
	public static Param getMagazinePackagePermissions(String user_id, String magazineID) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setItem_id(magazineID);
		param.setUser_id(user_id);
		param.setPlatform("1");
		return param;
	}

	// 添加文章收藏参数
	public static Param getMagazineCollection(String user_id, String magazine_article_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		param.setMagazine_article_id(magazine_article_id);
		param.setPlatform("1");
		return param;
	}

	public static Param getMagazineCancelCollection(String user_id, String magazine_article_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		param.setMagazine_article_id(magazine_article_id);
		param.setPlatform("1");
		return param;
	}

	// 收藏列表
	public static Param getMagazineCollectionList(String user_id, String use_magazine_info, String page_num, String page_limit) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setUser_id(user_id);
		// use_magazine_info comes from the caller here; the newspaper and search builders fix it
		// to "1".
		param.setUse_magazine_info(use_magazine_info);
		param.setPage_num(page_num);
		param.setPage_limit(page_limit);
		param.setPlatform("1");
		return param;
	}

	// 期刊历史
	public static Param getMagazineHistoryList(String user_id, String magazine_id, String use_article, String cover_format,
			String page_limit, String page_num) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// Uses magazine_id, a field no other builder sets, alongside caller-chosen use_article and
		// cover_format.
		param.setMagazine_id(magazine_id);
		param.setUse_article(use_article);
		param.setCover_format(cover_format);
		param.setPage_limit(page_limit);
		param.setPage_num(page_num);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 根据期刊分类请求当期期刊信息
	public static Param getMagazineClassResources(String user_id, String class_id, int page_num, int page_limit) {
		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setClass_id(class_id);
		param.setUse_article("1");
		// Takes page_num before page_limit, which is the reverse of getSubscribeList and
		// getNovelClassItems. Both are ints, so swapped arguments compile silently. use_article is
		// fixed to "1".
		param.setPage_num(page_num + "");
		param.setPage_limit(page_limit + "");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 文章列表或文章详情列表
	public static Param getMagazineArticlesListparamInfo(String user_id, String item_id, String page_limit,
			String page_num, String no_page_limit) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setItem_id(item_id);
		// This overload lets the caller choose no_page_limit as text together with the paging
		// values. The two-argument overload below fixes it to "1".
		param.setNo_page_limit(no_page_limit);
		param.setPlatform("1");
		param.setUser_id(user_id);
		param.setPage_num(page_num);
		param.setPage_limit(page_limit);
		return param;
	}

	public static Param getMagazineFirstParam(String user_id, String resource_id) {
		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setResource_id(resource_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		// cover_format is fixed to "h", and no paging fields are set.
		param.setCover_format("h");
		return param;
	}

	// 只通过期刊ID获取文章列表
	public static Param getMagazineArticlesListparamInfo(String user_id, String item_id) {
		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setItem_id(item_id);
		// With no_page_limit "1", no page_num or page_limit is set.
		// getSubscribeNewsArticlesListparamInfo builds exactly the same fields.
		param.setNo_page_limit("1");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取订阅号版面列表
	public static Param getSubscribeNewsArticlesListparamInfo(String user_id, String item_id) {
		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setItem_id(item_id);
		param.setNo_page_limit("1");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取推荐文章
	public static Param getRecommendArticle(String user_id, String recommend_id, String user_magazine_info, String page_limit,
			String page_num, String no_page_limit) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setRecommend_id(recommend_id);
		// Sets user_magazine_info, a different field from the use_magazine_info that other
		// builders fill, and passes all paging values as given.
		param.setUser_magazine_info(user_magazine_info);
		param.setPage_limit(page_limit);
		param.setPage_num(page_num);
		param.setNo_page_limit(no_page_limit);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 文章已读
	public static Param getMagazineArticlesReadParamInfo(String user_id, String magazine_article_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setMagazine_article_id(magazine_article_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 订阅号文章已读
	public static Param getSubscribeNewsArticlesReadParamInfo(String user_id, String magazine_article_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setMagazine_article_id(magazine_article_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取小说分类
	public static Param getNovelClass(String user_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 根据分类获取小说列表
	public static Param getNovelClassItems(String user_id, String class_id, int page_limit, int page_num) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setClass_id(class_id);
		// The cover format is fixed to "s", and the int paging values are turned into text the
		// same way as in getSubscribeList.
		param.setCover_format("s");
		param.setPage_limit(page_limit + "");
		param.setPage_num(page_num + "");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取小说信息
	public static Param getNovelItemInfo(String user_id, String item_id) {

		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setItem_id(item_id);
		param.setCover_format("s");
		// use_count_num "1" is set only by this builder; cover_format "s" matches
		// getNovelClassItems.
		param.setUse_count_num("1");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取小说章节列表
	public static Param getNovelItemChapterList(String user_id, String item_id, int page_limit, int page_num,
			int no_page_limit) {

		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setItem_id(item_id);
		param.setPage_limit(page_limit + "");
		param.setPage_num(page_num + "");
		// no_page_limit is an int here and becomes text too, so 1 is sent as "1" and 0 as "0".
		param.setNo_page_limit(no_page_limit + "");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 获取小说章节信息
	public static Param getNovelItemChapterInfo(String user_id, String chapter_id) {

		Param param = new Param();
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		// Only chapter_id identifies the content; no item id is sent with it.
		param.setChapter_id(chapter_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 会员登录参数 memberuserlogin
	public static Param getmemberuserlogin(String user_id, String app_key, String identify_key, String imei, String username,
			String password, String app_old_id) {

		Param param = new Param();

		// The keys come from the caller rather than from the fixed literals that the content
		// builders use.
		param.setApp_key(app_key);
		param.setIdentify_key(identify_key);
		// PersonUtil.getMD5 turns the password into bytes that Base64 DEFAULT encodes. DEFAULT
		// wraps lines and ends with a newline, and replace strips every newline, so a 16-byte
		// array gives 24 characters plus a newline and keeps 24. memberuserregister,
		// getmemberuseractivecard, getmemberpasswordchange and getPasswordWordParam repeat these
		// steps, so changing one copy makes the same password yield different text across
		// requests.
		String new_password = Base64.encodeToString(PersonUtil.getMD5(password), Base64.DEFAULT).replace("\n", "");

		param.setPassword(new_password);
		param.setUser_name(username);
		// The imei argument is stored as device_code; getmemberuserlogincheck does the same.
		param.setDevice_code(imei);
		param.setApp_old_id(app_old_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 登录参数，密码原样提交
	public static Param getmemberuserlogin2(String user_id, String app_key, String identify_key, String imei, String username,
			String password, String app_old_id) {

		Param param = new Param();
		param.setApp_key(app_key);
		param.setIdentify_key(identify_key);
		// The password is stored exactly as passed, without the hashing and encoding that
		// getmemberuserlogin applies, even though both builders take the same arguments.
		param.setPassword(password);
		param.setUser_name(username);
		param.setDevice_code(imei);
		param.setApp_old_id(app_old_id);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 是否登录参数 memberuserlogincheck
	public static Param getmemberuserlogincheck(String app_key, String identify_key, String imei, String user_id) {

		Param param = new Param();

		param.setApp_key(app_key);
		param.setIdentify_key(identify_key);
		// The login check sends the keys, device code and user id but no credentials.
		param.setDevice_code(imei);
		param.setUser_id(user_id);
		param.setPlatform("1");
		return param;
	}

	// 获取短信验证码 moduleappmembersmscodesend
	public static Param moduleappmembersmscodesend(String user_id, String appkey, String identifykey, String mobile_num, String app_type) {
		Param param = new Param();

		param.setApp_key(appkey);
		param.setIdentify_key(identifykey);
		// Both keys, mobile_num and app_type come from the caller as given.
		param.setMobile_num(mobile_num);
		param.setApp_type(app_type);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 注册提交参数 memberuserregister
	public static Param memberuserregister(String user_id, String appkey, String identifykey, String username, String password,
			String email, String mobile_num, String sms_code) {

		Param param = new Param();
		// The password is hashed and encoded before any field is set. The email, mobile number and
		// SMS code are stored unchanged.
		String new_password = Base64.encodeToString(PersonUtil.getMD5(password), Base64.DEFAULT).replace("\n", "");
		param.setPassword(new_password);
		param.setApp_key(appkey);
		param.setIdentify_key(identifykey);
		param.setUser_name(username);
		param.setEmail(email);
		param.setPlatform("1");
		param.setMobile_num(mobile_num);
		param.setSms_code(sms_code);
		param.setUser_id(user_id);
		return param;
	}

	// 激活卡 memberuseractivecard
	public static Param getmemberuseractivecard(String appkey, String identify_key, String user_id, String card_num,
			String card_password) {

		Param param = new Param();
		// Only the card password is hashed and encoded; card_num is sent as given.
		String new_password = Base64.encodeToString(PersonUtil.getMD5(card_password), Base64.DEFAULT).replace("\n", "");
		param.setApp_key(appkey);
		param.setIdentify_key(identify_key);
		param.setCard_num(card_num);
		param.setCard_password(new_password);
		param.setUser_id(user_id);
		param.setPlatform("1");
		return param;
	}

	// 修改密码接口 memberpasswordchange
	public static Param getmemberpasswordchange(String app_key, String identify_key, String userid, String password,
			String firstpassword, String secondpassword) {

		Param param = new Param();
		param.setApp_key(app_key);
		param.setIdentify_key(identify_key);
		// The argument named password becomes old_password, and the two new passwords are hashed
		// separately. This builder does not check that firstpassword and secondpassword are equal.
		String new_password = Base64.encodeToString(PersonUtil.getMD5(password), Base64.DEFAULT).replace("\n", "");
		String first_password = Base64.encodeToString(PersonUtil.getMD5(firstpassword), Base64.DEFAULT).replace("\n", "");
		String second_password = Base64.encodeToString(PersonUtil.getMD5(secondpassword), Base64.DEFAULT).replace("\n", "");
		param.setOld_password(new_password);
		param.setFirst_new_password(first_password);
		param.setSecond_new_password(second_password);
		param.setUser_id(userid);
		param.setPlatform("1");
		return param;
	}

	// 获取APP配置 getModuleAppConfig
	public static Param getModuleAppConfig(String user_id) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	// 版本检测 getModuleAppVersion
	public static Param getModuleAppVersion(String user_id, String version_num) {
		Param param = new Param();

		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setApp_platform("1");
		param.setVersion_num(version_num);
		param.setPlatform("1");
		param.setUser_id(user_id);
		return param;
	}

	public static Param magazine_relevance_article_list(String magazine_article_id, String limit_num, String user_id) {
		Param param = new Param();

		// This is the only builder that sets no platform field; it sends app_platform with
		// limit_num as given.
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setApp_platform("1");
		param.setUser_id(user_id);
		param.setLimit_num(limit_num);
		param.setMagazine_article_id(magazine_article_id);
		return param;
	}

	// 获取找回密码参数
	public static Param getPasswordWordParam(String user_id,String  mobile_num,String sms_code,String  firstpassword,String  secondpassword){
		
		Param param=new Param();
		
		// The fixed key literals are used here, unlike the other account builders that take keys
		// from the caller.
		param.setApp_key("YOUR_APP_KEY");
		param.setIdentify_key("YOUR_IDENTIFY_KEY");
		param.setPlatform("1");
		param.setUser_id(user_id);
		
		param.setMobile_num(mobile_num);
		param.setSms_code(sms_code);
		
		// Both new passwords go through the same hash and Base64 steps as the login and
		// change-password builders. No old password is sent; mobile_num and sms_code identify the
		// account instead.
		String  first_new_password = Base64.encodeToString(PersonUtil.getMD5(firstpassword), Base64.DEFAULT).replace("\n", "");
		String  second_new_password = Base64.encodeToString(PersonUtil.getMD5(secondpassword), Base64.DEFAULT).replace("\n", "");
		
		param.setFirst_new_password(first_new_password);
		param.setSecond_new_password(second_new_password);
		
		return param;
	}

}
