package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 添加素材
 */

public class MaterialRqst extends BaseRqst{
    public String img; //img
    /**
     * Screenshot of the video.
     */
    public String video; //视频截图 video
}
