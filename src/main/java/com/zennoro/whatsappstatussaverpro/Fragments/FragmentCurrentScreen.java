package com.zennoro.whatsappstatussaverpro.Fragments;

/**
 * Lists the images the messaging app leaves in its statuses folder under the external storage
 * root. A tap opens PreviewEditActivity in download mode.
 */
public class FragmentCurrentScreen extends FragmentPreviousScreen {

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
