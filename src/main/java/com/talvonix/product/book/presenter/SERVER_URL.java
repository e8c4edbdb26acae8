/*
 * Holds, as class-level strings, the endpoint templates, fixed resource hosts, request parameter
 * names, named keys and broadcast action names that the reader app builds requests and messages
 * from. Most endpoints are built by joining a server root read from the running ReaderApplication
 * instance during class initialization. That instance and its columnServer, pubServer and
 * PLATFORM_CONTEXT_PATH fields must therefore be set before anything first touches this class.
 * Templates with %s or positional %n$d markers are meant for String.format. Those ending in ? or =
 * expect the caller to append the rest of the query.
 */
package com.talvonix.product.book.presenter;

import com.talvonix.product.ReaderApplication;

/**
 * Description: 服务器的url地址
 **/

public class SERVER_URL {

    /**
     * Default page size for list requests. It is public and non-final, so any code can change it,
     * but no template here reads it: pageSize in them is either written into the string or passed
     * as a format argument.
     */
    public static int page_size = 10;


    /**
     * Read once, when the class is initialized. Static initializers run top to bottom, so every
     * field below that concatenates APP_SERVER copies the value seen at that moment. Assigning
     * APP_SERVER later leaves already built strings such as BASE_URL or BANNER_URL unchanged.
     */
    public static String APP_SERVER = ReaderApplication.getInstace().columnServer;        //通用的服务器地址

    /**
     * Fixed hosts that are not derived from APP_SERVER, so they stay the same whichever server the
     * application is configured with. BANNER_IMAGE_BASE_URL copies this value at initialization.
     */
    public static String RESOURCE_BASE_URL = "http://file.bookserver.example/";        //书籍的相关资源的，如图片等
    public static String MEDIA_RESOURCE_BASE_URL = "http://file2.bookserver.example/";    //书籍的音视频的


    /**
     * The period is substituted for %s with String.format. The area and office variants take a
     * second %s for the user id, in that order, e.g. String.format(BOOK_BOARDLIS_AREA, period,
     * userId).
     */
    public static String BOOK_BOARDLIST = APP_SERVER + "/api/rank/bookBoardList?period=%s";//排行
    public static String BOOK_BOARDLIS_AREA = APP_SERVER + "/api/rank/bookBoardAreaList?period=%s&userId=%s";//地区排行
    public static String BOOK_BOARDLIS_ORG = APP_SERVER + "/api/rank/bookBoardOfficeList?period=%s&userId=%s";//单位排行
    /**
     * Same path as BOOK_READTIME further down, but with period already set as a %s marker, whereas
     * BOOK_READTIME ends in ? for the caller to append parameters.
     */
    public static String USRE_BOARDLIST = APP_SERVER + "/api/rank/bookBoardList2?period=%s";//排行

    // url 配置
    public static String BANNER_IMAGE_BASE_URL = RESOURCE_BASE_URL;            //轮播图片对应的服务器
    /**
     * Unlike endpoints written as APP_SERVER plus /api/book/ further down (SEARCHBOOK,
     * BOOKS_OF_COLUMN, CATEGORY_LIST), this base inserts PLATFORM_CONTEXT_PATH between server and
     * path. Templates built on it below use positional markers such as %1$d and %2$d, which
     * String.format fills by argument index and which need integer arguments. For example,
     * String.format(BEST_URL, 0, 10) ends in start=0&pageSize=10, while passing strings throws
     * IllegalFormatConversionException.
     */
    public static String BASE_URL = APP_SERVER + ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH + "/api/book/";

    /**
     * Same endpoint and ad code as BOOK_TUIJIAN. V2_BANNER_URL leaves the code open for the
     * caller, and appending 0101 there gives this exact string.
     */
    public static String BANNER_URL = APP_SERVER + "/api/ad/getADListByCode?adCode=0101";    //获取书籍 banner信息的url
    //最热图书的
    public static String BEST_URL = BASE_URL + "getBooksByColumId?columnId=19&bookShelfId=3&start=%1$d&pageSize=%2$d";
    //最新图书的url
    public static String LATEST_URL = BASE_URL + "getBooksByColumId?columnId=20&bookShelfId=3&start=%1$d&pageSize=%2$d";
    //排行榜
    public static String RANK_URL = BASE_URL + "getBooksByColumId?columnId=21&bookShelfId=3&start=%1$d&pageSize=%2$d";
    //分类信息
    public static String CATEGORIES_URL = BASE_URL + "getCatagoryList?bookShelfId=3&twoLevel=true";
    //分类和图书的对应关系
    public static String CATEGORIES_AND_BOOKS_URL = BASE_URL + "getColumnListAndBookListByShelfIdAndColId?";
    //推荐阅读栏目下的书籍<就是分类/推荐大会对应下的书籍>
    public static String TSDH_AND_BOOKS_URL = BASE_URL + "getColumnListAndBookListByShelfIdAndColId?";
    //分类下的书籍信息
    public static String CATEGORY_BOOKS_URL = BASE_URL + "getBookListByCatagoryCodeForFlipPage?bookShelfId=%s&start=%s&pageSize=%s&cataId=%s";

