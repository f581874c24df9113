package com.zennoro.whatsappstatussaverpro.Fragments;

/**
 * Lists the images that ImageEditingFeatureActivity saved, with the same refresh, rescan and
 * edit/delete preview as the Old tab.
 */
public class FragmentEditedScreen extends FragmentPreviousScreen {

    private static final String WHATSAPP_STATUSES_EDITED_LOCATION = "/ExamplecoStatuses/Edited/";

    @Override
    String getStatusesLocation() {
        return WHATSAPP_STATUSES_EDITED_LOCATION;
    }
}
