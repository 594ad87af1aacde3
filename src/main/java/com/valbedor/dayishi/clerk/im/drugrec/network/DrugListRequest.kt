/*
 * Request for the paged drug list query, turned into JSON by DrugRecLoader.getPharmacyItemList;
 * page_index starts at 1.
 */
package com.valbedor.dayishi.clerk.im.drugrec.network

import com.valbedor.dayishi.clerk.common.network.BaseRequest

class DrugListRequest : BaseRequest() {
    var name:String = ""           //药品名称--可作为模糊查询的参数使用
    var page_size:Int = 10        //每页条数
    var page_index:Int = 1        //页码
}
