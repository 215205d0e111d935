/*
 * Splash-page response listing entries, each with a name, an initial url and a redirect url.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页返回
 */
public class StartPageResp implements Serializable {
	public List<StartPageItem> list = new ArrayList<>();

	public static class StartPageItem implements Serializable {
		public String name;
		public String init_url;
		public String redirect_url;
	}
}
