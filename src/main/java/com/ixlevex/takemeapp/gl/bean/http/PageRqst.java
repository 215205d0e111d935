/*
 * Base request that adds a page number to BaseRqst fields.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class PageRqst extends BaseRqst {

	public int page;
}
