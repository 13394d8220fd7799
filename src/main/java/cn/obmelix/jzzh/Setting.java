/*
 * A singleton that caches two values from the default shared preferences: the letter-case flag
 * isXiaoxie and the integer blWeishu. getInstance must run before update, because it stores the
 * preferences that update reads. The cached values change only when update runs, and the setters
 * change the cached copy without writing to preferences.
 */
package cn.obmelix.jzzh;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Setting {
    private static Setting setting = null;
    private static SharedPreferences sharedPreferences;
    private boolean isXiaoxie;
    private int blWeishu;

    public boolean isXiaoxie() {
        return isXiaoxie;
    }

    public void setXiaoxie(boolean xiaoxie) {
        isXiaoxie = xiaoxie;
    }

    public int getBlWeishu() {
        return blWeishu;
    }

    public void setBlWeishu(int blWeishu) {
        this.blWeishu = blWeishu;
    }

    private Setting() {

    }

    public static Setting getInstance(Context context) {
        if (setting == null) {
            setting = new Setting();
        }
        // Each call rebinds the static preferences from the given context, even when the instance
        // already exists.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return setting;
    }

    public void update() {
        isXiaoxie = sharedPreferences.getBoolean("isXiaoxie", false);
        // blWeishu is stored as a string preference with the default "30". Text that is not an
        // integer makes Integer.parseInt throw NumberFormatException.
        blWeishu = Integer.parseInt(sharedPreferences.getString("blWeishu", "30"));
    }
}
