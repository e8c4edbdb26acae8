/*
 * Holds the constant strings and numbers the client shares: endpoint names, page sizes, document
 * type codes, local cache file and folder names, and preference key names. Most endpoints are bare
 * method names. A few are joined from ReaderApplication's PLATFORM_CONTEXT_PATH or pubServer, or
 * from SERVER_URL.APP_SERVER, inside static initializers. Those joins run once, when the class is
 * first loaded, and keep the values read at that moment. ReaderApplication.getInstace() must
 * therefore return a non-null object by then, or class initialization fails.
 */
package com.talvonix.product.common;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.book.presenter.SERVER_URL;

public class UrlConstants {

	// 项目的名称
	public static final String CACHE_FOLDER = "TALVONIXReader";
	public static final int TEXT_NEWS_PER = 20;
	public static final int IMAGE_NEWS_PER = 20;

	/**
	 * Document type codes are 0 for text, 1 for image and 2 for video, and the three must stay
	 * distinct to tell the types apart.
	 */
	public static final int DOC_TYLE_TEXT = 0;
	public static final int DOC_TYLE_IMAGE = 1;
	public static final int DOC_TYLE_VIDEO = 2;

	// 积分方式
	public static final String SCORE_SOURCE = "xy";

	/**
	 * The leading and trailing slashes let this sit between a context path and a method name. For
	 * example, a PLATFORM_CONTEXT_PATH of "/app" gives "/app/api/main/getArticles".
	 */
	public static final String API_MAIN_SUFFIX = "/api/main/";

	/**
	 * Entries built from this get no context path, so they start with the slash. For example,
	 * URL_GET_SEARCH_COLUMN is "/api/subscribe/getSubscribeCols".
	 */
	public static final String API_MAIN_SUBSUFFIX = "/api/subscribe/";
	public static final String URL_GET_ACTIVITY_LIST = "activityList";
	// 专栏内容相关接口
	public static final String URL_GET_COLUMN_ARTICLES = ReaderApplication.getInstace()
			.PLATFORM_CONTEXT_PATH + API_MAIN_SUFFIX
			+ "getArticles";
	/**
	 * This uses the same prefix as the entry above with a different method. Both are fixed at
	 * class initialization, so a later change to PLATFORM_CONTEXT_PATH does not reach them.
	 */
	public static final String URL_GET_COLUMN_MAIN_ARTICLES = ReaderApplication.getInstace()
			.PLATFORM_CONTEXT_PATH + API_MAIN_SUFFIX
			+ "getColumnArticles";

	/**
	 * From here on, most endpoints are bare method names with no slash or prefix.
	 */
	public static final String URL_GET_COLUMN_ATTACHMENTS = "getAttachment";
	// 专栏列表
	public static final String URL_GET_COLUMNS = "getSubColumns";
	public static final String URL_GET_PDF_COLUMNS = "getAllJournal";
	// 获取子栏目列表
	public static final String URL_GET_PS_COLUMN = "getCats";
	// 专栏搜索
	public static final String URL_GET_SEARCH_COLUMN = API_MAIN_SUBSUFFIX
			+ "getSubscribeCols";
	// 专栏（我的发现页面）
	public static final String URL_GET_DISCOVERY_SEARCH_COLUMN = "getSubcribeCols";
	// 获取当前专栏信息
	public static final String URL_GET_CURRENT_COLUMN = "getColumn";
	// 专栏详情(获取专栏实体信息)
	public static final String URL_GET_COL_INFO = "getColumn";
	// 文章评论点评接口
	public static final String URL_GET_COMMENT_MSG = "discussView";
	// 热门评论点评接口
	public static final String URL_GET_HOTCOMMENT_MSG = "discussHot";
	public static final String URL_GET_COMMENT_REPLY = "discussReply";
	// 我的积分
	public static final String URL_GET_SCORE = "score";
	// 积分任务
	public static final String URL_TASK_SUBMIT = "event";
	/*** 提交任务 */
	public static final String URL_POST_EVENT = "event";
	/*** 获取任务分数 */
	public static final String URL_TASK_GETSCORE = "getScore";
	// 提交评论内容
	public static final String URL_COMMINT_COMMENT = "discuss";
	// 获取评论数
	public static final String URL_GET_COMMENT_NUM = "discussCount";
	// 删除评论
	public static final String URL_DELETE_COMMENT = "discussDelete";

