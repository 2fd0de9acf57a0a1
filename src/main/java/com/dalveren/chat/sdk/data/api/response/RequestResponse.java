/*
 * Response model adding a final ConvMsgStatusRequest field initialised to null; error handling
 * comes from BaseResponse2.
 */
package com.dalveren.chat.sdk.data.api.response;

import com.dalveren.chat.sdk.data.api.request.ConvMsgStatusRequest;

public final class RequestResponse extends BaseResponse2 {

  public final ConvMsgStatusRequest request = null;

  public RequestResponse() {
    super(0);
  }
}
