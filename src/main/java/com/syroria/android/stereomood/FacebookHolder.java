/*
 * Static slot for the Facebook session, null until assigned.
 */
package com.syroria.android.stereomood;

import unnamed.FacebookSession;

public final class FacebookHolder {

    public static FacebookSession session = null;
    
}