	// 提交反馈信息
	public static final String URL_POST_FEED = "feed";

	public static final String URL_GET_WEATHER = "getWeatherByAreaID";

	/*** 直播预告接口地址 */
	public static final String URL_LIVE_NOTICE = "liveComing";

	// 推荐文章列表接口
	public static final String URL_GET_RECOMMEND_ARTICLES = "recommendList";
	// 头条文章列表头条文章接口
	public static final String URL_GET_HEADER_ARTICLES = "leaderView";
	public static final String URL_POST_COMMITWRITING = "commitWriting";
	// 点赞 取消点赞

	public static final String URL_GET_DIANZAN = "great";
	/**
	 * Unlike its neighbours, this is a .jspx page path under circle/ with no leading slash.
	 */
	public static final String URL_POST_COMMITCOUNT = "circle/v_api_vote_post.jspx";
	/**
	 * This has the same value as URL_GET_COMMENT_NUM and URL_GET_COMMENT_COUNT, so all three name
	 * one endpoint.
	 */
	public static final String URL_POST_GETGREATCOUNT = "discussCount";

	/*** 我的发现列表 */
	public static final String URL_GET_USER_DISCOVERY = API_MAIN_SUBSUFFIX
			+ "getSubscribeList";

	/*** 用户订阅文章列表 */
	public static final String URL_GET_USER_SUBSCRIEB = "getSubcribeView";
	/*** 用户订阅作者列表 */
	public static final String URL_POST_AUTHOR = "myAuthor";
	/*** 用户收藏文章列表 */
	public static final String URL_GET_MYFAVORITELIST = "myFav";
	/*** 我的评论 */
	public static final String URL_GET_MYDISCUSS = "api/userdata/commentAllList";
	/**** 加入专栏 */
	public static final String URL_POST_SUBMIT_SUBSCRIBE = API_MAIN_SUBSUFFIX
			+ "addSubscribe";

	/*** 我的关注作者 */
	public static final String URL_GET_MYFOCUS = "myAuthorView";
	/*** 我聊过的话题 */
	public static final String URL_GET_TOPICS = "topic";
	/*** 我的话题 */
	public static final String URL_GET_MYTOPICS = "myTopic";
	/*** 投票列表(选中) */
	public static final String URL_GET_VOTES = "getVotes";
	/*** 投票列表(单选、多选) */
	public static final String URL_GET_VOTES_OPTIONS = "getVoteOption";
	/*** 投票提交 投票选项 */
	public static final String URL_SUB_VOTEITEM = "voteItem";
	/**
	 * 投票条数 拉数据时 每次请求 VOTES_COUNT 条投票信息
	 */
	public static final int VOTES_COUNT = 5;
	/**
	 * 评论分页每页加载期 最多加载默认20
	 */
	public static final int COMMENT_PER_COUNT = 20;
	public static final int AD_INFO_PER = 5;
	/*** 取消关注作者 */
	public static final String URL_POST_MYAUTHORCANCEL = "myAuthorCancel";
	/*** 判断作者是否关注 */
	public static final String URL_POST_ISSUBAUTHOR = "isAttention";
	/*** 发表 特约评论 */
	public static final String URL_POST_FORUM = "forum";
	/*** 查看群众发表的论坛 */
	public static final String URL_GET_FORUM = "forumView";
	public static final String URL_GET_FORUM_GOOD = "forumGood";
	/*** 查看我的发表 */
	public static final String URL_POST_MYFORUM = "myForum";
	/*** 获取头条的文章列表 */
	public static final String URL_GET_COLUMN_TOPARTICLES = "getTopArticles";
	/*** 获取字母索引类的文章列表 */
	public static final String URL_GET_COLUMN_MODULE = "moduleView";

