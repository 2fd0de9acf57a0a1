/*
 * Holds pre-issued upload certificate groups per media type (video, audio, image) and hands out
 * batches of their file ids. Groups arrive through the constructor, Gson or
 * addAdditionalCertificate. Both getAdditionalCertificate and getAdditionalCertificateCount prune
 * unavailable groups from the stored lists as a side effect. getAdditionalCertificate also removes
 * every id it hands out from its source group, so this object gives out each id at most once.
 */
package com.dalveren.mms.mmsgenericuploader.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dalveren.mms.mmsgenericuploader.MediaType2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class AdditionalCertificate implements Serializable {

    private static final String TAG = "MMSGU_ADD_CER";

    public AdditionalCertificate(List<CertificateGroup> videoAdditionalCertificate,
                                 List<CertificateGroup> audioAdditionalCertificate,
                                 List<CertificateGroup> imageAdditionalCertificate) {
        this.videoAdditionalCertificate = videoAdditionalCertificate;
        this.audioAdditionalCertificate = audioAdditionalCertificate;
        this.imageAdditionalCertificate = imageAdditionalCertificate;
    }

    /**
     * Files a group into the list for its media type and creates that list on first use; a null
     * group, or one of any other type, is dropped without notice.
     */
    public void addAdditionalCertificate(CertificateGroup certificateGroup) {
        if (certificateGroup != null) {
            if (certificateGroup.mimeType == MediaType2.IMAGE) {
                if (imageAdditionalCertificate == null) {
                    imageAdditionalCertificate = new ArrayList<>();
                }
                imageAdditionalCertificate.add(certificateGroup);
            } else if (certificateGroup.mimeType == MediaType2.VIDEO) {
                if (videoAdditionalCertificate == null) {
                    videoAdditionalCertificate = new ArrayList<>();
                }
                videoAdditionalCertificate.add(certificateGroup);
            } else if (certificateGroup.mimeType == MediaType2.AUDIO) {
                if (audioAdditionalCertificate == null) {
                    audioAdditionalCertificate = new ArrayList<>();
                }
                audioAdditionalCertificate.add(certificateGroup);
            }
        }
    }

    /**
     * Returns exactly count file ids split across new groups. It returns null when the type has no
     * list, when fewer ids are available, or when a group cannot supply matching ids. Example:
     * groups with 3 and 2 ids and a count of 4 give a first group of 3 ids (its now-empty source
     * is removed) and a second group of 1, leaving 1 id behind. A count of 0 yields an empty list
     * if the type's list is non-empty.
     */
    public List<CertificateGroup> getAdditionalCertificate(int count, MediaType2 mimeType) {

        List<CertificateGroup> certificateGroups = null;
        if (mimeType == MediaType2.IMAGE) {
            certificateGroups = imageAdditionalCertificate;
        } else if (mimeType == MediaType2.VIDEO) {
            certificateGroups = videoAdditionalCertificate;
        } else if (mimeType == MediaType2.AUDIO) {
            certificateGroups = audioAdditionalCertificate;
        }

        if (certificateGroups == null || certificateGroups.size() <= 0) {
            return null;
        }

        // First pass: drop unavailable groups from the stored list and total the ids of the rest.
        int availableCount = 0;
        Iterator<CertificateGroup> iterator = certificateGroups.iterator();
        while (iterator.hasNext()) {
            CertificateGroup group = iterator.next();
            if (!group.isAvailable()) {
                iterator.remove();
                continue;
            }
            availableCount = availableCount + group.getFileIdCount();
        }

        if (availableCount < count) {
            return null;
        }

        ArrayList<CertificateGroup> returnCertificateGroups = new ArrayList<>();

        Iterator<CertificateGroup> certificateGroupIterator = certificateGroups.iterator();
        while (certificateGroupIterator.hasNext() && count > 0) {
            CertificateGroup group = certificateGroupIterator.next();
            CertificateGroup retCertificateGroup = null;
            // takeCount is what this group must supply; the audio and attach lists below are drawn
            // to the same length.
            int takeCount = Math.min(group.fileIds.size(), count);
            int getCount = takeCount;
            List<String> fileIds = new ArrayList<>();
            List<String> otherFileIds = new ArrayList<>();
            List<String> attachFileIds = new ArrayList<>();

            Iterator<String> fileIdsIterator = group.fileIds.iterator();
            while (fileIdsIterator.hasNext() && getCount > 0) {
                String fileId = fileIdsIterator.next();
                // Empty ids are skipped and left in the source list, where they still count toward
                // getFileIdCount.
                if (TextUtils.isEmpty(fileId)) {
                    continue;
                }
                fileIds.add(fileId);
                getCount--;
                fileIdsIterator.remove();
            }

            // If empty ids kept this group short of takeCount, no group is built and the loop
            // stops, so the method returns null.
            if (getCount <= 0) {
                // Only audio draws otherFileIds, and only when the group has them; a group without
                // them yields an empty otherFileIds list.
                if (mimeType == MediaType2.AUDIO && group.otherFileIds != null) {
                    Iterator<String> otherFileIdsIterator = group.otherFileIds.iterator();
                    getCount = takeCount;
                    while (otherFileIdsIterator.hasNext() && getCount > 0) {
                        String fileId = otherFileIdsIterator.next();
                        if (TextUtils.isEmpty(fileId)) {
                            continue;
                        }
                        otherFileIds.add(fileId);
                        getCount--;

                        otherFileIdsIterator.remove();
                    }
                }

                if (mimeType == MediaType2.VIDEO || mimeType == MediaType2.AUDIO) {
                    // attachFileIds is non-null here because pruning kept only groups whose
                    // isAvailable held, and for video and audio that check requires it.
                    Iterator<String> attachFileIdsIterator = group.attachFileIds.iterator();
                    getCount = takeCount;
                    while (attachFileIdsIterator.hasNext() && getCount > 0) {
                        String fileId = attachFileIdsIterator.next();
                        if (TextUtils.isEmpty(fileId)) {
                            continue;
                        }
                        attachFileIds.add(fileId);
                        getCount--;
                        attachFileIdsIterator.remove();
                    }
                    // A shortfall of attach ids leaves retCertificateGroup null; ids already taken
                    // from fileIds stay removed from the source group.
                    if (getCount <= 0) {
                        retCertificateGroup = new CertificateGroup(mimeType,
                                fileIds, otherFileIds, attachFileIds, group.expiredTime, group.serviceCertificates);
                    }
                } else {
                    retCertificateGroup = new CertificateGroup(mimeType,
                            fileIds, otherFileIds, attachFileIds, group.expiredTime, group.serviceCertificates);
                }
            }
            if (retCertificateGroup == null) {
                break;
            }
            // Uses the size of the new group's fileIds, which equals takeCount whenever the group
            // was built.
            count = count - retCertificateGroup.getFileIdCount();
            returnCertificateGroups.add(retCertificateGroup);
            //移除无效的CertificateGroup
            if (group.getFileIdCount() == 0) {
                certificateGroupIterator.remove();
            }

        }

        // Reached when a group broke the loop before count was covered.
        if (count > 0) {
            return null;
        }

        return returnCertificateGroups;
    }

    /**
     * Runs the same pruning pass as getAdditionalCertificate, so calling it also removes
     * unavailable groups; an unknown type or an empty list gives 0.
     */
    public int getAdditionalCertificateCount(MediaType2 mimeType) {
        int availableCount = 0;
        List<CertificateGroup> certificateGroups = null;
        if (mimeType == MediaType2.IMAGE) {
            certificateGroups = imageAdditionalCertificate;
        } else if (mimeType == MediaType2.VIDEO) {
            certificateGroups = videoAdditionalCertificate;
        } else if (mimeType == MediaType2.AUDIO) {
            certificateGroups = audioAdditionalCertificate;
        }

        if (certificateGroups == null || certificateGroups.size() <= 0) {
            return availableCount;
        }

        Iterator<CertificateGroup> iterator = certificateGroups.iterator();
        while (iterator.hasNext()) {
            CertificateGroup group = iterator.next();
            if (!group.isAvailable()) {
                iterator.remove();
                continue;
            }
            availableCount = availableCount + group.getFileIdCount();
        }

        return availableCount;
    }

    /**
     * These keys match the ones the custom serializer and deserializer use.
     */
    @com.google.gson.annotations.SerializedName(value = "video")
    private List<CertificateGroup> videoAdditionalCertificate;

    @com.google.gson.annotations.SerializedName(value = "audio")
    private List<CertificateGroup> audioAdditionalCertificate;

    @com.google.gson.annotations.SerializedName(value = "image")
    private List<CertificateGroup> imageAdditionalCertificate;

    public AdditionalCertificate() {
    }

    public List<CertificateGroup> getAudioAdditionalCertificate() {
        return audioAdditionalCertificate;
    }

    public List<CertificateGroup> getImageAdditionalCertificate() {
        return imageAdditionalCertificate;
    }

    public List<CertificateGroup> getVideoAdditionalCertificate() {
        return videoAdditionalCertificate;
    }
}