    //所有书籍信息的url
    public static String ALL_BOOKS_URL = BASE_URL + "geteShelfBook?bookShelfId=3&start=%1$d&pageSize=%2$d";

    //出版社的url
    public static String PRESSES_URL = BASE_URL + "getColumnList?colId=22"; //出版社栏目的id值为22；
    //出版社栏目下的信息
    public static String PRESS_BOOKS_URL = BASE_URL + "getBooksByColumId?bookShelfId=3&columnId=%1$d&start=%2$d&pageSize=%3$d";

    //书籍详情的url
    public static String BOOK_DETAIL_URL = BASE_URL + "getBookInforByBookId?bookId=%s&bookShelfId=%s";
    //推荐阅读书籍详情中的url
    public static String BOOK_COLUMEN_BOOKS_URL = APP_SERVER + ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH + "/api/main/getColumnArticles?columnId=%s&page=%s";

    //评论的url
    public static String COMMENT_BASE_URL = APP_SERVER + "/api/comments/";
    //书籍评论获取
    public static String GET_COMMENTS_URL = COMMENT_BASE_URL + "getCommentsBySIdAndBId?shelfId=3&bookId=%1$s&start=%2$d&pageSize=%3$d";
    //评论的接口
    public static String ADD_COMMENT_URL = COMMENT_BASE_URL + "addComments";

    //搜索信息
    public static String SEARCH_URL = BASE_URL + "searchicon";
    //热搜图书
    public static final String HOT_WORD_URL = APP_SERVER + "/api/hotword/getHotWordList?shelfId=3&start=0&pageSize=10";
    //首页的热词
    public static String HOT_SEARCH_URL = BASE_URL + "getBooksByColumId?columnId=44&bookShelfId=3&start=0&pageSize=100";

    //账户
    public static String ACCOUNT_BASE_URL = APP_SERVER + "/api/login/";
    //用户注册相关的url
    public static String REGISTER_URL = ACCOUNT_BASE_URL + "register";

    /**
     * Ends with ? so the caller appends its whole query string.
     */
    public static String LOGIN_URL_ = APP_SERVER + "/api/customer/loginSimple?";

    /**
     * Ends with userId= so the id is appended directly, e.g. GETUSERREADDATA + id, rather than
     * formatted. GETUSERVALIDATE below works the same way.
     */
    public static String GETUSERREADDATA = APP_SERVER + "/api/userBook/getUserReadData?userId=";

    public static String GETUSERVALIDATE = APP_SERVER + "/api/customer/getUserValidate?userId=";

    public static String UPDATE_URL = APP_SERVER + "/api/version/getLatestVersion?";

    //用户已购图书的相关url
    public static final String PURCHASED_BOOKS_URL = BASE_URL + "getBuyBooksByuserId?shelfId=3&userId=%1$s&start=%2$d&pageSize=%3$d";

    /**
     * Only the from value is formatted; the result size is fixed at 3 in both this and the
     * WithUser variant.
     */
    public static String NEWS_XML_URL = APP_SERVER + "/api/newsxml/getShouye2?size=3&from=%s";
    public static String NEWS_USER_XML_URL = APP_SERVER + "/api/newsxml/getShouye2WithUser?size=3&from=%s";

    /**
     * Two %s markers, filled in order: office id, then user real name. String.format inserts the
     * text exactly as given.
     */
    public static String OUTLOOK_LIST = APP_SERVER + "/api/enterprise/outlookList?officeId=%s&userRealName=%s";
    public static String QIYE_MESSAGE = APP_SERVER + "/api/enterprise/getOfficeNoticeList?";
    /**
     * Only start is a format argument; the time window and the page size of 10 are fixed in the
     * string.
     */
    public static String SYSTEM_MESSAGE = APP_SERVER + "/api/enterprise/getSysNoticeList?startTime=2001-01-01&endTime=2099-01-01&start=%s&pageSize=10";

