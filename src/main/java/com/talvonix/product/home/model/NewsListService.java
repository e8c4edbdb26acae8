/*
 * Fetches news lists, recommended lists, inserted modules, upcoming live items and marquee text
 * over Retrofit and hands each result to a CallBackListener: onStart before the work, then
 * onSuccess or onFail from the async callback. Some loaders first read a per-site disk cache
 * through the shared ACache and may deliver that cached text before the network answer. They then
 * overwrite the cache with the fresh body, so a listener can receive onSuccess twice. Cache keys
 * join a prefix, the URL parameters and ReaderApplication.siteid. One instance is created lazily
 * and shared by all callers.
 */
package com.talvonix.product.home.model;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListService {
	/**
	 * Held volatile so the double-checked lock in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile NewsListService instance = null;
	public ACache mCache;

	private NewsListService() {
		// Built once from the application-wide context; every loader below reads and writes this
		// same cache.
		mCache = ACache.get(ReaderApplication.applicationContext);
	}

	/**
	 * The unsynchronized check skips the lock once the instance exists. The second check inside
	 * the lock stops two threads that both saw null from each building an instance.
	 */
	public static NewsListService getInstance() {
		if (instance == null) {
			synchronized (NewsListService.class) {
				if (instance == null) {
					instance = new NewsListService();
				}
			}
		}
		return instance;
	}

	/**
	 * Convenience overload that always consults the cache before the network request.
	 */
	public void loadNewsList(final boolean isFirstPage, final String urlParams, final CallBackListener callBackListener) {
		loadNewsList(isFirstPage, urlParams, callBackListener, true);
	}

	/**
	 * With loadCache on, a non-blank cached body goes to onSuccess only when isFirstPage. If the
	 * entry is missing, empty or the text "null", onSuccess gets that value whatever the page, so
	 * listeners must handle null or empty strings. The network request always follows. Example:
	 * urlParams "cid=3" with siteid 1 reads and writes key news_list_cid=3_siteID_1.
	 */
	public void loadNewsList(final boolean isFirstPage, final String urlParams, final CallBackListener callBackListener, boolean loadCache) {
		if (callBackListener != null) {
			callBackListener.onStart();
		}

		String result = null;
		if (loadCache) {
			result = mCache.getAsString("news_list_" + urlParams + "_siteID_" + ReaderApplication.siteid + "");
			if (!(result == null || "null".equalsIgnoreCase(result) || result.length() <= 0)) {
				if (callBackListener != null && isFirstPage) {
					callBackListener.onSuccess(result);
				}
			} else if (callBackListener != null) {
				callBackListener.onSuccess(result);
			}
		}

		// onStart fires again here whenever a listener is present, so the sequence is onStart, an
		// optional cached onSuccess, onStart, then the network result.
		if (callBackListener != null) {
			callBackListener.onStart();

		}

		Call call = ApiNewsList.getInstance().getNewsList(urlParams);
		call.enqueue(new Callback() {
			// 请求成功
			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccess()) {
					// A successful status with a null body produces neither onSuccess nor onFail,
					// leaving the listener in its started state.
					if (response.body() != null && response.body().toString() != null) {
						// Only first pages are cached, so later pages never replace the entry used
						// to prefill the list.
						if (isFirstPage) {
							mCache.put("news_list_" + urlParams + "_siteID_" + ReaderApplication.siteid + "", response.body().toString());
						}
						if (callBackListener != null) {
							callBackListener.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callBackListener != null) {
						// Failures always pass null, so listeners get no error detail from this
						// service.
						callBackListener.onFail(null);
					}
				}
			}

			// 请求失败
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callBackListener != null) {
					callBackListener.onFail(null);
				}
			}
		});
	}

	/**
	 * Plain network fetch for later pages, with no cache read or write: one onStart, then
	 * onSuccess with the body text or onFail(null).
	 */
	public void loadMoreNewsList(final String urlParams, final CallBackListener callBackListener) {
		if (callBackListener != null) {
			callBackListener.onStart();
		}

		Call call = ApiNewsList.getInstance().getNewsList(urlParams);
		call.enqueue(new Callback() {
			// 请求成功
			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccess()) {
					if (response.body() != null && response.body().toString() != null) {
						if (callBackListener != null) {
							callBackListener.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callBackListener != null) {
						callBackListener.onFail(null);
					}
				}
			}

			// 请求失败
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callBackListener != null) {
					callBackListener.onFail(null);
				}
			}
		});
	}

	/**
	 * Same flow as loadMoreNewsList, but passes map along with the URL to getNewsList.
	 */
	public void loadMoreRecommendNewsList(final String urlParams, HashMap map, final CallBackListener callBackListener) {
		if (callBackListener != null) {
			callBackListener.onStart();
		}

		Call call = ApiNewsList.getInstance().getNewsList(urlParams,map);
		call.enqueue(new Callback() {
			// 请求成功
			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccess()) {
					if (response.body() != null && response.body().toString() != null) {
						if (callBackListener != null) {
							callBackListener.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callBackListener != null) {
						callBackListener.onFail(null);
					}
				}
			}

			// 请求失败
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callBackListener != null) {
					callBackListener.onFail(null);
				}
			}
		});
	}

	/**
	 * Uses the same news_list_ key format as loadNewsList, so one url value shares a single cache
	 * entry across both. Unlike loadNewsList, the cache is always read, and a miss delivers
	 * nothing.
	 */
	public void loadRecommendNewsList(final boolean isFirstPage, final String url, HashMap map,  final CallBackListener callBackListener) {
		if (callBackListener != null) {
			callBackListener.onStart();
		}

		String result = mCache.getAsString("news_list_" + url + "_siteID_" + ReaderApplication.siteid + "");
		if (!(result == null || "null".equalsIgnoreCase(result) || result.length() <= 0)) {
			if (callBackListener != null && isFirstPage) {
				callBackListener.onSuccess(result);
			}
		}

		if (callBackListener != null) {
			callBackListener.onStart();

		}

		Call call = ApiNewsList.getInstance().getNewsList(url,map);
		call.enqueue(new Callback() {
			// 请求成功
			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccess()) {
					if (response.body() != null && response.body().toString() != null) {
						if (isFirstPage) {
							mCache.put("news_list_" + url + "_siteID_" + ReaderApplication.siteid + "", response.body().toString());
						}
						if (callBackListener != null) {
							callBackListener.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callBackListener != null) {
						callBackListener.onFail(null);
					}
				}
			}

			// 请求失败
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callBackListener != null) {
					callBackListener.onFail(null);
				}
			}
		});
	}

	/**
	 * Fills the caller's InsertModuleBean in place and passes that same object to onSuccess,
	 * possibly twice: once from a body cached under the news_list_module_ key, then from the
	 * network. The cached path sets only list and type; subIDs come only from a fresh response.
	 */
	public void loadModule(final String urlParams, final InsertModuleBean m, final CallBackListener callBackListener) {
		if (callBackListener != null) {
			callBackListener.onStart();
		}

		String result = mCache.getAsString("news_list_module_" + urlParams + "_siteID_" + ReaderApplication.siteid + "");
		// A cached body that fails to parse is still followed by onSuccess(m), where m may hold an
		// incomplete or earlier ModuleData.
		if (!StringUtils.isBlank(result)) {
			try {
				JSONObject jsonObj = new JSONObject(ResultUtil.getData(result));
				String articles = jsonObj.optString("list");
				int type = jsonObj.optInt("type");
				m.data = new InsertModuleBean.ModuleData();
				m.data.type = type;
				m.data.list = articles;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (callBackListener != null) {
                callBackListener.onSuccess(m);
            }

		}

		if (callBackListener != null) {
			callBackListener.onStart();

		}

		Call call = ApiNewsList.getInstance().getNewsList(urlParams);
		call.enqueue(new Callback() {
			// 请求成功
			@Override
			public void onResponse(Call call, Response response) {
				// m.data is replaced before the status check, so a failed HTTP status or a parse
				// error still hands the listener m with an empty ModuleData rather than calling
				// onFail.
				m.data = new InsertModuleBean.ModuleData();
				if (response != null && response.isSuccess()) {
					if (response.body() != null && response.body().toString() != null) {
						try {
							String json = ResultUtil.getData(response.body().toString());
							//去除HTML标签
							json = StringUtils.delHTMLTag(json);
							JSONObject jsonObj = new JSONObject(json);
							String articles = jsonObj.optString("list");
							int type = jsonObj.optInt("type");
							String subIds = jsonObj.optString("subIDs");
							m.data.type = type;
							m.data.list = articles;
							m.subIDs = subIds;
							// Reached only when parsing succeeded, so a body that cannot be parsed
							// never replaces the cached entry.
							mCache.put("news_list_module_" + urlParams + "_siteID_" + ReaderApplication.siteid + "", response.body().toString());
						} catch (Exception e) {

						}
					}
				}
				if (callBackListener != null) {
					callBackListener.onSuccess(m);
				}
			}

			// 请求失败
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callBackListener != null) {
					callBackListener.onFail(null);
				}
			}
		});
	}

	public void loadLiveComing(final String url, final CallBackListener callBackListener) {
		if (callBackListener != null) {
			callBackListener.onStart();
		}

		// Live-coming items use their own API call and are never cached.
		Call call = ApiNewsList.getInstance().getLiveComingList(url);
		call.enqueue(new Callback() {
			// 请求成功
			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccess()) {
					if (response.body() != null && response.body().toString() != null) {
						if (callBackListener != null) {
							callBackListener.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callBackListener != null) {
						callBackListener.onFail(null);
					}
				}
			}

			// 请求失败
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callBackListener != null) {
					callBackListener.onFail(null);
				}
			}
		});
	}

	public void loadMarqueeList(final CallBackListener callBackListener) {
		if (callBackListener != null) {
			callBackListener.onStart();
		}

		// The URL comes from ApiNewsList itself, so callers supply only a listener.
		Call call = ApiNewsList.getInstance().getMarqueeList(ApiNewsList.getInstance().marqueeListUrl());
		call.enqueue(new Callback() {
			// 请求成功
			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccess()) {
					if (response.body() != null && response.body().toString() != null) {
						if (callBackListener != null) {
							callBackListener.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callBackListener != null) {
						callBackListener.onFail(null);
					}
				}
			}

			// 请求失败
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callBackListener != null) {
					callBackListener.onFail(null);
				}
			}
		});
	}
}
