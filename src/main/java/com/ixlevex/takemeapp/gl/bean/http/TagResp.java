/*
 * Wraps TagItem, which adapts server label JSON to the TagGroup.Tag interface. getId returns id
 * and getName returns label_name, so TagGroup can show labels directly.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import com.ixlevex.takemeapp.gl.view.TagGroup;

import java.io.Serializable;

public class TagResp {

	public static class TagItem implements Serializable, TagGroup.Tag {
		public String id;
		public String label_name;

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return label_name;
		}

	}
}