    /**
     * These end in ? and take their whole query from the caller. BOOK_RANK and BOOK_READTIME share
     * paths with BOOK_BOARDLIST and USRE_BOARDLIST but leave period unset.
     */
    public static String BOOK_FILEDOWNLOAD = APP_SERVER + "/api/enterprise/resourceList?";
    public static String BOOK_RANK = APP_SERVER + "/api/rank/bookBoardList?";
    public static String BOOK_READTIME = APP_SERVER + "/api/rank/bookBoardList2?";
    /**
     * The user id is the single %s marker, and no period parameter is part of these two paths.
     */
    public static String AREA_BOOK_RANK = APP_SERVER + "/api/rank/areaBoadBookList?userId=%s";
    public static String AREA_BOOK_READTIME = APP_SERVER + "/api/rank/bookBoardListProv?userId=%s";


    //推荐书籍列表
    public static String BOOK_TUIJIAN = APP_SERVER + "/api/ad/getADListByCode?adCode=0101";
    //修改密码
    public static String UPDATEPASSWORD_URL = APP_SERVER + "/api/customer/updateCustomer?";
    //忘记密码
    public static String UPDATEPASSWORDBYPHONE_URL = APP_SERVER + "/api/customer/updateCustomerPasswdByPhone?";

    //更改昵称
    public static String UPDATENICK_URL = APP_SERVER + "/api/customer/updateCustomerInfo?";
    public static String UPDATEUSER4Party_URL = APP_SERVER + "/api/customer/updateCustomerInfo2?";

    //找回密码
    public static String FINDPASS = APP_SERVER + "/api/customer/sendMessagePSW?";

    //bookid获取用户列表
    public static String BOOKID_GETUSER = APP_SERVER + "/api/enterprise/bookUserReadList?";

    //搜索书籍
    public static String SEARCHBOOK = APP_SERVER + "/api/book/searchicon?";


    //栏目下书籍
    public static String BOOKS_OF_COLUMN = APP_SERVER + "/api/book/getBooksByColumId?bookShelfId=%s&start=%s&pageSize=%s&columnId=%s&pro=null&price=null";

    /**
     * start=0 with pageSize=100000 asks for the whole favorites list in one page. shelfId is 1
     * here and in the userBook templates below, while the catalog templates built on BASE_URL use
     * shelf 3.
     */
    public static String GETUSERFAVORITEBOOKS = APP_SERVER + "/api/userBook/getUserFavoriteBooks?shelfId=1&userId=%s&start=0&pageSize=100000";

    //收藏
    public static String FAV_URL = APP_SERVER + "/api/userBook/addUserFavorite?userId=%s&bookId=%s&shelfId=1";
    //取消收藏
    public static String UN_FAV_URL = APP_SERVER + "/api/userBook/deletFavorite?userId=%s&bookIds=%s&shelfId=1";


    /**
     * Takes user id, then book id, as FAV_URL does. GETUSERBOOKS below takes user id, start and
     * page size in that order.
     */
    public static String ADDUSERBOOK = APP_SERVER + "/api/userBook/addUserBook?userId=%s&bookId=%s&shelfId=1";

    public static String GETUSERBOOKS = APP_SERVER + "/api/userBook/getUserBooks?userId=%s&shelfId=1&start=%s&pageSize=%s";

    /**
     * Book id first, then shelf id, the same order as BOOK_DETAIL_URL.
     */
    public static String GETRELBOOKS = APP_SERVER + "/api/book/getRelBooks?bookId=%s&bookShelfId=%s";


    /**
     * Each ranking template takes only the period through its single %s.
     */
    public static String PROVINCE_RANK = APP_SERVER + "/api/rank/porvBoardList?period=%s";
    public static String CITY_RANK = APP_SERVER + "/api/rank/distBoardList?period=%s";
    public static String OFFICE_RANK = APP_SERVER + "/api/rank/officeBoardList?period=%s";


    /**
     * Unlike CATEGORIES_URL, which asks for shelf 3 through BASE_URL, this asks for shelf 1
     * directly under APP_SERVER without the context path.
     */
    public static String CATEGORY_LIST = APP_SERVER + "/api/book/getCatagoryList?twoLevel=true&bookShelfId=1";

