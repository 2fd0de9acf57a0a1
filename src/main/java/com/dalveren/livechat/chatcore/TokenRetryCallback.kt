package com.dalveren.livechat.chatcore

import com.dalveren.livechat.chatcore.token.TokenHolder

class TokenRetryCallback : TokenHolder.TokenListener {

    // retries until a real user id is known or the attempts run out
    override fun getToken() {

        // "-1" is the default of ChatBootstrap.userId, so this branch runs only after a real id is
        // assigned.
        if(ChatBootstrap.userId != "-1"){

            ChatBootstrap.initToken()
        }else{
            // Each call without a user id uses up one attempt.
            TokenHolder.maxRetryCount--

            if(TokenHolder.maxRetryCount>0){

                // The retry goes through whichever listener is registered on TokenHolder, not
                // necessarily this instance.
                TokenHolder.tokenListener?.getToken()
            }else{

                // Attempts are exhausted, so retrying stops here with tokenValid set to true.
                TokenHolder.tokenValid = true
            }
        }
    }
}
