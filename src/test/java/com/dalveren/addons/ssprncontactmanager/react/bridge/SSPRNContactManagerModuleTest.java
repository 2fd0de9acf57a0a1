package com.dalveren.addons.ssprncontactmanager.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.addons.ssprncontactmanager.react.ContactsBridge;
import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfo;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixbevo.basesdk.api.contactmanager.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSPRNContactManagerModuleTest {

    @Test
    @SuppressWarnings("unchecked")
    public void getContactListNeedsTheContactsPermissionThenResolvesTheLoadedContacts() {
        Application app = RuntimeEnvironment.getApplication();
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(app);
        bridge.onHostResume(host);
        ContactsBridge contacts = Fakes.of(ContactsBridge.class, (method, args) -> {
            List<UserModel> list = new ArrayList<>();
            list.add(new UserModel("+62811", new HashSet<>(List.of("Ana")), "", "", "", "", "", 0, ""));
            ((Function1<ContactsInfo, Object>) args[1]).invoke(new ContactsInfo(list));
            return null;
        });
        SSPRNContactManagerModule module = new SSPRNContactManagerModule(bridge, contacts);
        List<Object> answers = new ArrayList<>();

        module.getContactList(1, new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        module.getContactList(2, new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("SSPRNContactManager", module.getName());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":2"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"phoneNumber\":\"+62811\""));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"error\":0"));
    }
}