    /**
     * Category, then start; the page size is fixed at 50.
     */
    public static String NEWS_LANMU_XML_URL = APP_SERVER + "/api/newsxml/newsXMLList?category=%s&start=%s&pageSize=50";

    /**
     * Phone, then user name.
     */
    public static String sendValidCode = APP_SERVER + "/api/customer/sendValidCode?phone=%s&userName=%s";
    //添加意见反馈
    public static String ADDFEEDBACK = APP_SERVER + "/api/feedback/addFeedBack?comefrom=3";
    //意见反馈获取
    public static String FEEDBACKLIST = APP_SERVER + "/api/feedback/getFeedBackByUserId?";
    public static String GETSUBJECTBYID = APP_SERVER + "/api/ad/getSubjectById?";

    //书列表信息
    public static String GETBOOKINFORBYBOOKNAME = APP_SERVER + "/api/book/getBookInforByBookName?";


    //书籍下载量
    public static String ADD_BOOK_DOWN_LOAD = APP_SERVER + "/api/bookdownload/addBookDownload?";
    //书籍点击量
    public static String ADD_BOOK_CLICK = APP_SERVER + "/api/bookdownload/addBookClick?";

    //阅读时长
    public static String READ_TIME = APP_SERVER + "/api/userRead/add?";


    public static String SELECTMYRAKINGLIST_URL = APP_SERVER + "/api/rank/selectMyRakingList?";


    /**
     * Page number, then page size. The V2 shudan lists below pass currentPage and pageSize as
     * their last two arguments in the same way.
     */
    public static String SEC_MALL_SUB_SUBJECTS = APP_SERVER + "/api/subjectbook/subjectList?pageNo=%s&pageSize=%s";


    /**
     * Ends with adCode=, and V2_CATEGORIES_URL ends with type=, so each value is appended by the
     * caller instead of formatted.
     */
    public static String V2_BANNER_URL = APP_SERVER + "/api/ad/getADListByCode?adCode=";
    public static String V2_CATEGORIES_URL = BASE_URL + "getCatagoryList?bookShelfId=3&twoLevel=true&type=";

    /**
     * Subject id, start and page size, in that order.
     */
    public static String V2_BOOKS_OF_SUBJECT = APP_SERVER + "/api/subjectbook/getBooksBySubject?subjectId=%s&start=%s&pageSize=%s";//专题下的书的列表
    public static String V2_SHUDAN_LIST = APP_SERVER + "/api/shudan?currentPage=%s&pageSize=%s";//所有书单的列表
    /**
     * The first %s is a path segment for the user name, placed before currentPage and pageSize.
     * V2_MYFAVSHUDAN_LIST adds /collect after it and takes the same three arguments.
     */
    public static String V2_MYSHUDAN_LIST = APP_SERVER + "/api/shudan/my/%s?currentPage=%s&pageSize=%s";//我的书单列表 user_name
    public static String V2_MYFAVSHUDAN_LIST = APP_SERVER + "/api/shudan/my/%s/collect?currentPage=%s&pageSize=%s";//我收藏的书单 user_name
    public static String V2_BOOK_BOARDLIST = APP_SERVER + "/api/rank/bookBoardList?period=%s&resourceType=%s";//排行


    /**
     * The list id goes into the path and no query string follows.
     */
    public static String V2_SHUDAN_BOOKLIST = APP_SERVER + "/api/shudan/%s";//书单列表

    public static final String CONTACT_USER = APP_SERVER + "/api/enterprise/getUserInfoById";
    /**
     * The %s here is a path segment, not a query value.
     */
    public static final String V2_CONTACT_USERLIST = APP_SERVER + "/api/media/%s/list";//好友列表
    public static final String QIKAN_DETAIL = APP_SERVER + "/api/qikan/detail?code=%s&username=%s";//期刊详情

    /**
     * Format the id into the path first, then append the query after the trailing ?.
     */
    public static final String V2_SHUDAN_RM_SHOUCANG = APP_SERVER + "/api/shudan/collect/remove/%s?";//取消收藏
    public static final String V2_SHUDAN_DEL = APP_SERVER + "/api/shudan/remove/%s?";//删除书单
    public static final String V2_SHUDAN_SHOUCANG = APP_SERVER + "/api/shudan/collect/%s?";//收藏书单
    public static final String V2_ADD_BOOK_SHUDAN = APP_SERVER + "/api/shudan/save?";//创建书单 addShudan


