package org.evbelix.tasbihat;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose configuration carries the app's Arabic locale, so resources resolve in
 * Arabic and layouts run right to left.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static LocaleContextWrapper wrap(Context context) {
        // Only the locale is overridden; setLocale also sets its layout direction.
        Configuration configuration = new Configuration();
        configuration.setLocale(new Locale("ar"));
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }
}
