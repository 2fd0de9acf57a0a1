package com.dalveren.sz.szhttp.adapter.protobuf;

import com.google.protobuf.Any;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Messages of the proto API's wire envelope.
 */
public final class Model {

  private Model() {
  }

  /**
   * The envelope every proto API answers with: a code (0 is success), a message, and the payload
   * packed as an Any. Fields absent on the wire keep 0, "" and the empty Any.
   */
  public static final class Result {

    public static final int CODE_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    public static final int DATA_FIELD_NUMBER = 3;

    private int code;
    private String message = "";
    private Any data = Any.getDefaultInstance();

    private Result() {
    }

    public int getCode() {
      return code;
    }

    public String getMessage() {
      return message;
    }

    public Any getData() {
      return data;
    }

    public static Result parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
      try {
        return parseFrom(CodedInputStream.newInstance(bytes));
      } catch (InvalidProtocolBufferException e) {
        throw e;
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e);
      }
    }

    public static Result parseFrom(InputStream input) throws IOException {
      return parseFrom(CodedInputStream.newInstance(input));
    }

    /**
     * Reads fields until the end of the input; unknown fields are skipped.
     */
    public static Result parseFrom(CodedInputStream input) throws IOException {
      Result result = new Result();
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return result;
        }
        switch (tag) {
          case (CODE_FIELD_NUMBER << 3):
            result.code = input.readInt32();
            break;
          case (MESSAGE_FIELD_NUMBER << 3) | 2:
            result.message = input.readStringRequireUtf8();
            break;
          case (DATA_FIELD_NUMBER << 3) | 2:
            result.data = input.readMessage(Any.parser(), ExtensionRegistryLite.getEmptyRegistry());
            break;
          default:
            if (!input.skipField(tag)) {
              return result;
            }
        }
      }
    }
  }
}