    /**
     * Fixed host, unlike the V2_SOCIAL_SERVER endpoints below, so it does not follow pubServer.
     */
    public static String UPLOAD_IMG_URL = "http://social.bookserver.example/s//commonfile/mo_upload_image.jspx";
    public static final String V2_SAVE_TAG = APP_SERVER + "/api/tag/save?";
    /**
     * Only the book id is formatted; paging is fixed to the first page of 10.
     */
    public static final String V2_GET_TAGLIST_BOOKID = APP_SERVER + "/api/tag/getListByBookId?bookId=%s&currentPage=1&pageSize=10";
    public static final String V2_GET_TAGLIST_USERID = APP_SERVER + "/api/tag/getListByUserId?userId=%s";
    public static final String V2_GET_BOOKLIST_BY_TAGID = APP_SERVER + "/api/tag/selectBookListByTag?";

    /**
     * User name, then friend name.
     */
    public static String V2_USERDATAINFOR = APP_SERVER + "/api/third/userDataInfor?userName=%s&friendName=%s";//好友信息

    public static final String V2_GET_COMMENT_LIST_BY_USERNAME = APP_SERVER + "/api/user/commentList?userName=%s&pageNo=1&pageSize=100";
    public static final String V2_GET_NOTELIST_LIST_BY_USERID = APP_SERVER + "/api/userread/userNoteList?userName=%s";


    /**
     * Kept as a string, and no field in this class reads it.
     */
    public static String SERVER_VERSION = "2";
    //积分说明页面
    public static String JFSM_URK = "http://content.bookserver.example/website/static/jfsm/index.html?t=1";
    /**
     * Read from the application's pubServer during class initialization, after APP_SERVER. Because
     * it is final, every social endpoint built on it below stays fixed once the class has loaded.
     */
    public static final String V2_SOCIAL_SERVER = ReaderApplication.getInstace().pubServer;//社交圈服务器

    public static final String V2_MY_PRODUCT = V2_SOCIAL_SERVER + "/activity/my_product_list.jspx?";

    public static final String V2_DESKTOP = V2_SOCIAL_SERVER + "/circle/top.jspx?userName=%s";
    public static final String V2_PRODUCT_DETAIL = V2_SOCIAL_SERVER + "/circle/getProductDetail.jspx?wId=%s";
    public static final String V2_LEADER_READER = V2_SOCIAL_SERVER + "/circle/v_toplist.jspx";
    public static final String V2_MY_TOPICS = V2_SOCIAL_SERVER + "/circle/v_user_topiclist.jspx?userName=%s";
    public static final String V2_O_SAVE_WORK = V2_SOCIAL_SERVER + "/activity/o_save_workExtra.jspx?";
    /**
     * Takes user name, then page number. CONTACT_USERLIST fixes pageNo=0 and takes only the user
     * name.
     */
    public static final String CONTACT_APPLY_USERLIST = V2_SOCIAL_SERVER + "/member/friend_apply.jhtml?userName=%s&pageNo=%s";
    public static final String CONTACT_APPLY_REQUEST = V2_SOCIAL_SERVER + "/circle/applyJson.jspx?userName=%s&u=%s";
    public static final String CONTACT_USERLIST = V2_SOCIAL_SERVER + "/member/friend_list.jhtml?userName=%s&pageNo=0";
    /**
     * Refuse, delete and accept share one shape: the request id, then the user name.
     */
    public static final String CONTACT_APPLY_REFUSE = V2_SOCIAL_SERVER + "/member/friend_refuse.jhtml?id=%s&userName=%s";
    public static final String CONTACT_APPLY_DELETE = V2_SOCIAL_SERVER + "/member/friend_delete.jhtml?id=%s&userName=%s";
    public static final String CONTACT_APPLY_ACCEPT = V2_SOCIAL_SERVER + "/member/friend_accept.jhtml?id=%s&userName=%s";

    /**
     * Fixed host for avatar images. V2_USRR_LOGO_URL appends a path, and its %s becomes the file
     * name before .png.
     */
    public static final String V2_USER_ICON_BASE = "http://file.bookserver.example/readersns/";
    public static final String V2_USRR_LOGO_URL = V2_USER_ICON_BASE + "/user/images/head/%s.png";
    public static final String V2_USRR_LOGO_SERVER = "http://social.bookserver.example/s//member/mo_upload_image.jspx?";

