/*
 * Holds storage bucket names, an endpoint and key fields read from the server, and is
 * Serializable.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * OSS
 */

public class OssResp implements Serializable {
	public String OSSBucketName;
	public String OSSPublicURLBucketName;
	public String EndPoint;
	public String OSSAppleKeyID;
	public String OSSSecretKey;

}
