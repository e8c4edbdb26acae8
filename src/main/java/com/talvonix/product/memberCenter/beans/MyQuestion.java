package com.talvonix.product.memberCenter.beans;

import com.talvonix.product.question.bean.QuestionAnwserBean;

/**
 * 我的提问：与问答列表的一条问答同形(提问、回答人、头像、回答和回答时间)，
 * 由MyQuestionPresentImpl按字段名读取；未回答时answer为空。
 */
public class MyQuestion extends QuestionAnwserBean {
}
