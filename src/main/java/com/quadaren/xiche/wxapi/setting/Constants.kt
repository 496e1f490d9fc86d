/*
 * Holds a private mid= prefix behind a getter, plus three empty nested objects.
 */
package com.quadaren.xiche.wxapi.setting

/************************************/
/***********   通用设置  ***************/
/***********************************/

object Constants {

    /**
     * Nothing in this object reassigns it, so the getter returns mid=.
     */
    private var midPrefix = "mid="

    fun getMidPrefix() : String{
        return midPrefix
    }

    /**
     * 上传到服务器消息的字段配置
     */
    object CMDConfig

    /**
     * 通用事件标志
     */
    object EventConfig

    /**
     * 服务器返回的信息
     */
    object ReturnStatus
}
