/*
 * Describes one notification action entry as parsed from JSON by Gson, including its text, images,
 * redirect targets, grouping counts and nested id and rich-content objects. Each property maps to
 * a wire key through SerializedName, and the class has no parsing or behaviour of its own.
 */
package com.dalveren.app.network.http.data.noti.model

import com.google.gson.annotations.SerializedName
import okio.ByteString

/**
 * No parameter has a default, so Gson cannot call a no-argument constructor here. All properties
 * are nullable, which lets missing keys arrive as null. Some wire names differ from the property
 * names: createtime becomes createTime, groupid becomes groupId and apprl becomes appRL. The
 * content and title properties are okio ByteString rather than String.
 */
data class ActionContentV2 (@SerializedName("content") val content: ByteString?,
                            @SerializedName("action_redirect_type") val actionRedirectType: Int?,
                            @SerializedName("images") val images: List<String>?, @SerializedName("action_id") val actionId: Long?,
                            @SerializedName("createtime") val createTime: Int?, @SerializedName("action_type") val actionType: Int?,
                            @SerializedName("title") val title: ByteString?, @SerializedName("item_count") val itemCount: Int?,
                            @SerializedName("id_info") val idInfo: IdInfoV2?, @SerializedName("action_redirect_url") val actionRedirectUrl: String?,
                            @SerializedName("action_cate") val actionCate: Int?, @SerializedName("action_app_path") val actionAppPath: String?,
                            @SerializedName("action_reactnative_path") val actionReactNativePath: String?, @SerializedName("groupid") val groupId: Long?,
                            @SerializedName("grouped_count") val groupedCount: Int?, @SerializedName("avatar_image") val avatarImage: String?,
                            @SerializedName("apprl") val appRL: String?, @SerializedName("trace_id") val traceId: String?, @SerializedName("rich_images") val richImages: List<String>?,
                            @SerializedName("pc_redirect_url") val pcRedirectURL: String?, @SerializedName("status") val status: Int?,
                            @SerializedName("ar_big_banner") val arBigBanner: String?, @SerializedName("rich_contents") val richContent: List<RichContentV2>?,
                            @SerializedName("business_component_id") val businessComponentId: String?,
                            @SerializedName("ar_big_banner_aspect_ratio") val arBigBannerAspectRatio: Float?)