    //积分事件
    public static String APPJF_URL = V2_SOCIAL_SERVER + "/eventpoint/o_event.jspx?userName=%s&eventCode=e001";

    /**
     * The parameter here is username in lower case, unlike the userName used by the other social
     * endpoints.
     */
    public static String USER_GROUP = V2_SOCIAL_SERVER + "/circle/v_api_user_info.jspx?username=%s";

    //上传头像
    public static final String UPLOAD_ICON = "http://social.bookserver.example/s//member/o_upload_image.jspx";

    /**
     * Plain string names and keys. Code that writes under one of these and code that reads it back
     * must use the same constant, since changing a value here changes the string both sides see.
     */
    public static final String SP_NAME_CONFIG = "config";
    public static final String SP_NAME_CHOICE = "choice";
    public static final String SP_KEY_USER_NAME = "userName";
    public static final String SP_KEY_USER_ID = "userID";
    public static final String SP_KEY_NICKNAME = "nickname";
    public static final String SP_KEY_PASSWORD = "password";
    public static final String SP_KEY_SELECTED_MENU_ITEM = "selectedMenuItem";


    //参数名称
    public static final String USER_ID_URL_KEY = "userId";
    /**
     * Query parameter names and fixed values. BOOK_SHELF_ID_URL_VALUE 3 equals the bookShelfId=3
     * written into the catalog templates above, and SHELF_ID_URL_VALUE 1 equals the shelfId=1 in
     * the userBook templates. Those literals do not read these constants, so a change here does
     * not reach them.
     */
    public static final String USER_NAME_URL_KEY = "userName";
    public static final String START_URL_KEY = "start";
    public static final String PAGE_SIZE_URL_KEY = "pageSize";
    public static final String BOOK_ID_URL_KEY = "bookId";
    public static final String BOOK_SHELF_ID_URL_KEY = "bookShelfId";
    public static final String BOOK_CATEGORY_ID_URL_KEY = "booCatagoryId";
    public static final String SHELF_ID_URL_KEY = "shelfId";
    public static final String BOOK_SHELF_ID_URL_VALUE = "3";
    public static final String PLATFORM_URL_KEY = "platform";
    public static final String PLATFORM_URL_VALUE = "3";
    public static final String SHELF_ID_URL_VALUE = "1";
    public static final String KEY_WORD_URL_KEY = "key";
    public static final String COMMENTS_URL_KEY = "comments";
    public static final String STAR_LEVEL_URL_KEY = "starLevel";
    /**
     * Registration and login use different names for the password parameter: password and
     * userPassword.
     */
    public static final String PASSWORD_REGISTER_URL_KEY = "password";
    public static final String PASSWORD_LOGIN_URL_KEY = "userPassword";
    public static final String NICKNAME_URL_KEY = "nickName";
    public static final String BOOK_VERSION_URL_KEY = "verCode";


    /**
     * Action strings are compared as exact text between whoever sends a broadcast and whoever
     * listens for it, so each must stay distinct from the others and unchanged on both sides.
     */
    public static final String ACTION_COMMENT_SUCCESS = "android.intent.action.comment_success";        //评论成功的广播
    public static final String ACTION_ACCOUNT_SUCCESS = "account_success";        //登录成功的广播
    public static final String ACTION_REFRESH_DOWNLOAD_BOOK = "action_new_book"; //有了新的书籍就需要更新下载的书籍数量
    public static final String ACTION_CHAPTER_PROGRESS = "action_chapter_progress";  //更新下载进度
    public static final String ACTION_CHAPTER_FINISH = "action_chapter_finish";  //更新下载完成情况
    public static final String ACTION_CHAPTER_RATE = "action_chapter_rate";  //更新下载完成情况
    public static final String ACTION_PROGRESS = "action_progress";  //进度条动画信息
    public static final String ACTION_COVER_DOWNLOAD_OVER = "android.intent.action.cover_download_over";  //封面下载完毕
    public static final String ACTION_RED_DOT = "android.intent.links.redot";        //红点改变消息
    /**
     * Extra keys carried with these actions. EXTRA_ACTION_RED_DOT_POS uses the red-dot action
     * string as its prefix.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_BOOK_ID = "bookID";
    public static final String EXTRA_CHAPTER_ID = "chapterID";
    public static final String EXTRA_ACTION_RED_DOT_POS = "android.intent.links.redot.pos";


}
