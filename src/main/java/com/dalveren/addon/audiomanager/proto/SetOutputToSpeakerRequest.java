/*
 * A Gson-mapped request with one boolean flag. It has no setter and no constructor taking the
 * value, so the flag stays false unless it is set reflectively, as Gson does when deserializing.
 */
package com.dalveren.addon.audiomanager.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class SetOutputToSpeakerRequest extends JsonModel {

  @SerializedName("outputToSpeaker")
  private boolean outputToSpeaker;

  /**
   * The getter Lombok would generate for this primitive boolean, written out so Kotlin callers see it.
   */
  public boolean isOutputToSpeaker() {
    return outputToSpeaker;
  }

  /**
   * The no-arg constructor leaves outputToSpeaker false until a mapper sets the field.
   */
  public SetOutputToSpeakerRequest() {}

  @Override
  @NotNull
  public final String toString() {
    return "AMSetOutputToSpeakerRequest(outputToSpeaker=" + outputToSpeaker + ")";
  }

  @Override
  public final boolean equals(Object other) {
    // Equality depends only on the flag, so any two requests with the same value are equal.
    if (this == other) return true;
    if (!(other instanceof SetOutputToSpeakerRequest)) return false;

    SetOutputToSpeakerRequest that = (SetOutputToSpeakerRequest) other;
    return this.outputToSpeaker == that.outputToSpeaker;
  }

  @Override
  public final int hashCode() {
    // The hash is 1 for true and 0 for false, which keeps it consistent with equals.
    int result = this.outputToSpeaker ? 1 : 0;
    return result;
  }
}
