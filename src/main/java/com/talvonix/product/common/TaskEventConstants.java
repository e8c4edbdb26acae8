package com.talvonix.product.common;

/**
 * 任务事件类型常量类
 */
public class TaskEventConstants {
	//登录
	public static final int TASK_ETYPE_LOGIN=0;
	//评论
	public static final int TASK_ETYPE_COMMENT=1;
	//分享
	public static final int TASK_ETYPE_SHARE=2;
	//活动
	public static final int TASK_ETYPE_ACTIVITY=3;

}
