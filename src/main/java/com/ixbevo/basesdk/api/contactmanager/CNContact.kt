/*
 * Holds one contact's details as an immutable value, where only the name, numbers and emails must
 * be supplied.
 */
package com.ixbevo.basesdk.api.contactmanager

import androidx.annotation.Keep

@Keep
data class CNContact(
    /**
     * 联系人姓名
     */
    val contactName: String,
    /**
     * 联系人联系号码
     */
    val contactContactNumber: List<String>,
    /**
     * 联系人电子邮箱
     */
    val contactEmail: List<String>,
    /**
     * 联系人id
     */
    val contactId: String = "",
    /**
     * 联系人昵称
     */
    val contactNickname: String = "",
    /**
     * 联系人数据来源
     */
    val contactContactSource: String = "",
    /**
     * 联系人地址
     */
    val contactPhysicalAddress: List<String> = emptyList(),
    /**
     * 联系人所属公司或组织的名称
     */
    val contactOrganization: String = "",
    /**
     * 联系人在其所属组织或公司中的职位或头衔
     */
    val contactJobTitle: String = "",
    /**
     * 联系人所属的群组或分组
     */
    val contactGroupMembership: List<String> = emptyList(),
    /**
     * 联系人生日
     */
    val contactBirthday: String = "",
    /**
     * 联系人备注
     */
    val contactNote: String = "",
)
