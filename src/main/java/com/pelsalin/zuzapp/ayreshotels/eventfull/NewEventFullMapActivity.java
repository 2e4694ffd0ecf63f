package com.pelsalin.zuzapp.ayreshotels.eventfull;

import com.pelsalin.zuzapp.ayreshotels.eventbrite.NewEventBriteMapActivity;

/**
 * An Eventful event's place on a map page: the same screen, with the same extras, as the
 * Eventbrite one.
 */
public class NewEventFullMapActivity extends NewEventBriteMapActivity {
}
