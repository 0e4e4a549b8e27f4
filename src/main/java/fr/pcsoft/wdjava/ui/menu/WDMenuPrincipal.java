/*
 * Defines the main menu type, which reports no sub-options, and, when the class loads, uses
 * reflection to set a private boolean field of the context's shared ViewConfiguration to false.
 */
package fr.pcsoft.wdjava.ui.menu;

import android.view.ViewConfiguration;

import fr.pcsoft.wdjava.api.WDAPIMenu;
import fr.pcsoft.wdjava.core.application.AppManager;

import java.lang.reflect.Field;

@fr.pcsoft.wdjava.core.annotations.APIClass(api = WDAPIMenu.class)
public class WDMenuPrincipal extends WDMenuBase {

  // Resets a private boolean field of the shared ViewConfiguration through reflection
  static {
    try {
      ViewConfiguration config = ViewConfiguration.get(AppManager.getInstance().getContext());

      Field menuKeyField = ViewConfiguration.class.getDeclaredField(decode(stringToChars("")));
      // The field is private, so access must be opened first, or setBoolean would throw.
      menuKeyField.setAccessible(true);
      menuKeyField.setBoolean(config, false);
    }
    catch (Exception e) {
      // Reflection failures are only logged, so loading the class still succeeds.
      fr.pcsoft.wdjava.core.debug.Trace.logError(decode(stringToChars("")), e);
    }
  }

  // Decodes an obfuscated string with a rotating XOR key
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      // The key repeats every five characters, so index 7 uses the same key as index 2.
      int keyIndex = i % 5;
      // Writes into the caller's array, changing it in place.
      chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 104 : 100 : 62 : 11 : 66));
    }
    return new String(chars).intern();
  }

  private static char[] stringToChars(String s) {
    char[] chars = s.toCharArray();
    // Only single-character input is XORed here, before decode applies its own key.
    if (chars.length == 1) {
      chars[0] ^= 0x68;
    }
    return chars;
  }

  @Override
  public int getNbSousOptions() {
    return 0;
  }

}