	/*** 文章是否热门 */
	public static final String URL_GET_HOTCOLUMN_ARTICLES = "articleHot";
	/*** 获取评论数量 */
	public static final String URL_GET_COMMENT_COUNT = "discussCount";
	/******************* APP版本升级 *********************/
	public static final String URL_APP_CONFIG = "getConfig";// 获取AppConfig接口地址
	/******************* 获取服务器列表 *********************/
	public static final String URL_APP_INTERFACESERVER = "produceInterfaceServer.cfg";
	public static final String URL_LOGINFO = "loginfo";
	public static final String URL_GET_GETCOLLECT = "getcollect";
	public static final String URL_GET_GETDELCOLLECT = "delcollect";
	/**
	 * The favorite add, cancel and list entries carry an api/userdata/ prefix with no leading
	 * slash, as URL_GET_MYDISCUSS does.
	 */
	public static final String URL_GET_FAV = "api/userdata/addUserFavorite";
	public static final String URL_GET_HASFAV = "hasFav";
	public static final String URL_GET_FAVCANCEL = "api/userdata/deletFavorite";
	public static final String URL_GET_FAVs = "api/userdata/getFavorites";
	/**
	 * This has the same value as URL_GET_PS_COLUMN and URL_GET_CATS.
	 */
	public static final String URL_GET_ASKGOV_CATS = "getCats";
	public static final String URL_GET_ASKGOV_ARTICLES = "qaList";
	public static final String URL_GET_ASKGOV_ARTICLE_DETAIL="qaDetail";
	//提交问题
	public static final String ASKGOV_SUB="saveQa";

	//知政分类类型
	public static final String ASKGOV_CATS_QA="QA";
	public static final String ASKGOV_CATS_REGION="REGION";
	
	public static final String URL_GET_COLUMN_RECOMMEND = "searchArticlesByRec";

	/********************** 服务端图标路径封装 *********************/
	/** 用户头像 **/
	public static final String V2_USRR_LOGO_URL = "http://file.social-host.example/readersns//user/images/head/%s.png";
	/**
	 * This is read from the application once at class initialization, and SOCIAL_URL and
	 * UPLOAD_IMG_URL are built from the value captured here.
	 */
	public static final String V2_SOCIAL_SERVER = ReaderApplication.getInstace().pubServer;
	/**
	 * This is not final, but SOCIAL_URL copies "2" while the class initializes, so a later
	 * assignment leaves those URLs ending in appv=2. It must stay above SOCIAL_URL, because static
	 * fields initialize in textual order; declared below, it would be read as null.
	 */
	public static String SERVER_VERSION = "2";
	/********************** 获取用户动态话题圈子 参数:用户名 *********************/
	public static final String[] SOCIAL_URL = {
			V2_SOCIAL_SERVER
					+ "/circle/v_friendlist.jspx?pageNo=1&pageSize=10&userName=%s&appv="
					+ UrlConstants.SERVER_VERSION,
			V2_SOCIAL_SERVER
					+ "/circle/v_topselect.jspx?pageNo=1&pageSize=10&userName=%s&appv="
					+ UrlConstants.SERVER_VERSION,
			V2_SOCIAL_SERVER + "/circle/v_forumlist.jspx?userName=%s&appv="
					+ UrlConstants.SERVER_VERSION,
			V2_SOCIAL_SERVER
					+ "/activity/go_activity_list.jspx?userName=%s&appv="
					+ UrlConstants.SERVER_VERSION };
	/***************** 图片上传 *********************/
	public static String UPLOAD_IMG_URL = V2_SOCIAL_SERVER
			+ "/commonfile/mo_upload_image.jspx";
	/**
	 * The three %s slots fill userId, start and pageSize in that order, and shelfId is fixed at 1.
	 * For example, String.format(GETUSERBOOKS, "7", 0, 20) ends in
	 * userId=7&shelfId=1&start=0&pageSize=20.
	 */
	public static String GETUSERBOOKS = SERVER_URL.APP_SERVER
			+ "/front/userBook/getUserBooks?userId=%s&shelfId=1&start=%s&pageSize=%s";

	public static final String ARTICLE_COUNTS = "counts";
	// 请求获取登陆者用户的头条BBS
	public static final String TOPICSUB = "topicSub";
	public static final String URL_TOPICSUBVIEW = "topicSubView";

