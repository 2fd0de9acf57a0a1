/*
 * One contact record, where only userId is nullable among its fields.
 */
package com.dalveren.react.sdk.bridge.protocol.contactpicker

data class ContactItem(
  val contactId: String,
  val name: String,
  val account: String,
  val type: Int,
  val userStatus: Int,
  val userId: String?)
