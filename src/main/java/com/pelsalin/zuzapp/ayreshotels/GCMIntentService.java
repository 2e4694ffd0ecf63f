/*
 * Declares an empty class, GCMIntentService, with no fields or methods.
 */
package com.pelsalin.zuzapp.ayreshotels;

public class GCMIntentService {
}
