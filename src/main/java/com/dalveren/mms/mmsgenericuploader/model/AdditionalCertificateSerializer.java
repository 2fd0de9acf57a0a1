/*
 * Writes an AdditionalCertificate as a JSON object with video, audio and image arrays, the layout
 * AdditionalCertificateDeserializer reads back. serialize always emits all three keys.
 * serializeCertificates turns each non-null CertificateGroup into an object holding its id lists,
 * expiredTime, mimeType and a serviceCertificate array, and leaves out any list or field that is
 * null.
 */
package com.dalveren.mms.mmsgenericuploader.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.dalveren.mms.mmsgenericuploader.model.image.ImageServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.model.vod.VodServiceCertificate;

import java.lang.reflect.Type;
import java.util.List;

public class AdditionalCertificateSerializer implements JsonSerializer<AdditionalCertificate> {

    @Override
    public final JsonElement serialize(AdditionalCertificate src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        JsonArray videoCertificateGroups = new JsonArray();
        JsonArray audioCertificateGroups = new JsonArray();
        JsonArray imageCertificateGroups = new JsonArray();

        List<CertificateGroup> videoAdditionalCertificate = src.getVideoAdditionalCertificate();
        List<CertificateGroup> audioAdditionalCertificate = src.getAudioAdditionalCertificate();
        List<CertificateGroup> imageAdditionalCertificate = src.getImageAdditionalCertificate();

        serializeCertificates(videoCertificateGroups,
                                               videoAdditionalCertificate, context);
        serializeCertificates(audioCertificateGroups,
                                               audioAdditionalCertificate, context);
        serializeCertificates(imageCertificateGroups, imageAdditionalCertificate, context);

        // The three keys are written even for null or empty lists, as empty arrays, so the
        // deserializer always finds them.
        jsonObject.add("video", videoCertificateGroups);
        jsonObject.add("audio", audioCertificateGroups);
        jsonObject.add("image", imageCertificateGroups);

        return jsonObject;
    }

    /**
     * Appends one JSON object per non-null group to certificateGroups; a null list appends
     * nothing.
     */
    public static void serializeCertificates(JsonArray certificateGroups,
                                             List<CertificateGroup> certificateGroupList,
                                             com.google.gson.JsonSerializationContext context){

        if (certificateGroupList != null) {
            for (CertificateGroup certificateGroup : certificateGroupList) {
                // Null groups, which the deserializer can produce, are dropped here, so a round
                // trip removes them.
                if (certificateGroup == null) {
                    continue;
                }
                JsonObject group = new JsonObject();

                if (certificateGroup.fileIds != null) {
                    // Serialized by the list's runtime class, so Gson writes the concrete
                    // collection it holds.
                    group.add("fileIds", context.serialize(certificateGroup.fileIds, certificateGroup.fileIds.getClass()));
                }
                if (certificateGroup.otherFileIds != null) {
                    group.add("otherFileIds", context.serialize(certificateGroup.otherFileIds, certificateGroup.otherFileIds.getClass()));
                }
                if (certificateGroup.attachFileIds != null) {
                    group.add("attachFileIds", context.serialize(certificateGroup.attachFileIds, certificateGroup.attachFileIds.getClass()));
                }
                // expiredTime is always written because the deserializer reads it with no presence
                // check.
                group.add("expiredTime", context.serialize(certificateGroup.expiredTime, Long.class));
                // mimeType is written only when set; parseCertificates uses it to pick the
                // certificate class.
                if (certificateGroup.mimeType != null) {
                    group.add("mimeType", context.serialize(certificateGroup.mimeType, certificateGroup.mimeType.getClass()));
                }

                List<? extends ServiceCertificate> serviceCertificates =
                        certificateGroup.serviceCertificates;

                if (serviceCertificates != null) {
                    JsonArray serviceCertificateArray = new JsonArray();
                    for (ServiceCertificate certificate :
                            serviceCertificates) {
                        // Each certificate is serialized under its concrete subclass so that
                        // subclass fields are written; a certificate of neither known subclass is
                        // left out of the array.
                        if (certificate instanceof ImageServiceCertificate) {
                            serviceCertificateArray.add(
                                    context.serialize(certificate, ImageServiceCertificate.class));
                        } else if (certificate instanceof VodServiceCertificate) {
                            serviceCertificateArray.add(
                                    context.serialize(certificate,
                                            VodServiceCertificate.class));
                        }
                    }
                    // The key is singular to match what parseCertificates reads.
                    group.add("serviceCertificate", serviceCertificateArray);
                }

                certificateGroups.add(group);
            }
        }
    }
}
