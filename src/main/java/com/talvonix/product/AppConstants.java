/*
 * Groups the app's cache keys and Intent extra keys, as their own comments label them, into one
 * nested static class per screen. The file holds no state and runs no code. Changing a value
 * changes which stored entry or Intent extra every caller reads or writes, so a value must stay
 * the same wherever it is used.
 */
package com.talvonix.product;

/**
 * 系统中常量写在这里 供全局使用
 */
public final class AppConstants {
	


	/**
	 * Keys for the start-up configuration, the column lists, the local template and the ignored
	 * update. If a value changes, entries already saved under the old text are no longer found
	 * through the new one.
	 */
	public final static class welcome {

		// 配置信息缓存的KEY值
		public final static String KEY_CACHE_CONFIG = "cache_config";

		// 存储的所有栏目
		public final static String KEY_CACHE_ALL_COLUMNS = "cache_allColumns_";
		// 存储的选中栏目
		public final static String KEY_CACHE_SELECTED_COLUMNS = "cache_selected_columns_";
		//存储的未选中的栏目
		public final static String KEY_CACHE_UNSELECTED_COLUMNS = "cache_unselected_columns_";

		// 缓存的本地模板
		public final static String KEY_CACHE_TEMPLATE = "cache_Template_";

		/**
		 * Key for the cached permission column id. It is a plain string, so its text has to stay
		 * different from every other key used in the same store.
		 */
		public final static String KEY_CACHE_PERMISSION_COLUMN_ID = "cache_Permission_Column_Id_";

		/**
		 * This is a key, but NAME_CACHE_TEMPLATE_NAME on the next line is different: its value is
		 * a file name, not a lookup key.
		 */
		public final static String KEY_CACHE_TEMPLATE_NAME = "cache_Template_Name_";
		public final static String NAME_CACHE_TEMPLATE_NAME = "localTemplate.zip";

		// 本地栏目ServiceID
		public final static String KEY_CACHE_SERVICECOLUMNS = "cache_Service_Column_Id_";

		// 本地栏目LocalID
		public final static String KEY_CACHE_LOCALCOLUMNS = "cache_Local_Column_Id_";

		// 忽略此版本升级　的key
		public final static String KEY_CACHE_IGNORE_UPDATE_VERSION = "cache_ignore_update_version_";

	}

	/**
	 * 我的界面 关联的Key值
	 */
	public final static class memberCenter {

		/**
		 * 我的问政列表
		 */
		public final static String KEY_CACHE_MY_QUESTION_LIST = "my_question";

		/**
		 * 我的评论列表
		 */
		public final static String KEY_CACHE_MY_COMMENT_LIST = "my_comment";

		/**
		 * 登陆后的信息KEY
		 */
		public final static String KEY_CACHE_MY_LOGIN = "login";

		/**
		 * 已登陆过的账号
		 */
		public final static String KEY_CACHE_OTHER_ACCOUNTS = "other_accounts";
		
		/**
		 * 是否登录
		 */
		public final static String KEY_CACHE_IS_LOGIN = "is_login";

	}

	/**
	 * 发现界面 关联Key值
	 */
	public final static class discovery{

		/**
		 * 发现新闻列表
		 */
		public final static String KEY_CACHE_DISCOVERY_NEWS_LIST = "discovery_news_list_";
	}

	/**
	 * 主页 关联key
	 */
	public final static class home{

		/**
		 * Key--新闻List
		 */
		public final static String KEY_CACHE_NEWS_LIST = "news_list_";

		/**
		 * Key--新闻List ModuleID
		 */
		public final static String KEY_CACHE_NEWS_LIST_MODULE = "news_list_module_";

		/**
		 * Key--新闻List 缓存时间
		 */
		public final static String KEY_CACHE_NEWS_CACHE_TIME = "time_";

		/**
		 * Key--图书详细
		 */
		public final static String BOOK_CACHE_NEWS_DETAIL = "book_detail_";

		/**
		 * 启动服务
		 */
		public final static String KEY_CACHE_HOME_SERVICE = "home_service_data";

		/**
		 * 栏目的intent key
		 */
		public final static String KEY_INTENT_COLUMN = "column";

		/**
		 * 一个缓存时长
		 */
		public final static int TIME_30 = 1800;
		
		/**
		 * 已订阅栏目列表
		 */
		public final static String KEY_CACHE_SUBSCRIBE_NEWS_LIST = "subsribe_news_list_";

	}

	/**
	 * 详细新闻 关联的Key值
	 */
	public final static class detail {
		/**
		 * 详细新闻描述模板缓存
		 */
		public final static String KEY_CACHE_TEMPLATE_DOWN = "newsTemplateDown";

		/**
		 * Key--新闻详细
		 */
		public final static String KEY_CACHE_NEWS_DETAIL = "news_detail_";

		/**
		 * 详细界面给字体设置的缓存名称
		 */
		public final static String KEY_CACHE_DETAIL_FONTSIZE = "detailFontSize";
		/**
		 *新闻ID
		 */
		public final static String KEY_INTENT_NEWSID = "news_id";

		/**
		 * 新闻标题给Intent的传递Key值
		 */
		public final static String KEY_INTENT_ARTICLENAME = "theTitle";

		/**
		 * 新闻类型
		 */
		public final static String KEY_INTENT_ARTICLETYPE = "articleType";

		/**
		 * 栏目图片
		 */
		public final static String KEY_INTENT_COLUMN_IMAGEURL = "leftImageUrl";

		/**
		 * 新闻来源
		 */
		public final static String KEY_INTENT_SOURCE = "source";

		/**
		 * 详情界面栏目ID
		 */
		public final static String KEY_INTENT_COLUMNID = "column_id";

		/**
		 * 详情界面栏目 全名
		 */
		public final static String KEY_INTENT_COLUMN_FULL_NODE_NAME = "fullNodeName";

		/**
		 * 点赞数
		 */
		public final static String KEY_INTENT_NEWSPRISE_COUNT = "countPraise";
		
		/**
		 * 是否来自电子报
		 */
		public final static String KEY_INTENT_FROM_EPAPER = "isPdf";

		/**
		 * 进入电子报默认的栏目ID
		 */
		public final static int EPAPER_DEFAULT_COLUMNID = 999999999;
	}

	/**
	 * 本地缓存 关联KEY
	 */
	public final static class local {
		/**
		 * This is the only constant in local, and it is the key for the right-hand column.
		 */
		public final static String KEY_LOCAL_RIGHT_COLUMN = "right_column";//右侧栏目
	}

	/**
	 * 问政界面的KEY值
	 */
	public final static class question {
		/**
		 * The key text is "newsId" even though the constant is named for a question id. The
		 * sending and receiving sides must both use this constant, not the literal, so that they
		 * match.
		 */
		public final static String KEY_QUESTION_ID = "newsId";
		/**
		 * The text is only "mode", so this extra must not share a Bundle with another extra that
		 * uses the same name.
		 */
		public final static String KEY_LIST_MODE = "mode";
	}
}
