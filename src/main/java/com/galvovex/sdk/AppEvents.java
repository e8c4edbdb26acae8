package com.galvovex.sdk;

/**
 * 事件类型. The constant names are what DataAnalySdkInit stores in the "urlsign" column and what
 * AlarmReceiver groups the batch by.
 */
public enum AppEvents {
	appinit, appclose, columnclick, articleclick, articlecomment, articlefavorite, articlereturn,
	recshow, articleshare, articleview, nofavarticle
}
