/*
 * Lists complaint reasons, each with an id, a name and a select flag.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonResp {
	public List<ReportReasonItem> complaintlist = new ArrayList<>();

	/**
	 * select starts false for each parsed item unless the JSON sets it.
	 */
	public static class ReportReasonItem {
		public int id;
		public String complaint_name;
		public boolean select;
	}
}
