/*
 * Paged search request that holds the search text and starts at page 0.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class SearchRqst extends PageRqst {
	public String search;//	台湾

	public SearchRqst() {
		page = 0;
	}
}
