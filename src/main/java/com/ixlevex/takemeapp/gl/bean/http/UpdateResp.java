/*
 * Update-check response. It holds the client IP, a code string, a DataBean with switch, version
 * and download url, and a UrlsBean with server and socket addresses. The nested beans use private
 * fields with getters and setters, and Gson annotations tie the JSON names to them.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import com.google.gson.annotations.SerializedName;

public class UpdateResp {

	public String clientIp;

	public DataBean data;
	public UrlsBean url;
	/**
	 * code : 0
	 */

	public String code;

	/**
	 * The JSON key "switch" is a Java keyword, so the SerializedName annotation maps it onto
	 * switchX. Gson fills these private fields by reflection during parsing.
	 */
	public static class DataBean {
		/**
		 * switch : 1 开关（0,1）
		 * 1:有更新提醒
		 * 2:有更新提醒，可直接更新
		 * 3.有更新提醒，不可直接更新
		 * default:不更新
		 */
		@SerializedName("switch")
		private String switchX;
		private String version;

		private String url;
		/**
		 * v_num : 3.1.2
		 */

		private String v_num;

		public String getSwitchX() {
			return switchX;
		}

		public void setSwitchX(String switchX) {
			this.switchX = switchX;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getV_num() {
			return v_num;
		}

		public void setV_num(String v_num) {
			this.v_num = v_num;
		}
	}

	/**
	 * server_url : 域名
	 * socket_url : 长连接地址
	 */
	public static class UrlsBean {
		/**
		 * Holds two address pairs, server_url with socket_url and the sh_ prefixed server and
		 * socket urls.
		 */
		private String server_url;
		private String socket_url;
		private String sh_server_url;
		private String sh_socket_url;

		public String getServer_url() {
			return server_url;
		}

		public void setServer_url(String server_url) {
			this.server_url = server_url;
		}

		public String getSocket_url() {
			return socket_url;
		}

		public void setSocket_url(String socket_url) {
			this.socket_url = socket_url;
		}

		public String getSh_server_url() {
			return sh_server_url;
		}

		public void setSh_server_url(String sh_server_url) {
			this.sh_server_url = sh_server_url;
		}

		public String getSh_socket_url() {
			return sh_socket_url;
		}

		public void setSh_socket_url(String sh_socket_url) {
			this.sh_socket_url = sh_socket_url;
		}
	}
}
