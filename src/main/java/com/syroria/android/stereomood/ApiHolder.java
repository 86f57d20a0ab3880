/*
 * Static slots shared across the app: an API client and an API session, both null until set, and a
 * zodiac list.
 */
package com.syroria.android.stereomood;

import com.syroria.android.stereomood.api.ApiSession;
import com.syroria.android.stereomood.api.MoodApiClient;
import com.syroria.android.stereomood.api.ZodiacList;

public final class ApiHolder {

    public static MoodApiClient songSource = null;
    public static ApiSession session = null;
    public static ZodiacList zodiacs = new ZodiacList();
    
}
