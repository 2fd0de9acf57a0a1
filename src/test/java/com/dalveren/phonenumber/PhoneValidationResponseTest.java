package com.dalveren.phonenumber;

import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.Fakes;
import com.google.gson.Gson;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneValidationResponseTest {

    @Test
    @SuppressWarnings("unchecked")
    public void anErrorResponseKeepsTheAllowedPrefixes() {
        String[] body = {"{\"error\":1,\"data\":{\"allowed_prefixes\":[\"08\"]}}"};
        Call<PhoneValidationResponse>[] call = new Call[1];
        call[0] = Fakes.of(Call.class, (m, a) -> {
            ((Callback<PhoneValidationResponse>) a[0]).onResponse(call[0],
                    Response.success(new Gson().fromJson(body[0], PhoneValidationResponse.class)));
            return null;
        });
        PhoneNumberValidator validator = new PhoneNumberValidator(Fakes.of(PhoneValidationApi.class, (m, a) -> call[0]));

        validator.fetch(null);
        body[0] = "{\"error\":2,\"error_msg\":\"busy\"}";
        validator.fetch(null);

        assertTrue(validator.validate("08123", false, null));
    }
}
