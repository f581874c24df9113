package com.zennoro.whatsappstatussaverpro.Fragments;

/**
 * Lists the .mp4 videos the messaging app leaves in its statuses folder under the external
 * storage root. A tap opens VideoPreviewActivity in download mode.
 */
public class FragmentCurrentScreenVideo extends FragmentDownloadScreenVideo {

    private static final String WHATSAPP_STATUSES_LOCATION = "/WhatsApp/Media/.Statuses/";

    @Override
    String getStatusesLocation() {
        return WHATSAPP_STATUSES_LOCATION;
    }

    @Override
    int getOnComingType() {
        return 0;
    }
}
