/*
 * Rebuilds an AdditionalCertificate from JSON holding video, audio and image arrays of certificate
 * groups, the reverse of AdditionalCertificateSerializer. deserialize fetches each array and
 * passes it to parseCertificates. parseCertificates turns every element into a CertificateGroup
 * and decodes its service certificates as image or VOD certificates according to the group's
 * mimeType.
 */
package com.dalveren.mms.mmsgenericuploader.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.model.image.ImageServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.model.vod.VodServiceCertificate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdditionalCertificateDeserializer implements JsonDeserializer<AdditionalCertificate> {

    @Override
    public final AdditionalCertificate deserialize(JsonElement jsonElement, Type type, com.google.gson.JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // A missing key gives a null array, which parseCertificates treats as empty, so all three
        // resulting lists are non-null.
        JsonArray videoCertificateGroups = jsonObject.getAsJsonArray("video");
        JsonArray audioCertificateGroups = jsonObject.getAsJsonArray("audio");
        JsonArray imageCertificateGroups = jsonObject.getAsJsonArray("image");

        ArrayList<CertificateGroup> videoArrayList = new ArrayList<>();
        ArrayList<CertificateGroup> audioArrayList = new ArrayList<>();
        ArrayList<CertificateGroup> imageArrayList = new ArrayList<>();

        parseCertificates(videoArrayList, videoCertificateGroups, context);
        parseCertificates(audioArrayList, audioCertificateGroups, context);
        parseCertificates(imageArrayList, imageCertificateGroups, context);

        return new AdditionalCertificate(videoArrayList, audioArrayList, imageArrayList);
    }

    /**
     * Appends one entry per array element to arrayList, in array order; a null array adds nothing.
     */
    public static void parseCertificates(ArrayList<CertificateGroup> arrayList,
                                         JsonArray certificateGroups,
                                         com.google.gson.JsonDeserializationContext context) {
        if (certificateGroups == null) {
            return;
        }
        // Each group must carry expiredTime and a serviceCertificate array, which are read without
        // a presence check.
        for (JsonElement element : certificateGroups) {
            CertificateGroup group = null;
            JsonObject jsonObject = element.getAsJsonObject();

            MediaType2 mimeType = (MediaType2) context.deserialize(jsonObject.getAsJsonPrimitive("mimeType"), MediaType2.class);

            // The id arrays are decoded as raw Lists and cast unchecked to List<String>.
            List<String> fileIds = (List<String>) context.deserialize(jsonObject.getAsJsonArray("fileIds"), List.class);
            List<String> otherFileIds = (List<String>) context.deserialize(jsonObject.getAsJsonArray("otherFileIds"), List.class);
            List<String> attachFileIds = (List<String>) context.deserialize(jsonObject.getAsJsonArray("attachFileIds"), List.class);
            long expiredTime = jsonObject.getAsJsonPrimitive("expiredTime").getAsLong();

            JsonArray serviceCertificateArray = jsonObject.getAsJsonArray("serviceCertificate");

            List<ImageServiceCertificate> imageArrayList = new ArrayList<>();
            List<VodServiceCertificate> vodArrayList = new ArrayList<>();

            // The group's mimeType picks the certificate class: IMAGE gives
            // ImageServiceCertificate, AUDIO and VIDEO give VodServiceCertificate, and any other
            // type decodes nothing.
            for (JsonElement serviceElement : serviceCertificateArray) {
                JsonObject serviceObject = serviceElement.getAsJsonObject();
                if (mimeType == MediaType2.IMAGE) {
                    ImageServiceCertificate certificate = (ImageServiceCertificate) context.deserialize(
                            serviceObject, ImageServiceCertificate.class);
                    imageArrayList.add(certificate);
                } else if (mimeType == MediaType2.AUDIO || mimeType == MediaType2.VIDEO) {
                    VodServiceCertificate certificate = (VodServiceCertificate) context.deserialize(
                                                      serviceObject, VodServiceCertificate.class);
                    vodArrayList.add(certificate);
                }
            }
            // An image group is built with null otherFileIds, which only audio uses. A group whose
            // certificate array is empty, or whose type matched neither branch, stays null and is
            // still appended. AdditionalCertificateSerializer skips such entries when writing.
            if (imageArrayList.size() > 0) {
                group = new CertificateGroup(mimeType, fileIds, null, attachFileIds, expiredTime, imageArrayList);
            } else if (vodArrayList.size() > 0) {
                group = new CertificateGroup(mimeType, fileIds, otherFileIds, attachFileIds, expiredTime, vodArrayList);
            }
            //group可能为null
            arrayList.add(group);
        }
    }
}
