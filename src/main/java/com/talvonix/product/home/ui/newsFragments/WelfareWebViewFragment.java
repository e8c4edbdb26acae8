package com.talvonix.product.home.ui.newsFragments;

import com.talvonix.product.home.ui.HomeSSOWebViewFragment;

/**
 * 福利栏目（栏目样式224）：需要用户身份的网页，经统一登录打开栏目地址（参数"url"）。
 * 页面、登录与重定向都由HomeSSOWebViewFragment处理。
 */
public class WelfareWebViewFragment extends HomeSSOWebViewFragment {
}
