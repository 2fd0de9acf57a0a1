package com.ixbevo.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerTransActivityTest {

    @Test
    public void theRequestOpensThePickerForUpToThreeImagesAndNothingPickedEndsCancelled() {
        PhotoPickerRequest.ChoiceMode choice = PhotoPickerRequest.ChoiceMode.MULTIPLE;
        choice.setCount(3);
        PhotoPickerRequest request = new PhotoPickerRequest(PhotoPickerRequest.MediaType2.IMAGE, choice,
                new PhotoPickerRequest.Resize(false, 1080, 1920, 80));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerTransActivity.class)
                .putExtra("key_photo_picker_request", request);

        PhotoPickerTransActivity screen = Robolectric.buildActivity(PhotoPickerTransActivity.class, intent).setup().get();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);

        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertEquals(3, picker.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
