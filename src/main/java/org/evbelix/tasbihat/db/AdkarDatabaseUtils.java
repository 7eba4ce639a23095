package org.evbelix.tasbihat.db;

import java.util.ArrayList;

import org.evbelix.tasbihat.Dikr;
import org.evbelix.tasbihat.TasbihatApplication;

public class AdkarDatabaseUtils {

    /**
     * Favorites go into the pool twice, so they are twice as likely to be picked.
     */
    public static String getRandomDikr() {
        ArrayList<String> pool = new ArrayList<String>();

        for (Dikr d : TasbihatApplication.adhkarDatabase.getAdkarList()) {
            pool.add(d.getDikrText());
            if (d.isFavorite()) {
                pool.add(d.getDikrText());
            }
        }

        int size = pool.size();
        int customSize = TasbihatApplication.customAdkarDatabase.getCustomAdkarTableSize();
        // Math.random() is below 1, so index always stays below size + customSize.
        int index = (int) (Math.random() * (size + customSize));
        // Indexes past the bundled list pick from the custom list in its order, whatever the gaps
        // in its _id values. With 10 bundled and 3 custom entries, index 11 takes the second.
        return (index < size) ? pool.get(index) : TasbihatApplication.customAdkarDatabase.getAdkarList().get(index - size).getDikrText();
    }

}
