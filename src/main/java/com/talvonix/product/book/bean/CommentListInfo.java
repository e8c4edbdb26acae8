/*
 * Adds an average grade, fixed at construction, to a list of models and its total count.
 */
package com.talvonix.product.book.bean;

import java.util.ArrayList;

public class CommentListInfo extends ModelListInfo {

	private float avgGrade;


	public CommentListInfo(ArrayList<Object> modeList, int sum,float avgGrade) {
		super(modeList,sum);
		this.avgGrade = avgGrade;

	}

	public float getAvgGrade(){return avgGrade;}


}