	public static final String URL_GET_HANDLEFAVORATE = "handleFavorite";
	public static final String URL_GET_GETCHECKCOLLECTION = "checkcollection";
	public static final String URL_GET_GETCOLLECTIONID = "getcollectionId";

	public static final String URL_GET_HISTORY_RECOMMEND_ARTICLES = "historyRecList";

	/***** 本地采编接口 ****/
	// 获取多媒体文章列表
	public static final String URL_GET_PAPERARTICLE = "getPaperArticle";
	// 获取文章
	public static final String URL_GET_ARTICLE = "getArticleContent";
	// 获取专栏作者稿量
	public static final String URL_GET_AUTHORARTICLES = "authorArticles";
	// 获取个人稿量
	public static final String URL_GET_AUTHORCOUNT = "authorCount";

	// 文章上传
	public static final String URL_UPLOAD = "upload";
	public static final String LOCAL_APP_INTERFACESERVER = "localInterfaceServer.cfg";
	public static final String LOCAL_APP_ADVERTCONFIG = "ycwbAd.plist";
	// 自定义栏目配置
	public static final String LOCAL_CUSTOMCOLUMN_CONFIG = "webColumn.plist";
	/**
	 * LOCAL_CLIENTTEMPLATE_DIR and LOCAL_CONTENTTEMPLATE_DIR below hold the same folder name, so
	 * the content template zip lands in the client template folder. Changing one value separates
	 * them.
	 */
	public static final String LOCAL_GETUI_DIR = "localGetuiContent";

	/*** 本地缓存客户端模板目录 **/
	public static final String LOCAL_CLIENTTEMPLATE_DIR = "localClientTemplate";

	/*** 本地缓存文章内容模板目录 **/
	public static final String LOCAL_CONTENTTEMPLATE_DIR = "localClientTemplate";
	/** 文章内容模板zip包名称 **/
	public static final String LOCAL_CONTENTTEMPLATE_NAME = "localContentTemplate.zip";

	/*** 本地缓存天气模板目录 **/
	public static final String LOCAL_WEATHERTAMPLATE_DIR = "localWeatherTemplate";
	/*** 天气模板zip包名称 **/
	public static final String LOCAL_WEATHERTAMPLATE_NAME = "localWeatherTemplate.zip";

	public static final String URL_EXPOSE = "expose";
	//点赞、取消点赞
	public static final String URL_FUPIN_PRAISE = "goPraise";

	public static final String URL_POST_MODITY = "modify";// 修改密码

	/**
	 * This is identical to URL_POST_SUBMIT_SUBSCRIBE, "/api/subscribe/addSubscribe".
	 */
	public static final String URL_POST_SUBMIT_DISCOVERY = API_MAIN_SUBSUFFIX
			+ "addSubscribe";

	/**
	 * This and URL_POST_CANCEL_SUBSCRIBE both resolve to "/api/subscribe/deleteSubscribe".
	 */
	public static final String URL_POST_CANCEL_DISCOVERY = API_MAIN_SUBSUFFIX
			+ "deleteSubscribe";
	public static final String URL_POST_CANCEL_SUBSCRIBE = API_MAIN_SUBSUFFIX
			+ "deleteSubscribe";

	/**
	 * The author news page size is 10, half the general text page size of 20.
	 */
	public static final int TEXT_AUTHOR_NEWS_PER = 10;
	// key name
	public static final String SP_NAME_CONFIG = "config";
	/**
	 * These are key strings grouped with the SP_NAME_CONFIG name above, and each key is distinct.
	 */
	public static final String SP_KEY_NICKNAME = "nickname";
	public static final String SP_KEY_USER_NAME = "userName";
	public static final String SP_KEY_USER_ID = "userID";
	public static final String SP_KEY_PASSWORD = "password";
	/**
	 * URL_POST_TIPOFF and URL_POST_DISCLOSURE share the value "tipoff".
	 */
	public static final String URL_POST_TIPOFF = "tipoff";
	public static final String URL_POST_DISCLOSURE = "tipoff";
	public static final String URL_GET_CATS = "getCats";

	public static final String URL_GET_PS_LEADER_COLUMN = "regionleaderView";

	public static final String ACTION_ACCOUNT_SUCCESS = "account_success";
}
