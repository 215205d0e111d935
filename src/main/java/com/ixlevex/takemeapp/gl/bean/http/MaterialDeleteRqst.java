package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 删除  素材
 */

public class MaterialDeleteRqst extends BaseRqst{
    /**
     * The id of the material to delete.
     */
    public String id; //素材id
}
