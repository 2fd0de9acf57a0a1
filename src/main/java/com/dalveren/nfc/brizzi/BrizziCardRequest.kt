/*
 * Holds the inputs for one card operation, namely two credential strings, a user name, a command
 * name and an optional reference number, with equality, hashing and text form defined over all
 * five fields.
 */
package com.dalveren.nfc.brizzi

import androidx.annotation.Keep

/**
 * The command string must spell a Command constant exactly, because CommandRunnable parses it with
 * Command.valueOf.
 */
@Keep
data class BrizziCardRequest(
        val token: String,
        val consumerSecret: String,
        val userName: String,
        val command: String,
        val reffNumber: String?) {

    override fun toString(): String {
        return "BrizziCardRequest(token=$token, consumerSecret=$consumerSecret, userName=$userName, command=$command, reffNumber=$reffNumber)"
    }

    /**
     * A null reffNumber adds 0 at the last step.
     */
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + consumerSecret.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + command.hashCode()
        result = 31 * result + (reffNumber?.hashCode() ?: 0)
        return result
    }

    /**
     * Two requests match only when all five fields are equal, and two null reffNumber values count
     * as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrizziCardRequest) return false

        return token == other.token &&
                consumerSecret == other.consumerSecret &&
                userName == other.userName &&
                command == other.command &&
                reffNumber == other.reffNumber
    }
}
