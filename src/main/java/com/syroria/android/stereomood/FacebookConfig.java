/*
 * Holds the Facebook permission names to request and a shared Facebook client, which logout
 * replaces with a new one.
 */
package com.syroria.android.stereomood;

public final class FacebookConfig {

    public static final String [] facebookPermissions = {
        "publish_stream",
        "email",
        "user_birthday"
    };

    public static unnamed.FacebookClient facebook = new unnamed.FacebookClient("YOUR_FACEBOOK_APP_ID");
}
